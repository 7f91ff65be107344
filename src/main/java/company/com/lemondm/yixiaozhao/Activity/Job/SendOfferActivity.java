/*
 * Collects the details of an offer for one interview and submits it. onCreate reads interviewId
 * and professionId from the Intent, binds the form and builds the date-time picker. It then starts
 * two independent requests: one for the area tree that feeds a three-level city picker, and one
 * for the last offer under the profession, whose non-empty fields pre-fill the form. Picker
 * choices are kept in mDateTime and cityId rather than read back from the labels. send validates
 * the form, posts it, and on success hands the position, entry time and new offer id back to the
 * caller with result code 101.
 */
package company.com.lemondm.yixiaozhao.Activity.Job;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ProvinceBean;
import company.com.lemondm.yixiaozhao.Bean.SendOfferBean;
import company.com.lemondm.yixiaozhao.Bean.SendOfferLastInfoBean;
import company.com.lemondm.yixiaozhao.Bean.WholeAreaBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class SendOfferActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mChooseDate;
    private TextView mDate;
    private Button mOK;
    private TimePickerView pvTime;
    /**
     * Entry time in the form sent to the server, "yyyy-MM-dd HH:mm:00". Only the time picker sets
     * it, and it stays null until a time is picked, which send treats as missing.
     */
    private String mDateTime;

    private TextView mCity;
    private LinearLayout mChooseCity;
    /**
     * Provinces used as the picker's first column; onOptionsSelect also walks their nested child
     * lists to find the chosen district. Assigned only after a non-empty area response.
     */
    private ArrayList<ProvinceBean.ResultBean> addressItem1;
    /**
     * City names for each province, index-aligned with addressItem1.
     */
    private ArrayList<ArrayList<String>> addressItem2;
    /**
     * District names for each province and city, index-aligned with addressItem1 and with each
     * province's child list.
     */
    private ArrayList<ArrayList<ArrayList<String>>> addressItem3;
    /**
     * Id of the chosen district. The empty string means nothing has been chosen yet, and send
     * rejects it.
     */
    private String cityId = "";
    private String cityName;
    private EditText mDepartment;
    private EditText mPosition;
    private EditText mWages;
    private EditText mAddress;
    private EditText mOther;
    /**
     * Kept as fields so the success callback in send can read the trimmed position after send
     * returns.
     */
    private String interviewId,professionId;//记录ID
    private String mPositionText;//岗位名
    private RelativeLayout mView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_offer);
        interviewId=getIntent().getStringExtra("interviewId");
        professionId=getIntent().getStringExtra("professionId");
        initView();
        // initTimePicker must run after initView because the picker attaches to mView and its
        // select listener writes into mDate.
        initTimePicker();
        initData();
    }

    private void initView() {
        TextView mTitle= (TextView) findViewById(R.id.mTitle);
        mTitle.setText("发放offer");
        mView = (RelativeLayout)findViewById(R.id.mView);
        mDepartment = (EditText) findViewById(R.id.mDepartment);
        mPosition = (EditText) findViewById(R.id.mPosition);
        mWages = (EditText) findViewById(R.id.mWages);
        mChooseDate = (LinearLayout) findViewById(R.id.mChooseDate);
        mDate = (TextView) findViewById(R.id.mDate);
        mChooseCity = (LinearLayout) findViewById(R.id.mChooseCity);
        mCity = (TextView) findViewById(R.id.mCity);
        mAddress = (EditText) findViewById(R.id.mAddress);
        mOther = (EditText) findViewById(R.id.mOther);
        mOK = (Button) findViewById(R.id.mOK);
        mChooseCity.setOnClickListener(this);
        mChooseDate.setOnClickListener(this);
        mOK.setOnClickListener(this);
        mDate.setText(null);
    }

    private void initData() {
        loadAreaList();
        // The two requests do not depend on each other and may complete in either order.
        loadLastOffer();
    }

    private void loadLastOffer() {
        Map<String ,String > map =new HashMap<>();
        map.put("professionId",professionId);
        NetApi.getLastOfferInfo(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                SendOfferLastInfoBean mBean = new Gson().fromJson(result, SendOfferLastInfoBean.class);
                // Only non-empty values are copied, so a blank field in the last offer leaves the
                // matching input untouched.
                if (mBean != null && mBean.result!=null) {
                    if (!TextUtils.isEmpty(mBean.result.department)) {
                        mDepartment.setText(mBean.result.department);
                    }
                    if (!TextUtils.isEmpty(mBean.result.position)) {
                        mPosition.setText(mBean.result.position);
                    }
                    if (!TextUtils.isEmpty(mBean.result.salary)) {
                        mWages.setText(mBean.result.salary);
                    }
                    if (!TextUtils.isEmpty(mBean.result.address)) {
                        mAddress.setText(mBean.result.address);
                    }
                    if (!TextUtils.isEmpty(mBean.result.notice)) {
                        mOther.setText(mBean.result.notice);
                    }
                }
            }

            // Failures of the pre-fill request are ignored, and the form simply starts empty.
            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mChooseCity:
                showPickerView();
                break;
            case R.id.mChooseDate:
                chooseDate();
                break;
            case R.id.mOK:
                send();
                break;
        }
    }

    /**
     * Fields are checked in form order, and the first missing one shows its prompt and stops the
     * send; the extra notes field is optional. Date and city are checked through mDateTime and
     * cityId, not through the visible labels.
     */
    private void send() {
        String mDepartmentText=mDepartment.getText().toString().trim();
        mPositionText = mPosition.getText().toString().trim();
        String mWagesText=mWages.getText().toString().trim();
        String mAddressText=mAddress.getText().toString().trim();
        String mOtherText=mOther.getText().toString().trim();

        if (TextUtils.isEmpty(mDepartmentText)) {
            showMessage("请输入入职部门");
            return;
        }
        if (TextUtils.isEmpty(mPositionText)) {
            showMessage("请输入岗位名称");
            return;
        }
        if (TextUtils.isEmpty(mWagesText)) {
            showMessage("请输入薪资待遇");
            return;
        }
        if (TextUtils.isEmpty(mDateTime)) {
            showMessage("请选择入职时间");
            return;
        }
        if (cityId.equals("")) {
            showMessage("请选择地区");
            return;
        }
        if (TextUtils.isEmpty(mAddressText)) {
            showMessage("请输入详细地址");
            return;
        }

        // Request body keys. city carries the district id, not the displayed name.
        Map<Object, Object> map = new HashMap<>();
        map.put("interviewId", interviewId);
        map.put("address", mAddressText);
        map.put("city", cityId);
        map.put("department", mDepartmentText);
        map.put("entryTime", mDateTime);
        map.put("position", mPositionText);
        map.put("salary", mWagesText);
        // notice is always present in the body, as an empty string when the notes field is blank.
        if (TextUtils.isEmpty(mOtherText)) {
            map.put("notice", "");
        } else {
            map.put("notice", mOtherText);
        }
        NetApi.NewSendOffer(BodyUtil.map2Body(map), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("NewSendOffer - success", result);
                // The response is parsed for the new offer id. The id is returned with the
                // position and entry time, and result code 101 tells the caller that an offer was
                // sent.
                SendOfferBean mBean = new Gson().fromJson(result, SendOfferBean.class);
                Intent i = new Intent();
                i.putExtra("Position", mPositionText);
                i.putExtra("mDateTime",mDateTime);
                i.putExtra("id", mBean.result.offerId);
                setResult(101,i);
                ActivityCollector.finishActivity(SendOfferActivity.this);
            }

            @Override
            public void onFault(String errorMsg) {
                // On a server fault the message is shown and the screen stays open, so the user
                // can correct the form and send again.
                NetErrorBean err = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(err.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                // A network error is only logged, and the form stays as it was.
                MyLogUtils.e("SendOffer - neterr", msg);
            }
        }));
    }

    //选择日期
    private void chooseDate() {
        // pvTime is built in onCreate, so it exists before any click can reach this method.
        pvTime.show();;
    }

    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 and 11 are the first and last month of the year.
        // The picker cannot scroll outside this range.
        startDate.set(1990, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 11, 31);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picker shows no seconds column, so ":00" is appended for the server while
                // the label shows minutes only. Picking 14:05 gives a label ending in "14:05" and
                // an mDateTime ending in "14:05:00".
                mDateTime = getTime(date) + ":00";
                mDate.setText(getTime(date));
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView cancel = (TextView) v.findViewById(R.id.mCanale);
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the wheels' current value to the OnTimeSelectListener
                        // above, so the fields change only on finish. Cancel dismisses without
                        // writing anything, and tapping outside does not close the picker.
                        pvTime.returnData();
                        pvTime.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.BLACK)
                .setContentTextSize(16)
                .setCancelColor(getResources().getColor(R.color.text_28))
                .setTextColorCenter(getResources().getColor(R.color.text_28))
                .setTextColorOut(getResources().getColor(R.color.text_7f))
                .setDate(selectedDate)
                .setLineSpacingMultiplier((float) 1.8)
                .setDividerColor(0xff282828)
                .setRangDate(startDate, endDate)
                .setDecorView(mView)
                .setOutSideCancelable(false)
                .build();
    }

    private String getTime(Date date) {
        // Same pattern for the label and for mDateTime; a new formatter is created on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture, and the
        // event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // isShouldHideInput returns true only for a non-null EditText, so v is
                    // non-null here.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // If no view in the window consumed the event, the activity's own onTouchEvent receives
        // it.
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch lies outside its rectangle.
     * Edges count as outside because the comparisons are strict: with left 100 and width 200,
     * right is 300, so a touch at x = 300 returns true and x = 299 returns false (with y inside).
     * Any other focused view, or none, returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // getLocationInWindow fills the array with the view's top-left corner in window
            // coordinates.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 解析地区JSON数组
     *
     * @param result
     * @return ArrayList<WholeAreaBean>
     */
    public ArrayList<WholeAreaBean> parseData(String result) {
        ArrayList<WholeAreaBean> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                WholeAreaBean item = gson.fromJson(array.optJSONObject(i).toString(), WholeAreaBean.class);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // A choice is ignored if its province has no cities or its city has no districts,
                // and the label and cityId stay unchanged. Only a full province, city and district
                // choice can set cityId.
                if (addressItem1.get(options1).child == null || addressItem1.get(options1).child.size() == 0
                        || addressItem1.get(options1).child.get(option2).child == null
                        || addressItem1.get(options1).child.get(option2).child.size() == 0) {
                    return;
                }
                // The label reads "province-city-district", but only the district id is kept for
                // sending.
                mCity.setText(addressItem1.get(options1).name + "-"
                        + addressItem1.get(options1).child.get(option2).name + "-"
                        + addressItem1.get(options1).child.get(option2).child.get(options3).name);
                cityId = addressItem1.get(options1).child.get(option2).child.get(options3).id;
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setContentTextSize(16)
                .setTitleSize(14)
                .setSubCalSize(14)
                .setCancelColor(getResources().getColor(R.color.text_28))
                .setSubmitColor(getResources().getColor(R.color.color_7d30))
                .setTextColorCenter(getResources().getColor(R.color.text_28))
                .setTextColorOut(getResources().getColor(R.color.text_7f))
                .setLineSpacingMultiplier((float) 1.8)
                .setDividerColor(0xff282828)
                .setDecorView(mView)
                .setOutSideCancelable(false)
                .build();
        // The picker maps each wheel position back through these three lists, and onOptionsSelect
        // reads the same indexes from addressItem1, so the lists must stay aligned as loadAreaList
        // builds them.
        pvOptions.setPicker(addressItem1, addressItem2, addressItem3);//三级选择器
        pvOptions.show();
    }
    //加载地区列表
    private void loadAreaList() {
        NetApi.getAreaList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                ProvinceBean mBean = new Gson().fromJson(result, ProvinceBean.class);
                // The lists are rebuilt only for a non-empty result; otherwise any lists from
                // before are kept.
                if(mBean.result!=null&&mBean.result.size()>0){
                    addressItem1 = new ArrayList<>();
                    addressItem1.addAll(mBean.result);
                    addressItem2 = new ArrayList<>();
                    addressItem3 = new ArrayList<>();
                    // This builds name-only lists parallel to mBean.result for the three-level
                    // picker. Each province adds one entry to addressItem2 and addressItem3, even
                    // when that entry is empty.
                    for(int i=0; i<mBean.result.size();i++){
                        ArrayList<String> address2 = new ArrayList<>();
                        ArrayList<ArrayList<String>> address3 = new ArrayList<>();
                        if(mBean.result.get(i).child!=null&&mBean.result.get(i).child.size()>0){
                            for(int j=0;j<mBean.result.get(i).child.size();j++){
                                address2.add(mBean.result.get(i).child.get(j).name);
                                ArrayList<String> address4 = new ArrayList<>();
                                if(mBean.result.get(i).child.get(j).child!=null&&mBean.result.get(i).child.get(j).child.size()>0){
                                    for (int k =0;k<mBean.result.get(i).child.get(j).child.size();k++){
                                        address4.add(mBean.result.get(i).child.get(j).child.get(k).name);
                                    }
                                }
                                // Each city adds one district list, empty if it has no districts,
                                // so address3 stays index-aligned with address2.
                                address3.add(address4);
                            }
                        }
                        addressItem3.add(address3);
                        addressItem2.add(address2);
                    }
                }
                // Logs all three lists; they print as null if no non-empty result has arrived yet.
                MyLogUtils.e("select",String.valueOf(addressItem1)+addressItem2+addressItem3);
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures to load areas are only logged, with no message to the user.
                MyLogUtils.e("getAreaList====","onFault==="+errorMsg);
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("getAreaList====","onNetError==="+msg);
            }
        }));
    }

}
