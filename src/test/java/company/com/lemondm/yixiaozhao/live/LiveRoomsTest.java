/*
 * Tests the live-room list reached from the Me tab: a viewer finds and enters a room on air, the
 * anchor pins, gifts and shares, the anchor edits notices, and a replay opens. The two viewer
 * tests first use LiveTest.setUpLive to put the anchor on air. They then switch the shared
 * TestBackend's login between a viewer account and the anchor account to act for each side.
 * liveRooms is the common path into the list, and it takes a tab index.
 */
package company.com.lemondm.yixiaozhao.live;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.live.QueryLiveActivity;
import company.com.lemondm.yixiaozhao.Anchor.PlayingActivity;
import company.com.lemondm.yixiaozhao.Anchor.ReplayActivity;
import company.com.lemondm.yixiaozhao.Anchor.StreamingActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.mall.Screens;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.mall.Screens.byId;
import static company.com.lemondm.yixiaozhao.mall.Screens.click;
import static company.com.lemondm.yixiaozhao.mall.Screens.next;
import static company.com.lemondm.yixiaozhao.mall.Screens.row;
import static company.com.lemondm.yixiaozhao.mall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Camera and audio are granted up front, so the broadcasting and playing screens find
        // those permissions already held.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
    }

    /** The "校招主播" screen from the "Me" tab, on the given tab (0 live, 1 notices, 2 replays, 3 bans). */
    private static QueryLiveActivity liveRooms(int tab) {
        MainActivity main = Screens.meTab();
        TextView row = main.findViewById(R.id.tvApplyAnchor);
        // The tap waits until the Me tab has filled the anchor row's text, which shows the tab
        // finished loading.
        TestBackend.waitFor(() -> row.getText().length() > 0);
        Touch.tap(main.findViewById(R.id.ll_query_live));
        // next yields the room list that the tap started.
        QueryLiveActivity rooms = next(main, QueryLiveActivity.class);
        Screens.showTab(rooms, tab);
        return rooms;
    }

    /** Another company's user finds the room on air and enters it. */
    private static PlayingActivity enterAsViewer() throws InterruptedException {
        // The room reports "on air" 1 s after it shows; let that request go out before another user logs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // idleFor only moves the main looper's clock, so a real pause is added to let the on-air
        // request finish before the login changes.
        Thread.sleep(1000);
        // From here on, requests act for the viewer account and not the anchor.
        TestBackend.logIn("13800000001", "12345678");
        QueryLiveActivity rooms = liveRooms(0);
        // The on-air row, where the anchor is in the room (the replay tab beside it names the same anchor).
        TestBackend.waitFor(() -> text(rooms, "在线人数:1") != null);
        Touch.tap(row(rooms, "在线人数:1"));
        // Entering the room starts the player only after a request, so the test waits until a
        // start is recorded.
        TestBackend.waitFor(() -> shadowOf(rooms).peekNextStartedActivity() != null);
        return next(rooms, PlayingActivity.class);
    }

    @Test
    public void viewerFindsTheLiveRoomAndEntersIt() throws InterruptedException {
        // The returned anchor screen is not needed here, only that the room is on air.
        LiveTest.setUpLive();
        PlayingActivity player = enterAsViewer();
        // The join notice for the viewer appears in the player's comment list once the player has
        // connected.
        TestBackend.waitFor(() -> text(player, "王建国 来了") != null);
        // The player shows the anchor's company, which proves it opened that room.
        assertEquals("星河网络科技有限公司", ((TextView) player.findViewById(R.id.tv_company_name)).getText().toString());
    }

    /** The anchor pins a viewer's question, gives its author E-beans (the room tells everyone) and opens share. */
    @Test
    public void anchorPinsAViewersCommentGiftsItsAuthorAndShares() throws InterruptedException {
        StreamingActivity room = LiveTest.setUpLive();
        PlayingActivity player = enterAsViewer();
        TestBackend.waitFor(() -> text(player, "王建国 来了") != null); // in the room
        ((EditText) player.findViewById(R.id.et_content)).setText("请问有实习岗位吗");
        Touch.tap(player.findViewById(R.id.tv_send));
        // the box is emptied once the server has the comment
        TestBackend.waitFor(() -> ((EditText) player.findViewById(R.id.et_content)).length() == 0);
        TestBackend.waitFor(() -> text(player, "请问有实习岗位吗") != null);
        TestBackend.logIn("13800000003", "12345678"); // back on the anchor's phone

        // The comment sent from the viewer side reaches the anchor's room list.
        TestBackend.waitFor(() -> text(room, "请问有实习岗位吗") != null);
        // A long press on the comment opens its menu, and the next line picks pin.
        row(room, "请问有实习岗位吗").findViewById(R.id.content_ll).performLongClick();
        click(room, "置顶");
        TestBackend.waitFor(() -> ShadowToast.showedToast("置顶成功"));
        View pinned = room.findViewById(R.id.comment_top_ll);
        // The pinned bar becomes visible only after the server confirms, and the next line checks
        // that it holds the viewer's text.
        TestBackend.waitFor(() -> pinned.isShown());
        assertEquals("请问有实习岗位吗", ((TextView) pinned.findViewById(R.id.tv_content)).getText().toString());

        ((EditText) room.findViewById(R.id.et_content)).setText("有的，欢迎投递"); // the anchor answers
        Touch.tap(room.findViewById(R.id.tv_send));
        TestBackend.waitFor(() -> text(room, "有的，欢迎投递") != null);
        // Tapping the viewer's name label in the comments opens the gift dialog.
        click(room, "王建国:");
        android.app.Dialog gift = ShadowDialog.getLatestDialog();
        ((EditText) gift.findViewById(R.id.et_cunt)).setText("5");
        Touch.tap(gift.findViewById(R.id.mOK));
        TestBackend.waitFor(() -> ShadowToast.showedToast("赠送成功"));
        TestBackend.waitFor(() -> text(room, "王建国获得了主播赠送的5个E豆") != null);
        synchronized (company.com.lemondm.yixiaozhao.home.Ui.lock()) { // the gift went to the viewer, not to the anchor
            // The stored gift with amount 5 must name the viewer's id, 10001, as its receiver.
            assertEquals("10001", company.com.lemondm.yixiaozhao.home.Ui.record("liveGifts", "amount", "5").get("audienceUserId").getAsString());
        }

        Touch.tap(room.findViewById(R.id.ll_share));
        // Share opens a dialog whose WeChat option must be showing.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.mWechat).isShown());
    }

    @Test
    public void anchorSeesBansAndAddsEditsAndDeletesANotice() {
        // The anchor account owns the notices and bans that this test reads.
        TestBackend.logIn("13800000003", "12345678");
        // Tab 1 holds notices, and the ban reason checked next is also reached from here.
        QueryLiveActivity rooms = liveRooms(1);
        TestBackend.waitFor(() -> text(rooms, "星河网络2027校招岗位解读") != null);
        TestBackend.waitFor(() -> text(rooms, "禁播原因：主播休息中，下次开播见") != null);
        Touch.tap(rooms.findViewById(R.id.tv_add));
        assertNotNull(text(rooms, "新增预告"));
        // Confirming with no time picked is refused with a toast asking for a live time.
        Touch.tap(byId(rooms, R.id.tv_confirm));
        assertEquals("请选择直播时间", ShadowToast.getTextOfLatestToast());
        Touch.tap(byId(rooms, R.id.tv_start_time));
        // The positive buttons accept the pickers' default date and then time. Idling in between
        // lets the date callback open the time picker.
        Touch.tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) byId(rooms, R.id.et_content)).setText("测试工程师岗位答疑");
        Touch.tap(byId(rooms, R.id.tv_confirm));
        TestBackend.waitFor(() -> ShadowToast.showedToast("保存成功"));
        TestBackend.waitFor(() -> text(rooms, "测试工程师岗位答疑") != null);

        row(rooms, "测试工程师岗位答疑").findViewById(R.id.content_cl).performLongClick();
        click(rooms, "修改预告");
        ((EditText) byId(rooms, R.id.et_content)).setText("测试工程师岗位答疑（改期）");
        // The toast record is reset so the wait below cannot match the toast left by the first
        // save.
        ShadowToast.reset();
        Touch.tap(byId(rooms, R.id.tv_confirm));
        TestBackend.waitFor(() -> ShadowToast.showedToast("保存成功"));
        TestBackend.waitFor(() -> text(rooms, "测试工程师岗位答疑（改期）") != null);

        row(rooms, "测试工程师岗位答疑（改期）").findViewById(R.id.content_cl).performLongClick();
        // Delete asks for confirmation, and the next line gives it.
        click(rooms, "删除预告");
        click(rooms, "确定");
        // The row disappears only after the server deletes it, and only then is the toast checked.
        TestBackend.waitFor(() -> text(rooms, "测试工程师岗位答疑（改期）") == null);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replayOpensWithItsRoom() {
        TestBackend.logIn("13800000001", "12345678");
        // Tab 2 holds replays.
        QueryLiveActivity rooms = liveRooms(2);
        TestBackend.waitFor(() -> text(rooms, "星河网络校招直播间") != null);
        Touch.tap(row(rooms, "星河网络校招直播间").findViewById(R.id.content_cl));
        // Tapping the row's content area starts the replay screen. Its company name filled in from
        // the server shows it opened the matching room.
        ReplayActivity replay = next(rooms, ReplayActivity.class);
        TestBackend.waitFor(() -> "星河网络科技有限公司".equals(((TextView) replay.findViewById(R.id.tv_company_name)).getText().toString()));
    }
}
