/*
 * Hosts the app's main screen: five fragment pages in a view pager, switched by a bottom
 * navigation bar whose third tab carries an unread badge. On creation it builds the views and then
 * the pages, checks the server for a newer APK and may show a server-supplied notice. On each
 * resume it refreshes the badge, logs into Hyphenate IM with credentials kept in PrefUtils, and
 * reads the clipboard for a JSON jump instruction. EventBus events drive login follow-up, tab
 * switches, badge refreshes and the update download, which runs from storage permission through
 * FileDownloader to an install-permission check and an installer intent. Text arriving in
 * onActivityResult is matched against marker strings and either sent to a sign-in request or
 * opened as a web page.
 */
package company.com.lemondm.yixiaozhao.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hyphenate.chat.EMClient;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;
import com.norretro.imlibrary.huanxin.HuanXinImUtil;
import com.norretro.imlibrary.huanxin.MainHandler;
import com.norretro.imlibrary.huanxin.RefreshEMConvEvent;

import company.com.lemondm.yixiaozhao.Activity.Other.NewBannerActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity.UnderDetailsActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Adapter.MainViewPagerAdapter;
import company.com.lemondm.yixiaozhao.Bean.AlertBean;
import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.NewBannerBean;
import company.com.lemondm.yixiaozhao.Bean.QrUndersSignBean;
import company.com.lemondm.yixiaozhao.Bean.UpdataBean;
import company.com.lemondm.yixiaozhao.Bean.WebOpenAppJumpBean;
import company.com.lemondm.yixiaozhao.Fragments.HomeFragment;
import company.com.lemondm.yixiaozhao.Fragments.MessageFragment;
import company.com.lemondm.yixiaozhao.Fragments.PersonalFragment;
import company.com.lemondm.yixiaozhao.Fragments.RecruitFragment;
import company.com.lemondm.yixiaozhao.Fragments.SchoolFragment;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OKHttpUtils;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.APKVersionCodeUtils;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.ClipBoardUtil;
import company.com.lemondm.yixiaozhao.Utils.Event;
import company.com.lemondm.yixiaozhao.Utils.FileDownloadUtils;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.ReadResume.Md5Tool;
import company.com.lemondm.yixiaozhao.Utils.StatusBarUtil;
import company.com.lemondm.yixiaozhao.Utils.huanxin.HXUtils;
import company.com.lemondm.yixiaozhao.View.NoScrollViewPager;
import company.com.lemondm.yixiaozhao.View.UpdateAppAlertPPW;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：自定义底部导航栏，包含5个Fragment
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";
    private NoScrollViewPager mViewPager;
    private MainViewPagerAdapter viewPagerAdapter;
    /**
     * Page list in tab order. loadFragments fills it once and the adapter gets this same list, so
     * each page's index here is the index passed to changeNavigationButton for its tab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Login marker: empty means logged out. It is read in initData and again on every onResume, so
     * getAlert and the message-tab check see the value from the last of those calls.
     */
    private String userId;
    private BottomNavigationView navigation;
    private BottomNavigationMenuView menuView;
    private BottomNavigationItemView messageItem;
    /**
     * Badge layout inflated in initView and attached to the message tab. setRedDot looks up its
     * count text inside it, so setRedDot only has an effect after initView has run.
     */
    private View messageDotView;
    /**
     * Created once in initView. It is shown by downloadApk and dismissed by the completion and
     * error callbacks, with setProgress taking a value from 0 to 100.
     */
    private ProgressDialog progressDialog;

    /**
     * EventBus registration is guarded because registering the same subscriber twice throws.
     * initView must come before initData, since initData uses mViewPager and
     * changeNavigationButton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        JAnalyticsInterface.onPageStart(getApplicationContext(), this.getClass().getCanonicalName());//极光统计
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread, not necessarily
     * the main thread. A "login" message with ID 1 logs into IM with the stored credentials and
     * returns to page 0. A "choose" message with ID 2 switches to page 1. Any other message or ID
     * is ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // 根据消息的id进行分辨
        switch (messageEvent.getMsg()) {
            case "login":
                if (messageEvent.getID() == 1) {
                    //登录IM
                    String jgName = PrefUtils.getString(this, "JGNAME", "");
                    String jgRemarks = PrefUtils.getString(this, "JGREMARKS", "");
                    loginIm(jgName, jgRemarks);
                    //登录完成自动跳转到首页
                    mViewPager.setCurrentItem(0, false);
                }
                break;
            case "choose":
                if (messageEvent.getID() == 2) {
                    changeNavigationButton(1, -1);
                }
                break;
            default:
                break;
        }
    }

    //修改极光密码
    private void changeJGpwd(String userName, String remarks) {
        // Sets a new IM password through the JMessage REST API by PUTting the JSON body
        // {"new_password": remarks}, and logs in only after the server confirms the change.
        Map<String, String> params = new HashMap<>();
        params.put("new_password", remarks);
        String jsonStr = new Gson().toJson(params);
        String url = "https://api.im.jpush.cn/v1/users/" + userName + "/password";
        OKHttpUtils.getInstance().putData(url, jsonStr, new OKHttpUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                int code = response.code();
                MyLogUtils.e("JIGUANG-JMessage===", "result: " + result);
                MyLogUtils.e("JIGUANG-JMessage===", "code: " + code);
                // Only HTTP 204 counts as success; any other status is logged, and nothing is
                // saved or retried.
                if (code == 204) {
                    MyLogUtils.e("JIGUANG-JMessage===", "login: 登录操作");
                    // The new password is saved first so that the read-back of JGREMARKS below
                    // returns it, and loginIm then uses JGNAME with the new value.
                    PrefUtils.setString(MainActivity.this, "JGREMARKS", remarks);
                    //密码修改完成后，开始登录
                    String jgName = PrefUtils.getString(MainActivity.this, "JGNAME", "");
                    String jgRemarks = PrefUtils.getString(MainActivity.this, "JGREMARKS", "");
                    loginIm(jgName, jgRemarks);
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                MyLogUtils.e("JIGUANG-JMessage===", "IOException: " + e.getMessage());
            }
        });
    }

    /**
     * Overrides the BaseActivity handler and runs on the main thread. The download event starts
     * the update download after a storage-permission prompt, and the dot event refreshes the
     * unread badge; other event types are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case download://下载新版本APK
                // The rationale text is handed to SensitivePermissionsUtils. The lambda passed
                // here calls checkStoragedownloadApk, which checks the storage group again through
                // XXPermissions before downloading.
                SensitivePermissionsUtils.INSTANCE.testingCommonPermission(this,
                        "需要申请SDCard读写权限用于下载文件",
                        ()-> checkStoragedownloadApk(),
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case dot:
                setRedDot();
                break;
            default:
                break;

        }
    }

    //环信会话刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEMConvEvent event) {
        // Posted when the Hyphenate conversation list changes. It refreshes the badge and then
        // rebuilds the chat list through HXUtils on the main thread.
        MyLogUtils.e(TAG, "接收到服务端发送过来的消息");
        // 刷新未读红点
        setRedDot();
        HXUtils.INSTANCE.setHuanXinChatList();
    }


    /**
     * Downloads at once if the storage group is already granted. Otherwise it asks for the group,
     * and any grant, full or partial, starts the download.
     */
    private void checkStoragedownloadApk() {
        if (XXPermissions.hasPermission(this, Permission.Group.STORAGE)) {//有权限，直接下载
            downloadApk();
        } else {//未获取权限，去获取
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            downloadApk();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // When quick is true, XXPermissions opens its permission settings
                            // screen instead of showing the message, and the download does not
                            // restart by itself after the user returns from settings.
                            if (quick) {
                                XXPermissions.startPermissionActivity(MainActivity.this);
                            } else {
                                showMessage("您未同意授权文件读取权限");
                            }
                        }
                    });
        }
    }

    /**
     * Set by downloadApk and read by the completion callback and by onActivityResult after the
     * install-sources settings screen returns, so it holds the path of the last started download.
     */
    private String filePath;//文件下载路径
    /**
     * Shows the progress dialog before starting, and both completion and error dismiss it. The URL
     * comes from UPDATE_APP_URL, which getNewVersion stores when it finds a newer version.
     */
    private void downloadApk() {
        //显示下载进度框
        progressDialog.show();
        //获取文件名--动态区别版本名称
        String currentVersionName = getFileName(PrefUtils.getString(this, "UPDATE_APP_URL", ""));
        MyLogUtils.e("download=2", "文件名称" + currentVersionName);
        //新的下载路径
        filePath = "/mnt/sdcard/DownLoadFiles" + File.separator + currentVersionName;
        //用于下载网络数据回调
        FileDownloadUtils.getInstance().startDownLoadFileSingle(PrefUtils.getString(this, "UPDATE_APP_URL", ""),
                filePath, new FileDownloadUtils.FileDownLoaderCallBack() {
                    @Override
                    public void downLoadCompleted(BaseDownloadTask task) {//下载完成
                        MyLogUtils.e("download==", "下载完成");
                        progressDialog.dismiss();
                        CheckInstall(filePath);
                    }

                    @Override
                    public void downLoadError(BaseDownloadTask task, Throwable e) {//下载错误
                        MyLogUtils.e("download==", "下载失败");
                        progressDialog.dismiss();
                        showMessage("下载失败");
                    }

                    @Override
                    public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {//进度条
                        MyLogUtils.e("download==", "下载中+已下载+" + soFarBytes + "++共==" + totalBytes);
                        //计算
                        int pro = (int) ((soFarBytes * 1.0f / totalBytes) * 100);
                        MyLogUtils.e("download==", "下载中：进度=" + pro);
                        progressDialog.setProgress(pro);
                    }
                });
    }

    /**
     * 开启安装未知包应用设置权限
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 0x0001;

    // 请求安装未知应用来源的权限
    private void startInstallPermissionSettingActivity() {
        // Opens the system screen where the user allows this package to install unknown apps, with
        // INSTALL_PACKAGES_REQUESTCODE (1) as the request code. A RESULT_OK return is handled in
        // onActivityResult by installing filePath.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
    }

    /**
     * API 26 and later need the REQUEST_INSTALL_PACKAGES grant before the installer intent is
     * sent; older versions install directly. A denial with quick set opens the XXPermissions
     * settings screen, and any other denial shows a message.
     */
    private void CheckInstall(String filePath) {
        if (Build.VERSION.SDK_INT >= 26) {//8.0及以上需要安装权限
            if (XXPermissions.hasPermission(this, Permission.REQUEST_INSTALL_PACKAGES)) {//有权限，直接安装
                installApk(filePath);
            } else {//未获取权限，去获取
                XXPermissions.with(this).permission(Permission.REQUEST_INSTALL_PACKAGES)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {//成功
                                //可直接安装apk
                                installApk(filePath);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                if (quick) {
                                    XXPermissions.startPermissionActivity(MainActivity.this);
                                } else {
                                    showMessage("您未同意授权安装权限");
                                }
                            }
                        });
            }
        } else {
            //可直接安装apk
            installApk(filePath);
        }
    }

    /**
     * Stops with a toast when the file is missing. Otherwise it hands the APK to the system
     * installer through an ACTION_VIEW intent with the package-archive MIME type.
     */
    private void installApk(String filePathString) {
        //获取安装包文件
        File file = new File(filePathString);
        //验证文件是否存在
        if (!file.exists()) {
            //文件不存在
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            //ROM7.0兼容包括8.0
            uri = FileProvider.getUriForFile(this, "company.com.lemondm.yixiaozhao.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the installer open the content URI, and NEW_TASK starts the
        // installer in its own task.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(installIntent);
    }


    //md5下载文件名
    private String getFileName(String apkUrlOpen) {
        // Builds the download file name. When getFileType finds no extension, the name ends in a
        // lone dot.
        String name = Md5Tool.hashKey(apkUrlOpen);
        String type = getFileType(apkUrlOpen);
        return name + "." + type;
    }

    //截取文件后缀
    private String getFileType(String paramString) {
        String str = "";
        if (TextUtils.isEmpty(paramString)) {
            MyLogUtils.e("readResume==", "paramString---->null");
            return str;
        }
        MyLogUtils.e("readResume==", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            MyLogUtils.e("readResume==", "i <= -1");
            return str;
        }
        str = paramString.substring(i + 1);
        MyLogUtils.e("readResume==", "paramString.substring(i + 1)------>" + str);
        return str;
    }

    //设置消息红点
    private void setRedDot() {
        // Prefers the JMessage unread total and shows it as a number in a 20dp circle. When that
        // total is zero but the stored "unreadCount" is positive, it shows an empty 10dp dot;
        // otherwise it hides the badge. Any exception, such as calling this before initView, is
        // swallowed and the badge stays as it was.
        try {
            TextView mTvAllCount = messageDotView.findViewById(R.id.mTvAllCount);
            // 从极光中获取
            int allUnRead = JMessageClient.getAllUnReadMsgCount();
            int unread = PrefUtils.getInt(getContext(), "unreadCount", 0);

            // Caps the shown count at two digits, so 150 unread messages display as "99".
            if (allUnRead > 99) {
                // 如果显示的时候未读数超过99了，就显示99
                allUnRead = 99;
            }
            if (allUnRead > 0) {
                // 有未读消息时显示数字
                ViewGroup.LayoutParams layoutParams = mTvAllCount.getLayoutParams();
                layoutParams.width = dp2Px(20);
                layoutParams.height = dp2Px(20);
                mTvAllCount.setLayoutParams(layoutParams);
                mTvAllCount.setText(String.valueOf(allUnRead));
                mTvAllCount.setText(String.valueOf(allUnRead));
                mTvAllCount.setVisibility(View.VISIBLE);
            } else if (unread > 0) {
                // This fallback uses the stored count only to decide whether a plain dot appears;
                // the count itself is never shown.
                ViewGroup.LayoutParams layoutParams = mTvAllCount.getLayoutParams();
                layoutParams.width = dp2Px(10);
                layoutParams.height = dp2Px(10);
                mTvAllCount.setLayoutParams(layoutParams);
                mTvAllCount.setVisibility(View.VISIBLE);
                mTvAllCount.setText("");
            } else {
                mTvAllCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * userId is reread on every resume, so a value stored while another screen was in front takes
     * effect here. Only a logged-in user gets the badge refresh and IM login, while the clipboard
     * check runs every time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userId = PrefUtils.getString(this, "userId", "");
        if (!TextUtils.isEmpty(userId)) {
            //有id的情况下才登录
            setRedDot();
            JGIsLogin();
        }
        //检查剪切板，根据内容跳转到对应页面
        checkCopyJump();
    }

    //检查剪切板，根据内容跳转到对应页面
    private void checkCopyJump() {
        // Reads the clipboard once per resume. If it holds JSON with a non-empty type,
        // "companyBanner" fetches the banner by id and opens NewBannerActivity, and
        // "companyUnders" opens UnderDetailsActivity. Any other type, or text that does not parse,
        // does nothing.
        try {
            // Posting to the decor view defers the read to a later pass of the main message queue,
            // after onResume has returned. The outer catch only covers scheduling, not exceptions
            // thrown inside the runnable.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    //获取剪切板内容
                    String stringShare = ClipBoardUtil.paste();
                    //读取后清空剪切板
                    ClipBoardUtil.clear();
                    // The clipboard is cleared before parsing, so the same content cannot trigger
                    // a second jump on the next resume; whatever it held is cleared even when it
                    // is not a jump instruction.
                    if (!TextUtils.isEmpty(stringShare)) {
                        WebOpenAppJumpBean webOpenAppJumpBean = null;
                        // Parse errors are swallowed and leave the bean null, which the check
                        // below treats as no instruction.
                        try {
                            //跳转类型
                            webOpenAppJumpBean = new Gson().fromJson(stringShare, WebOpenAppJumpBean.class);
                        } catch (Exception e) {

                        }
                        if (webOpenAppJumpBean != null && !TextUtils.isEmpty(webOpenAppJumpBean.type)) {
                            switch (webOpenAppJumpBean.type) {
                                case "companyBanner":
                                    //由id查询Banner详情
                                    HashMap<String, String> p = new HashMap<>();
                                    p.put("id", webOpenAppJumpBean.id);
                                    // Needs a second request because only the id comes from the
                                    // clipboard. NewBannerActivity is started with the full result
                                    // object as "data" once it arrives; a null result or any
                                    // failure opens nothing.
                                    NetApi.getNewBanner(p, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            NewBannerBean bean = new Gson().fromJson(result, NewBannerBean.class);
                                            if (bean.result != null) {
                                                startActivity(new Intent(getContext(), NewBannerActivity.class)
                                                        .putExtra("data", bean.result));
                                            }
                                        }

                                        @Override
                                        public void onFault(String errorMsg) {
                                        }

                                        @Override
                                        public void onNetError(String msg) {
                                        }
                                    }));
                                    break;
                                case "companyUnders":
                                    // Opens the detail screen directly with the clipboard id as
                                    // "UnderId", without a network call.
                                    startActivity(new Intent(MainActivity.this, UnderDetailsActivity.class)
                                            .putExtra("UnderId", webOpenAppJumpBean.id));
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
        }
    }


    //读取保存的账号并登录IM
    private void JGIsLogin() {
        // Logs into IM with the stored JGNAME and JGREMARKS pair.
        String jgName = PrefUtils.getString(this, "JGNAME", "");
        String jgRemarks = PrefUtils.getString(this, "JGREMARKS", "");
        Log.e(TAG, "登录用户的id为：" + jgName);
        loginIm(jgName, jgRemarks);
    }

    /**
     * Does nothing when Hyphenate already reports a logged-in session. On success the chat list is
     * rebuilt through a post to MainHandler. On failure it tries to register the same user name
     * and password, and if registration succeeds it calls itself again for a fresh login. A failed
     * registration ends the attempt silently.
     */
    private void loginIm(final String username, final String password) {
        if (!EMClient.getInstance().isLoggedIn()) {
            HuanXinImUtil.INSTANCE.login(username, password, new HuanXinImUtil.OnImLoginListener() {
                @Override
                public void onSuccess() {
                    //刷新环信会话列表
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            HXUtils.INSTANCE.setHuanXinChatList();
                        }
                    });
                }

                @Override
                public void onFail(int code) {
                    //如果失败，尝试去注册
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Re-entry goes through the isLoggedIn check again, so a login that
                            // succeeded in the meantime is not repeated.
                            HuanXinImUtil.INSTANCE.register(username, password, new HuanXinImUtil.OnImRegisterListener() {
                                @Override
                                public void onSuccess() {
                                    //注册成功，再登录
                                    loginIm(username, password);
                                }

                                @Override
                                public void onFail() {
                                }
                            });
                        }
                    });

                }
            });
        }
    }

    /**
     * Builds the bottom bar with the icons' own colors, since a null tint list turns tinting off.
     * It attaches the badge to the third tab and prepares the horizontal, non-cancelable download
     * progress dialog used by downloadApk.
     */
    private void initView() {
        navigation = findViewById(R.id.navigation);
        navigation.setItemIconTintList(null);
        navigation.inflateMenu(R.menu.navigation_bottom);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        if (menuView == null) {
            // The menu view is the bar's first child in the Material component's layout. The menu
            // must be inflated above so that its item views exist.
            menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        }
        messageDotView = LayoutInflater.from(this).inflate(R.layout.dot_main, menuView, false);
        // Item index 2 matches the message tab and page index 2, so moving that tab in the menu
        // also requires changing this index.
        messageItem = (BottomNavigationItemView) menuView.getChildAt(2);
        messageItem.addView(messageDotView);
        //ViewPager
        mViewPager = findViewById(R.id.mViewPager);
        progressDialog = new ProgressDialog(this);
        // 设置进度条的形式为水平进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载，请稍后~");// 设置提示信息
        // 禁止点击弹框外部空白区域弹框消失
        progressDialog.setCancelable(false);

    }

    /**
     * Order matters: loadFragments creates the adapter that setAdapter needs. After showing page
     * 0, it starts the version check and the notice request, both of which run asynchronously.
     */
    public void initData() {

        userId = PrefUtils.getString(this, "userId", "");
        loadFragments();
        //ViewPage+Adapter
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setCurrentItem(0);
        changeNavigationButton(0, -1);
        //检查版本更新
        getNewVersion();
        //获取并弹弹窗
        getAlert();
    }

    //获取并弹弹窗
    private void getAlert() {
        // Runs only for logged-in users. A non-empty result text is shown at most once every four
        // hours; the confirm button copies that text to the clipboard, and the time it was shown
        // is saved as a millisecond string.
        if (!TextUtils.isEmpty(userId)) {
            NetApi.getAlert(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    AlertBean alertBean = new Gson().fromJson(result, AlertBean.class);
                    if (!TextUtils.isEmpty(alertBean.result)) {
                        // The default "0" makes the first notice always show. Four hours is 1000 ×
                        // 60 × 60 × 4 = 14,400,000 ms, so a notice saved at 1,000,000 shows again
                        // only after the clock passes 15,400,000.
                        long lastTime = Long.valueOf(PrefUtils.getString(getContext(), "MainAlertTime", "0"));
                        //4小时以上，弹窗
                        if (lastTime + 1000 * 60 * 60 * 4 < System.currentTimeMillis()) {
                            new XPopup.Builder(MainActivity.this).asConfirm("温馨提示", alertBean.result, "再想想", "复制网址", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    ((android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText(null, alertBean.result));
                                }
                            }, null, false).bindLayout(R.layout.my_confim_popup).show();
                            //保存当前弹窗时间
                            PrefUtils.setString(getContext(), "MainAlertTime", String.valueOf(System.currentTimeMillis()));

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

    }

    /**
     * The update prompt currently shown, kept so that a later check can dismiss it before showing
     * another.
     */
    private UpdateAppAlertPPW updateAppAlertPPW;

    //检查版本更新
    private void getNewVersion() {
        // Asks the server for the latest version of type "1" and compares its versionOrder with
        // the installed version code.
        int versionCode = APKVersionCodeUtils.getVersionCode(MainActivity.this);
        Map<String, String> apktype = new HashMap<>();
        apktype.put("type", "1");
        NetApi.getAppMaxVersion(apktype, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UpdataBean updataBean = new Gson().fromJson(result, UpdataBean.class);
                // versionOrder is nullable and is checked before it is unboxed in the comparison;
                // a missing APK URL also skips the prompt.
                if (updataBean.result.versionOrder != null && !TextUtils.isEmpty(updataBean.result.apkUrl)) {
                    if (versionCode < updataBean.result.versionOrder) {
                        // Stored for downloadApk, which reads it back when the download event
                        // arrives.
                        PrefUtils.setString(MainActivity.this, "UPDATE_APP_URL", updataBean.result.apkUrl);
                        // A previous prompt is dismissed first, so repeated checks never stack two
                        // prompts. The new prompt cannot be closed by the back key or an outside
                        // tap, and forceUpdate is passed on to the popup.
                        if (updateAppAlertPPW != null) {
                            updateAppAlertPPW.dismiss();
                        }
                        updateAppAlertPPW = (UpdateAppAlertPPW) new XPopup.Builder(getContext())
                                .dismissOnBackPressed(false)//按返回键不关闭弹窗
                                .dismissOnTouchOutside(false).asCustom(new UpdateAppAlertPPW(MainActivity.this, updataBean.result.title,
                                        updataBean.result.version, updataBean.result.content, updataBean.result.forceUpdate));
                        updateAppAlertPPW.show();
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
     * Creates the five pages in tab order and wraps them in the adapter. It is called once per
     * activity instance from initData, since each call appends to fragments.
     */
    private void loadFragments() {
        HomeFragment mineFirstPageFragment = new HomeFragment();
        SchoolFragment mineSecondPageFragment = new SchoolFragment();
        MessageFragment mineThridPageFragment = new MessageFragment();
        RecruitFragment mineFourthPageFragment = new RecruitFragment();
        PersonalFragment personalFragment = new PersonalFragment();
        fragments.add(mineFirstPageFragment);
        fragments.add(mineSecondPageFragment);
        fragments.add(mineThridPageFragment);
        fragments.add(mineFourthPageFragment);
        fragments.add(personalFragment);
        viewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private long firstTime = 0;

    /**
     * Back must be pressed twice within 2000 ms to close all activities. A press at 10,000 ms
     * shows the hint and a second at 11,500 (1,500 later) exits, but one at 12,500 (2,500 later)
     * shows the hint again and restarts the window. Back presses are consumed here and never reach
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                showShort(this, "再按一次退出程序");
                firstTime = System.currentTimeMillis();
            } else {
                ActivityCollector.finishAllActivity();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates a short toast with no text, sets the message afterwards and shows it, for any
     * context.
     */
    public static void showShort(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    /**
     * Maps each menu id to its page index from 0 to 4 and returns true so that the bar marks the
     * item selected. Home, school and me always log a count event, message logs one only when the
     * user is logged in, and jobs never logs one.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.bottom_home:
                    //极光统计事件：点击底部导航栏首页
                    CountEvent home_countEvent = new CountEvent("HomeBlockSele");
                    JAnalyticsInterface.onEvent(MainActivity.this, home_countEvent);
                    changeNavigationButton(0, mViewPager.getCurrentItem());
                    return true;
                case R.id.bottom_school:
                    //极光统计事件：点击底部导航栏第二项
                    CountEvent school_countEvent = new CountEvent("HighSchoolSele");
                    JAnalyticsInterface.onEvent(MainActivity.this, school_countEvent);
                    changeNavigationButton(1, mViewPager.getCurrentItem());
                    return true;
                case R.id.bottom_message:
                    // Logged-out users get a toast and LoginActivity, yet the pager still moves to
                    // the message page behind it.
                    if (!TextUtils.isEmpty(userId)) {
                        CountEvent message_countEvent = new CountEvent("MessageBlockSele");
                        JAnalyticsInterface.onEvent(MainActivity.this, message_countEvent);
                        changeNavigationButton(2, mViewPager.getCurrentItem());
                    } else {
                        Toast.makeText(MainActivity.this, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        changeNavigationButton(2, mViewPager.getCurrentItem());
                    }
                    return true;
                case R.id.bottom_jobs:
                    changeNavigationButton(3, mViewPager.getCurrentItem());
                    return true;
                case R.id.bottom_me:
                    //极光统计事件：点击底部导航栏我的
                    CountEvent me_countEvent = new CountEvent("MySelfSele");
                    JAnalyticsInterface.onEvent(MainActivity.this, me_countEvent);
                    changeNavigationButton(4, mViewPager.getCurrentItem());
                    return true;
            }
            return false;
        }
    };


    @Override
    public void onClick(View v) {

    }

    /**
     * Ends the analytics page started in onCreate and unregisters from EventBus, so no events
     * reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JAnalyticsInterface.onPageEnd(getApplicationContext(), this.getClass().getCanonicalName());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles two kinds of result: text returned with request code 200, result code 199 and a
     * "qrString" extra, and the return from the install-sources settings screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 200 && resultCode == 199) {
            String mSmartCode = data.getStringExtra("qrString");
            //全称
            MyLogUtils.e("string======截取前==", mSmartCode);
            //首先判断扫描二维码名称
            if (mSmartCode.indexOf("6c463306499a44578eb4c85eb420c898=") != -1) {
                // Takes the part after the first marker. With limit -1, a marker at the very end
                // yields "" rather than dropping the element, so index 1 exists, and an empty part
                // falls back to opening the whole text as a page.
                String qrString = mSmartCode.split("6c463306499a44578eb4c85eb420c898=", -1)[1];
                if (TextUtils.isEmpty(qrString)) {
                    //内容为空时按网页打开
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("url", mSmartCode);
                    startActivity(intent);
                    return;
                }
                try {
                    // The part must be JSON with undersId; that id is sent to comSignIn and the
                    // outcome is shown. Non-JSON text, a null bean and a missing id all show the
                    // same unknown-code message.
                    QrUndersSignBean bean = new Gson().fromJson(qrString, QrUndersSignBean.class);
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.undersId)) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("underId", bean.undersId);
                            NetApi.comSignIn(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String result) {
                                    //签到成功
                                    showMessage("签到成功");
                                }

                                @Override
                                public void onFault(String errorMsg) {
                                    // The error body is parsed as NetErrorBean, and its message is
                                    // shown.
                                    NetErrorBean error = new Gson().fromJson(errorMsg, NetErrorBean.class);
                                    showMessage(error.getMessage());
                                }

                                @Override
                                public void onNetError(String msg) {
                                }
                            }));
                        } else {
                            //其他企业二维码
                            showMessage("未知二维码");
                        }
                    } else {
                        //其他企业二维码
                        showMessage("未知二维码");
                    }
                } catch (Exception e) {
                    showMessage("未知二维码");
                }
                return;
            } else if (mSmartCode.indexOf("e045ff6faee1453fa584baaf89062377=") != -1) {
                // Text containing the second marker is rejected with a prompt and never opened.
                showMessage("请扫描易校招企业二维码");
                return;
            }
            //其他二维码按网页打开
            Intent intent = new Intent(this, WebViewActivity.class);
            // Any other text is opened in WebViewActivity as type 3, with the full text as the
            // URL.
            intent.putExtra("type", 3);
            intent.putExtra("url", mSmartCode);
            startActivity(intent);
        }
        // After the install-sources screen, RESULT_OK retries installing the last downloaded file.
        if (requestCode == MainActivity.INSTALL_PACKAGES_REQUESTCODE && resultCode == RESULT_OK) {
            installApk(filePath);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Jumps straight to the page at position without the scroll animation.
     */
    private void changeNavigationButton(Integer position, Integer currentPosition) {
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 20 dp at density 2.75 gives 20 × 2.75
     * + 0.5 = 55.5, truncated to 55.
     */
    private int dp2Px(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) ((dp) * scale + 0.5f);
    }
}
