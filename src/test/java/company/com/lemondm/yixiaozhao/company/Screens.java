package company.com.lemondm.yixiaozhao.company;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static org.robolectric.Shadows.shadowOf;

/** Steps the company-profile tests share: reaching a screen from the "Me" tab, reading list rows. */
final class Screens {
    private Screens() {
    }

    /** Logs in and opens the "Me" tab of the main screen. */
    static MainActivity meTab(String phone) {
        TestBackend.logIn(phone, "12345678");
        return meTab();
    }

    /** Opens the "Me" tab of a new main screen (as on returning to the app) once it shows the account. */
    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.tap(main.findViewById(R.id.bottom_me));
        TestBackend.waitFor(() -> main.findViewById(R.id.mCompanyInfo) != null
                && ((TextView) main.findViewById(R.id.mIsAuth)).getText().length() > 0);
        return main;
    }

    /** Taps a view and starts the screen it asks for, as the system would. */
    static <T extends Activity> T open(Activity from, View tapped, Class<T> type) {
        Touch.tap(tapped);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to open, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The row at an adapter position, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        return Touch.row(list, position);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
