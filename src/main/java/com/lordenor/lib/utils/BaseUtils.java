/*
 * Keeps process-wide static handles to the Application and its application context, set by init(),
 * along with an in-memory privacy-consent flag. The Application and context getters throw until
 * init() has run, and isServiceRunning uses the stored context to scan the running services by
 * class name.
 */
package com.lordenor.lib.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

public class BaseUtils {

    /**
     * Held weakly, so this static holder does not by itself keep the context alive, and get() can
     * return null once it is collected.
     */
    private static WeakReference<Context> mWeakReferenceContext;
    private static WeakReference<Application> mWeakReferenceApplication;
    /**
     * Starts as false on each process start and changes only through setPrivacyMode; it is never
     * saved.
     */
    private static boolean sAgreePrivacyMode;
    private static final String ERROR_INIT = "Initialize BaseUtils with invoke init()";
    public static final int MSG_UPLOAD_PROGRESS = 99;
    private static final String TAG = "BaseUtils";


    /**
     *
     * @Description: 获取Application
     * @return: Application
     */
    public static Application getApplication() {
        if (mWeakReferenceApplication == null) {
            throw new IllegalArgumentException(BaseUtils.ERROR_INIT);
        }
        return mWeakReferenceApplication.get();
    }


    /**
     *
     * @Description: 获取context
     * @return: Context
     */
    public static Context getContext() {
        if (mWeakReferenceContext == null) {
            throw new IllegalArgumentException(BaseUtils.ERROR_INIT);
        }
        return mWeakReferenceContext.get().getApplicationContext();
    }

    /**
     * Must run before getApplication, getContext or isServiceRunning. A later call replaces both
     * references.
     */
    public static void init(Application application) {
        BaseUtils.mWeakReferenceApplication = new WeakReference<>(application);
        BaseUtils.mWeakReferenceContext = new WeakReference<>(application.getApplicationContext());
    }


    /**
     * 是否同意隐私策略模式
     */
    public static boolean isAgreePrivacyMode() {
        return sAgreePrivacyMode;
    }


    public static void setPrivacyMode(boolean agreePrivacyMode) {
        sAgreePrivacyMode = agreePrivacyMode;
    }

    public static boolean isServiceRunning(String serviceName) {
        /**返回一个开启当前运行的应用的信息列表*/
        ActivityManager myManager = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        //最多可以返回的开启当前运行的应用的信息数
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(200);
        // Only the first 200 entries reported by the system are examined.
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            // This is a substring test on the fully qualified class name, so "UploadService"
            // matches that class in any package and also any class whose name merely contains it.
            if (runningService.get(i).service.getClassName().contains(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
