package company.com.lemondm.yixiaozhao.View.KeyBoard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window for the soft keyboard. The listener hears the keyboard height in px each
 * time it changes, and 0 when the keyboard goes away.
 */
public class KeyboardUtil {

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static void registerSoftInputChangedListener(final Activity activity, View view,
                                                        final OnSoftInputChangedListener listener) {
        final int[] lastHeight = {0};
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (activity == null || listener == null) return;
                int height = getSoftInputHeight(activity);
                // Only changes are reported, so the listener's own layout changes do not repeat
                // the call.
                if (height != lastHeight[0]) {
                    lastHeight[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        });
    }

    /**
     * The part of the window hidden below the visible frame. Less than a fifth of the window (a
     * navigation bar) counts as no keyboard.
     */
    private static int getSoftInputHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int windowHeight = decorView.getRootView().getHeight();
        int hidden = windowHeight - rect.bottom;
        if (hidden <= windowHeight / 5) {
            return 0;
        }
        return hidden;
    }
}
