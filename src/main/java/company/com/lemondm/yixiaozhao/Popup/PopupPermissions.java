/*
 * Bottom popup that lists the app's runtime permissions, with each row showing whether it is
 * granted and offering a button to request it. initDataPer fills a shared list of PermissionsBean
 * entries from live permission checks. The adapter renders that same list, and after a successful
 * request the list is rebuilt in place and the adapter is notified. The decline view records a
 * preference flag and closes the popup.
 */
package company.com.lemondm.yixiaozhao.Popup;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.PermissionsBean;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupPermissions extends BottomPopupView {

    /**
     * Used for permission checks, requests, the preference write and as the adapter's context.
     */
    private Activity activity;
    private TextView mTvNo;
    private VerticalRecyclerView recyclerView;
    /**
     * One list, owned here and handed to the adapter, so it is cleared and refilled, never
     * replaced.
     */
    private ArrayList<PermissionsBean> beans = new ArrayList<>();

    public PopupPermissions(Context ctx, Activity activity){
        super(ctx);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Filled before the adapter is created so that the first render already has its rows.
        initDataPer();

        mTvNo = findViewById(R.id.mTvNo);
        mTvNo.setOnClickListener(v -> {
            // Writes false under IS_ONE_PERMISSION and closes; no permission is requested.
            PrefUtils.setBoolean(activity,"IS_ONE_PERMISSION",false);
            dismiss();
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        CommonAdapter adapter = new CommonAdapter<PermissionsBean>(activity,R.layout.permission_item,beans) {
            @Override
            protected void convert(ViewHolder holder, PermissionsBean permissionsBean, int position) {
                holder.setText(R.id.name,permissionsBean.permissionName);
                holder.setText(R.id.comment,permissionsBean.permissionInfo);
                Button button = holder.getView(R.id.mBtn);
                // havePermission was captured when the list was last built, so the label and
                // background show that snapshot, not a fresh check.
                if(permissionsBean.havePermission){
                    button.setText("已授权");
                    button.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ffe5e7));
                }else{
                    button.setText("点击授权");
                    button.setBackground(getResources().getDrawable(R.drawable.text_circle_bg_ff2a36));
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps on rows that are already granted do nothing.
                        if(!permissionsBean.havePermission){
                            XXPermissions.with(activity)
                                    .permission(permissionsBean.permissionList)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean all) {
                                            // This runs even for a partial grant; the rebuild
                                            // rechecks every row, so button states come from the
                                            // system rather than from the granted list.
                                            initDataPer();
                                            recyclerView.getAdapter().notifyDataSetChanged();
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            // Only when quick is true does the library's settings
                                            // screen open and the popup close; other denials leave
                                            // the popup as it was.
                                            if(quick){
                                                XXPermissions.startPermissionActivity(activity);
                                                dismiss();
                                            }

                                        }
                                    });
                        }

                    }
                });

            }
        };

        recyclerView.setAdapter(adapter);


    }

    private void initDataPer() {
        // Clearing first stops repeated calls from appending duplicate rows.
        beans.clear();

        beans.add(new PermissionsBean("手机状态权限","易校招需要使用该权限应用于：面试聊天推送相关功能。",
                XXPermissions.hasPermission(activity,Permission.READ_PHONE_STATE),new String[]{Permission.READ_PHONE_STATE}));
        beans.add(new PermissionsBean("手机存储权限","易校招需要使用该权限应用于：上传头像、企业资质、企业相册、企业视频、支付凭证;" +
                "存储读取面试聊天记录、软件更新包。",
                XXPermissions.hasPermission(activity,Permission.Group.STORAGE),Permission.Group.STORAGE));
        beans.add(new PermissionsBean("摄像头、麦克风权限","易校招需要使用该权限应用于：视频面试聊天。",
                XXPermissions.hasPermission(activity,Permission.CAMERA,Permission.RECORD_AUDIO),new String[]{Permission.CAMERA,Permission.RECORD_AUDIO}));
        // The install-packages row is added only on API 26 and above, so older devices show three
        // rows and newer ones four.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            beans.add(new PermissionsBean("安装权限","易校招需要使用该权限应用于：安装软件更新包",
                    XXPermissions.hasPermission(activity,Permission.REQUEST_INSTALL_PACKAGES),new String[]{Permission.REQUEST_INSTALL_PACKAGES}));
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.permissions_popup;
    }
}
