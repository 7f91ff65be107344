/*
 * Runs the second step of company sign-up. It takes the mobile, code and password from the first
 * step as arguments and collects the company name, contact, nature, industry, scale and address.
 * It then sends one registration request: the credentials go in a body built by
 * BodyUtil.map2BodyRSA, and the company fields go in a separate map. On success it stores the
 * token and ids in preferences and logs in to IM through HuanXinImUtil, registering the IM account
 * if needed. Next it fetches the user info, copies it into the EMClient profile and opens
 * BubbleActivity or MainActivity. Picker choices come back as EventBus events into the position
 * fields that the submit step reads.
 */
package company.com.lemondm.yixiaozhao.Fragments.Register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.norretro.imlibrary.huanxin.HuanXinImUtil;
import com.norretro.imlibrary.huanxin.MainHandler;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.BubbleActivity;
import company.com.lemondm.yixiaozhao.Bean.NRegisterBean;
import company.com.lemondm.yixiaozhao.Bean.NatureListBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.PublicKeyBean;
import company.com.lemondm.yixiaozhao.Bean.UserInfoBean;
import company.com.lemondm.yixiaozhao.Event.BottomSelectTextDialogEvent;
import company.com.lemondm.yixiaozhao.Event.SelectGDMapEvent;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OKHttpUtils;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.Event;
import company.com.lemondm.yixiaozhao.Utils.EventType;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.StartActivityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Register2Fragment extends BaseFragment {

    private static final String TAG = "Register2Fragment";
    /**
     * Built in initView as non-cancelable. It stays up across the whole submit, IM login and
     * profile chain, and each failure branch dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the fragment arguments in onCreate, sent in the encrypted credential body, and
     * later reused as the phone number in the EMClient profile.
     */
    private String mobile;
    private String code;
    private String password;

    private EditText companyNameEt;
    private TextView tvCompanyNatrue;
    private LinearLayout llCompanyNatrue;
    /**
     * Nature and industry are filled from network responses and stay null until they arrive. Scale
     * is built locally. startCompanyDialog checks for null or empty before opening a picker.
     */
    private ArrayList<NatureListBean.ResultBean> companyNatureList;
    private ArrayList<NatureListBean.ResultBean> companyIndustryList;
    private ArrayList<NatureListBean.ResultBean> companyScaleList;
    private EditText etCompanyAddress;
    private TextView tvCompanyIndustry;
    private LinearLayout llCompanyIndustry;
    private TextView tvCompanyScale;
    private LinearLayout llCompanyScale;
    private LinearLayout llCompanyAddress;
    private TextView mTvSubmitRegister;
    private EditText companyHrNameEt;


    private Map<String, String> registerMap = new HashMap<>();
    /**
     * -1 means nothing is picked yet, and the submit checks reject any negative value. Once set
     * from an event, the value indexes straight into the matching list in registerCompanyUser.
     */
    private Integer NaturePosition = -1;
    /**
     * This tag is sent to the picker activity and comes back as BottomSelectTextDialogEvent.tag.
     * Because it is a final field set from a literal, it is a constant expression and can serve as
     * a case label in onChangeSelectTextList.
     */
    private final String COMPANY_NATURE = "COMPANY_NATURE";

    private Integer IndustryPosition = -1;
    private final String COMPANY_INDUSTRY = "COMPANY_INDUSTRY";

    private Integer ScalePosition = -1;
    private final String COMPANY_SCALE = "COMPANY_SCALE";


    /**
     * Copies only the three keys from the map. A missing key is stored as null and read back as
     * null in onCreate. Bundle.getString still returns these values because they were put as
     * Serializable Strings.
     */
    public static Register2Fragment newInstance(Map<String, String> map) {
        Register2Fragment fragment = new Register2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mobile", map.get("mobile"));
        bundle.putSerializable("code", map.get("code"));
        bundle.putSerializable("password", map.get("password"));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // onCreate running again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // These are the credentials from the first step. They are sent encrypted in
        // registerCompanyUser.
        if (getArguments() != null) {
            mobile = getArguments().getString("mobile");
            code = getArguments().getString("code");
            this.password = getArguments().getString("password");
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears a dialog that is still showing when the fragment is destroyed mid-request.
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches listeners to the views that
        // initView looks up.
        View view = inflater.inflate(R.layout.register2_fragment, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {

        //获取公钥
        NetApi.getPublicKey(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("publicKey===", "success===" + result);
                PublicKeyBean publicKeyBean = new Gson().fromJson(result, PublicKeyBean.class);
                String publicKey = publicKeyBean.getResult();
                PrefUtils.setString(getActivity(), "publicKey", publicKey);
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("publicKey===", "errorMsg===" + errorMsg);
            }

            @Override
            public void onNetError(String NetExceptionMsg) {
                MyLogUtils.e("publicKey===", "onNetError===" + NetExceptionMsg);

            }
        }));


        //getCompanyData
        loadCompanyData();

        // Each listener passes its own layout, so startCompanyDialog can choose the list by view
        // id.
        llCompanyIndustry.setOnClickListener(v -> startCompanyDialog(llCompanyIndustry));
        llCompanyScale.setOnClickListener(v -> startCompanyDialog(llCompanyScale));
        llCompanyNatrue.setOnClickListener(v -> startCompanyDialog(llCompanyNatrue));


        mTvSubmitRegister.setOnClickListener(v -> {
            // The checks run in order and only the first failing field's message is shown. The
            // name and contact are trimmed, but the address is not, so an address of only spaces
            // passes.
            if (TextUtils.isEmpty(companyNameEt.getText().toString().trim())) {
                showMessage("企业全称不能为空");
            } else if (TextUtils.isEmpty(companyHrNameEt.getText().toString().trim())) {
                showMessage("联系人不能为空");
            } else if (NaturePosition < 0) {
                showMessage("请选择企业性质");
            } else if (IndustryPosition < 0) {
                showMessage("请选择所属行业");
            } else if (ScalePosition < 0) {
                showMessage("请选择公司规模");
            } else if (TextUtils.isEmpty(etCompanyAddress.getText().toString())) {
                showMessage("请填写企业地址");
            }


            else {
                // Blocks a second submit while the request is in flight. registerCompanyUser turns
                // the button back on in both early returns and in each of its network callbacks.
                mTvSubmitRegister.setClickable(false);
                registerCompanyUser();
            }

        });
    }

    /**
     * Fallback location values used when no SelectGDMapEvent has arrived; selectGDMap overwrites
     * all of them. registerCompanyUser re-reads detail from the address field before sending.
     */
    private String detail;
    private String area="黄浦区";
    private String adcode = "310101";
    private String cityCode = "310000";
    private String pCode = "310000";

    private void registerCompanyUser() {
        detail = etCompanyAddress.getText().toString();
        if (StringUtils.isEmpty(detail)) {
            detail = "上海市";
        }

        // The dialog is shown before the body is built so that both early-return branches can
        // dismiss it.
        progressDialog.show();
        HashMap<Object, Object> hashMap=new HashMap<>();
        hashMap.put("code",code);
        hashMap.put("password", password);
        hashMap.put("mobile",mobile);
        RequestBody requestBody=null;
        try {
            requestBody = BodyUtil.map2BodyRSA(hashMap);
            // A null body and a thrown exception are reported with different codes (RA0002 and
            // RA0003). Both restore the button and the dialog and return before any request is
            // sent.
            if (requestBody==null){
                showMessage("内部错误-RA0002");
                mTvSubmitRegister.setClickable(true);
                progressDialog.dismiss();
                return;

            }

        } catch (Exception e) {
            e.printStackTrace();
            showMessage("内部错误-RA0003");
            mTvSubmitRegister.setClickable(true);
            progressDialog.dismiss();
            return;

        }
        // The company fields travel separately from the encrypted credential body. The list
        // lookups depend on the submit checks having made every position non-negative. For
        // example, picking the third scale entry sets ScalePosition to 2, which sends id 3.
        HashMap stringHashMap=new HashMap<>();
        stringHashMap.put("registerType","0");
        stringHashMap.put("companyName",companyNameEt.getText().toString().trim());
        stringHashMap.put("contact",companyHrNameEt.getText().toString().trim());
        stringHashMap.put("industry",companyIndustryList.get(IndustryPosition).getId());
        // The JPush registration ID for this device, so the server can target it with pushes.
        stringHashMap.put("jpushId", JPushInterface.getRegistrationID(getActivity()));
        stringHashMap.put("nature",companyNatureList.get(NaturePosition).getId());
        stringHashMap.put("scale",companyScaleList.get(ScalePosition).getId());
        stringHashMap.put("provinceCoding",pCode);
        stringHashMap.put("cityCoding",cityCode);
        stringHashMap.put("countyCoding",adcode);
        stringHashMap.put("area",area);
        stringHashMap.put("address",detail);

        NetApi.register(requestBody,stringHashMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // JGNAME is the user id with "yxz_formal_" in front, and JGREMARKS is the bare id.
                // For example, id "123" gives JGNAME "yxz_formal_123" and JGREMARKS "123", and the
                // same pair is passed to loginIm as username and password.
                NRegisterBean registerBean = new Gson().fromJson(result, NRegisterBean.class);
                String token = registerBean.getResult().getToken();

                PrefUtils.setString(getActivity(), "userId", registerBean.getResult().getId());
                PrefUtils.setString(getActivity(), "token", token);
                PrefUtils.setString(getActivity(), "JGNAME", "yxz_formal_" + registerBean.getResult().getId());
                PrefUtils.setString(getActivity(), "JGREMARKS", registerBean.getResult().getId());
                PrefUtils.setBoolean(getActivity(), "isLogin", true);
                PrefUtils.setBoolean(getActivity(), "IS_NEW_USER", true);
                // Also keeps the token in memory through MyApplication, alongside the preference
                // copy.
                MyApplication.setmToken(token);

                // The dialog stays visible for the asynchronous IM login and profile steps. The
                // button is re-enabled right after loginIm starts, not when those steps finish.
                progressDialog.dismiss();
                progressDialog.show();
                // The IM login uses JGREMARKS, as later logins do.
                loginIm("yxz_formal_" + registerBean.getResult().getId(), registerBean.getResult().getId());

                mTvSubmitRegister.setClickable(true);
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("RegisterActivity",errorMsg);
                // Expects the fault text to be JSON in NetErrorBean form and shows its message
                // field.
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                mTvSubmitRegister.setClickable(true);
                progressDialog.dismiss();
            }

            @Override
            public void onNetError(String NetExceptionMsg) {
                MyLogUtils.e("RegisterActivity",NetExceptionMsg);
                mTvSubmitRegister.setClickable(true);
                progressDialog.dismiss();
            }
        }));

    }



    //    注册极光IM
    private void registerJG(final String userName, String password, String nicknameBase64) {
        // The nickname comes from the contact field, and nicknameBase64 is used as the avatar only
        // when it is non-empty. Both extras, company_name and nickName, take the company name. On
        // result 0 it logs in with the stored JGNAME and JGREMARKS, not with the userName and
        // password it was given.
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();

        info.setNickname(companyHrNameEt.getText().toString().trim());
        if (!TextUtils.isEmpty(nicknameBase64)) {
            info.setAvatar(nicknameBase64);
        }
        Map<String, String> extras = new HashMap<>();

        extras.put("company_name", companyNameEt.getText().toString().trim());
        extras.put("nickName", companyNameEt.getText().toString().trim());
        info.setExtras(extras);
        JMessageClient.register(userName, password, info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    loginJG(PrefUtils.getString(getActivity(), "JGNAME", ""),
                            PrefUtils.getString(getActivity(), "JGREMARKS", ""));
                }
            }
        });
    }

    private void loginJG(String userName, String remarks) {
        // Branches on the response code. 0 posts a refresh event, opens MainActivity and finishes
        // the host activity. 801004 resets the password through changeJGpwd. 871301 does nothing.
        // Any other code calls loginJG again with the stored preference values, with no count or
        // delay between tries.
        JMessageClient.login(userName, remarks, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                MyLogUtils.e("chat=====", responseMessage);
                switch (responseCode) {
                    case 0:
                        EventBus.getDefault().post(new Event.Builder().setType(EventType.refresh).build());
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                        break;
                    case 801004:
                        changeJGpwd(userName, remarks);
                        break;
                    case 871301:
                        break;
                    default:
                        String JGNAME = PrefUtils.getString(getActivity(), "JGNAME", "");
                        String JGREMARKS = PrefUtils.getString(getActivity(), "JGREMARKS", "");
                        loginJG(JGNAME, JGREMARKS);
                }
            }
        });
    }

    /**
     * Sends a JSON body {"new_password": password} by PUT through OKHttpUtils.putData, with the
     * user name in the URL path. Only an HTTP 204 reply leads to a new loginJG with the stored
     * preferences. Other codes and IO failures are only logged.
     */
    private void changeJGpwd(String userName, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("new_password", password);
        String jsonStr = new Gson().toJson(map);
        String url = "https://api.im.jpush.cn/v1/users/" + userName + "/password";
        MyLogUtils.e("JIGUANG-JMessage==", url);
        OKHttpUtils.getInstance().putData(url, jsonStr, new OKHttpUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // OkHttp's body().string() reads and closes the body, so it can be consumed only
                // once.
                String result = response.body().string();
                int code = response.code();

                MyLogUtils.e("JIGUANG-JMessage===", "result: " + result);
                MyLogUtils.e("JIGUANG-JMessage===", "code: " + code);
                if (code == 204) {
                    MyLogUtils.e("JIGUANG-JMessage===", "login: 登录操作");
                    String JGNAME = PrefUtils.getString(getActivity(), "JGNAME", "");
                    String JGREMARKS = PrefUtils.getString(getActivity(), "JGREMARKS", "");
                    loginJG(JGNAME, JGREMARKS);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                MyLogUtils.e("JIGUANG-JMessage===", "IOException: " + e.getMessage());
            }
        });
    }




    /**
     * Derives the city and province codes by replacing the trailing digits of the adcode with
     * zeros. For example, "310101" gives cityCode "310100" and pCode "310000". An adcode shorter
     * than four characters makes substring throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectGDMap(SelectGDMapEvent event) {
        adcode = event.getAdCode();
        area = event.getArea();
        detail = event.getDetail();
        cityCode = adcode.substring(0, 4) + "00";
        pCode = adcode.substring(0, 2) + "0000";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSelectTextList(BottomSelectTextDialogEvent event) {
        // A String switch compares with equals. Any BottomSelectTextDialogEvent posted while this
        // fragment is registered reaches this method, and one with an unknown tag shows the RA0001
        // message.
        switch (event.tag) {
            case COMPANY_NATURE:
                NaturePosition = event.position;
                // event.position indexes the list directly, so it must lie within the list that
                // was shown in the picker.
                tvCompanyNatrue.setText(companyNatureList.get(event.position).getName());
                break;
            case COMPANY_INDUSTRY:
                IndustryPosition = event.position;
                tvCompanyIndustry.setText(companyIndustryList.get(event.position).getName());
                break;
            case COMPANY_SCALE:
                ScalePosition = event.position;
                tvCompanyScale.setText(companyScaleList.get(event.position).getName());
                break;
            default:
                showMessage("未知错误-RA0001");
        }
    }


    /**
     * Turns the chosen list into display names and opens the picker. It passes the current
     * position so the earlier choice can be shown, plus the tag that the event returns. A list
     * that is null or empty shows a message instead.
     */
    private void startCompanyDialog(View view) {
        switch (view.getId()) {
            case R.id.ll_company_natrue:
                if (companyNatureList != null && companyNatureList.size() > 0) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (NatureListBean.ResultBean regionBean : companyNatureList) {
                        strings.add(regionBean.getName());
                    }
                    StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(getActivity(), "企业性质", strings, NaturePosition, COMPANY_NATURE);
                } else {
                    showMessage("未获取到企业性质");
                }

                break;
            case R.id.ll_company_industry:
                if (companyIndustryList != null && companyIndustryList.size() > 0) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (NatureListBean.ResultBean regionBean : companyIndustryList) {
                        strings.add(regionBean.getName());
                    }
                    StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(getActivity(), "所属行业", strings, IndustryPosition, COMPANY_INDUSTRY);
                } else {
                    showMessage("未获取到所属行业");
                }
                break;
            case R.id.ll_company_scale:
                if (companyScaleList != null && companyScaleList.size() > 0) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (NatureListBean.ResultBean regionBean : companyScaleList) {
                        strings.add(regionBean.getName());
                    }
                    StartActivityUtils.INSTANCE.startBottomSelectTextDialogActivity(getActivity(), "企业规模", strings, ScalePosition, COMPANY_SCALE);
                } else {
                    showMessage("未获取到企业规模");
                }
                break;
            default:
                break;
        }
    }

    private void initView(View view) {
        // Looks up every view that initData and registerCompanyUser read. The progress dialog is
        // created here as well, with the host activity as its context.
        companyNameEt = (EditText) view.findViewById(R.id.company_name_et);
        llCompanyNatrue = (LinearLayout) view.findViewById(R.id.ll_company_natrue);
        tvCompanyNatrue = (TextView) view.findViewById(R.id.tv_company_natrue);
        llCompanyIndustry = (LinearLayout) view.findViewById(R.id.ll_company_industry);
        tvCompanyIndustry = (TextView) view.findViewById(R.id.tv_company_industry);
        llCompanyScale = (LinearLayout) view.findViewById(R.id.ll_company_scale);
        tvCompanyScale = (TextView) view.findViewById(R.id.tv_company_scale);
        llCompanyAddress = (LinearLayout) view.findViewById(R.id.ll_company_address);
        etCompanyAddress = (EditText) view.findViewById(R.id.et_company_address);
        mTvSubmitRegister = (TextView) view.findViewById(R.id.mTvSubmitRegister);
        companyHrNameEt = (EditText) view.findViewById(R.id.company_hr_name_et);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍后~");
    }

    private void loadCompanyData() {
        // Nature and industry are requested over the network and arrive later. Scale is filled
        // synchronously.
        initCompanyNature();
        initCompanyIndustry();
        initCompanyScale();

    }

    private void initCompanyScale() {
        // The ids run from 1 to 6 in list order, so a scale's id is always its index plus one.
        companyScaleList = new ArrayList<>();
        companyScaleList.add(new NatureListBean.ResultBean(1L, "10人以下"));
        companyScaleList.add(new NatureListBean.ResultBean(2L, "10~20人"));
        companyScaleList.add(new NatureListBean.ResultBean(3L, "20~50人"));
        companyScaleList.add(new NatureListBean.ResultBean(4L, "50~200人"));
        companyScaleList.add(new NatureListBean.ResultBean(5L, "200~1000人"));
        companyScaleList.add(new NatureListBean.ResultBean(6L, "1000人以上"));
    }

    private void initCompanyIndustry() {
        NetApi.getIndustryList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("initCompanyIndustry=======", result);
                NatureListBean natureListBean = new Gson().fromJson(result, NatureListBean.class);
                // Replaces the whole list on success. A network error also shows its message,
                // while a fault is only logged.
                companyIndustryList = natureListBean.getResult();
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("initCompanyIndustry====", "onNetError====" + errorMsg);
            }

            @Override
            public void onNetError(String NetExceptionMsg) {
                MyLogUtils.e("initCompanyIndustry====", "onNetError====" + NetExceptionMsg);
                showMessage(NetExceptionMsg);
            }
        }));

    }

    private void initCompanyNature() {
        NetApi.getNatureList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("initCompanyNature=======", result);
                NatureListBean natureListBean = new Gson().fromJson(result, NatureListBean.class);
                // Replaces the whole list on success. Both fault and network error are only
                // logged, so the picker then reports that no nature list was loaded.
                companyNatureList = natureListBean.getResult();
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("initCompanyNature====", "onNetError====" + errorMsg);
            }

            @Override
            public void onNetError(String NetExceptionMsg) {
                MyLogUtils.e("initCompanyNature====", "onNetError====" + NetExceptionMsg);
            }
        }));
    }


    private void loginIm(String username, String password) {
        // Each callback hands its work to MainHandler before touching the dialog or the fragment.
        // A successful login moves on to getCompanyUserInfo.
        HuanXinImUtil.INSTANCE.login(username, password, new HuanXinImUtil.OnImLoginListener() {
            @Override
            public void onSuccess() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Register2Fragment.this.getCompanyUserInfo();
                    }
                });
            }

            @Override
            public void onFail(int code) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // the IM account does not exist yet: register it, then log in again
                        if (code == 204) {
                            HuanXinImUtil.INSTANCE.register(username, password, new HuanXinImUtil.OnImRegisterListener() {
                                @Override
                                public void onSuccess() {
                                    // Retries the whole login after the account is created, so
                                    // success ends up in getCompanyUserInfo. Another 204 would
                                    // register and retry again.
                                    loginIm(username, password);
                                }

                                // A failed IM registration ends the flow here and releases the
                                // dialog.
                                @Override
                                public void onFail() {
                                    MainHandler.getInstance().post(() -> {
                                        progressDialog.dismiss();
                                        showMessage("登录失败");
                                    });
                                }

                            });
                        } else {
                            progressDialog.dismiss();
                            showMessage("登录失败");
                        }
                    }
                });
            }
        });
    }

    public void getCompanyUserInfo() {
        // A fault or network error dismisses the dialog and shows a message. On success the dialog
        // is left up while updateEMUserInfo runs.
        NetApi.getUserInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                final UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                updateEMUserInfo(userInfoBean);
            }

            @Override
            public void onFault(String errorMsg) {
                progressDialog.dismiss();
                showMessage("系统无法找到此用户-LA0001");

            }

            @Override
            public void onNetError(String NetExceptionMsg) {
                progressDialog.dismiss();
                showMessage("登录失败");
            }
        }));
    }

    private void updateEMUserInfo(UserInfoBean userInfoBean) {
        EMUserInfo emUserInfo = new EMUserInfo();
        // The user id is whichever account EMClient has just logged in. The signature is always
        // the literal "company", and the phone number is the mobile from the fragment arguments.
        emUserInfo.setUserId(EMClient.getInstance().getCurrentUser());
        emUserInfo.setNickname(userInfoBean.getResult().getRealname());
        emUserInfo.setAvatarUrl(userInfoBean.getResult().getAvatarUrl());
        emUserInfo.setSignature("company");
        emUserInfo.setPhoneNumber(mobile);
        emUserInfo.setEmail(userInfoBean.getResult().getEmail());
        EMClient.getInstance().userInfoManager().updateOwnInfo(emUserInfo, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String username) {
                Log.e(TAG, "用户信息更新成功=" + username);

                // toLoginSuccess posts the same refresh event again, so subscribers receive two
                // refresh events on this path.
                EventBus.getDefault().post(new Event.Builder().setType(EventType.refresh).build());
                // The flow leaves once the profile update finishes, whether or not it succeeds.
                toLoginSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.e(TAG, "用户信息更新失败=errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                // The error callback goes through MainHandler, while the success callback calls
                // toLoginSuccess directly from the callback.
                MainHandler.getInstance().post(() -> toLoginSuccess());
            }
        });
    }

    private void toLoginSuccess() {

        // Like the other lifecycle calls here, requireActivity below throws IllegalStateException
        // if the fragment is no longer attached.
        EventBus.getDefault().post(new Event.Builder().setType(EventType.refresh).build());

        Intent intent=new Intent();
        // The default of true means a missing isFirstLogin preference sends the user to
        // BubbleActivity. Either branch then finishes the host activity through ActivityCollector.
        if (PrefUtils.getBoolean(requireActivity(),"isFirstLogin",true)){
            intent.setClass(requireActivity(), BubbleActivity.class);//开场页
            startActivity(intent);
            ActivityCollector.finishActivity(requireActivity());
        }else{//直接进入首页
            startActivity(new Intent(requireActivity(),MainActivity.class));
            ActivityCollector.finishActivity(requireActivity());
        }



    }

}
