package company.com.lemondm.yixiaozhao.Utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import company.com.lemondm.yixiaozhao.Global.BaseFragment;

import java.util.List;

/**
 * Passes a back press to the fragments on screen before the host handles it. Each shown
 * BaseFragment, topmost first, is asked through interceptBackPressed(); the first one that returns
 * true has consumed the press.
 */
public class BackHandlerHelper {

    /**
     * @return true if a fragment of the activity consumed the back press
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * @return true if one of the fragment's child fragments consumed the back press
     */
    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (isFragmentBackHandled(fragments.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a fragment the user sees is asked: in a ViewPager the pages beside the current one are
     * added and visible but have no user-visible hint.
     */
    @SuppressWarnings("deprecation")
    public static boolean isFragmentBackHandled(Fragment fragment) {
        return fragment != null
                && fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof BaseFragment
                && ((BaseFragment) fragment).interceptBackPressed();
    }
}
