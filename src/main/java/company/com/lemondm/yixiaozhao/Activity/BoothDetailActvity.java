/*
 * Shows the booths of one event, identified by the "undersId" extra, as an image banner above a
 * paged list of companies. onCreate reads the id, initView binds the views and the list's layout
 * manager, and initData attaches the scroll listener and adapter before firing two independent
 * requests: one for banner images and one for page 1 of the list. The shared list and pageNum
 * fields tie the scroll listener to initRecyclerview. The listener raises pageNum, the response
 * handler replaces or appends records, and a failed page lowers pageNum again so the same page is
 * asked for on the next scroll.
 */
package company.com.lemondm.yixiaozhao.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.School.BigPhotoViewActivity;
import company.com.lemondm.yixiaozhao.Bean.BoothBannerBean;
import company.com.lemondm.yixiaozhao.Bean.BoothItemBean;
import company.com.lemondm.yixiaozhao.Bean.ImageBannerBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BannerImageAdapter;
import company.com.lemondm.yixiaozhao.View.CustomBanner;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("all")
public class BoothDetailActvity extends BaseActivity {


    private RecyclerView mRv;
    /**
     * Event id from the launching Intent, sent with both the banner and the list request.
     */
    private String undersId;
    /**
     * Page currently requested, counting from 1. It is raised before each next-page call and
     * lowered again if that call fails, but never below 1.
     */
    private Integer pageNum = 1;
    /**
     * Backing list handed to the adapter. It is filled in place, so the adapter shows changes
     * after notifyDataSetChanged.
     */
    private ArrayList<BoothItemBean.ResultDTO.RecordsDTO> list = new ArrayList<>();
    private CustomBanner mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booth_detail_actvity);
        // getStringExtra gives null when the extra is missing, and that null goes into both
        // request maps as is.
        undersId = getIntent().getStringExtra("undersId");
        initView();
        initData();
    }

    private void initView() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("展位信息");

        mBanner = (CustomBanner) findViewById(R.id.mBanner);

        mRv = (RecyclerView) findViewById(R.id.mRv);
        mRv.setLayoutManager(new LinearLayoutManager(this));

    }

    private void initData() {
        // The listener is added before the adapter is set, but it only reads the adapter inside
        // the callback, when one is already attached.
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // Despite its name, this is true when scrolling has just stopped.
                boolean isRefreshing = newState == RecyclerView.SCROLL_STATE_IDLE;
                // 滚动停止且已到最后一项时加载下一页
                if (isRefreshing && lastVisibleItemPosition == ( --itemCount) && childCount > 0) {
                    pageNum = pageNum + 1;
                    initRecyclerview();
                }
            }
        });

        // Each row shows company name, industry, and region joined to booth number, so region "A"
        // with number "12" shows "A-12".
        mRv.setAdapter(new CommonAdapter<BoothItemBean.ResultDTO.RecordsDTO>(BoothDetailActvity.this, R.layout.booth_item, list) {
            @Override
            protected void convert(ViewHolder holder, BoothItemBean.ResultDTO.RecordsDTO s, int position) {
                holder.setText(R.id.mCompanyName, s.companyName);
                holder.setText(R.id.mTvIndustry, s.industry);
                holder.setText(R.id.mTvBoothName, s.region + "-" + s.boothNumber);
            }
        });

        // Banner and list requests run independently, and their replies can arrive in either
        // order.
        initBanner();
        initRecyclerview();
    }

    private void initRecyclerview() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("undersId", undersId);
        hashMap.put("pageNum", pageNum.toString());
        NetApi.getLayoutList(hashMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                BoothItemBean boothItemBean = new Gson().fromJson(result, BoothItemBean.class);
                // Page 1 replaces the list so a reload does not duplicate rows; later pages
                // append.
                if (pageNum <= 1) {
                    list.clear();
                    list.addAll(boothItemBean.result.records);
                } else {
                    list.addAll(boothItemBean.result.records);
                }
                mRv.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {
                // Undoes the increment made by the scroll listener, so the page is retried on the
                // next scroll to the end. A failed page 3 puts pageNum back to 2, and the next
                // scroll asks for 3 again.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
            }

            @Override
            public void onNetError(String netError) {
                // Same rollback as onFault, for network errors.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
            }
        }));
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("undersId", undersId);
        NetApi.getAccessorys(hashMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                BoothBannerBean boothBannerBean = new Gson().fromJson(result, BoothBannerBean.class);
                ArrayList<ImageBannerBean> imgList = new ArrayList<>();
                // Wraps each accessory's url, realname and id with its index i.
                for (int i = 0; i < boothBannerBean.result.size(); i++) {
                    imgList.add(new ImageBannerBean(boothBannerBean.result.get(i).url,
                            boothBannerBean.result.get(i).realname,
                            boothBannerBean.result.get(i).id,
                            i));
                }
                // The banner is shown, given a click listener and started only when at least one
                // image came back; otherwise it is hidden.
                if (imgList.size() > 0) {
                    mBanner.setVisibility(View.VISIBLE);
                    mBanner.setAdapter(new BannerImageAdapter(imgList));

                    //轮播图点击步骤
                    mBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            // position indexes the imgList captured by this closure. The tapped
                            // image's URL is handed to BigPhotoViewActivity inside a callback
                            // passed to the permission helper, together with storage read/write
                            // permissions.
                            SensitivePermissionsUtils.INSTANCE.testingCommonPermission(BoothDetailActvity.this, "用于申请SDcard读写权限，预览图片", () -> {
                                Intent i = new Intent(BoothDetailActvity.this, BigPhotoViewActivity.class);
                                i.putExtra("imgUrl", imgList.get(position).imageUrl);
                                i.putExtra("title", "查看大图");
                                startActivity(i);
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    });

                    mBanner.start();
                } else {
                    mBanner.setVisibility(View.GONE);
                }
            }

            // Banner request failures are ignored, so the banner keeps the visibility the layout
            // gave it.
            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String netError) {

            }
        }));
    }
}
