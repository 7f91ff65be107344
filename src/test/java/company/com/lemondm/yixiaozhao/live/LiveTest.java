/*
 * Tests the anchor's side of live broadcasting from the Me tab: applying to become an anchor,
 * setting up a broadcast, and running and ending it. setUpLive logs in the anchor and picks one
 * province and one school. It confirms the cost dialog and returns the streaming screen, and
 * LiveRoomsTest reuses it to get a room on air. anchorRow waits for the Me tab's anchor row to
 * load and returns it, and each flow starts by reading that row.
 */
package company.com.lemondm.yixiaozhao.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.live.LiveQuerySchoolActivity;
import company.com.lemondm.yixiaozhao.Activity.live.StartLiveActivity;
import company.com.lemondm.yixiaozhao.Anchor.StreamingActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.mall.Screens;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.mall.Screens.byId;
import static company.com.lemondm.yixiaozhao.mall.Screens.click;
import static company.com.lemondm.yixiaozhao.mall.Screens.next;
import static company.com.lemondm.yixiaozhao.mall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void setUp() {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Returns only after the row has text, so callers can compare its label without racing the Me
     * tab's load.
     */
    private static TextView anchorRow(MainActivity main) {
        TextView row = main.findViewById(R.id.tvApplyAnchor);
        TestBackend.waitFor(() -> row.getText().length() > 0);
        return row;
    }

    /** The anchor sets up a broadcast for Zhejiang and one school there, confirms the cost and gets the anchor room. */
    static StreamingActivity setUpLive() {
        TestBackend.logIn("13800000003", "12345678");
        MainActivity main = Screens.meTab();
        // The label reads as start live only for a user who is already an anchor, so the test
        // waits for it before tapping.
        TestBackend.waitFor(() -> "开始直播".equals(anchorRow(main).getText().toString()));
        Touch.tap(main.findViewById(R.id.ll_start_live));
        StartLiveActivity start = next(main, StartLiveActivity.class);

        // The tap sits inside the wait, so it repeats until the province picker appears. A tap
        // made before the provinces load does not open it.
        TestBackend.waitFor(() -> {
            Touch.tap(start.findViewById(R.id.tv_province));
            return text(start, "请选择省份") != null;
        });
        TestBackend.waitFor(() -> text(start, "浙江省") != null);
        Touch.tap(Screens.row(start, "浙江省"));
        // Confirming with one province ticked sets the label to the one-province-selected text.
        Touch.tap(byId(start, R.id.tv_confirm));
        assertEquals("已选1个省份", ((TextView) start.findViewById(R.id.tv_province)).getText().toString());

        Touch.tap(start.findViewById(R.id.tv_school));
        // The school picker is started for a result, so it is built by hand from the recorded
        // intent.
        Intent pick = shadowOf(start).getNextStartedActivity();
        LiveQuerySchoolActivity schools = org.robolectric.Robolectric.buildActivity(LiveQuerySchoolActivity.class, pick).setup().get();
        TestBackend.waitFor(() -> text(schools, "南湖财经学院") != null);
        // A school that must not be offered under this province choice is absent from the list.
        assertTrue(text(schools, "东海理工大学") == null);
        Touch.tap(Screens.row(schools, "南湖财经学院"));
        Touch.tap(schools.findViewById(R.id.tv_confirm));
        // The picker's result intent is handed back by hand, because the two separately built
        // activities are not linked by Robolectric.
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, shadowOf(schools).getResultIntent());
        assertEquals("已选1个院校", ((TextView) start.findViewById(R.id.tv_school)).getText().toString());

        Touch.tap(start.findViewById(R.id.tv_confirm));
        // Confirming brings up a cost dialog, and answering yes starts the streaming screen after
        // a request.
        TestBackend.waitFor(() -> text(start, "是") != null);
        click(start, "是");
        TestBackend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return next(start, StreamingActivity.class);
    }

    @Test
    public void applyingMakesTheUserAnAnchorWhoCanStartALive() {
        // This account is not yet an anchor, so its row offers to apply.
        TestBackend.logIn("13800000002", "12345678");
        MainActivity main = Screens.meTab();
        assertEquals("申请成为主播", anchorRow(main).getText().toString());
        Touch.tap(main.findViewById(R.id.ll_start_live));
        assertNotNull(text(main, "是否申请成为主播？"));
        click(main, "确定");
        TestBackend.waitFor(() -> ShadowToast.showedToast("已提交申请，请耐心等待审核"));

        MainActivity again = Screens.meTab();
        // A freshly built Me tab shows start live, meaning the application was granted by the time
        // it reloads.
        TestBackend.waitFor(() -> "开始直播".equals(anchorRow(again).getText().toString()));
    }

    @Test
    public void setUpThenBroadcastWithCommentsAndEnd() {
        StreamingActivity room = setUpLive();
        // Two seconds of looper time let the room's delayed work run before the viewer count is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView watch = room.findViewById(R.id.tv_watch_count);
        TestBackend.waitFor(() -> watch.getText().toString().startsWith("观看人数 "));

        ((EditText) room.findViewById(R.id.et_content)).setText("欢迎同学们提问");
        Touch.tap(room.findViewById(R.id.tv_send));
        RecyclerView comments = room.findViewById(R.id.rv_comment_list);
        TestBackend.waitFor(() -> text(room, "欢迎同学们提问") != null);

        // Closing asks whether to end the live. Confirming finishes the screen at once, with no
        // wait.
        Touch.tap(room.findViewById(R.id.ll_close));
        assertNotNull(text(room, "是否结束直播?"));
        click(room, "确定");
        assertTrue(room.isFinishing());
    }
}
