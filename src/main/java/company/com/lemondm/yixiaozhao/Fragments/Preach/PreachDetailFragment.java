/*
 * Shows a preach session's image banner above an HTML introduction. Images and introduction arrive
 * through the two-argument constructor and are saved to and restored from the Bundle when the
 * system recreates the fragment with the no-argument constructor; onCreateView then binds them in
 * initView and initData.
 */
package company.com.lemondm.yixiaozhao.Fragments.Preach;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;
import com.youth.banner.Banner;

import company.com.lemondm.yixiaozhao.Bean.ImageBannerBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BannerImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 宣讲会详情碎片
 */
public class PreachDetailFragment extends BaseFragment {

    private Banner mBanner;
    private ArrayList<String> imgs;
    private String mIntruduce;

    public PreachDetailFragment(ArrayList<String> imgs, String introduction) {
        super();
        this.imgs = imgs;
        this.mIntruduce = introduction;

    }

    public PreachDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imgs is null after the no-argument constructor, so state is restored only on recreation.
        if (imgs == null && savedInstanceState != null) {
            imgs = savedInstanceState.getStringArrayList("imgs");
            mIntruduce = savedInstanceState.getString("mIntruduce");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("imgs", imgs);
        outState.putString("mIntruduce", mIntruduce);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preach_detail, container, false);
        initView(view);
        initData();
        return view;
    }


    private void initView(View view) {
        mBanner = view.findViewById(R.id.mBanner);
        WebView introduction = view.findViewById(R.id.mCompanIntruduce);
        introduction.setBackgroundColor(Color.TRANSPARENT);
        // The introduction is unescaped by translation and loaded as UTF-8 HTML with a base URL,
        // against which relative links and images in it resolve.
        introduction.loadDataWithBaseURL("http://app-host.example", translation(mIntruduce), "text/html", "utf-8", null);

    }


    private void initData() {
        // With no images the banner is hidden rather than started empty.
        if (imgs != null && imgs.size() > 0) {
            List<ImageBannerBean> imgS = new ArrayList<>();
            for (int i = 0; i < imgs.size(); i++) {
                // Each image is wrapped with empty text fields and its list index.
                imgS.add(new ImageBannerBean(imgs.get(i), "", "", i));
            }
            mBanner.setAdapter(new BannerImageAdapter(imgS));
            mBanner.start();
            mBanner.setVisibility(View.VISIBLE);
        } else {
            mBanner.setVisibility(View.GONE);
        }

    }

    private String translation(String html) {
        // A null or empty introduction shows the placeholder text instead.
        if (TextUtils.isEmpty(html)) {
            return "暂无";
        }
        // Order matters: &amp; is decoded after &lt; and &gt;, so "&amp;lt;" becomes the literal
        // text "&lt;" rather than "<". Example: "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>".
        return html.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
                .replace("&quot;", "\"")
                .replace("&copy;", "©");// 版权
    }


}
