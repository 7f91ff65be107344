/*
 * Follows a first launch from the splash through the agreement dialog and the guide to the main
 * screen. Each activity is built by hand from the intent its predecessor started, against the
 * local backend started before each test.
 */
package company.com.lemondm.yixiaozhao;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.GuideActivity;
import company.com.lemondm.yixiaozhao.Activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void firstStartAgreesThenGuidesThenShowsTopFairs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The agreement is the last dialog Robolectric recorded, and confirming it is what makes
        // the splash start the guide.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        Touch.tap(agreement.findViewById(R.id.mOk));

        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // Waits until the public key the splash fetches from the backend has been stored, before
        // the guide is built.
        TestBackend.waitFor(() -> !company.com.lemondm.yixiaozhao.Utils.PrefUtils
                .getString(splash, "publicKey", "").isEmpty());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        // Jumps to the last guide page. Touch.tap then fails unless mInto is actually shown there.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        Touch.tap(guide.findViewById(R.id.mInto));

        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertTrue(guide.isFinishing()); // back from the main screen does not show the guide again
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        RecyclerView fairs = main.findViewById(R.id.mRecycler);
        // The fair list is filled asynchronously from the backend. The test waits for exactly five
        // items before reading the first row's name, which comes from the local backend's data.
        TestBackend.waitFor(() -> fairs.getAdapter() != null && fairs.getAdapter().getItemCount() == 5);
        assertEquals("南湖财经学院双选会", ((android.widget.TextView) fairs.getChildAt(0).findViewById(R.id.mName)).getText().toString());
    }
}
