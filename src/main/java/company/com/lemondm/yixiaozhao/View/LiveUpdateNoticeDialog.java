package company.com.lemondm.yixiaozhao.View;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.lxj.xpopup.core.CenterPopupView;

import company.com.lemondm.yixiaozhao.Bean.LiveNoticeBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Centred popup to add a live notice (直播预告) or edit one: the live start time, picked with the
 * date and time pickers, and the notice text. Without a bean it adds (POST live/notice); with
 * the bean of a notice it edits that notice (PUT live/notice with its id). After a save the
 * listener is told, so the list can reload.
 */
public class LiveUpdateNoticeDialog extends CenterPopupView {

    private LiveNoticeBean.ResultDTO.RecordsDTO bean;
    private UpdateNoticeListener updateNoticeListener;

    private TextView mTvTitle;
    private TextView mTvStartTime;
    private EditText mEtContent;

    public interface UpdateNoticeListener {
        void onUpdate();
    }

    public LiveUpdateNoticeDialog(@NonNull Context context) {
        super(context);
    }

    public void setUpdateNoticeListener(UpdateNoticeListener updateNoticeListener) {
        this.updateNoticeListener = updateNoticeListener;
    }

    /**
     * null: the next show adds a notice; a record: the next show edits it.
     */
    public void setBean(LiveNoticeBean.ResultDTO.RecordsDTO bean) {
        this.bean = bean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_live_update_notice;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvTitle = findViewById(R.id.tv_title);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mEtContent = findViewById(R.id.et_content);
        mTvStartTime.setOnClickListener(v -> pickStartTime());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> save());
        // On the first show the views only exist from here on, so the fields are filled now too.
        initExistData();
    }

    /**
     * Fills the fields from the bean set by setBean, or empties them for a new notice. Does
     * nothing before the popup has been created; onCreate then fills them itself.
     */
    public void initExistData() {
        if (mEtContent == null) return;
        if (bean == null) {
            mTvTitle.setText("新增预告");
            mTvStartTime.setText("");
            mEtContent.setText("");
        } else {
            mTvTitle.setText("修改预告");
            mTvStartTime.setText(bean.startTime);
            mEtContent.setText(bean.oliveNoticeContent);
        }
    }

    private void pickStartTime() {
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getContext(), (datePicker, year, month, dayOfMonth) ->
                new TimePickerDialog(getContext(), (timePicker, hourOfDay, minute) ->
                        mTvStartTime.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                                year, month + 1, dayOfMonth, hourOfDay, minute)),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        String startTime = mTvStartTime.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(startTime)) {
            Toast.makeText(getContext(), "请选择直播时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "请输入预告内容", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<Object, Object> map = new HashMap<>();
        map.put("startTime", startTime);
        map.put("oliveNoticeContent", content);
        OnSuccessAndFaultSub subscriber = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                dismiss();
                if (updateNoticeListener != null) {
                    updateNoticeListener.onUpdate();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                Toast.makeText(getContext(), netErrorBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("LiveUpdateNoticeDialog", "onNetError====" + msg);
                Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
        if (bean == null) {
            NetApi.addNotice(BodyUtil.map2Body(map), subscriber);
        } else {
            map.put("id", bean.id);
            NetApi.updateNotice(BodyUtil.map2Body(map), subscriber);
        }
    }
}
