/*
 * Builds the message screen as four tabs, each showing its own child fragment in a ViewPager.
 * onCreateView inflates the layout, finds the tab bar and the pager, and then calls initData.
 * initData fills two lists, titles and fragments, in the same order. The inner adapter reads page
 * i's fragment and tab label from the same index of those lists. Linking the TabLayout to the
 * pager makes the tab labels come from getPageTitle.
 */
package company.com.lemondm.yixiaozhao.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import company.com.lemondm.yixiaozhao.Fragments.Message.ChatListFrgment;
import company.com.lemondm.yixiaozhao.Fragments.Message.SystemMsgFragment;
import company.com.lemondm.yixiaozhao.Fragments.Message.TalentSeaStudentFragment;
import company.com.lemondm.yixiaozhao.Fragments.Message.TeacherChatFrgment;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：学生会话、老师会话、人才库、系统消息
 */
public class MessageFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Titles and fragments are parallel lists: index i of each describes the same tab, so entries
     * must always be added to both in the same order.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        mTabLayout = view.findViewById(R.id.mMessageTabLayout);
        mViewPager = view.findViewById(R.id.mMessageViewPager);
        // initData uses both views found above, so it must run after the two findViewById calls.
        initData();
        return view;
    }

    private void initData() {
        // Clearing first keeps exactly four entries per list if onCreateView runs again on the
        // same fragment instance.
        titleList.clear();
        fragments.clear();
        titleList.add("学生");
        fragments.add(new ChatListFrgment());
        titleList.add("老师");
        fragments.add(new TeacherChatFrgment());
        titleList.add("人才库");
        fragments.add(new TalentSeaStudentFragment());
        titleList.add("系统消息");
        fragments.add(new SystemMsgFragment());
        // A limit of size minus one, here 3, keeps all four pages alive once created, so switching
        // tabs does not destroy any page.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        // The child fragment manager is used because the pages belong to this fragment, not to the
        // activity.
        mViewPager.setAdapter(new MessagePagerAdapter(getChildFragmentManager()));
        // This runs after setAdapter, so the tabs are built from the adapter's page count and
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private class MessagePagerAdapter extends FragmentPagerAdapter {

        MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already built at that index; the adapter only asks for
            // positions below getCount.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
