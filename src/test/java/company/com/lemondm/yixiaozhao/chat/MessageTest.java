/*
 * Robolectric tests of MainActivity's message tab: its four sub-tabs, the students' conversation
 * list, opening a chat from it, and system messages with the unread dot. Each test logs the HR in,
 * optionally lets ImAccounts send messages from student accounts before the app starts, then opens
 * the tab with openMessageTab and reaches a sub-list with child. Rows are found by the text of a
 * name or content view, and every list check polls, because lists fill asynchronously.
 * openMessageTab, child and showTab are also used from ChatTest.
 */
package company.com.lemondm.yixiaozhao.chat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Chat.ChatroomActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Fragments.Message.ChatListFrgment;
import company.com.lemondm.yixiaozhao.Fragments.Message.SystemMsgFragment;
import company.com.lemondm.yixiaozhao.Fragments.MessageFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab: students' conversations, system messages, the unread dot. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Starts the backend and logs the HR in before each test.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    @Test
    public void messageTabShowsItsFourLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment tab = openMessageTab(main);
        TabLayout tabs = tab.getView().findViewById(R.id.mMessageTabLayout);
        // The tab labels checked below also fix the index order that showTab callers use.
        assertEquals(4, tabs.getTabCount());
        assertEquals("学生", tabs.getTabAt(0).getText().toString());
        assertEquals("老师", tabs.getTabAt(1).getText().toString());
        assertEquals("人才库", tabs.getTabAt(2).getText().toString());
        assertEquals("系统消息", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void aStudentsMessageShowsInTheStudentsListAndCanBeDeleted() throws Exception {
        // The nanoTime suffix makes this run's text unique.
        String text = "您好，我想了解岗位" + System.nanoTime();
        ImAccounts.studentSends("yxz_formal_7005", "郑浩然", ImAccounts.COMPANY, text);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment tab = openMessageTab(main);
        RecyclerView list = child(tab, ChatListFrgment.class).getView().findViewById(R.id.mRecycler);
        // Matching the content as well as the name ties the row to the message sent in this run.
        TestBackend.waitFor(() -> row(list, "郑浩然") != null
                && text.equals(((TextView) row(list, "郑浩然").findViewById(R.id.mContent)).getText().toString()));
        View row = row(list, "郑浩然");
        // Exactly one message was sent from this student, so the unread count reads 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.mMsgCount)).getText().toString());
        // The time must be two digits, a colon and two digits, for example 09:41.
        assertTrue(((TextView) row.findViewById(R.id.mMsgTime)).getText().toString().matches("\\d\\d:\\d\\d"));

        // The count is taken before the delete, so the drop by exactly one can be checked once the
        // row is gone.
        int before = list.getAdapter().getItemCount();
        Touch.tap(row.findViewById(R.id.mDel));
        TestBackend.waitFor(() -> row(list, "郑浩然") == null);
        assertEquals(before - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aStudentsRowOpensTheChatRoomWithTheirTexts() {
        String first = "第一条" + System.nanoTime();
        String second = "第二条" + System.nanoTime();
        ImAccounts.studentSends("yxz_formal_7001", "陈一鸣", ImAccounts.COMPANY, first);
        // Both texts come from the same account, so they land in one conversation and the chat
        // room must show both.
        ImAccounts.studentSends("yxz_formal_7001", "陈一鸣", ImAccounts.COMPANY, second);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment tab = openMessageTab(main);
        RecyclerView list = child(tab, ChatListFrgment.class).getView().findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> row(list, "陈一鸣") != null);
        Touch.tap(row(list, "陈一鸣").findViewById(R.id.mChatItem));
        // The row tap starts the chat room, and that intent is then built into the activity to
        // check its messages.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatroomActivity.class.getName(), next.getComponent().getClassName());
        ChatroomActivity chat = Robolectric.buildActivity(ChatroomActivity.class, next).setup().get();
        RecyclerView messages = chat.findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> Touch.rowWith(messages, R.id.mContent, first) != null
                && Touch.rowWith(messages, R.id.mContent, second) != null);
    }

    @Test
    public void systemMessagesAreReadAndASchoolsInvitationIsAccepted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment tab = openMessageTab(main);
        RecyclerView list = child(tab, SystemMsgFragment.class).getView().findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> sysRow(list, "陈一鸣向您投递了简历") != null);
        // unread system messages put a dot on the bottom bar's message tab
        View dot = main.findViewById(R.id.mTvAllCount);
        TestBackend.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // The system page is shown before its rows are tapped.
        showTab(main, 3); // 系统消息
        View applied = sysRow(list, "陈一鸣向您投递了简历");
        Touch.tap(applied.findViewById(R.id.mCardView));
        // Both the read toast and the hidden read marker must hold at the same poll, so a toast
        // from an earlier step alone cannot pass.
        TestBackend.waitFor(() -> "已读".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && sysRow(list, "陈一鸣向您投递了简历").findViewById(R.id.mIvIsRead).getVisibility() != View.VISIBLE);

        View invite = sysRow(list, "邀请贵公司入驻");
        assertEquals(View.VISIBLE, invite.findViewById(R.id.mLlSettleIn).getVisibility());
        Touch.tap(invite.findViewById(R.id.mTvOk));
        // the invitation was unread too: "已读" follows at once, so any toast shown counts
        TestBackend.waitFor(() -> ShadowToast.showedToast("入驻成功"));
        TestBackend.waitFor(() -> sysRow(list, "邀请贵公司入驻").findViewById(R.id.mLlSettleIn).getVisibility() != View.VISIBLE);
        // both were the unread ones: the dot goes
        TestBackend.waitFor(() -> dot.getVisibility() != View.VISIBLE);
    }

    /**
     * Taps the bottom message button, waits until MessageFragment is attached and has created its
     * view (it is added before the view exists), checks that its pager has four pages, and returns
     * it.
     */
    static MessageFragment openMessageTab(MainActivity main) {
        Touch.tap(main.findViewById(R.id.bottom_message));
        TestBackend.waitFor(() -> fragment(main.getSupportFragmentManager().getFragments(), MessageFragment.class) != null
                && fragment(main.getSupportFragmentManager().getFragments(), MessageFragment.class).getView() != null);
        MessageFragment tab = fragment(main.getSupportFragmentManager().getFragments(), MessageFragment.class);
        ViewPager pager = tab.getView().findViewById(R.id.mMessageViewPager);
        assertTrue(pager.getAdapter().getCount() == 4);
        return tab;
    }

    /** Taps the message tab's tab at index, then lets its page slide in. */
    static void showTab(MainActivity main, int index) {
        // Taps the tab's own view through Touch instead of selecting the tab in code.
        Touch.tapTab(((TabLayout) main.findViewById(R.id.mMessageTabLayout)).getTabAt(index).view);
    }

    /**
     * Polls like openMessageTab, but in the parent's child fragment manager, and returns the first
     * child of the type once it has a view.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        TestBackend.waitFor(() -> fragment(parent.getChildFragmentManager().getFragments(), type) != null
                && fragment(parent.getChildFragmentManager().getFragments(), type).getView() != null);
        return fragment(parent.getChildFragmentManager().getFragments(), type);
    }

    /**
     * Returns the first fragment the type accepts, subclasses included, or null when the list has
     * none.
     */
    private static <T extends Fragment> T fragment(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static View row(RecyclerView list, String name) {
        return Touch.rowWith(list, R.id.mUserName, name);
    }

    /**
     * System rows are matched on their content text, because they carry no user name.
     */
    private static View sysRow(RecyclerView list, String content) {
        return Touch.rowWith(list, R.id.mTvSysMsgContent, content);
    }
}
