package company.com.lemondm.yixiaozhao.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.BottomSelectTextDialogActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static org.robolectric.Shadows.shadowOf;

/** What the job-post tests do as a user more than once: find what a screen shows, tap it, follow to the next screen. */
final class Jobs {
    private static int next = (int) (System.currentTimeMillis() % 100000);

    private Jobs() {
    }

    /** A name no other test uses. */
    static synchronized String unique(String prefix) {
        return prefix + (next++);
    }

    /** The last start of that screen since the last look (all starts seen so far are used up), or null. */
    static Intent started(Class<?> screen) {
        Intent found = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found = i;
        }
        return found;
    }

    /** The window of the screen (popups are drawn in it over the screen's content). */
    static View window(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown TextView under root whose text is exactly this (topmost first), scrolled to; or null. */
    static TextView find(View root, String text) {
        return Touch.find(root, text);
    }

    /** Whether the laid-out window of the screen shows this text. */
    static boolean shows(Activity a, String text) {
        return find(window(a), text) != null;
    }

    /** Taps the shown text in the window of the screen (a row, a popup item, a button). */
    static void tap(Activity a, String text) {
        tap(window(a), text);
    }

    /** Taps the shown text under root: the tap reaches the innermost view around it that listens for taps. */
    static void tap(View root, String text) {
        Touch.tap(root, text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row that opens the one-item picker, picks the item with this text and confirms. */
    static void pick(Activity caller, int row, String item) {
        Touch.tap(caller.findViewById(row));
        BottomSelectTextDialogActivity dialog = Robolectric.buildActivity(BottomSelectTextDialogActivity.class,
                started(BottomSelectTextDialogActivity.class)).setup().get();
        tap(dialog, item);
        Touch.tap(dialog.findViewById(R.id.mDetermine));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the popup or list that a tap opens shows the text (the reply it needs has come). */
    static void openUntil(Activity a, View trigger, String text) {
        TestBackend.waitFor(() -> {
            if (shows(a, text)) return true;
            Touch.tap(trigger);
            return shows(a, text);
        });
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the release form from the job list's "publish" button. */
    static ReleaseActivity openForm(JobListActivity list) {
        Touch.tap(list.findViewById(R.id.mReleaseJob));
        return Robolectric.buildActivity(ReleaseActivity.class, started(ReleaseActivity.class)).setup().get();
    }

    /** Fills every field of the release form but the count and the description, through its pickers. */
    static void fillChoices(ReleaseActivity form, String name) {
        type(form, R.id.mPositionName, name);
        openUntil(form, form.findViewById(R.id.mPositionType), "技术");
        tap(form, "技术");
        tap(form, "前端开发");
        // the seed's province without cities (台湾省) stands before 北京市: the districts must still line up
        openUntil(form, form.findViewById(R.id.mCity), "北京市");
        tap(form, "北京市");
        tap(form, "海淀区");
        tap(form, "确定");
        pick(form, R.id.mJobNature, "实习");
        pick(form, R.id.mEducation, "硕士");
        pick(form, R.id.mWages, "10 - 20k");
        pick(form, R.id.mDiet, "有工作餐无住宿");
    }

    /** Fills the whole form, sends it with the button (publish or "not now") and waits until it has closed. */
    static String release(JobListActivity list, int button) {
        ReleaseActivity form = openForm(list);
        String name = unique("测试开发工程师");
        fillChoices(form, name);
        type(form, R.id.mCount, "12");
        type(form, R.id.mJobDescribe, "编写并维护自动化测试。");
        Touch.tap(form.findViewById(button));
        TestBackend.waitFor(form::isFinishing);
        // the list reloads its tab at once: that reply is let in before the test switches tabs
        SwipeRefreshLayout reload = list.findViewById(R.id.mRefresh);
        TestBackend.waitFor(() -> !reload.isRefreshing());
        return name;
    }

    /** The row of the list that shows this job name, once the list shows it. */
    static View row(Activity a, RecyclerView list, String name) {
        TestBackend.waitFor(() -> find(window(a), name) != null);
        return list.findContainingItemView(find(list, name));
    }

    /** The last view of this type drawn in the laid-out window (a popup's is last: popups are drawn over the screen). */
    static <T extends View> T last(Activity a, Class<T> type) {
        return last(window(a), type);
    }

    private static <T extends View> T last(View v, Class<T> type) {
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                T found = last(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return type.isInstance(v) ? type.cast(v) : null;
    }
}
