/*
 * Lets an anchor set up and start a live stream. Province data is fetched on create. The chosen
 * provinces and schools are kept as view tags on tvProvinceDisplay and tvSchoolDisplay, and the
 * reward fields and the picked cover path are read only when the user submits. Confirm runs a
 * chain of requests: queryMoney asks for the cost and shows a yes/no popup, and "yes" calls
 * uploadCover. uploadCover uploads the cover if one was picked, then calls configLive with its URL
 * or an empty string. When configLive succeeds it opens StreamingActivity and closes this screen.
 */
package company.com.lemondm.yixiaozhao.Activity.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import company.com.lemondm.yixiaozhao.Anchor.StreamingActivity;
import company.com.lemondm.yixiaozhao.Bean.ConfigLiveBean;
import company.com.lemondm.yixiaozhao.Bean.LiveDictionaryBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.GifSizeFilter;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.GlideImageEngine;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.View.LiveProvinceListView;
import company.com.lemondm.yixiaozhao.View.LiveSchoolListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//主播发起直播
public class StartLiveActivity extends BaseActivity {
    /**
     * Stays null until the province request in getProvinceList succeeds; showProvinceListPop
     * checks this and refuses to open while it is null.
     */
    private List<LiveDictionaryBean.ResultDTO> provinceBeanList;
    private LinearLayout llContent;
    private Switch liveSwitch;
    private TextView tvProvinceDisplay, tvSchoolDisplay, tvDesc, tvSchool;
    private EditText tvResumeRewardCount, tvResumeRewardAmount, tvDurationRewardCount, tvDurationRewardAmount, tvWatchDuration;
    /**
     * provincePop is built once on first use and then reused, so the same province list view is
     * shown each time. moneyPop holds the cost confirmation so its confirm callback can dismiss
     * it.
     */
    private BasePopupView provincePop, moneyPop;
    private ImageView mChooseImg;
    /**
     * Empty string means no cover was picked; uploadCover then skips the upload and submits
     * without a coverUrl.
     */
    private String imgPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_live_new);
        // initData runs before initView; it only starts an asynchronous request, so its result
        // cannot arrive before the views below are bound.
        initData();
        initView();
    }

    private void initData() {
        getProvinceList();
    }

    private void initView() {
        ((TextView) findViewById(R.id.mTitle)).setText("直播设置");
        findViewById(R.id.tv_province).setOnClickListener(v -> {
            showProvinceListPop();
        });
        tvProvinceDisplay = findViewById(R.id.tv_sf_display);
        tvSchool = findViewById(R.id.tv_school);
        // The school picker receives the current school selection as "data" and the chosen
        // provinces as "ids". Each extra is added only when the matching tag is set; its answer
        // comes back in onActivityResult under request code 1001.
        tvSchool.setOnClickListener(v -> {
            Intent intent = new Intent(this, LiveQuerySchoolActivity.class);
            if (tvSchoolDisplay.getTag() != null) {
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) tvSchoolDisplay.getTag());
            }
            if (tvProvinceDisplay.getTag() != null) {
                intent.putParcelableArrayListExtra("ids", (ArrayList<? extends Parcelable>) tvProvinceDisplay.getTag());
            }
            startActivityForResult(intent, 1001);
        });
        llContent = findViewById(R.id.ll_content);
        liveSwitch = findViewById(R.id.live_switch);
        // Showing or hiding llContent does not clear its fields; queryMoney and configLive read
        // them regardless of the switch state.
        liveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llContent.setVisibility(View.VISIBLE);
                } else {
                    llContent.setVisibility(View.GONE);
                }
            }
        });
        tvWatchDuration = findViewById(R.id.tvWatchDuration);
        tvResumeRewardCount = findViewById(R.id.tvResumeRewardCount);
        tvResumeRewardAmount = findViewById(R.id.tvResumeRewardAmount);
        tvDurationRewardCount = findViewById(R.id.tvDurationRewardCount);
        tvDurationRewardAmount = findViewById(R.id.tvDurationRewardAmount);
        // Confirm does not submit directly; it first asks for the cost, and submission happens
        // only after the user accepts the popup.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            queryMoney();
        });
        mChooseImg = findViewById(R.id.mChooseImg);
        mChooseImg.setOnClickListener(view -> {
            // The helper is given a reason text and the three permissions; its callback goes on to
            // CheckPermission2ChooseImage, which does its own check and request before opening the
            // picker.
            SensitivePermissionsUtils.INSTANCE.testingCommonPermission(this, "用于申请相机及SDcard读写权限，操作相册", () -> {
                CheckPermission2ChooseImage(); //获取文件读写权限
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });
        tvSchoolDisplay = findViewById(R.id.tv_school_display);
        tvDesc = findViewById(R.id.tv_desc);
        // Colors only the first character of the layout's description text red, so that text must
        // not be empty or setSpan would throw.
        SpannableStringBuilder ssb = new SpannableStringBuilder(tvDesc.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        ssb.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDesc.setText(ssb);
    }


    //获取省份列表
    private void getProvinceList() {
        // On fault or network error nothing is shown and provinceBeanList stays null, so the
        // province button keeps answering with a loading message.
        NetApi.getProvinceList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                LiveDictionaryBean liveDictionaryBean = new Gson().fromJson(result, LiveDictionaryBean.class);
                if (liveDictionaryBean != null) {
                    if (liveDictionaryBean.result != null) {
                        provinceBeanList = liveDictionaryBean.result;
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }

    /**
     * Needs the province list to be loaded; otherwise it only shows a message and returns.
     */
    private void showProvinceListPop() {
        if (provinceBeanList == null) {
            showMessage("正在获取数据..");
            return;
        }
        if (provincePop == null) {
            LiveProvinceListView liveProvinceListView = new LiveProvinceListView(this, provinceBeanList, 1);
            liveProvinceListView.setConfirmListener(new LiveProvinceListView.ConfirmListener() {
                @Override
                public void confirm(List<LiveDictionaryBean.ResultDTO> selectedData) {
                    tvSchoolDisplay.setTag(null);
                    tvSchoolDisplay.setText("");
                    tvSchoolDisplay.setVisibility(View.GONE);
                    tvSchool.setText("");
                    setText(tvProvinceDisplay, selectedData);
                }
            });
            provincePop = new XPopup.Builder(this)
                    .asCustom(liveProvinceListView);
        }
        provincePop.show();
    }


    /**
     * Joins the names with "·" and stores the list itself as the view's tag, which is what the
     * submit code reads back. For example, names A, B and C give "A·B·C", the tag holds the 3-item
     * list, the view becomes visible and the hint becomes "已选3个省份" or "已选3个院校". An empty list
     * gives "", a null tag and a hidden view. selectedData must not be null.
     */
    private void setText(TextView textView, List<LiveDictionaryBean.ResultDTO> selectedData) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < selectedData.size(); i++) {
            if (i != selectedData.size() - 1) {
                stringBuilder.append(selectedData.get(i).name).append("·");
            } else {
                stringBuilder.append(selectedData.get(i).name);
            }
        }
        textView.setText(stringBuilder.toString());
        if (selectedData.size() > 0) {
            textView.setTag(selectedData);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setTag(null);
            textView.setVisibility(View.GONE);
        }
        setTextHint(textView, selectedData.size());
    }

    /**
     * Chooses which hint label to update by the display view's id: the school display drives
     * tv_school and the province display drives tv_province. Any other view is ignored.
     */
    private void setTextHint(TextView getTextView, int size) {
        if (getTextView.getId() == R.id.tv_school_display) {
            TextView textView = findViewById(R.id.tv_school);
            if (size > 0) {
                textView.setText("已选" + size + "个院校");
            } else {
                textView.setText("");
            }
        } else if (getTextView.getId() == R.id.tv_sf_display) {
            TextView textView = findViewById(R.id.tv_province);
            if (size > 0) {
                textView.setText("已选" + size + "个省份");
            } else {
                textView.setText("");
            }
        }
    }

    //提交直播设置
    private void configLive(String coverUrl) {
        // Builds the same payload as queryMoney plus an optional coverUrl. userId comes from
        // preferences, defaulting to an empty string, and client is fixed to "2".
        JSONObject jsonObject = new JSONObject();
        String userId = PrefUtils.getString(this, "userId", "");
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("client", "2");
            // Each reward field is added only when non-empty, and its text is sent as a JSON
            // string, not a number.
            if (!tvWatchDuration.getText().toString().isEmpty()) {
                jsonObject.put("watchDuration", tvWatchDuration.getText().toString());
            }
            if (!tvResumeRewardCount.getText().toString().isEmpty()) {
                jsonObject.put("resumeRewardCount", tvResumeRewardCount.getText().toString());
            }
            if (!tvResumeRewardAmount.getText().toString().isEmpty()) {
                jsonObject.put("resumeRewardAmount", tvResumeRewardAmount.getText().toString());
            }
            if (!tvDurationRewardCount.getText().toString().isEmpty()) {
                jsonObject.put("durationRewardCount", tvDurationRewardCount.getText().toString());
            }
            if (!tvDurationRewardAmount.getText().toString().isEmpty()) {
                jsonObject.put("durationRewardAmount", tvDurationRewardAmount.getText().toString());
            }
            // province and schoolIds are always present: they hold the ids from the view tags, or
            // an empty array when no tag is set.
            if (tvProvinceDisplay.getTag() != null) {
                List<LiveDictionaryBean.ResultDTO> items = (List<LiveDictionaryBean.ResultDTO>) tvProvinceDisplay.getTag();
                //数组
                JSONArray tmpIds = new JSONArray();
                for (LiveDictionaryBean.ResultDTO item : items) {
                    tmpIds.put(item.id);
                }
                jsonObject.put("province", tmpIds);
            } else {
                JSONArray tmpIds = new JSONArray();
                jsonObject.put("province", tmpIds);
            }
            if (tvSchoolDisplay.getTag() != null) {
                List<LiveDictionaryBean.ResultDTO> items = (List<LiveDictionaryBean.ResultDTO>) tvSchoolDisplay.getTag();
                //数组
                JSONArray tmpIds = new JSONArray();
                for (LiveDictionaryBean.ResultDTO item : items) {
                    tmpIds.put(item.id);
                }
                jsonObject.put("schoolIds", tmpIds);
            } else {
                JSONArray tmpIds = new JSONArray();
                jsonObject.put("schoolIds", tmpIds);
            }
            // An empty coverUrl, as passed by uploadCover when no image was picked, leaves the key
            // out.
            if (!coverUrl.isEmpty()) {
                jsonObject.put("coverUrl", coverUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataJsonString = jsonObject.toString();
        // Removes every backslash from the serialized JSON. Since org.json writes "/" as "\/",
        // this turns an escaped cover URL back into plain slashes.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataJsonString.replace("\\", ""));
        NetApi.configLive(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("configLive:", result);
                ConfigLiveBean configLiveBean = new Gson().fromJson(result, ConfigLiveBean.class);
                // The parsed bean is passed whole to StreamingActivity. finish() then removes this
                // screen, so going back from streaming does not return to the settings.
                if (configLiveBean != null) {
                    Intent intent = new Intent(StartLiveActivity.this, StreamingActivity.class);
                    intent.putExtra("configLiveBean", configLiveBean);
                    startActivity(intent);
                    showMessage("设置成功!");
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The error text is parsed as JSON into NetErrorBean, and its message is shown to
                // the user.
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                showMessage(msg);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. 1001 is the school picker started from tvSchool and
        // 100 is the Matisse picker started in chooseImg. Any other code or a cancelled result
        // falls through to super.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // For 1001, data is used without a null check, and the returned list replaces the
                // school tag and text through setText.
                ArrayList<LiveDictionaryBean.ResultDTO> list = data.getParcelableArrayListExtra("data");
                setText(tvSchoolDisplay, list);
            } else if (requestCode == 100) {
                if (data != null) {
                    List<String> pathList = Matisse.obtainPathResult(data);
                    // Only the first path is taken because the picker allows a single selection.
                    // The picker hint row is then hidden so the preview shows in its place.
                    imgPath = pathList.get(0);
                    ImageLoad.loadImageLogo("file://" + imgPath, mChooseImg);
                    findViewById(R.id.choose_img_ll).setVisibility(View.GONE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //查询金额
    private void queryMoney() {
        // Sends the same fields as configLive except coverUrl, and without the backslash removal,
        // so the server can price the stream before anything is uploaded.
        JSONObject jsonObject = new JSONObject();
        String userId = PrefUtils.getString(this, "userId", "");
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("client", "2");
            if (!tvWatchDuration.getText().toString().isEmpty()) {
                jsonObject.put("watchDuration", tvWatchDuration.getText().toString());
            }
            if (!tvResumeRewardCount.getText().toString().isEmpty()) {
                jsonObject.put("resumeRewardCount", tvResumeRewardCount.getText().toString());
            }
            if (!tvResumeRewardAmount.getText().toString().isEmpty()) {
                jsonObject.put("resumeRewardAmount", tvResumeRewardAmount.getText().toString());
            }
            if (!tvDurationRewardCount.getText().toString().isEmpty()) {
                jsonObject.put("durationRewardCount", tvDurationRewardCount.getText().toString());
            }
            if (!tvDurationRewardAmount.getText().toString().isEmpty()) {
                jsonObject.put("durationRewardAmount", tvDurationRewardAmount.getText().toString());
            }
            if (tvProvinceDisplay.getTag() != null) {
                List<LiveDictionaryBean.ResultDTO> items = (List<LiveDictionaryBean.ResultDTO>) tvProvinceDisplay.getTag();
                //数组
                JSONArray tmpIds = new JSONArray();
                for (LiveDictionaryBean.ResultDTO item : items) {
                    tmpIds.put(item.id);
                }
                jsonObject.put("province", tmpIds);
            } else {
                JSONArray tmpIds = new JSONArray();
                jsonObject.put("province", tmpIds);
            }
            if (tvSchoolDisplay.getTag() != null) {
                List<LiveDictionaryBean.ResultDTO> items = (List<LiveDictionaryBean.ResultDTO>) tvSchoolDisplay.getTag();
                //数组
                JSONArray tmpIds = new JSONArray();
                for (LiveDictionaryBean.ResultDTO item : items) {
                    tmpIds.put(item.id);
                }
                jsonObject.put("schoolIds", tmpIds);
            } else {
                JSONArray tmpIds = new JSONArray();
                jsonObject.put("schoolIds", tmpIds);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataJsonString = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataJsonString);
        NetApi.startQueryMoney(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                try {
                    // If the reply is not valid JSON, object stays null and no popup appears.
                    object = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object != null) {
                    // The popup shows the reply's "result" field as the amount to be charged.
                    // Confirming starts uploadCover, which leads on to configLive; cancelling does
                    // nothing.
                    moneyPop =
                            new XPopup.Builder(StartLiveActivity.this)
                                    .asConfirm("是否开启直播?", "本场直播扣除金额" + object.optString("result"), "否", "是", () -> {
                                        uploadCover();
                                        moneyPop.dismiss();
                                    }, () -> {

                                    }, false);
                    moneyPop.show();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                showMessage(msg);
            }
        }));
    }

    //判断文件读写权限
    private void CheckPermission2ChooseImage() {
        //判断读取权限
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // If all three permissions are already held, the picker opens at once; otherwise a request
        // is made first.
        if (XXPermissions.hasPermission(this, permissions)) {
            chooseImg();
        } else {
            XXPermissions.with(this)
                    .permission(permissions)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // The picker opens only when every requested permission was granted;
                            // partial grants do nothing.
                            if (isAll) {
                                chooseImg();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(StartLiveActivity.this.getContext());
                            } else {
                                showMessage("您未同意授权文件读取权限");
                            }
                        }
                    });
        }
    }

    //选择图片
    private void chooseImg() {
        // Opens the picker for images only, with a single selection, camera capture through the
        // app's file provider, and original-size output allowed. The result returns to
        // onActivityResult under request code 100.
        Matisse.from(this)
                .choose(MimeType.ofImage(),
                        false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "company.com.lemondm.yixiaozhao.fileprovider", "test"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(175, 105, 5 * Filter.K * Filter.K))
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    // The two listeners only log picker events; the chosen path is read from the
                    // activity result instead.
                    MyLogUtils.e("onSelected", "onSelected: pathList=" + pathList);
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    MyLogUtils.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(100);
    }

    //上传封面
    private void uploadCover() {
        // With a picked image, the file is sent as multipart part "file" with bizType "liveCover",
        // and the returned URL feeds configLive. Without one, configLive runs at once with an
        // empty cover.
        if (!imgPath.isEmpty()) {
            File imgFile = new File(imgPath);
            RequestBody imageBody = MultipartBody.create(MultipartBody.FORM, imgFile);
            MultipartBody.Part imageBodyPart
                    = MultipartBody.Part.createFormData("file", imgFile.getName(), imageBody);
            HashMap<String, Object> params = new HashMap<>();
            params.put("bizType", "liveCover");
            NetApi.liveUploadCover(params, imageBodyPart, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Expects a "result" object that holds "url". If it is missing, a failure
                        // message is shown and the settings are not submitted; an unparsable reply
                        // is only logged.
                        JSONObject object = new JSONObject(result).optJSONObject("result");
                        if (object == null) {
                            showMessage("上传封面图失败");
                            return;
                        }
                        configLive(object.optString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    // Upload failure stops the flow here; configLive is not called, so the stream
                    // is not configured without the chosen cover.
                    showMessage("上传封面图失败");
                }

                @Override
                public void onNetError(String msg) {
                    showMessage("上传封面图失败");
                }
            }));
        } else {
            configLive("");
        }
    }

    /**
     * Sends the ids of selectedData (an empty array when it is null) under "ids" to fetch a school
     * list. Any result is shown in a popup together with oldDataList.
     */
    private void getSchoolBeanList(ArrayList<LiveDictionaryBean.ResultDTO> oldDataList, ArrayList<LiveDictionaryBean.ResultDTO> selectedData) {
        JSONObject jsonObject = new JSONObject();
        JSONArray tmpIds = new JSONArray();
        if (selectedData != null) {
            for (LiveDictionaryBean.ResultDTO item : selectedData) {
                tmpIds.put(item.id);
            }
        }
        try {
            jsonObject.put("ids", tmpIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataJsonString = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataJsonString);
        NetApi.getLiveSchoolList(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                LiveDictionaryBean liveDictionaryBean = new Gson().fromJson(result, LiveDictionaryBean.class);
                if (liveDictionaryBean != null) {
                    if (liveDictionaryBean.result != null) {
                        // Runs only when the reply parses and its result list is non-null;
                        // otherwise nothing happens.
                        showSchoolListView(liveDictionaryBean.result, oldDataList);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                showMessage(msg);
            }
        }));
    }

    /**
     * Unlike the province popup, a new school popup is built each time and destroyed when
     * dismissed. Its confirm writes the selection into the school display and tag through setText.
     */
    private void showSchoolListView(List<LiveDictionaryBean.ResultDTO> dtoList, ArrayList<LiveDictionaryBean.ResultDTO> oldDataList) {
        LiveSchoolListView liveSchoolListView = new LiveSchoolListView(this, dtoList, oldDataList);
        liveSchoolListView.setConfirmListener(new LiveSchoolListView.ConfirmListener() {
            @Override
            public void confirm(List<LiveDictionaryBean.ResultDTO> selectedData) {
                setText(tvSchoolDisplay, selectedData);
            }
        });
        new XPopup.Builder(this).isDestroyOnDismiss(true)
                .asCustom(liveSchoolListView).show();
    }

    /**
     * Returns this activity; the permission callback uses it to open the system permission
     * settings page.
     */
    @Override
    public Activity getContext() {
        return this;
    }
}
