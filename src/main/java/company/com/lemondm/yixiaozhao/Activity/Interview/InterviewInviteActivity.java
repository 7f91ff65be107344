/*
 * Sends an interview invitation for the interview id given in the launching Intent. The user picks
 * a mode, phone ("1") or video ("2"), which is kept in mChoose and drawn by setChoose. The user
 * also picks a time from a wheel picker, which fills mDate and sets isChoose. Confirming requires
 * a picked time, and the video mode first passes camera and microphone permission checks before
 * sendInvite posts id, mode and time. On success the mode and date go back to the caller as result
 * 100 and the screen closes; a server fault shows its message.
 */
package company.com.lemondm.yixiaozhao.Activity.Interview;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  面试邀约界面
 *
 */
public class InterviewInviteActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mPhoneLinear;
    private ImageView mPhoneChoose;
    private ImageView mVideoChoose;
    /**
     * Mode code sent as interviewType. "1" leads straight to sendInvite, while any other value
     * first passes the camera and microphone checks. It starts as "1".
     */
    private String mChoose="1";
    private TextView mPhone;
    private TextView mVideo;
    private TextView mMinute;
    private LinearLayout mChooseTime;
    private TimePickerView pvTime;
    private TextView mInterviewTime;

    //记录是否已选择面试时间
    boolean isChoose=false;
    /**
     * Formatted time from the picker; it stays null until the picker's confirm button fires
     * onTimeSelect through returnData.
     */
    private String mDate;
    private RelativeLayout mView;
    private String interviewId;
    private String type;
    private LinearLayout mVideoLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_invite);
        // interviewId and type come from the launching Intent; only type changes the layout, and
        // interviewId is sent unchanged.
        interviewId = getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");
        initView();
        initData();
    }
    private void initView() {
        TextView titleText = (TextView) findViewById(R.id.mTitle);
        titleText.setText("面试邀约");
        mPhoneLinear=(LinearLayout) findViewById(R.id.mPhoneLinear);
        mVideoLinear=(LinearLayout) findViewById(R.id.mVideoLinear);
        mVideoLinear.setOnClickListener(this);
        mPhoneChoose=(ImageView) findViewById(R.id.mPhoneChoose);
        mPhone=(TextView) findViewById(R.id.mPhone);
        mVideoChoose=(ImageView) findViewById(R.id.mVideoChoose);
        mVideo=(TextView) findViewById(R.id.mVideo);
        mMinute=(TextView) findViewById(R.id.mMinute);
        mChooseTime=(LinearLayout) findViewById(R.id.mChooseTime);
        mInterviewTime=(TextView) findViewById(R.id.mInterviewTime);
        Button dodeButton = (Button) findViewById(R.id.mOK);
        dodeButton.setOnClickListener(this);
        mPhoneLinear.setOnClickListener(this);
        mChooseTime.setOnClickListener(this);
        //控件父容器
        mView=(RelativeLayout) findViewById(R.id.mView);
        //初始化时间选择器
        initTimePicker();
        // The time label starts empty and is filled only by onTimeSelect.
        mInterviewTime.setText(null);
    }
    private void initData() {
        // For MONEY_REWARD_POSITION the phone row is hidden and the mode is forced to "2", so the
        // invite always takes the video path; any other or missing type shows both rows.
        if (!TextUtils.isEmpty(type)&&type.equals("MONEY_REWARD_POSITION")){
            mPhoneLinear.setVisibility(View.GONE);
            mChoose="2";
            setChoose();
        }else{
            mPhoneLinear.setVisibility(View.VISIBLE);
        }
        mVideoLinear.setClickable(true);
        mMinute.setText("视频面试免费享用，真实学子随时开聊");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mPhoneLinear:
                mChoose="1";
                setChoose();
                break;
            case R.id.mVideoLinear:
                mChoose="2";
                setChoose();
                break;
            case R.id.mOK:
                backUp();
                break;
            case R.id.mChooseTime:
                chooseTime();
                break;
        }
    }

    /**
     * 面试邀约确定
     */
    private void backUp() {
        // isChoose turns true only through the picker's confirm button, so after cancelling the
        // picker the invite is still blocked with a toast.
        if (isChoose){
            if (mChoose.equals("1")){
                sendInvite();
            }else{
                // The video mode needs camera and microphone: the rationale check runs first, and
                // its callback then calls CheckPermission2Video, which asks XXPermissions.
                SensitivePermissionsUtils.INSTANCE.testingCommonPermission(this,
                        "需要申请相机及麦克风权限，用于视频通话", () -> {
                    CheckPermission2Video();
                }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            }
        }else {
            Toast.makeText(this,"请先选择面试时间！",Toast.LENGTH_SHORT).show();
        }
    }
    private void CheckPermission2Video() {
        if (XXPermissions.hasPermission(this, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)) {
            sendInvite();
        } else {
            //无权限  进行权限请求
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            sendInvite();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // In XXPermissions, quick means the system will not prompt again, so
                            // the settings page is opened; otherwise only a toast is shown.
                            if (quick) {
                                XXPermissions.startPermissionActivity(InterviewInviteActivity.this);
                            } else {
                                showMessage("您未同意获取麦克风与相机权限");
                            }
                        }
                    });
        }
    }
    private void sendInvite() {
        Map<String, String> params = new HashMap<>();
        params.put("interviewId", interviewId);
        params.put("interviewType", mChoose);
        // mDate holds the yyyy-MM-dd HH:mm:ss text from getTime; backUp only gets here after a
        // confirmed pick, so mDate has been set.
        params.put("interviewDateTime", mDate);
        NetApi.NewInviteInterview(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Intent intent=new Intent();
                intent.putExtra("mode",mChoose);
                intent.putExtra("date",mDate);
                // Result code 100 carries the mode and date back to the caller, and the screen is
                // then closed through ActivityCollector.
                setResult(100,intent);
                ActivityCollector.finishActivity(InterviewInviteActivity.this);
            }

            @Override
            public void onFault(String errorMsg) {
                Gson gson = new Gson();
                NetErrorBean netError = gson.fromJson(errorMsg, NetErrorBean.class);
                showMessage(netError.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                // A network error is only logged, so the screen stays open and the user sees no
                // message.
                MyLogUtils.e("InterviewInviteActivity-submit",msg);
            }

        }));
    }
    /**
     * 选择面试模式
     */
    private void setChoose() {
        // Putting the literal first avoids calling equals on mChoose; any value other than "1"
        // shows the video row as chosen.
        if ("1".equals(mChoose)){
            mPhoneChoose.setImageResource(R.drawable.choose);
            mVideoChoose.setImageResource(R.drawable.choose_no);
            mPhone.setTextColor(getResources().getColor(R.color.text_28));
            mVideo.setTextColor(getResources().getColor(R.color.text_7f));
        }else {
            mVideoChoose.setImageResource(R.drawable.choose);
            mPhoneChoose.setImageResource(R.drawable.choose_no);
            mVideo.setTextColor(getResources().getColor(R.color.text_28));
            mPhone.setTextColor(getResources().getColor(R.color.text_7f));
        }
    }
    /**
     * 选择时间
     */
    private void chooseTime() {
        // The picker is built once in initTimePicker during initView, so this only shows it again.
        pvTime.show();

    }
    /**
     * 时间选择器
     */
    private void initTimePicker() {
        //时间选择器
        //设置当前时间
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 here and month 11 below mean January and
        // December; setRangDate uses them to bound the wheels.
        startDate.set(1990,0,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030,11,31);
        // onTimeSelect runs when returnData is called from the custom confirm button, and it
        // writes both mDate and the shown text from the same formatted value.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mDate = getTime(date);
                mInterviewTime.setText(getTime(date));
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                final TextView tvCancel =(TextView)v.findViewById(R.id.mCanale);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isChoose is set right before returnData, so on confirm the flag and
                        // mDate change together; cancel only dismisses and keeps any earlier
                        // choice.
                        isChoose=true;
                        pvTime.returnData();
                        pvTime.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                    }
                });
            }

        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("","","","","","")
                .setDividerColor(Color.BLACK)
                .setContentTextSize(16)
                .setTextColorCenter(getResources().getColor(R.color.text_28))
                .setTextColorOut(getResources().getColor(R.color.text_7f))
                .setDate(selectedDate)
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(0xFF282828)
                .setRangDate(startDate, endDate)
                .setDecorView(mView)
                .setOutSideCancelable(false)
                .build();






    }
    private String getTime(Date date) {
        // A new SimpleDateFormat is made on each call, so no instance is shared; it uses the
        // device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
