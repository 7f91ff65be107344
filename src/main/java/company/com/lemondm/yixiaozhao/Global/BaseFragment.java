/*
 * Base class for fragments. It offers a toast helper that does nothing once the fragment has no
 * activity, and two hooks for subclasses to override: back-press interception and refresh
 * completion.
 */
package company.com.lemondm.yixiaozhao.Global;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {

    public void showMessage(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否拦截返回键，拦截时返回true
     */
    public boolean interceptBackPressed() {
        return false;
    }

    /**
     * 会话列表刷新结束（会话列表页重写）
     */
    public void finishRefresh() {
    }
}
