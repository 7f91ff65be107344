/*
 * Shows a banner detail screen. The banner record passed in the intent extra "data" supplies the
 * title and an id. That id is sent to getBannerInfo, and the returned image list fills a vertical
 * RecyclerView with one image per row. Tapping an image parses its link JSON and opens a target
 * screen chosen by a type code, while the share icon requests a share URL for the same id and
 * opens a share dialog. onCreate reads data before calling initView and initData, since both read
 * fields of it.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.School.newSchoolActivity;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity.UnderDetailsActivity;
import company.com.lemondm.yixiaozhao.Bean.BannerInfoBean;
import company.com.lemondm.yixiaozhao.Bean.BannerInfoLinkBean;
import company.com.lemondm.yixiaozhao.Bean.NewBannerBean;
import company.com.lemondm.yixiaozhao.Bean.ShareBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogShare;

import java.util.HashMap;
import java.util.Map;

public class NewBannerActivity extends BaseActivity {


    /**
     * Banner passed in by the caller and read once in onCreate; its title fills the header and its
     * id drives both network requests.
     */
    private NewBannerBean.ResultBean data;
    private TextView mStateBar;
    private ImageView mMIvBack;
    private TextView mMTitle;
    private RelativeLayout mMRlTitle;
    private ImageView mIvShare;
    private RecyclerView mMRv;
    /**
     * Last parsed banner detail response, assigned only in the getBannerInfo success callback.
     */
    private BannerInfoBean bannerInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_banner);
        // The extra must have been put under the key "data" as a NewBannerBean.ResultBean for this
        // cast to succeed.
        data = (NewBannerBean.ResultBean) getIntent().getSerializableExtra("data");
        initView();
        initData();
    }

    private void initData() {

        // The share URL is requested on each tap rather than fetched in advance, with type
        // "banner" and the banner id as param.
        mIvShare.setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("type", "banner");
            map.put("param", data.id);
            NetApi.getShareUrl(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    // The response's html, title and content become the link, heading and text
                    // handed to the share dialog.
                    ShareBean bean = new Gson().fromJson(result, ShareBean.class);

                    String url = bean.result.html;
                    String title = bean.result.title;
                    String content = bean.result.content;

                    DialogShare dialogShare = new DialogShare(NewBannerActivity.this, url, title, content);
                    dialogShare.show();

                }

                @Override
                public void onFault(String errorMsg) {

                }

                @Override
                public void onNetError(String msg) {
                    MyLogUtils.e("getNewProfession====", "onNetError====" + msg);
                }
            }));
        });


        // Detail is loaded once at start-up. The adapter is set only when the result holds at
        // least one banner image; otherwise the list stays empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", data.id);
        NetApi.getBannerInfo(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                bannerInfoBean = new Gson().fromJson(result, BannerInfoBean.class);
                if (bannerInfoBean.result != null && bannerInfoBean.result.bannerImages != null && bannerInfoBean.result.bannerImages.size() > 0)
                    mMRv.setAdapter(new CommonAdapter<BannerInfoBean.ResultBean.BannerImagesBean>(NewBannerActivity.this, R.layout.banner_info_img_item, bannerInfoBean.result.bannerImages) {
                        @Override
                        protected void convert(ViewHolder holder, BannerInfoBean.ResultBean.BannerImagesBean item, int position) {
                            ImageView img = holder.getView(R.id.img);
                            // Lets the view's bounds follow the image's aspect ratio, so each row
                            // is as tall as its picture needs.
                            img.setAdjustViewBounds(true);
                            // An exception thrown while starting the image load shows a toast
                            // instead of breaking the row bind.
                            try {
                                ImageLoad.loadBigImageErrLogo(item.url, img);
                            } catch (Exception e) {
                                showMessage("图片加载失败");
                            }

                            img.setOnClickListener(v -> {

                                // An empty link, or a link whose parsed type is empty, makes the
                                // tap do nothing.
                                if (TextUtils.isEmpty(item.link))
                                    return;

                                // item.link holds a JSON string that is parsed into type and param
                                // fields.
                                BannerInfoLinkBean linkBean = new Gson().fromJson(item.link, BannerInfoLinkBean.class);
                                if (linkBean == null || TextUtils.isEmpty(linkBean.type))
                                    return;
                                Intent intent = new Intent();
                                // 101 opens BannerActivity with param as "url", 301 opens
                                // UnderDetailsActivity with param as "UnderId", 302 opens
                                // newSchoolActivity with param as "schoolId", and 303 opens
                                // VipActivity with no extra. Any other code does nothing; for
                                // example, type 302 with param 7 starts newSchoolActivity with
                                // schoolId 7.
                                switch (linkBean.type) {
                                    case "101":
                                        intent.setClass(context, BannerActivity.class);
                                        intent.putExtra("url", linkBean.param);
                                        startActivity(intent);
                                        break;
                                    case "301":
                                        intent.setClass(context, UnderDetailsActivity.class);
                                        intent.putExtra("UnderId", linkBean.param);
                                        startActivity(intent);
                                        break;
                                    case "302":
                                        intent.setClass(context, newSchoolActivity.class);
                                        intent.putExtra("schoolId", linkBean.param);
                                        startActivity(intent);
                                        break;
                                    case "303":
                                        intent.setClass(context, VipActivity.class);
                                        startActivity(intent);
                                        break;
                                }
                            });

                        }
                    });
            }



            @Override
            public void onFault(String errorMsg) {
                // A server fault is treated as the banner having no content, so a toast is shown
                // and the screen closes.
                showMessage("该地址无内容");
                finish();
            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }


    private void initView() {
        mStateBar = (TextView) findViewById(R.id.state_bar);
        mMIvBack = (ImageView) findViewById(R.id.mIvBack);
        mMTitle = (TextView) findViewById(R.id.mTitle);
        mMRlTitle = (RelativeLayout) findViewById(R.id.mRlTitle);
        mIvShare = (ImageView) findViewById(R.id.mIvShare);
        mMRv = (RecyclerView) findViewById(R.id.mRv);


        mMIvBack.setOnClickListener(v -> {
            finish();
        });

        // The linear manager stacks the images vertically, one under another.
        mMRv.setLayoutManager(new LinearLayoutManager(this));

        // The header title comes from the passed-in banner, not from the detail response.
        mMTitle.setText(data.title);

    }
}
