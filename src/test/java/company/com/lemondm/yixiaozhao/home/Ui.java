package company.com.lemondm.yixiaozhao.home;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import company.com.lemondm.yixiaozhao.TestBackend;
import localserver.LocalServer;
import company.com.lemondm.yixiaozhao.Touch;

/** Test support: finds what a screen shows by its text, and reaches a record of the local backend. */
public final class Ui {

    private Ui() {
    }

    /** Lets the device clock run on (for work the app posts with a delay, e.g. the downloader's callbacks). */
    public static boolean passTime(long millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        return true;
    }

    /**
     * The next screen the app starts of this type; screens started meanwhile by other work (e.g. the
     * login's intro) are passed over. Waits for the reply that starts it.
     */
    public static Intent started(Activity activity, Class<?> type) {
        Intent[] found = new Intent[1];
        TestBackend.waitFor(() -> {
            Intent next;
            while ((next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the services the app asked the system to start (e.g. the downloader's in-process service). */
    @SuppressWarnings("unchecked")
    public static boolean runStartedServices() {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                org.robolectric.Robolectric.buildService(type, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /** The shown TextView of the activity (popups included) whose text is exactly this, or null. */
    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    public static TextView text(View view, String text) {
        return Touch.find(view, text);
    }

    /**
     * A stored record of the local backend (the service's own data, as an operator would change it),
     * e.g. record("undersOrders", "id", "5001"). Change it only inside synchronized (Ui.lock()).
     */
    public static JsonObject record(String table, String key, String value) {
        return (JsonObject) callState("find", new Class<?>[]{String.class, String.class, String.class}, table, key, value);
    }

    /** A table of the local backend, to add or take away a record as an operator would (inside synchronized (Ui.lock())). */
    @SuppressWarnings("unchecked")
    public static java.util.List<JsonObject> table(String name) {
        return (java.util.List<JsonObject>) callState("table", new Class<?>[]{String.class}, name);
    }

    private static Object callState(String name, Class<?>[] types, Object... args) {
        try {
            Object state = lock();
            Method method = state.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(state, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The backend's settings (mall switch, notice text, ...). Change them only inside synchronized (Ui.lock()). */
    public static JsonObject settings() {
        try {
            Object state = lock();
            Field seed = state.getClass().getDeclaredField("seed");
            seed.setAccessible(true);
            return ((JsonObject) seed.get(state)).getAsJsonObject("settings");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Swipes the banner to the page that shows item realIndex of the list it was given, then taps that page. */
    @SuppressWarnings("rawtypes")
    public static void tapBanner(Banner banner, int realIndex) {
        BannerAdapter adapter = banner.getAdapter();
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        int first = adapter.getItemCount() > adapter.getRealCount() ? 1 : 0;   // past the looping banner's copy of its last page
        for (int position = first; position < adapter.getItemCount(); position++) {
            if (adapter.getRealPosition(position) == realIndex) {
                Touch.reveal(banner);
                banner.setCurrentItem(position, false);
                Touch.reveal(banner);
                RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(position);
                if (page == null) throw new AssertionError("the banner shows no page " + realIndex);
                Touch.tap(page.itemView);
                return;
            }
        }
        throw new AssertionError("the banner has no page " + realIndex);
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
