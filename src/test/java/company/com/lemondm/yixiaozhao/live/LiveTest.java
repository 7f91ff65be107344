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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.live.LiveQuerySchoolActivity;
import company.com.lemondm.yixiaozhao.Activity.live.StartLiveActivity;
import company.com.lemondm.yixiaozhao.Anchor.StreamingActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.mall.Screens;

import static company.com.lemondm.yixiaozhao.mall.Screens.byId;
import static company.com.lemondm.yixiaozhao.mall.Screens.click;
import static company.com.lemondm.yixiaozhao.mall.Screens.next;
import static company.com.lemondm.yixiaozhao.mall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LiveTest {

    @Before
    public void setUp() {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static TextView anchorRow(MainActivity main) {
        TextView row = main.findViewById(R.id.tvApplyAnchor);
        TestBackend.waitFor(() -> row.getText().length() > 0);
        return row;
    }

    /** The anchor sets up a broadcast for Zhejiang and one school there, confirms the cost and gets the anchor room. */
    static StreamingActivity setUpLive() {
        TestBackend.logIn("13800000003", "12345678");
        MainActivity main = Screens.meTab();
        TestBackend.waitFor(() -> "开始直播".equals(anchorRow(main).getText().toString()));
        main.findViewById(R.id.ll_start_live).performClick();
        StartLiveActivity start = next(main, StartLiveActivity.class);

        TestBackend.waitFor(() -> {
            start.findViewById(R.id.tv_province).performClick();
            return text(start, "请选择省份") != null;
        });
        TestBackend.waitFor(() -> text(start, "浙江省") != null);
        Screens.row(start, "浙江省").performClick();
        byId(start, R.id.tv_confirm).performClick();
        assertEquals("已选1个省份", ((TextView) start.findViewById(R.id.tv_province)).getText().toString());

        start.findViewById(R.id.tv_school).performClick();
        Intent pick = shadowOf(start).getNextStartedActivity();
        LiveQuerySchoolActivity schools = org.robolectric.Robolectric.buildActivity(LiveQuerySchoolActivity.class, pick).setup().get();
        TestBackend.waitFor(() -> text(schools, "南湖财经学院") != null);
        assertTrue(text(schools, "东海理工大学") == null);
        Screens.row(schools, "南湖财经学院").performClick();
        schools.findViewById(R.id.tv_confirm).performClick();
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, shadowOf(schools).getResultIntent());
        assertEquals("已选1个院校", ((TextView) start.findViewById(R.id.tv_school)).getText().toString());

        start.findViewById(R.id.tv_confirm).performClick();
        TestBackend.waitFor(() -> text(start, "是") != null);
        click(start, "是");
        TestBackend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return next(start, StreamingActivity.class);
    }

    @Test
    public void applyingMakesTheUserAnAnchorWhoCanStartALive() {
        TestBackend.logIn("13800000002", "12345678");
        MainActivity main = Screens.meTab();
        assertEquals("申请成为主播", anchorRow(main).getText().toString());
        main.findViewById(R.id.ll_start_live).performClick();
        assertNotNull(text(main, "是否申请成为主播？"));
        click(main, "确定");
        TestBackend.waitFor(() -> ShadowToast.showedToast("已提交申请，请耐心等待审核"));

        MainActivity again = Screens.meTab();
        TestBackend.waitFor(() -> "开始直播".equals(anchorRow(again).getText().toString()));
    }

    @Test
    public void setUpThenBroadcastWithCommentsAndEnd() {
        StreamingActivity room = setUpLive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView watch = room.findViewById(R.id.tv_watch_count);
        TestBackend.waitFor(() -> watch.getText().toString().startsWith("观看人数 "));

        ((EditText) room.findViewById(R.id.et_content)).setText("欢迎同学们提问");
        room.findViewById(R.id.tv_send).performClick();
        RecyclerView comments = room.findViewById(R.id.rv_comment_list);
        TestBackend.waitFor(() -> text(room, "欢迎同学们提问") != null);

        room.findViewById(R.id.ll_close).performClick();
        assertNotNull(text(room, "是否结束直播?"));
        click(room, "确定");
        assertTrue(room.isFinishing());
    }
}
