/*
 * Runs an on-screen KeyboardView for a plate-number EditText, handling key presses itself and
 * switching among layouts loaded from XML keyboard resources. For type 5, the field starts on the
 * keyboard_zh layout (voiceKeyboard) when empty and returns to it when deletion empties it. For
 * type 7, the Japanese layout is used whenever exactly three characters are present, and the
 * English change layout otherwise. The constructor picks the starting layout, onKey applies these
 * rules after each edit and refreshes the "n/9" counter, and disableSystemInput blocks the system
 * soft keyboard.
 */
package app.helper.kit;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sanjiang.vantruecam.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlateNumberInputWatcher implements KeyboardView.OnKeyboardActionListener {
    public final EditText etPlateNumber;
    public final Keyboard voiceKeyboard;
    public final Keyboard ENKeyboard;
    public final KeyboardView keyboardView;
    public final Keyboard JPKeyboard;
    public final Activity root;
    public final int type;
    public final Keyboard ENChangeKeyboard;
    public final TextView tvPlateNumberCount;

    public PlateNumberInputWatcher(FragmentActivity activity, EditText etPlateNumber, TextView tvPlateNumberCount, int type) {
        this.type = type;
        this.root = activity;
        this.tvPlateNumberCount = tvPlateNumberCount;
        this.etPlateNumber = etPlateNumber;
        voiceKeyboard = new Keyboard(activity, R.xml.keyboard_zh);
        JPKeyboard = new Keyboard(activity, R.xml.keyboard_jp);
        ENKeyboard = new Keyboard(activity, R.xml.keyboard_en);
        ENChangeKeyboard = new Keyboard(activity, R.xml.keyboard_en_change);
        // The activity's layout must contain a view with id keyboard_view; the setup calls below
        // and the later visibility changes all act on it.
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        if (type == 5) { // car number
            // For type 5, any existing text starts on the English change layout, and an empty
            // field starts on keyboard_zh.
            if (etPlateNumber.getText().length() >= 1) {
                keyboardView.setKeyboard(ENChangeKeyboard);
            } else {
                keyboardView.setKeyboard(voiceKeyboard);
            }
        } else if (type == 7) { // jp car number
            if (etPlateNumber.getText().length() == 3) {
                keyboardView.setKeyboard(JPKeyboard);
            } else {
                // When type 7 starts with a length other than three, the view is hidden with the
                // Japanese layout set. Ten milliseconds later, showChangeKeyboard switches to the
                // English change layout and makes the view visible.
                keyboardView.setVisibility(View.GONE);
                keyboardView.setKeyboard(JPKeyboard);
                keyboardView.postDelayed(this::showChangeKeyboard, 10);
            }
        } else {
            keyboardView.setKeyboard(ENKeyboard);
        }
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    //DOC 显示英文键盘
    private void showChangeKeyboard() {
        // This runs from the constructor's delayed post and makes the view visible even if it was
        // hidden in between.
        keyboardView.setKeyboard(ENChangeKeyboard);
        keyboardView.setVisibility(View.VISIBLE);
    }

    //DOC 隐藏软键盘
    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    //DOC 禁止系统键盘弹出 Edittext
    public void disableSystemInput() {
        // The window flag keeps the system keyboard hidden, and setShowSoftInputOnFocus(false),
        // called by reflection, stops focus from opening it. Without that method, TYPE_NULL is set
        // instead; other reflection errors are only logged.
        root.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            method.setAccessible(true);
            method.invoke(etPlateNumber, false);
        } catch (NoSuchMethodException e) {
            etPlateNumber.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    //DOC 检查软键盘是否是显示状态
    public boolean isKeyboardShown() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    //只有软键盘不显示的时候才显示软键盘
    public void showKeyboard() {
        int v = keyboardView.getVisibility();
        if (v == View.GONE || v == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = etPlateNumber.getText();
        int start = etPlateNumber.getSelectionStart();
        // Negative codes are control keys: -2 switches to the English change layout, -3 deletes
        // and -4 switches back toward keyboard_zh or the Japanese layout. Every other code is
        // inserted as a character.
        if (primaryCode == -2) { //英文符号输入
            keyboardView.setKeyboard(ENChangeKeyboard);
        } else if (primaryCode == -3) { //删除车牌号
            if (editable != null && editable.length() > 0) {
                if (start > 0) {
                    // Removes the character before the cursor; at position 0 nothing is deleted,
                    // but the checks below still run.
                    editable.delete(start - 1, start);
                }
                // Emptying a type 5 field restores keyboard_zh, the same layout the constructor
                // uses for an empty field.
                if (type == 5 && editable.length() == 0) {
                    keyboardView.setKeyboard(voiceKeyboard);
                }
                if (type == 7) {// 日本车牌号 至少三位
                    // After a type 7 deletion, three remaining characters select the Japanese
                    // layout, fewer select the English change layout, and more leave the layout
                    // unchanged. For example, deleting from four characters to three shows the
                    // Japanese layout.
                    if (editable.length() <= 3) {
                        if (editable.length() == 3) {
                            keyboardView.setKeyboard(JPKeyboard);
                        } else {
                            keyboardView.setKeyboard(ENChangeKeyboard);
                        }
                    }
                }
            }
        } else if (primaryCode == -4) { //中文转英文车牌号
            // For type 7, this switches to the Japanese layout only at exactly three characters.
            // For other types, it switches to keyboard_zh only when the field is empty. In every
            // other case the layout stays as it is.
            if (type == 7) {
                if (editable.length() == 3) {
                    keyboardView.setKeyboard(JPKeyboard);
                }
            } else if (editable.length() == 0) {
                keyboardView.setKeyboard(voiceKeyboard);
            }
        } else {
            // At nine characters, further character keys insert nothing, keeping the text within
            // the "/9" counter.
            if (editable.length() < 9) {
                editable.insert(start, Character.toString((char) primaryCode));
            }
            // String.matches needs a whole-text match, so this fires only when the text is exactly
            // one CJK character.
            if (type == 5 && etPlateNumber.getText().toString().matches("[\\u4E00-\\u9FA5]")) {
                keyboardView.setKeyboard(ENChangeKeyboard);
            } else if (type == 7) { // 日本车牌输入 至少三位汉字
                // For example, typing the third character of a type 7 plate selects the Japanese
                // layout, and typing the fourth switches back to the English change layout.
                if (editable.length() == 3) {
                    keyboardView.setKeyboard(JPKeyboard);
                } else {
                    keyboardView.setKeyboard(ENChangeKeyboard);
                }
            }
        }
        if (editable != null) {
            // The counter always shows the current length out of nine, e.g. "3/9".
            tvPlateNumberCount.setText(editable.length() + "/9");
        }
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }
}
