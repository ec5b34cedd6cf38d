/*
 * Shows short toasts through one shared static Toast, so a new message replaces the visible one
 * instead of stacking behind it.
 */
package app.util2;

import android.content.Context;
import android.widget.Toast;

import com.lordenor.lib.utils.BaseUtils;

public class ToastHelper {

    public static Toast currentToast;

    /**
     * The old toast is cancelled before a new one is made from the BaseUtils context, so only the
     * latest toast stays on screen.
     */
    public static void showToastResource(int resId) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(BaseUtils.getContext(), resId, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    public static void showToastResourceIn(Context context, int resId) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    /**
     * An existing toast is reused with new text, so the context argument is only used when no
     * toast has been created yet.
     */
    public static void showToastText(Context context, String text) {
        if (currentToast != null) {
            currentToast.setText(text);
        } else {
            currentToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        currentToast.show();
    }

    public static void showToastMessage(String msg) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(BaseUtils.getContext(), msg, Toast.LENGTH_SHORT);
        currentToast.show();
    }
}
