/*
 * Registers a company account: the screen collects company name, contact, nature, industry, scale,
 * phone, SMS code, password and agreement consent, then submits them. On creation it fetches a
 * public key, prefills the phone from an optional "info" extra, and loads the nature and industry
 * lists over the network while a non-cancelable progress dialog is shown; the scale options are
 * built locally. Picker choices come back as BottomSelectTextDialogEvent and are stored as indexes
 * into those lists. Registration sends code, password and mobile in an RSA-built body and the rest
 * as a header map. On success it stores the session in preferences, logs into the HuanXin IM
 * (registering the IM account first if needed) and opens MainActivity.
 */
package company.com.lemondm.yixiaozhao.Activity.User;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.norretro.imlibrary.huanxin.HuanXinImUtil;
import com.norretro.imlibrary.huanxin.MainHandler;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Bean.NRegisterBean;
import company.com.lemondm.yixiaozhao.Bean.NatureListBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.PublicKeyBean;
import company.com.lemondm.yixiaozhao.Event.BottomSelectTextDialogEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.Event;
import company.com.lemondm.yixiaozhao.Utils.EventType;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PhoneUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.StartActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private int REQUEST_CODE_ACTIVITY = 666;
    private String code;
    private EditText mCompanyName;
    private EditText mContactsName;
    private EditText mPhone;
    private EditText mCode;
    private TextView mGetCode;
    private EditText mPassword;
    private Button mRegister;
    private String mPwd;
    private ProgressDialog progressDialog;
    /**
     * Filled from the nature-list response; it stays null until that load succeeds, which
     * startCompanyDialog checks before opening a picker.
     */
    private ArrayList<NatureListBean.ResultBean> companyNatureList;
    /**
     * Index into companyNatureList of the chosen item, with -1 meaning nothing chosen; checkInfo
     * refuses registration while this or the industry or scale index is below zero.
     */
    private Integer NaturePosition = -1;
    /**
     * Tag handed to the picker and echoed back in event.tag so onChangeSelectTextList can tell
     * which of the three lists a selection belongs to.
     */
    private final String COMPANY_NATURE = "COMPANY_NATURE";
    private TextView mCompanyNatrue;
    private TextView mCompanyIndustry;
    private TextView mCompanyScale;
    private Integer IndustryPosition = -1;
    private final String COMPANY_INDUSTRY = "COMPANY_INDUSTRY";
    private ArrayList<NatureListBean.ResultBean> companyIndustryList;
    private Integer ScalePosition = -1;
    private final String COMPANY_SCALE = "COMPANY_SCALE";
    private ArrayList<NatureListBean.ResultBean> companyScaleList;
    private ImageView mCheck;
    /**
     * Agreement consent, flipped by taps on mCheck; registration is refused while it is false.
     */
    boolean isCheck = false;
    /**
     * Optional map from the "info" intent extra; when present it supplies the phone prefill and
     * the third-party fields "Third", "unionid", "nickname", "sex" and "headimgUrl".
     */
    private HashMap<Object, Object> info;
    /**
     * Number of network list loads still outstanding; the progress dialog is dismissed once it
     * drops to zero.
     */
    private int pendingLoads;

    /**
     * initView must run before initData, because initData writes to mPhone and shows
     * progressDialog, and both are created in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initData();
    }

    private void initView() {
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText("注册");
        mCompanyName = findViewById(R.id.mCompanyName);
        mContactsName = findViewById(R.id.mContactsName);
        mPhone = findViewById(R.id.mPhone);
        mCode = findViewById(R.id.mCode);
        mGetCode = findViewById(R.id.mGetCode);
        mGetCode.setOnClickListener(this);
        mPassword = findViewById(R.id.mPassword);
        mRegister = findViewById(R.id.mRegister);
        mCompanyIndustry = findViewById(R.id.mCompanyIndustry);
        mCompanyIndustry.setOnClickListener(this);
        mCompanyScale = findViewById(R.id.mCompanyScale);
        mCompanyScale.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mCheck = findViewById(R.id.mCheck);
        mCheck.setOnClickListener(this);
        mCompanyNatrue = findViewById(R.id.mCompanyNatrue);
        mCompanyNatrue.setOnClickListener(this);
        TextView mAgreement = findViewById(R.id.mAgreement);
        mAgreement.setOnClickListener(this);
        // The dialog cannot be cancelled, so the user waits until the company lists finish loading
        // or the registration flow ends.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍后~");
    }

    private void initData() {
        /*获取公钥*/
        NetApi.getPublicKey(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("publicKey===", "success===" + result);
                Gson gson = new Gson();
                PublicKeyBean bean = gson.fromJson(result, PublicKeyBean.class);
                String publicKey = bean.getResult();
                // The key is stored under "publicKey" in preferences. This request is not counted
                // in pendingLoads, so the dialog does not wait for it, and a failure only logs.
                PrefUtils.setString(RegisterActivity.this, "publicKey", publicKey);
            }

            @Override
            public void onFault(String msg) {
                MyLogUtils.e("publicKey===", "errorMsg===" + msg);
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("publicKey===", "onNetError===" + msg);
            }
        }));
        // If the extra is absent this yields null, and every branch that reads third-party data is
        // skipped.
        this.info = (HashMap<Object, Object>) getIntent().getSerializableExtra("info");
        /*用传入信息中的手机号自动填充*/
        if (info != null) {
            mPhone.setText((String) info.get("mobile"));
        }
        /*下载企业相关数据*/
        progressDialog.show();
        loadCompanyData();
    }

    private void loadCompanyData() {
        // Set to 2 because only the nature and industry loads call onCompanyDataLoaded, while
        // scale is built synchronously. It is set before either request starts, so no callback can
        // decrement a stale value.
        pendingLoads = 2;
        initCompanyNature();
        initCompanyIndustry();
        initCompanyScale();
    }

    /**
     * Each network callback, whether success, fault or net error, calls this once. Example: 2
     * becomes 1 after the nature load and 0 after the industry load, and the dialog is dismissed.
     * The null check covers a load that returns after onDestroy has cleared the dialog.
     */
    private void onCompanyDataLoaded() {
        if (--pendingLoads <= 0 && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The three picker rows all go to startCompanyDialog, which switches on the view id again.
        switch (v.getId()) {
            case R.id.mCompanyNatrue:
                startCompanyDialog(v);
                break;
            case R.id.mCompanyScale:
                startCompanyDialog(v);
                break;
            case R.id.mCompanyIndustry:
                startCompanyDialog(v);
                break;
            case R.id.mGetCode:
                getCode();
                break;
            case R.id.mRegister:
                // Disabled before register so repeated taps cannot send duplicate requests; each
                // exit path of register re-enables it.
                mRegister.setClickable(false);
                register();
                break;
            case R.id.mCheck:
                if (isCheck) {
                    isCheck = false;
                    mCheck.setImageResource(R.drawable.choose_no);
                } else {
                    isCheck = true;
                    mCheck.setImageResource(R.drawable.checked);

                }
                break;
            case R.id.mAgreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the display names in list order, so a position chosen in the picker is also the index
     * into the matching list. The current position (-1 when nothing is chosen) is passed along
     * with the tag. If a list is null or empty, because its load failed or has not returned, a
     * message is shown instead of the picker.
     */
    private void startCompanyDialog(View view) {
        switch (view.getId()) {
            case R.id.mCompanyNatrue:
                if (companyNatureList != null && companyNatureList.size() > 0) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (NatureListBean.ResultBean resultBean : companyNatureList) {
                        strings.add(resultBean.getName());
                    }
                    StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(
                            this,
                            "企业性质",
                            strings,
                            NaturePosition,
                            COMPANY_NATURE);
                } else {
                    showMessage("未获取到企业性质");
                }
                break;

            case R.id.mCompanyScale:
                if (companyScaleList != null && companyScaleList.size() > 0) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (NatureListBean.ResultBean resultBean : companyScaleList) {
                        strings.add(resultBean.getName());
                    }
                    StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(
                            this,
                            "企业规模",
                            strings,
                            ScalePosition,
                            COMPANY_SCALE);
                } else {
                    showMessage("未获取到企业规模");
                }
                break;
            case R.id.mCompanyIndustry:
                if (companyIndustryList != null && companyIndustryList.size() > 0) {

                    ArrayList<String> strings = new ArrayList<>();
                    for (NatureListBean.ResultBean resultBean : companyIndustryList) {
                        strings.add(resultBean.getName());
                    }
                    StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(
                            this,
                            "所属行业",
                            strings,
                            IndustryPosition,
                            COMPANY_INDUSTRY);
                } else {
                    showMessage("未获取到所属行业");
                }
                break;
        }
    }

    private void register() {
        if (checkInfo("register")) {
            HashMap<Object, Object> params = new HashMap<>();
            // Only code, password and mobile go into the RSA-built body; every other field travels
            // in headMap.
            params.put("code", mCode.getText().toString().trim());
            params.put("password", mPassword.getText().toString().trim());
            params.put("mobile", mPhone.getText().toString().trim());
            RequestBody body = null;
            try {
                body = BodyUtil.map2BodyRSA(params);
                // A null body and a thrown exception both abort with distinct error codes and
                // re-enable the register button.
                if (body == null) {
                    showMessage("内部错误-RA0002");
                    mRegister.setClickable(true);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showMessage("内部错误-RA0003");
                mRegister.setClickable(true);
                return;
            }
            HashMap<Object, Object> headMap = new HashMap<>();
            // "0" is the plain phone registration. When info is present it is overwritten with "2"
            // for "qq" and "1" for "wechat"; any other "Third" value keeps "0".
            headMap.put("registerType", 0 + "");
            headMap.put("companyName", mCompanyName.getText().toString().trim());
            headMap.put("contact", mContactsName.getText().toString().trim());
            // These lookups rely on checkInfo having rejected any position below zero, and a
            // position can only be set by choosing from a non-empty list.
            headMap.put("industry", companyIndustryList.get(IndustryPosition).getId());
            headMap.put("jpushId", JPushInterface.getRegistrationID(this));
            headMap.put("nature", companyNatureList.get(NaturePosition).getId());
            headMap.put("scale", companyScaleList.get(ScalePosition).getId());
            if (info != null) {
                if ("qq".equals((String) info.get("Third"))) {
                    headMap.put("registerType", 2 + "");
                } else if ("wechat".equals((String) info.get("Third"))) {
                    headMap.put("registerType", 1 + "");
                }
                // Third-party fields are copied exactly as found in info, including null values.
                headMap.put("unionid", info.get("unionid"));
                headMap.put("nickname", info.get("nickname"));
                headMap.put("sex", info.get("sex"));
                headMap.put("headimgUrl", info.get("headimgUrl"));
            }
            NetApi.register(body, headMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    MyLogUtils.e("RegisterActivity", "onSuccess");
                    // The token and user id are saved, and the IM credentials are derived from the
                    // id. Example: id "42" gives JGNAME "yxz_formal_42" and JGREMARKS "42".
                    NRegisterBean passLoginBean = new Gson().fromJson(result, NRegisterBean.class);
                    String token = passLoginBean.getResult().getToken();
                    PrefUtils.setString(RegisterActivity.this, "userId", passLoginBean.getResult().getId());
                    PrefUtils.setString(RegisterActivity.this, "token", token);
                    PrefUtils.setString(RegisterActivity.this, "JGNAME", "yxz_formal_" + passLoginBean.getResult().getId());
                    PrefUtils.setString(RegisterActivity.this, "JGREMARKS", passLoginBean.getResult().getId());
                    PrefUtils.setBoolean(RegisterActivity.this, "isLogin", true);
                    PrefUtils.setBoolean(RegisterActivity.this, "IS_NEW_USER", true);
                    MyApplication.setmToken(token);
                    // Read back from preferences; these are the same strings just written above,
                    // used as the IM username and password.
                    String id = PrefUtils.getString(RegisterActivity.this, "JGNAME", "");
                    String pwd = PrefUtils.getString(RegisterActivity.this, "JGREMARKS", "");
                    loginIm(id, pwd);
                    // Re-enabled right away, while the IM login continues asynchronously.
                    mRegister.setClickable(true);
                }

                @Override
                public void onFault(String msg) {
                    MyLogUtils.e("RegisterActivity", msg);
                    // The fault text is parsed as NetErrorBean JSON, and its message is shown to
                    // the user.
                    NetErrorBean fault = new Gson().fromJson(msg, NetErrorBean.class);
                    showMessage(fault.getMessage());
                    mRegister.setClickable(true);
                }

                @Override
                public void onNetError(String msg) {
                    // A network error only logs and re-enables the button; no message is shown.
                    MyLogUtils.e("RegisterActivity", msg);
                    mRegister.setClickable(true);
                }
            }));

        } else {
            mRegister.setClickable(true);
        }
    }


    /**
     * Each IM outcome is posted through MainHandler before it touches the UI or starts an
     * activity. Failure code 204 registers the IM account with the same credentials and then
     * retries the login. Any other code, or a failed IM registration, goes to onImLoginFailed.
     * Either way the user ends up in MainActivity.
     */
    private void loginIm(String username, String password) {
        HuanXinImUtil.INSTANCE.login(username, password, new HuanXinImUtil.OnImLoginListener() {
            @Override
            public void onSuccess() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new Event.Builder()
                                .setType(EventType.refresh)
                                .build());
                        // A refresh event is posted here, and toLoginSuccess posts another one.
                        toLoginSuccess();
                    }
                });
            }

            @Override
            public void onFail(int code) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 204) {
                            HuanXinImUtil.INSTANCE.register(username, password, new HuanXinImUtil.OnImRegisterListener() {
                                @Override
                                public void onSuccess() {
                                    loginIm(username, password);
                                }

                                @Override
                                public void onFail() {
                                    onImLoginFailed();
                                }
                            });

                        } else {
                            onImLoginFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * An IM failure does not block registration: it shows a message and then continues to
     * MainActivity, the same as the success path.
     */
    private void onImLoginFailed() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                showMessage("聊天登录失败");
                toLoginSuccess();
            }
        });
    }

    /**
     * Dismisses the dialog, opens MainActivity and finishes this screen through ActivityCollector.
     */
    private void toLoginSuccess() {
        EventBus.getDefault().post(new Event.Builder()
                .setType(EventType.refresh)
                .build());
        progressDialog.dismiss();
        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
        ActivityCollector.finishActivity(this);

    }

    /**
     * Receives picker results on the main thread. The position is stored, the row shows the chosen
     * item's name, and its color changes to mark it as filled. An unknown tag shows RA0001.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSelectTextList(BottomSelectTextDialogEvent event) {
        // Switching on a String works here because the three case labels are compile-time constant
        // final fields.
        switch (event.tag) {
            case COMPANY_INDUSTRY:
                IndustryPosition = event.position;
                mCompanyIndustry.setText(companyIndustryList.get(event.position).getName());
                mCompanyIndustry.setTextColor(getResources().getColor(R.color.text_28));
                break;
            case COMPANY_SCALE:
                ScalePosition = event.position;
                mCompanyScale.setText(companyScaleList.get(event.position).getName());
                mCompanyScale.setTextColor(getResources().getColor(R.color.text_28));
                break;
            case COMPANY_NATURE:
                NaturePosition = event.position;
                mCompanyNatrue.setText(companyNatureList.get(event.position).getName());
                mCompanyNatrue.setTextColor(getResources().getColor(R.color.text_28));
                break;
            default:
                showMessage("未知错误-RA0001");
                break;

        }
    }


    //获取验证码的逻辑
    private void getCode() {
        // Only the phone is validated before an SMS is sent. The button stays disabled while the
        // request runs. On success the countdown re-enables it later; on a fault or net error it
        // is re-enabled at once.
        if (checkInfo("sendMsg")) {
            Map map = new HashMap<>();
            map.put("mobile", mPhone.getText().toString().trim());
            mGetCode.setClickable(false);
            NetApi.sendRegSms(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    MyLogUtils.e("sms===", "onSuccess===" + result);
                    showMessage("验证码发送成功");
                    countDown();
                }

                @Override
                public void onFault(String msg) {
                    mGetCode.setClickable(true);
                    MyLogUtils.e("sms===", "onFault===" + msg);
                    // The fault body is parsed as NetErrorBean JSON, and its message is shown.
                    NetErrorBean fault = new Gson().fromJson(msg, NetErrorBean.class);
                    showMessage(fault.getMessage());
                }

                @Override
                public void onNetError(String msg) {
                    mGetCode.setClickable(true);
                    showMessage("系统错误");
                }
            }));
        }
    }

    //倒计时更新ui
    private int time = 60;
    /**
     * Message 1 shows the remaining seconds on the button. Message 2 makes the button clickable
     * again, restores its label and resets time to 60, so the next countdown starts from the full
     * count.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mGetCode.setText(time + "s后可重新获取");
                    break;
                case 2:
                    mGetCode.setClickable(true);
                    mGetCode.setText("获取验证码");
                    time = 60;
                    break;
            }
        }
    };

    /**
     * The first tick runs on a new thread. After that the runnable re-posts itself through
     * myHandler.postDelayed, once per second. Example: time starts at 60, the first run sets 59
     * and shows "59s…", and on the sixtieth run time reaches 0 and message 2 ends the countdown.
     */
    private void countDown() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                time--;
                if (time <= 0) {
                    myHandler.sendEmptyMessage(2);//发送更新完成
                } else {
                    myHandler.sendEmptyMessage(1);
                    myHandler.postDelayed(this, 1000);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * For "register", every field is checked in form order, and the method stops at the first
     * failure and shows its message. Any other msgType checks only the phone. The trimmed password
     * must be 8 to 20 characters inclusive: 7 is rejected, 8 is accepted and 21 is rejected.
     */
    private boolean checkInfo(String msgType) {
        if (msgType.equals("register")) {
            if (TextUtils.isEmpty(mCompanyName.getText().toString().trim())) {
                showMessage("请填写企业名称");
                return false;
            } else if (NaturePosition < 0) {
                showMessage("请选择企业性质");
                return false;
            } else if (IndustryPosition < 0) {
                showMessage("请选择所属行业");
                return false;
            } else if (ScalePosition < 0) {
                showMessage("请选择公司规模");
                return false;
            } else if (TextUtils.isEmpty(mContactsName.getText().toString().trim())) {
                showMessage("请填写企业联系人");
                return false;
            } else if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
                showMessage("请填写手机号");
                return false;
            } else if (!PhoneUtils.isMobileNo(mPhone.getText().toString().trim())) {
                showMessage("手机号码错误");
                return false;
            } else if (TextUtils.isEmpty(mCode.getText().toString().trim())) {
                showMessage("请输入验证码");
                return false;
            } else if (TextUtils.isEmpty(mPassword.getText().toString().trim())) {
                showMessage("请输入密码");
                return false;
            } else if (mPassword.getText().toString().trim().length() < 8) {
                showMessage("密码需大于8位");
                return false;
            } else if (mPassword.getText().toString().trim().length() > 20) {
                showMessage("密码需小于20位");
                return false;
            } else if (!isCheck) {
                showMessage("请阅读并同意相关协议");
                return false;
            } else {
                return true;
            }
        } else {
            if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
                showMessage("请填写手机号");
                return false;
            } else if (!PhoneUtils.isMobileNo(mPhone.getText().toString().trim())) {
                showMessage("手机号码错误");
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown runnables and messages so that none of them touch views
        // after the screen is gone.
        myHandler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes onCompanyDataLoaded skip the dismiss when a list load
            // returns after destroy.
            progressDialog = null;
        }
    }

    /**
     * 加载企业规模
     */
    private void initCompanyScale() {
        // Six fixed options with ids 1 to 6. No request is made, so this step is not counted in
        // pendingLoads.
        companyScaleList = new ArrayList<>();
        companyScaleList.add(new NatureListBean.ResultBean(1L, "10人以下"));
        companyScaleList.add(new NatureListBean.ResultBean(2L, "10~20人"));
        companyScaleList.add(new NatureListBean.ResultBean(3L, "20~50人"));
        companyScaleList.add(new NatureListBean.ResultBean(4L, "50~200人"));
        companyScaleList.add(new NatureListBean.ResultBean(5L, "200~1000人"));
        companyScaleList.add(new NatureListBean.ResultBean(6L, "1000人以上"));
    }

    /**
     * 加载企业行业
     */
    private void initCompanyIndustry() {
        // On a fault or net error companyIndustryList stays null, and the picker then shows
        // "未获取到所属行业". Only the net error also shows its message. All three paths call
        // onCompanyDataLoaded.
        NetApi.getIndustryList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("initCompanyIndustry=======", result);
                List<NatureListBean.ResultBean> resultBeans = new Gson().fromJson(result, NatureListBean.class).getResult();
                // The cast relies on Gson building List fields as ArrayList.
                companyIndustryList = (ArrayList<NatureListBean.ResultBean>) resultBeans;
                onCompanyDataLoaded();
            }

            @Override
            public void onFault(String msg) {
                MyLogUtils.e("initCompanyIndustry====", "onNetError====" + msg);
                onCompanyDataLoaded();
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("initCompanyIndustry====", "onNetError====" + msg);
                showMessage(msg);
                onCompanyDataLoaded();
            }
        }));

    }

    /**
     * 加载企业性质
     */
    private void initCompanyNature() {
        // Mirrors the industry load, except that a net error here only logs and shows no message.
        // On failure companyNatureList stays null, and the picker reports it as missing.
        NetApi.getNatureList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("initCompanyNature=======", result);
                List<NatureListBean.ResultBean> resultBeans = new Gson().fromJson(result, NatureListBean.class).getResult();
                companyNatureList = (ArrayList<NatureListBean.ResultBean>) resultBeans;
                onCompanyDataLoaded();
            }

            @Override
            public void onFault(String msg) {
                MyLogUtils.e("initCompanyNature====", "onNetError====" + msg);
                onCompanyDataLoaded();
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("initCompanyNature====", "onNetError====" + msg);
                onCompanyDataLoaded();
            }
        }));
    }
}
