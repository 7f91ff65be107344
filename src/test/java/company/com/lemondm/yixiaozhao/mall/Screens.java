package company.com.lemondm.yixiaozhao.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.AppointmentActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.PropTransparentActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Moves through the app's screens as a user does: the "Me" tab, the next screen opened, texts on a screen. */
public final class Screens {

    private Screens() {
    }

    /** The main screen with the "Me" tab selected (the user is logged in). */
    public static MainActivity meTab() {
        // Screens the login opened (as the app does after a login) are not part of what follows.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.tap(main.findViewById(R.id.bottom_me));
        TestBackend.waitFor(() -> main.findViewById(R.id.mLlBuyVip) != null);
        return main;
    }

    /** The membership page, reached from the "Me" tab, with its packages listed. */
    public static VipActivity vipPage() {
        MainActivity main = meTab();
        Touch.tap(main.findViewById(R.id.mLlBuyVip));
        VipActivity vip = next(main, VipActivity.class);
        RecyclerView packages = vip.findViewById(R.id.mRvPropList);
        TestBackend.waitFor(() -> packages.getAdapter() != null && packages.getChildCount() > 0);
        return vip;
    }

    /** "My orders" from the "Me" tab, on the given tab (0 fairs, 1 E-beans/packages, 2 online, 3 offline teach-ins). */
    public static AppointmentActivity ordersTab(int tab) {
        MainActivity main = meTab();
        Touch.tap(main.findViewById(R.id.mMyAppointment));
        AppointmentActivity orders = next(main, AppointmentActivity.class);
        showTab(orders, tab);
        return orders;
    }

    /** Taps the tab of the screen's tab strip (mTablayout) and lets its page slide in. */
    public static void showTab(Activity a, int tab) {
        Touch.tapTab(((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.mTablayout)).getTabAt(tab).view);
    }

    /**
     * After "buy": the WeChat pay screen, opened at once, or through "去支付" when the company already has an
     * unpaid order for the same package (SYS2320; payment never succeeds here, and other tests may have bought).
     */
    public static PropTransparentActivity payScreen(Activity detail) {
        TestBackend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null || text(detail, "去支付") != null);
        if (text(detail, "去支付") != null) {
            click(detail, "去支付");
            TestBackend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        }
        PropTransparentActivity pay = next(detail, PropTransparentActivity.class);
        WeChatPayBean payData = (WeChatPayBean) pay.getIntent().getSerializableExtra("payData");
        assertEquals("wx0000000000000001", payData.result.appid);
        return pay;
    }

    /** Starts the screen that {@code from} asked for last, checking it is {@code expected}. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The shown TextView on the screen (popups included) whose text is {@code text}, or null. */
    public static TextView text(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    public static void click(Activity a, String text) {
        TextView v = text(a, text);
        assertNotNull("no \"" + text + "\" on the screen", v);
        Touch.tap(v);
    }

    /** The last-added view with the id on the screen (a popup's before the screen's own). */
    public static View byId(Activity a, int id) {
        return findId(a.getWindow().getDecorView(), id);
    }

    private static View findId(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View t = findId(g.getChildAt(i), id);
                if (t != null) return t;
            }
        }
        return v.getId() == id ? v : null;
    }

    /** The list row (the RecyclerView's child) that shows {@code text}. */
    public static View row(Activity a, String text) {
        View v = text(a, text);
        assertNotNull("no \"" + text + "\" on the screen", v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static TextView find(View v, String text) {
        return Touch.find(v, text);
    }
}
