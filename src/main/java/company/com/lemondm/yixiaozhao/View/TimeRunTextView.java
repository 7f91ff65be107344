/*
 * A TextView that counts down from a number of seconds and shows the remaining time in one of four
 * formats. Each startTime overload calls initTime to cancel any running countdown, then builds a
 * fresh Timer and TimerTask. These tick every 1000 ms starting at once. Each tick runs ComputeTime
 * on the timer thread, which steps the hour, minute and second fields down and sends the formatted
 * text to the handler. The handler sets it on the view. When all three fields are zero, the task
 * cancels itself and stopTime runs through the handler. The prefix (mStr) and MODE carry over
 * between calls.
 */
package company.com.lemondm.yixiaozhao.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
/*
 * 根据传入的时间 计算倒数进行倒计时  适用于倒计时  精确到秒
 */
public class TimeRunTextView extends TextView {

    private long mHour;
    private long mMin;
    private long mSecond;
    //默认 1是时分秒，2是时分秒 英文， 3是分秒  4 秒
    private int MODE = 3;
    private Timer timer = null;
    private String mStr = "";
    private TimerTask timerTask = null;

    public TimeRunTextView(Context context) {
        super(context);
    }

    public TimeRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRunTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    TimeRunTextView.this.setText(result);
                    break;
                case 2:
                    String text = (String) msg.obj;
                    TimeRunTextView.this.setText(text);
                    break;
            }
        }
    };
    private OnTimeViewListener timeViewListener;

    public void setTimeViewListener(OnTimeViewListener timeViewListener) {
        this.timeViewListener = timeViewListener;
    }


    /**
     * 开始倒计时
     *
     * @param timeTest 时间
     * @param mStr     前缀
     */
    public void startTime(long timeTest, String mStr) {
        initTime();//清除未执行任务
        // A null or empty prefix keeps whatever prefix an earlier call set.
        if (!TextUtils.isEmpty(mStr))
            this.mStr = mStr;
        startTime(timeTest);
    }

    /**
     * @param timeTest 时间
     * @param mStr     前缀
     * @param mode     时间模式 1是时分秒，2是时分秒 英文， 3是分秒  4 秒
     */
    public void startTime(long timeTest, String mStr, int mode) {
        initTime();//清除未执行任务

        if (!TextUtils.isEmpty(mStr))
            this.mStr = mStr;
        MODE = mode;

        startTime(timeTest);
    }

    public void setmText(String mText) {
        // Goes through the handler, so this can be called from any thread. A running countdown
        // overwrites the text on its next tick.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = mText;
        handler.sendMessage(msg);
    }

    /**
     * @param timeTest 时间
     * @param mode     时间模式 1是时分秒，2是时分秒 英文， 3是分秒  4 秒
     */
    public void startTime(long timeTest, int mode) {
        initTime();//清除未执行任务
        // A mode of 0 keeps the current MODE.
        if (mode != 0)
            MODE = mode;

        startTime(timeTest);
    }

    //timeTest 秒
    public void startTime(long timeTest) {
        initTime();//清除未执行任务
        // Splits the total into parts. Example: 3725 gives 1 hour (3725/3600), 2 minutes (125/60)
        // and 5 seconds (3725%60).
        mHour = timeTest / 3600;
        mMin = timeTest % 3600 / 60;
        mSecond = timeTest % 60;
        if (timer == null)
            timer = new Timer();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The first tick runs at once and counts down before drawing. For example,
                    // startTime(90) in mode 3 first shows "01:29". onTimeEnd follows on the tick
                    // after "00:00".
                    if ((mHour + mMin + mSecond) > 0) {
                        ComputeTime();
                    } else {
                        // stopTime is posted to the view's thread, where onTimeEnd may touch
                        // views.
                        cancel();
                        handler.post(TimeRunTextView.this::stopTime);
                    }
                }
            };
        }
        // A cancelled Timer cannot be scheduled again, which is why initTime nulls both objects
        // and new ones are made here.
        timer.schedule(timerTask, 0, 1000);
        // onTimeStart is called on the caller's thread right after scheduling, before the first
        // tick has necessarily run.
        if (timeViewListener != null)
            timeViewListener.onTimeStart();
    }

    // 停止倒计时
    public void stopTime() {
        // Cancels and drops both timer objects, then reports onTimeEnd. Any exception from
        // cancelling is swallowed.
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {

        }

        if (timeViewListener != null)
            timeViewListener.onTimeEnd();
    }

    // 停止计时
    public void initTime() {
        // Same cancellation as stopTime but without calling onTimeEnd, so restarting a countdown
        // does not report an end.
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {

        }
    }

    // 时间计算
    private void ComputeTime() {

        // Borrows from the next larger unit when a field is zero. Example: 1:00:00 becomes
        // 0:59:59.
        if (mSecond == 0) {
            if (mMin == 0) {
                // With every field at zero this only logs, leaving the values unchanged.
                if (mHour == 0) {//持续出现，说明到时间了
                    MyLogUtils.e("mcy--", "时间结束");
                } else {
                    mHour--;
                    mMin = 59;
                    mSecond = 59;
                }
            } else {
                mMin--;
                mSecond = 59;
            }
        } else {
            mSecond--;
        }
        String result = "";
        String strHour, strMin, strSecond;
        // Pads single digits to two characters. Hours above 99 print with all their digits.
        if (mHour <= 9) {
            strHour = "0" + mHour;
        } else {
            strHour = mHour + "";
        }

        if (mMin <= 9) {
            strMin = "0" + mMin;
        } else {
            strMin = mMin + "";
        }

        if (mSecond <= 9) {
            strSecond = "0" + mSecond;
        } else {
            strSecond = mSecond + "";
        }

        switch (MODE) {
            case 1:// 时分秒
                result = mStr + strHour + "时" + strMin + "分" + strSecond + "秒";
                break;
            case 2://时分秒 英文
                result = mStr + strHour + ":" + strMin + ":" + strSecond;
                break;
            case 3://分秒
                result = mStr + strMin + ":" + strSecond;
                break;
            case 4://秒
                // Mode 4 shows only the seconds field, with mStr as a suffix. For startTime(75,
                // "s", 4) the first tick shows "14s", because the minute is held in mMin.
                result = strSecond + mStr;
                break;
            default:
                result = mStr + strHour + "时" + strMin + "分" + strSecond + "秒";
                break;
        }

        Message message = Message.obtain();
        message.what = 1;
        message.obj = result;
        handler.sendMessage(message);
    }
    // 倒计时监听
    public interface OnTimeViewListener {
        void onTimeStart();
        void onTimeEnd();
    }
}
