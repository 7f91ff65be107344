/*
 * Hosts a two-step registration flow in a single container. It starts with Register1Fragment. When
 * a NextRegisterEvent arrives on the main thread, it removes that fragment, adds a
 * Register2Fragment built from the event's map, and switches the step image. The activity
 * subscribes to EventBus in onCreate and unsubscribes in onDestroy, so events are handled only
 * while it exists.
 */
package company.com.lemondm.yixiaozhao.Activity.User;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import company.com.lemondm.yixiaozhao.Event.NextRegisterEvent;
import company.com.lemondm.yixiaozhao.Fragments.Register.Register1Fragment;
import company.com.lemondm.yixiaozhao.Fragments.Register.Register2Fragment;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新 注册页面
 */
public class newRegisterActivity extends BaseActivity {

    private ImageView mIvBack;
    private ImageView regsiterStepImg;
    private FrameLayout registerFragment;
    /**
     * The first-step fragment, kept so nextRegist can remove it. It stays null when the container
     * restored some other fragment.
     */
    private Fragment mRegister1Fragment = null;
    private FragmentManager mFragmentManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps the activity from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mFragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_new_register);
        initView();
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        regsiterStepImg = (ImageView) findViewById(R.id.regsiter_step_img);
        registerFragment = (FrameLayout) findViewById(R.id.register_fragment);
    }


    private void initData() {
        mIvBack.setOnClickListener(v -> finish());

        regsiterStepImg.setImageResource(R.drawable.register_step1_icon);

        // After the activity is recreated, the FragmentManager restores the fragment that was in
        // the container. Checking the container first keeps a second Register1Fragment from being
        // stacked on the restored one.
        Fragment restored = mFragmentManager.findFragmentById(registerFragment.getId());
        if (restored instanceof Register1Fragment) {
            mRegister1Fragment = restored;
        } else if (restored == null) {
            mRegister1Fragment = Register1Fragment.newInstance();

            mFragmentManager.beginTransaction().add(registerFragment.getId(), mRegister1Fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 下一步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nextRegist(NextRegisterEvent nextRegisterEvent){
        // The remove and the add are committed as two separate transactions. The second fragment
        // receives the map carried by the event from the first step.
        mFragmentManager.beginTransaction().remove(mRegister1Fragment).commit();

        mFragmentManager.beginTransaction().add(registerFragment.getId(),Register2Fragment.newInstance(nextRegisterEvent.getMap())).commit();
        regsiterStepImg.setImageResource(R.drawable.register_step2_icon);
    }
}
