/*
 * Robolectric tests of the pickers that the job release form opens. setUp logs in, opens the job
 * list and taps its publish button, then builds ReleaseActivity from the start that tap recorded.
 * It keeps the form's controller, so a test can move the form through its lifecycle. Each picker
 * screen is built the same way, from the last start of its class that Jobs.started returns. A
 * picker sends its choice back to the screen that opened it. For the major pickers, the tests
 * replay that screen's stop and restart before reading what it shows.
 */
package company.com.lemondm.yixiaozhao.jobs;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.BottomSelectTextDialogActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.ChooseIdActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.MajorChooseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.jobs.Jobs.find;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.shown;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.started;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.type;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    /**
     * The controller is kept next to the activity so a test can pause, stop, restart and resume
     * the form, as happens when a screen opened from it closes.
     */
    private ActivityController<ReleaseActivity> formScreen;
    private ReleaseActivity form;

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
        JobListActivity list = Robolectric.buildActivity(JobListActivity.class).setup().get();
        Touch.tap(list.findViewById(R.id.mReleaseJob));
        // Jobs.started uses up every start recorded so far. This call must therefore follow the
        // publish tap directly, before anything else reads the recorded starts.
        formScreen = Robolectric.buildActivity(ReleaseActivity.class, started(ReleaseActivity.class)).setup();
        form = formScreen.get();
    }

    /** The one-item picker of the form asks for a choice before it confirms, and the form shows the choice. */
    @Test
    public void onePickerAsksForAChoice() {
        Touch.tap(form.findViewById(R.id.mJobNature));
        BottomSelectTextDialogActivity picker = Robolectric.buildActivity(BottomSelectTextDialogActivity.class,
                started(BottomSelectTextDialogActivity.class)).setup().get();
        assertEquals("岗位性质", shown(picker, R.id.mTitle));
        // Confirming with nothing chosen shows a prompt toast, and the picker stays open.
        Touch.tap(picker.findViewById(R.id.mDetermine));
        assertEquals("请选择岗位性质", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Once an item is chosen, confirming finishes the picker. The form's field already shows
        // the choice without any lifecycle replay.
        Jobs.tap(picker, "全职");
        Touch.tap(picker.findViewById(R.id.mDetermine));
        assertTrue(picker.isFinishing());
        assertEquals("全职", shown(form, R.id.mJobNatureName));
    }

    /** Majors are chosen by category and class, or found by name; the form shows the chosen ones. */
    @Test
    public void majorsChosenByClassOrNameShowOnTheForm() {
        Touch.tap(form.findViewById(R.id.mMajor));
        // This controller is kept because the majors screen opened from here returns to it, and
        // the test replays that return further on.
        ActivityController<ChooseIdActivity> chooseScreen = Robolectric.buildActivity(ChooseIdActivity.class, started(ChooseIdActivity.class)).setup();
        ChooseIdActivity choose = chooseScreen.get();
        // The category names arrive in a backend reply, so the test waits until they show before
        // tapping.
        TestBackend.waitFor(() -> Jobs.shows(choose, "工学"));
        Jobs.tap(choose, "工学");
        Jobs.tap(choose, "计算机类");
        MajorChooseActivity majors = Robolectric.buildActivity(MajorChooseActivity.class, started(MajorChooseActivity.class)).setup().get();
        TestBackend.waitFor(() -> Jobs.shows(majors, "软件工程"));
        Jobs.tap(majors, "软件工程");
        RecyclerView majorRows = majors.findViewById(R.id.mRecycler);
        // A tapped major is marked by the selected state of the mCheck view in its row.
        assertTrue(majorRows.findContainingItemView(find(majorRows, "软件工程")).findViewById(R.id.mCheck).isSelected());
        // mMore finishes the majors screen. The choose screen reads what was picked only after it
        // has been brought back to the front.
        Touch.tap(majors.findViewById(R.id.mMore));
        assertTrue(majors.isFinishing());
        // This replays what happens when the screen on top finishes: the choose screen is paused
        // and stopped, then restarted and resumed, so its resume-time code runs before the chosen
        // majors are read.
        chooseScreen.pause().stop().restart().start().resume();
        // The decor view is read only for the side effect of the call; the returned view is not
        // used.
        window(choose);
        assertNotNull(find(choose.findViewById(R.id.mChooseMajor), "软件工程"));

        // Enter on the empty search box starts a search, and the search is refused with a toast.
        choose.findViewById(R.id.mSearchEt).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        type(choose, R.id.mSearchEt, "金融");
        // The search button opens a second majors screen, built from its own recorded start.
        Touch.tap(choose.findViewById(R.id.mSearchText));
        MajorChooseActivity found = Robolectric.buildActivity(MajorChooseActivity.class, started(MajorChooseActivity.class)).setup().get();
        TestBackend.waitFor(() -> Jobs.shows(found, "金融学"));
        Jobs.tap(found, "金融学");
        Touch.tap(found.findViewById(R.id.mMore));
        // Confirming on the choose screen finishes it, carrying both majors: the one picked by
        // class and the one found by name.
        Touch.tap(choose.findViewById(R.id.mMore));
        assertTrue(choose.isFinishing());

        // The same lifecycle replay runs on the form, so its chip list is read only after the form
        // has come back to the front.
        formScreen.pause().stop().restart().start().resume();
        window(form);
        View chips = form.findViewById(R.id.mMajorRv);
        assertNotNull(find(chips, "软件工程"));
        assertNotNull(find(chips, "金融学"));
    }
}
