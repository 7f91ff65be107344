package company.com.lemondm.yixiaozhao.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.impl.InputConfirmPopupView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import company.com.lemondm.yixiaozhao.Activity.Other.BottomSelectTextDialogActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Activity.User.RegisterActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Touch;

import static org.robolectric.Shadows.shadowOf;

/** What the account tests do as a user more than once: new phone numbers, pickers, a new account. */
final class Accounts {
    private static int next = (int) (System.currentTimeMillis() % 100000);

    private Accounts() {
    }

    /** A phone number no other test uses. */
    static synchronized String newPhone() {
        return String.format("1370%07d", next++ % 10000000);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    /** The next screen the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The last start of that screen since the last look (all starts seen so far are used up), or null. */
    static Intent started(Class<?> screen) {
        Intent found = null;
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found = i;
        }
        return found;
    }

    /** Taps the row that opens a bottom picker, then picks the item at position and confirms. */
    static void pick(View row, int position) {
        Intent[] intent = new Intent[1];
        // the lists come from the backend: the picker opens once they are there
        TestBackend.waitFor(() -> {
            Touch.tap(row);
            return (intent[0] = nextStarted()) != null;
        });
        BottomSelectTextDialogActivity dialog = Robolectric.buildActivity(BottomSelectTextDialogActivity.class, intent[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.mRecycler);
        Touch.tap(Touch.row(list, position).findViewById(R.id.mType));
        Touch.tap(dialog.findViewById(R.id.mDetermine));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills in the login screen and sends it (the key is already there); the caller waits for the answer. */
    static LoginActivity tryLogIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mPhone, phone);
        type(login, R.id.mPassword, password);
        Touch.tap(login.findViewById(R.id.mCheck));
        Touch.tap(login.findViewById(R.id.mLogin));
        return login;
    }

    /** Types the text into the input popup shown over the screen and taps its "确定". */
    static void answerInputPopup(Activity a, String text) {
        ViewGroup popup = (ViewGroup) find(a.getWindow().getDecorView(), InputConfirmPopupView.class, null);
        ((EditText) find(popup, EditText.class, null)).setText(text);
        Touch.tap(find(popup, TextView.class, "确定"));
    }

    /** The last view of that type (and text, when given) in the tree. */
    private static View find(View v, Class<?> type, String text) {
        View found = null;
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) found = v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) found = f;
            }
        }
        return found;
    }

    /** Registers a new company account on the register form, as a user would; ends logged in. */
    static void register(String phone, String password, String company) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TestBackend.waitFor(() -> !PrefUtils.getString(app, "publicKey", "").isEmpty());
        type(reg, R.id.mCompanyName, company);
        type(reg, R.id.mContactsName, "联系人" + phone.substring(7));
        type(reg, R.id.mPhone, phone);
        Touch.tap(reg.findViewById(R.id.mGetCode));
        TestBackend.waitFor(() -> TestBackend.start().lastSmsCode(phone) != null);
        type(reg, R.id.mCode, TestBackend.start().lastSmsCode(phone));
        type(reg, R.id.mPassword, password);
        pick(reg.findViewById(R.id.mCompanyNatrue), 0);
        pick(reg.findViewById(R.id.mCompanyIndustry), 0);
        pick(reg.findViewById(R.id.mCompanyScale), 1);
        Touch.tap(reg.findViewById(R.id.mCheck));
        Touch.tap(reg.findViewById(R.id.mRegister));
        TestBackend.waitFor(reg::isFinishing);
        nextStarted();
    }
}
