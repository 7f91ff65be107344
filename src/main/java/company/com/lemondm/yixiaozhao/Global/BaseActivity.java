/*
 * Base class for activities. On create, each activity is recorded in ActivityCollector and
 * subscribed to the default EventBus, and both steps are undone on destroy. The static context
 * follows whichever activity was last created or resumed, and only the activity it still points to
 * clears it. Subclasses receive Event posts on the main thread by overriding onEvent.
 */
package company.com.lemondm.yixiaozhao.Global;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有Activity的基类：加入ActivityCollector，注册EventBus
 */
public class BaseActivity extends AppCompatActivity {
    //当前的Activity
    public static Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityCollector.addActivity(this);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }

    @Override
    protected void onDestroy() {
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityCollector.removeActivity(this);
        // The context is cleared only when it still points here, because a newer activity may
        // already have replaced it in onCreate or onResume.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public Activity getContext() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
    }
}
