/*
 * Feeds a ViewPager pages and tab titles from two lists matched by index: position i shows
 * fragments.get(i) titled titleList.get(i). The count follows only the fragment list, so the title
 * list needs at least as many entries.
 */
package company.com.lemondm.yixiaozhao.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的适配器：页面和标题按下标一一对应，TabLayout.setupWithViewPager 用 getPageTitle 重建标签
 */
public class AgreementViewPagerAdapter extends FragmentPagerAdapter {

    private List<String> titleList; //标题
    private List<Fragment> fragments; //页面

    public AgreementViewPagerAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragments) {
        super(fm);
        this.titleList = titleList;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
