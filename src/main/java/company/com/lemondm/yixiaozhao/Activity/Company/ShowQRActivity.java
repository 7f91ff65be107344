/*
 * Shows the current company's QR code and lets the user save it to the public Pictures folder with
 * a long press. initData fetches the image address from the server, stores it in qrImg and
 * displays it; if the fetch fails, the screen closes. A long press goes through two permission
 * steps, a rationale prompt and then the storage group check, before downloadImg fetches a bitmap
 * with Picasso. It hands that bitmap to saveImageToGallery, which writes the JPEG and asks the
 * media scanner to index it. Saving depends on qrImg, so a long press before the fetch succeeds
 * does nothing.
 */
package company.com.lemondm.yixiaozhao.Activity.Company;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;

import company.com.lemondm.yixiaozhao.Bean.QrCodeBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.StatusBarUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ShowQRActivity extends BaseActivity {

    private LinearLayout mRootView;
    private ImageView mQrImg;
    /**
     * Address of the QR image as returned by the server. It is null until the fetch succeeds and
     * is rewritten to an absolute URL the first time it is saved.
     */
    private String qrImg;
    /**
     * Kept in a field because Picasso holds its Target only weakly. A local variable could be
     * collected before the bitmap arrives, and then the save would never run.
     */
    private Target saveTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qr);
        initView();
        initData();
    }

    private void initView() {
        ((ImageView)findViewById(R.id.iv_back)).setImageResource(R.drawable.back_white);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        mQrImg = findViewById(R.id.mQrImg);
    }

    private void initData() {
        mQrImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Shows the storage rationale first. Only after that step succeeds does
                // CheckPermission2DownLoadImg run its own permission check and the download.
                // Returning true consumes the long press so that no click follows.
                SensitivePermissionsUtils.INSTANCE.testingCommonPermission(ShowQRActivity.this,
                        "需要申请SDCard读写权限，用于保存二维码",
                        () -> CheckPermission2DownLoadImg(),
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return true;
            }
        });

        NetApi.getQrCode(new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        QrCodeBean qrCodeBean = new Gson().fromJson(result, QrCodeBean.class);
                        qrImg = qrCodeBean.result;
                        ImageLoad.loadImageErrLogo(qrImg,mQrImg);
                    }

                    // Without a QR code the screen has nothing to show, so both failure paths
                    // close it after the message.
                    @Override
                    public void onFault(String errorMsg) {
                        showMessage("获取失败");
                        finish();
                    }

                    @Override
                    public void onNetError(String errorNetMsg) {
                        MyLogUtils.e("getNewProfession====","onNetError===="+errorNetMsg);
                        showMessage("获取失败");
                        finish();
                    }
                }
        ));
    }

    /**
     * Static and taking a Context, so any caller can use it to write the file. The folder and the
     * file are both named from the stored companyId, so each save replaces the previous file.
     * Example: companyId "42" gives Pictures/yixiaozhao_42/yixiaozhao_42.jpg; with no stored id,
     * both names end in a bare underscore.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        //获取当前登陆的公司Id
        String companyId = PrefUtils.getString(context, "companyId", "");
        String dirname = "yixiaozhao" + "_" + companyId;
        File file = new File(appDir, dirname);
        if (!file.exists()) {
            file.mkdirs();
        }
        //设置文件名
        String mUserID = PrefUtils.getString(context, "companyId", "");
        String uName = "yixiaozhao" + "_" + mUserID;
        String fileName = uName + ".jpg";
        File currentFile = new File(file, fileName);
        FileOutputStream fos = null;
        // Write errors are logged and reported. The scan broadcast and the success toast are skipped.
        try {
            fos = new FileOutputStream(currentFile);
            // Quality 100 is the highest JPEG setting, which keeps the QR pattern as sharp as the
            // bitmap allows.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // The finally block runs even when a catch branch has already returned, so the stream
            // is closed on every path that opened it.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 其次通知系统图库扫描该文件
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentFile.getPath()))));
        // Reached only when the write succeeded, because both catch branches return before the
        // media scanner broadcast.
        Toast.makeText(context, "图片已保存至相册", Toast.LENGTH_SHORT).show();
    }

    private void CheckPermission2DownLoadImg() {
        // 申请权限
        if (XXPermissions.hasPermission(ShowQRActivity.this, Permission.Group.STORAGE)) {
            // 直接下载图片
            downloadImg();
        } else {
            // 获取读取文件权限
            XXPermissions.with(ShowQRActivity.this).permission(
                    Permission.Group.STORAGE).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // 下载图片
                    downloadImg();
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    // When quick is true, the user is sent to the permission settings screen
                    // instead of being asked again. Otherwise a message explains that the save
                    // cannot proceed.
                    if (quick) {
                        XXPermissions.startPermissionActivity(ShowQRActivity.this);
                    } else {
                        showMessage("您未同意授权文件读取权限,无法保存");
                    }
                }
            });
        }
    }

    private void downloadImg() {
        if (qrImg == null) {
            return;
        }
        if (!qrImg.startsWith("http")) {
            qrImg = "http://qrhost.example" + qrImg;
        }
        saveTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                saveImageToGallery(ShowQRActivity.this, bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                MyLogUtils.e("qr=======", e.getMessage());
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The load is asynchronous. Picasso calls onBitmapLoaded on the main thread, and that
        // callback performs the save; onBitmapFailed logs the error and shows the failure message.
        Picasso.get().load(qrImg).into(saveTarget);
    }

}
