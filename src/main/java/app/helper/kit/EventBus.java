/*
 * Tracks activities in a static stack and finishes them from the top down. getTopActivity reads
 * the last element, finishActivity finishes an activity and drops it from the stack, and
 * finishAllExcept repeats that on the top until the stack is empty or the top belongs to the kept
 * class. The instance is created lazily on the first getInstance call, and the stack is static, so
 * all callers share it.
 */
package app.helper.kit;

import android.app.Activity;

import java.util.Stack;

public class EventBus {
    public static EventBus instance;
    public static Stack<Activity> activityStack;

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    //当前的Activity
    public Activity currentActivity;


    public Activity getTopActivity() {
        if (activityStack == null || activityStack.empty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        // Removing the activity here is what lets finishAllExcept move on; otherwise
        // getTopActivity would return the same activity again.
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
    }

    public void onActivityRemoved(Activity activity) {
    }

    public void onActivityAdded(Activity activity) {
    }

    public int getActivityCount() {
        if (activityStack != null) {
            return activityStack.size();
        } else {
            return 0;
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void finishAll() {
        finishAllExcept(null);
    }

    //结束所有的Activity，除了cls不结束
    public void finishAllExcept(Class cls) {
        // The loop stops at the first activity whose class equals cls, so activities beneath it
        // stay open. With cls null, equals never matches and every activity is finished.
        while (true) {
            Activity act = getTopActivity();
            if (act == null) {
                break;
            }
            if (act.getClass().equals(cls)) {
                break;
            }
            finishActivity(act);
        }
    }


}
