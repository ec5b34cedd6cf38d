/*
 * Answers device and app-state queries through the context returned by BaseUtils.getContext. It
 * reports the screen size in pixels from the display metrics, whether a package is installed, and
 * whether this app's process is outside the foreground.
 */
package app.helper.kit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lordenor.lib.utils.BaseUtils;

import java.util.List;

public class DeviceUtils {

    //获取屏幕高度
    public static int getScreenHeight() {
        return BaseUtils.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    //获取屏幕宽度
    public static int getScreenWidth() {
        return BaseUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    //判断应用是否已安装
    public static boolean isPackageInstalled(String name) {
        try {
            // 尝试获取包信息
            PackageManager packageManager = BaseUtils.getContext().getPackageManager();
            // getPackageInfo throws NameNotFoundException when no package has this name, so
            // reaching the next line means the package is installed.
            packageManager.getPackageInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    /**
     * App是否不在前台
     *
     * @return boolean
     */
    public static boolean isAppInBackground() {
        ActivityManager activityManager = (ActivityManager) BaseUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // The process whose name equals the package name is this app's main process, and any
        // importance other than foreground counts as background. If no such process is listed, the
        // method returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(BaseUtils.getContext().getPackageName())) {
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
