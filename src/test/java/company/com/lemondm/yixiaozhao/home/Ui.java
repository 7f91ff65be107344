package company.com.lemondm.yixiaozhao.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import company.com.lemondm.yixiaozhao.TestBackend;
import localserver.LocalServer;

/** Test support: finds what a screen shows by its text, and reaches a record of the local backend. */
public final class Ui {

    private Ui() {
    }

    /** The shown TextView of the activity (popups included) whose text is exactly this, or null. */
    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    public static TextView text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A stored record of the local backend (the service's own data, as an operator would change it),
     * e.g. record("undersOrders", "id", "5001"). Change it only inside synchronized (Ui.lock()).
     */
    public static JsonObject record(String table, String key, String value) {
        try {
            Object state = lock();
            Method find = state.getClass().getDeclaredMethod("find", String.class, String.class, String.class);
            find.setAccessible(true);
            return (JsonObject) find.invoke(state, table, key, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object lock() {
        try {
            LocalServer server = TestBackend.start();
            Field field = LocalServer.class.getDeclaredField("state");
            field.setAccessible(true);
            return field.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
