/*
 * Robolectric tests of the HR side of chat: the student interview chat room, the school-teacher
 * chat and the incoming video-call screen. Each test logs the HR into the backend, creates the
 * peer's IM account through ImAccounts, starts MainActivity so the shared EMClient logs in as the
 * company, and then opens a chat activity from an Intent. Views are driven with Touch, and the
 * tests assert on rendered rows, on intents the activity starts and on the IM conversation. Where
 * a test plays the other side, it switches the single EMClient between the student and the company
 * with logout and login calls, and the order of those calls decides who sends each message.
 */
package company.com.lemondm.yixiaozhao.chat;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import company.com.lemondm.emoji.widget.EmojiBoard;
import company.com.lemondm.yixiaozhao.Activity.Chat.ChatTeacherActivity;
import company.com.lemondm.yixiaozhao.Activity.Chat.ChatroomActivity;
import company.com.lemondm.yixiaozhao.Activity.Chat.ComplaintActivity;
import company.com.lemondm.yixiaozhao.Activity.Chat.VideoCallActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Fragments.Message.ChatListFrgment;
import company.com.lemondm.yixiaozhao.Fragments.Message.TeacherChatFrgment;
import company.com.lemondm.yixiaozhao.Fragments.MessageFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogImproper;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chats with a student (interview chat room) and with a school teacher, and the video call screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * IM name of the student most tests chat with; later assertions expect ids 7001 and 7101,
     * which come with this student's interview.
     */
    private static final String STUDENT = "yxz_formal_7001";

    /**
     * Starts the backend and logs the HR in before each test; the IM session is set up separately,
     * by startApp or by a test's own login calls.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    /** The HR's app starts: MainActivity logs the IM in under the HR's own IM name. */
    private static void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The IM login started by MainActivity finishes asynchronously, so this blocks until the
        // shared client reports the company account; messages sent after this go out under that
        // name.
        TestBackend.waitFor(() -> ImAccounts.COMPANY.equals(EMClient.getInstance().getCurrentUser()));
    }

    /**
     * Returns only after the title and position views show the student's nickname and position
     * name, which the activity fills once the interview has loaded, so callers can rely on
     * interview data such as the résumé and position ids.
     */
    private static ChatroomActivity openChatroom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatroomActivity.class).putExtra("from_username", STUDENT);
        ChatroomActivity chat = Robolectric.buildActivity(ChatroomActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> "陈一鸣".equals(((TextView) chat.findViewById(R.id.mTitle)).getText().toString())
                && "Java开发工程师".equals(((TextView) chat.findViewById(R.id.mPositionName)).getText().toString()));
        return chat;
    }

    @Test
    public void aPhraseSentInTheChatRoomShowsInTheChatAndReachesTheStudent() {
        ImAccounts.ensure(STUDENT, "陈一鸣");
        startApp();
        ChatroomActivity chat = openChatroom();

        // The phrase list's rows load asynchronously, hence the wait before tapping one.
        Touch.tap(chat.findViewById(R.id.mTvCommonWords));
        RecyclerView phrases = chat.findViewById(R.id.mRvCommonWordsList);
        TestBackend.waitFor(() -> Touch.rowWith(phrases, R.id.mTv, "方便发一份简历吗") != null);
        // Tapping a phrase row puts it into the input; the assertion below expects it with extra
        // text before and after, so the phrase is not inserted verbatim.
        Touch.tap(Touch.rowWith(phrases, R.id.mTv, "方便发一份简历吗").findViewById(R.id.mLL));
        EditText input = chat.findViewById(R.id.mEmojiEdit);
        // append keeps what the phrase tap inserted, where setText would replace it.
        input.append("，傻逼");
        Touch.tap(chat.findViewById(R.id.mEmojiBtn));
        EmojiBoard emojis = chat.findViewById(R.id.mEmojiBoard);
        assertEquals(View.VISIBLE, emojis.getVisibility());
        // The board's first child is used as its key grid; clicking position 0 must insert the
        // escaped character checked in the next assertion.
        GridView keys = (GridView) emojis.getChildAt(0);
        keys.performItemClick(null, 0, 0);
        String typed = input.getText().toString();
        // contains rather than equals, because only the presence of each of the three parts is
        // fixed here, not how they are joined.
        assertTrue(typed.contains("你好，方便发一份简历吗？") && typed.contains("，傻逼") && typed.contains("\uD83D\uDE00"));
        Touch.tap(chat.findViewById(R.id.mSend));

        // the sensitive word goes out masked
        String sentText = typed.replace("傻逼", "**");
        // sentText replaces the two-character word with two asterisks, so a row showing exactly
        // that text proves the masking happened before display.
        RecyclerView messages = chat.findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> Touch.rowWith(messages, R.id.mContent, sentText) != null);
        // The input must be empty once the sent row has appeared.
        assertEquals("", input.getText().toString());
        // the student has not read it yet
        TestBackend.waitFor(() -> "送达".equals(((TextView) Touch.rowWith(messages, R.id.mContent, sentText).findViewById(R.id.mReceipt)).getText().toString()));
        // The conversation is keyed by the student's IM name, and its last message must carry the
        // masked text, so the masking is applied before the IM send and not only on screen.
        EMMessage last = EMClient.getInstance().chatManager().getConversation(STUDENT).getLastMessage();
        assertEquals(sentText, ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals(STUDENT, last.getTo());

        // the résumé button opens the student's résumé (the id comes with the interview)
        Touch.tap(chat.findViewById(R.id.mMore));
        // getNextStartedActivity removes the intent it returns, so each later check sees the
        // activity started by the tap just before it.
        Intent resume = shadowOf(chat).getNextStartedActivity();
        assertEquals("7001", resume.getStringExtra("id"));
        assertEquals(5, resume.getIntExtra("type", 0));

        // the complaint entry of the "more" popup files a complaint about this interview
        Touch.tap(chat.findViewById(R.id.mMoreImage));
        // The complaint entry sits in the popup that mMoreImage opens, so that tap has to come
        // first; the complaint carries the interview's position id, not the student's.
        Touch.tap(chat.findViewById(R.id.mComplaint));
        Intent complaint = shadowOf(chat).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("7101", complaint.getStringExtra("positionId"));
    }

    @Test
    public void anAnsweredResumeRequestOffersNoButtonsWhenTheChatIsOpenedAgain() {
        ImAccounts.ensure(STUDENT, "陈一鸣");
        // The card is sent while the client is logged in as the student and is addressed to the
        // company; the logout afterwards lets startApp log the company in.
        EMClient.getInstance().login(STUDENT, "pw-" + STUDENT, null);
        Map<String, String> card = new HashMap<>();
        card.put("title", "发送简历");
        // The status is 101 before the answer; agreeing sends a message whose status is 1011, as
        // asserted below.
        card.put("status", "101");
        card.put("belong", "1");
        card.put("isAgree", "10100");
        card.put("resumeurl", "files/resume-7001.pdf");
        EMClient.getInstance().chatManager().sendMessage(card(card, ImAccounts.COMPANY));
        EMClient.getInstance().logout(true);
        startApp();

        ChatroomActivity chat = openChatroom();
        RecyclerView messages = chat.findViewById(R.id.mRecycler);
        // lastCard looks for any bound row that holds an agree button, so this waits until the
        // card is on screen.
        TestBackend.waitFor(() -> lastCard(messages) != null);
        View agree = lastCard(messages).findViewById(R.id.mAgree);
        assertTrue(agree.hasOnClickListeners());
        Touch.tap(agree);
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation(STUDENT).getAllMessages();
        // The newest message in the student's conversation is the one the agree tap just appended.
        assertEquals("1011", ((EMCustomMessageBody) sent.get(sent.size() - 1).getBody()).getParams().get("status"));
        chat.finish();

        // The second chat room builds its list from a conversation that now ends with the 1011
        // answer, and the card it shows must carry no click listener.
        ChatroomActivity again = openChatroom();
        RecyclerView reloaded = again.findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> lastCard(reloaded) != null);
        assertFalse(lastCard(reloaded).findViewById(R.id.mAgree).hasOnClickListeners());
    }

    @Test
    public void anInvitationCardIsAnsweredAndItsVideoCallIsNotAvailableHere() {
        ImAccounts.ensure(STUDENT, "陈一鸣");
        startApp();
        ChatroomActivity chat = openChatroom();
        Touch.tap(chat.findViewById(R.id.mInvite));
        Intent invite = shadowOf(chat).getNextStartedActivity();
        assertEquals("7101", invite.getStringExtra("id"));
        // receiveResult hands the chat room the invite screen's result (request code 100, mode and
        // time extras), and the chat room then shows its own invitation card.
        shadowOf(chat).receiveResult(invite, 100, new Intent().putExtra("mode", "2").putExtra("date", "2026-12-20 10:00"));
        RecyclerView messages = chat.findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> Touch.rowWith(messages, R.id.mTitle, "您已发起面试邀请") != null);

        // the student accepts on their own app; the open chat receives the answer
        EMClient.getInstance().logout(true);
        Map<String, String> answer = new HashMap<>();
        // These params are what the chat room turns into the accepted title checked below; mode 2
        // has to show as the video-call label.
        answer.put("status", "1021");
        answer.put("isAgree", "10201");
        answer.put("mode", "2");
        answer.put("date", "2026-12-20 10:00");
        EMClient.getInstance().login(STUDENT, "pw-" + STUDENT, null);
        EMClient.getInstance().chatManager().sendMessage(card(answer, ImAccounts.COMPANY));
        EMClient.getInstance().logout(true);
        // The company logs back in with its id as the password, so the open chat room receives the
        // student's card.
        EMClient.getInstance().login(ImAccounts.COMPANY, "10001", null);
        TestBackend.waitFor(() -> Touch.rowWith(messages, R.id.mTitle, "对方已同意，请准时面试") != null);
        View accepted = Touch.rowWith(messages, R.id.mTitle, "对方已同意，请准时面试");
        assertEquals("视频通话", ((TextView) accepted.findViewById(R.id.mInterVIewMode)).getText().toString());
        // peekNextStartedActivity reads without removing, so the same head before and after the
        // tap means the call button started nothing.
        Intent before = shadowOf(chat).peekNextStartedActivity();
        Touch.tap(accepted.findViewById(R.id.mCall));
        assertSame(before, shadowOf(chat).peekNextStartedActivity());
    }

    /**
     * Builds an outgoing custom message with the event name the cards use, the given params and
     * the recipient; it goes out from whichever account is logged in when sendMessage is called.
     */
    private static EMMessage card(Map<String, String> params, String to) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("custom_message_send_event");
        body.setParams(params);
        message.setBody(body);
        message.setTo(to);
        return message;
    }

    @Test
    public void notSuitableAsksFirstAndCanBeTakenBack() {
        ImAccounts.ensure(STUDENT, "陈一鸣");
        startApp();
        ChatroomActivity chat = openChatroom();
        TextView improper = chat.findViewById(R.id.mImproperText);
        assertEquals("不合适", improper.getText().toString());
        Touch.tap(chat.findViewById(R.id.mImproper));
        // getLatestDialog returns the dialog shown most recently, so it has to be read right after
        // the tap.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DialogImproper && ask.isShowing());
        Touch.tap(ask.findViewById(R.id.mOK));
        TestBackend.waitFor(() -> "取消不合适".equals(improper.getText().toString()));
        // taking it back needs no question
        Touch.tap(chat.findViewById(R.id.mImproper));
        TestBackend.waitFor(() -> "不合适".equals(improper.getText().toString()));
    }

    @Test
    public void aStudentWithoutAnInterviewGivesTheServersFault() {
        ImAccounts.ensure("yxz_formal_7006", "王思涵");
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatroomActivity.class).putExtra("from_username", "yxz_formal_7006");
        ChatroomActivity chat = Robolectric.buildActivity(ChatroomActivity.class, intent).setup().get();
        // String.valueOf turns a missing toast into the text "null", so polling cannot throw
        // before the toast appears.
        TestBackend.waitFor(() -> "面试信息不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // without an interview there is nobody to invite
        shadowOf(chat).clearNextStartedActivities();
        Touch.tap(chat.findViewById(R.id.mInvite));
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /**
     * Walks the adapter in order and keeps the last bound row that has an mAgree view, passing
     * over rows without one and positions Touch.row returns as null; returns null when no card is
     * bound.
     */
    private static View lastCard(RecyclerView messages) {
        View found = null;
        for (int i = 0; i < messages.getAdapter().getItemCount(); i++) {
            View row = Touch.row(messages, i);
            if (row != null && row.findViewById(R.id.mAgree) != null) found = row;
        }
        return found;
    }

    @Test
    public void aTextToASchoolTeacherShowsTheSchoolAndTheMessage() {
        String teacher = "yxz_formal_t1001";
        // The teacher sends first, so a conversation with the company exists before the app
        // starts.
        ImAccounts.studentSends(teacher, "张老师", ImAccounts.COMPANY, "欢迎贵公司来校招聘");
        // the first start takes the IM's conversations into the stored list (the students' tab
        // follows that sync; the teachers' tab reads the stored list when the app comes back)
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView all = MessageTest.child(MessageTest.openMessageTab(first), ChatListFrgment.class).getView().findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> Touch.rowWith(all, R.id.mUserName, "张老师") != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment tab = MessageTest.openMessageTab(main);
        RecyclerView teachers = MessageTest.child(tab, TeacherChatFrgment.class).getView().findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> Touch.rowWith(teachers, R.id.mUserName, "张老师") != null);
        // The teachers' page must be the one showing before its row is tapped.
        MessageTest.showTab(main, 1); // 老师
        Touch.tap(Touch.rowWith(teachers, R.id.mUserName, "张老师").findViewById(R.id.mChatItem));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The row passes the teacher's IM name, and the same intent is reused to build the teacher
        // chat.
        assertEquals(teacher, intent.getStringExtra("from_username"));
        ChatTeacherActivity chat = Robolectric.buildActivity(ChatTeacherActivity.class, intent).setup().get();
        // In the teacher chat the position view holds the school name and the title holds the
        // nickname.
        TestBackend.waitFor(() -> "东海理工大学".equals(((TextView) chat.findViewById(R.id.mPositionName)).getText().toString())
                && "张老师".equals(((TextView) chat.findViewById(R.id.mTitle)).getText().toString()));

        // The nanoTime suffix keeps the text unique, so rowWith cannot match a message left by an
        // earlier test.
        String text = "张老师好，想预约宣讲会" + System.nanoTime();
        ((EditText) chat.findViewById(R.id.mEmojiEdit)).setText(text);
        Touch.tap(chat.findViewById(R.id.mSend));
        RecyclerView messages = chat.findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> Touch.rowWith(messages, R.id.mContent, text) != null);
        // the next message can be sent
        TestBackend.waitFor(() -> chat.findViewById(R.id.mSend).isEnabled());
        EMMessage last = EMClient.getInstance().chatManager().getConversation(teacher).getLastMessage();
        // A text to a teacher goes out as a custom message whose content param holds the text,
        // unlike the text body sent in the student chat room.
        assertEquals(text, ((EMCustomMessageBody) last.getBody()).getParams().get("content"));
    }

    @Test
    public void anIncomingVideoInterviewCannotConnectHereAndIsHungUp() {
        // the host's part: the merged manifest of a real build registers Picasso's provider
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("userNick", STUDENT).putExtra("userAvatar", "");
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
        Touch.tap(call.findViewById(R.id.mAccept));
        assertNotEquals("挂断", ((TextView) call.findViewById(R.id.mRefuseText)).getText().toString());
        Touch.tap(call.findViewById(R.id.mRefuse));
        assertTrue(call.isFinishing());
    }
}
