package company.com.lemondm.yixiaozhao.Utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Shows one fragment in a container of the activity, replacing whatever the container held.
 */
public class FragmentsUtil {

    public static void replaceFragment(AppCompatActivity activity, int containerId, Fragment fragment) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }
}
