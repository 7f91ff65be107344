package company.com.lemondm.yixiaozhao.Utils.KeyBoard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens and closes the soft keyboard for an input field (the chat and comment inputs use it when
 * they switch between keyboard and emoji board).
 */
public class EmoticonsKeyboardUtils {

    /**
     * Focuses the field and shows the keyboard for it.
     */
    public static void openSoftKeyboard(EditText et) {
        if (et == null) return;
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        if (!et.isFocused()) {
            et.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, 0);
        }
    }

    /**
     * Hides the keyboard of the field's window; the field keeps its text and focus.
     */
    public static void closeSoftKeyboard(EditText et) {
        if (et == null) return;
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }
}
