/*
 * Drives an on-screen KeyboardView for a plate-number EditText, loading its layouts from XML
 * keyboard resources and handling key presses itself. The English layouts come in two variants,
 * chosen by NetworkManager's isS2Device check. The constructor picks the starting layout from type
 * and, for type 7, from the current text length and a CmdCode flag. onKey then edits the text at
 * the cursor, swaps layouts and refreshes the "n/9" counter. disableSystemInput keeps the system
 * soft keyboard from appearing, and the show and hide methods toggle the view's visibility.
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
import com.lornenex.app.lib.device.config.CmdCode;

import app.network.NetworkManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyboardHelperAlt implements KeyboardView.OnKeyboardActionListener {
    public final EditText etPlateNumber;
    public final Keyboard voiceKeyboard;
    public final Keyboard ENKeyboard;
    public final KeyboardView keyboardView;
    public final Keyboard JPKeyboard;
    public final Activity root;
    /**
     * Values 5 and 7 get their own layout rules in the constructor and onKey; any other value
     * starts on ENKeyboard.
     */
    public final int type;
    public final Keyboard ENChangeKeyboard;
    public final TextView tvPlateNumberCount;

    public KeyboardHelperAlt(FragmentActivity activity, EditText etPlateNumber, TextView tvPlateNumberCount, int type) {
        this.type = type;
        this.root = activity;
        this.tvPlateNumberCount = tvPlateNumberCount;
        this.etPlateNumber = etPlateNumber;
        voiceKeyboard = new Keyboard(activity, R.xml.keyboard_zh);
        JPKeyboard = new Keyboard(activity, R.xml.keyboard_jp);
        if (NetworkManager.getInstance().isS2Device()) {
            ENKeyboard = new Keyboard(activity, R.xml.keyboard_en_s2);
            ENChangeKeyboard = new Keyboard(activity, R.xml.keyboard_en_change_s2);
        } else {
            ENKeyboard = new Keyboard(activity, R.xml.keyboard_en_x4s);
            ENChangeKeyboard = new Keyboard(activity, R.xml.keyboard_en_change_x4s);
        }
        // The activity's layout must contain a view with id keyboard_view, because every call
        // below goes through it.
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        if (type == 5) { // car number
            keyboardView.setKeyboard(ENChangeKeyboard);

        } else if (type == 7) { // jp car number
            // For type 7, the Japanese layout is chosen only when exactly three characters are
            // already entered and CmdCode reports support; otherwise the English change layout is
            // used.
            if (etPlateNumber.getText().length() == 3 && CmdCode.INSTANCE.getSupportJpKeywordForSunMu()) {
                keyboardView.setKeyboard(JPKeyboard);
            } else {
                keyboardView.setKeyboard(ENChangeKeyboard);
            }
        } else {
            keyboardView.setKeyboard(ENKeyboard);
        }
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    //DOC 隐藏软键盘
    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the view's layout space, unlike GONE. Nothing changes if the view is
            // already hidden.
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    //DOC 禁止系统键盘弹出 Edittext
    public void disableSystemInput() {
        // The window flag keeps the system keyboard hidden, and calling
        // setShowSoftInputOnFocus(false) by reflection stops focus from opening it. If that method
        // is not found, the field's input type is set to TYPE_NULL instead; other reflection
        // failures are only logged.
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
    public void showKeyboardIfHidden() {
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
        // and -4 is handled below. Any other code is inserted as a character.
        if (primaryCode == -2) {
            keyboardView.setKeyboard(ENChangeKeyboard);
        } else if (primaryCode == -3) {
            if (editable != null && editable.length() > 0) {
                if (start > 0) {
                    // Removes the character just before the cursor. With the cursor at 0 nothing
                    // is removed, but the layout checks below still run.
                    editable.delete(start - 1, start);
                }
                if (type == 5 && editable.length() == 0) {
                }
                if (type == 7) {
                    // Taken together, the two tests mean that fewer than three characters remain.
                    if (editable.length() <= 3 && editable.length() != 3) {
                        keyboardView.setKeyboard(ENChangeKeyboard);
                    }
                }
            }
        } else if (primaryCode == -4) {
            if (type == 7) {
                if (editable.length() == 3) {
                }
            } else if (editable.length() == 0) {
            }
        } else {
            // Once nine characters are present, character keys insert nothing, which matches the
            // "/9" counter; the layout checks still run.
            if (editable.length() < 9) {
                editable.insert(start, Character.toString((char) primaryCode));
            }
            // String.matches must match the whole text, so this holds only when the text is
            // exactly one CJK character.
            if (type == 5 && etPlateNumber.getText().toString().matches("[\\u4E00-\\u9FA5]")) {
                keyboardView.setKeyboard(ENChangeKeyboard);
            } else if (type == 7) { // 日本车牌输入 至少三位汉字
                // For type 7, any length other than three after the insert selects the English
                // change layout; at exactly three, the current layout is kept.
                if (editable.length() != 3) {
                    keyboardView.setKeyboard(ENChangeKeyboard);
                }
            }
        }
        if (editable != null) {
            // For example, five characters show "5/9".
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
