/*
 * Shows a company's home page for the companyId given as an intent extra. initView binds two tabs,
 * introduction and positions, and builds the local scale labels. initData then requests the
 * company home data, parses it into comHomeBean and calls refreshUi. refreshUi creates the two tab
 * fragments, selects the first and fills the banner and header fields. Tab taps call setSelected,
 * which highlights one text/indicator pair and swaps the matching fragment into R.id.mFrame.
 */
package company.com.lemondm.yixiaozhao.Activity.Company;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Bean.ComHomeBean;
import company.com.lemondm.yixiaozhao.Bean.ImageBannerBean;
import company.com.lemondm.yixiaozhao.Bean.NatureListBean;
import company.com.lemondm.yixiaozhao.Fragments.Company.CompanyInfoFragment;
import company.com.lemondm.yixiaozhao.Fragments.Company.CompanyPositionFragment;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.BannerImageAdapter;
import company.com.lemondm.yixiaozhao.Utils.FragmentsUtil;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.View.CustomBanner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业主页
 */
public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView mMore;
    private CircleImageView mCompanyLogo;
    private TextView mCompanyName;
    private TextView mCompanyType;
    private TextView mCompanyCount;
    private TextView mCompanyNatrue;
    private CustomBanner mBanner;
    /**
     * Index i of textList, viewList and fragments belongs to the same tab (0 introduction, 1
     * positions); setSelected depends on this pairing.
     */
    private List<TextView> textList;
    private List<View> viewList;
    /**
     * Stays empty until the home data arrives, so setSelected returns early and tab taps before
     * then do nothing.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CompanyInfoFragment companyInfoFragment;
    private CompanyPositionFragment companyPositionFragment;
    private String companyId;
    private ComHomeBean comHomeBean;
    /**
     * Scale labels ordered by scale code, so code n is found at index n - 1.
     */
    private ArrayList<NatureListBean.ResultBean> companyScaleList;
    private String isCollect;
    private FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        companyId = getIntent().getStringExtra("companyId");
        initView();
        initData();
    }

    private void initView() {
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText("企业主页");
        mMore = findViewById(R.id.mMore);
        mBanner = findViewById(R.id.banner);
        mCompanyLogo = findViewById(R.id.mCompanyLogo);
        mCompanyName = findViewById(R.id.mCompanyName);
        mCompanyType = findViewById(R.id.mCompanyType);
        mCompanyCount = findViewById(R.id.mCompanyCount);
        mCompanyNatrue = findViewById(R.id.mCompanyNatrue);
        LinearLayout mCompanyIntroduce = findViewById(R.id.mCompanyIntroduce);
        mCompanyIntroduce.setOnClickListener(this);
        TextView mCompanyIntroduceText = findViewById(R.id.mCompanyIntroduceText);
        View mCompanyIntroduceIndicator = findViewById(R.id.mCompanyIntroduceIndicator);
        LinearLayout mCompanyPosition = findViewById(R.id.mCompanyPosition);
        mCompanyPosition.setOnClickListener(this);
        TextView mCompanyPositionText = findViewById(R.id.mCompanyPositionText);
        View mCompanyPositionIndicator = findViewById(R.id.mCompanyPositionIndicator);
        textList = new ArrayList<>();
        textList.add(mCompanyIntroduceText);
        textList.add(mCompanyPositionText);
        viewList = new ArrayList<>();
        viewList.add(mCompanyIntroduceIndicator);
        viewList.add(mCompanyPositionIndicator);
        // Scale labels are built here, before initData's request, so refreshUi can always look
        // them up.
        initCompanyScale();
    }

    private void initData() {
        Map<String,String> map=new HashMap<>();
        map.put("companyId",companyId);
        NetApi.comHome(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("CompanyInfoActivity",result);
                comHomeBean=new Gson().fromJson(result,ComHomeBean.class);
                refreshUi();
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("CompanyInfoActivity",errorMsg);
                // Failures only show a message; the screen stays open with empty header fields and
                // no tab content.
                showMessage("数据异常");
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("CompanyInfoActivity",msg);
                showMessage("数据异常");
            }
        }));
    }
    /**
     * Fragments are appended here, so each successful response adds two more. setSelected(0) must
     * come after they are added, or no tab is selected.
     */
    private void refreshUi(){
        companyInfoFragment=new CompanyInfoFragment(comHomeBean.result);
        // The positions fragment is given null, while the introduction fragment receives the
        // parsed result.
        companyPositionFragment=new CompanyPositionFragment(null);
        fragments.add(companyInfoFragment);
        fragments.add(companyPositionFragment);
        setSelected(0);
        ArrayList<String> imgs=new ArrayList<>();
        // A null image list is treated as no images, which hides the banner below.
        if (comHomeBean.result.companyImages!=null){
            for (int i=0;i<comHomeBean.result.companyImages.size();i++){
                imgs.add(comHomeBean.result.companyImages.get(i).url);
            }
        }
        if (imgs.size()>0) {
            List<ImageBannerBean> bannerBeans = new ArrayList<>();
            for (int j = 0; j < imgs.size(); j++) {
                // Each banner entry carries the image URL, two empty strings and its position j.
                bannerBeans.add(new ImageBannerBean(imgs.get(j), "", "", j));
            }
            mBanner.setAdapter(new BannerImageAdapter(bannerBeans));
            mBanner.start();
            mBanner.setVisibility(View.VISIBLE);
        }else {
            mBanner.setVisibility(View.GONE);
        }
        ImageLoad.loadImageErrLogo(comHomeBean.result.logo,mCompanyLogo);
        mCompanyName.setText(comHomeBean.result.name);
        mCompanyType.setText(comHomeBean.result.indName);
        try {
            // The scale code is parsed and shifted to a list index, for example "4" becomes index
            // 3, "50~200人". A non-numeric code, or a code outside 1 to 6, throws, and the catch
            // shows the raw scale value instead.
            mCompanyCount.setText(companyScaleList.get(Integer.valueOf(comHomeBean.result.scale)-1).getName());
        }catch (Exception e){
            mCompanyCount.setText(String.valueOf(comHomeBean.result.scale));
        }
        mCompanyNatrue.setText(comHomeBean.result.natureName);
    }
    /**
     * Only the selected index is looked up in fragments, and refreshUi adds two before selecting,
     * so both tab indexes are present once data has loaded.
     */
    private void setSelected(int position) {
        if (fragments.isEmpty()) {
            return;
        }
        for (int i = 0; i < textList.size(); i++) {
            if (position == i) {
                textList.get(i).setSelected(true);
                viewList.get(i).setVisibility(View.VISIBLE);
                // The selected tab's fragment replaces whatever is in R.id.mFrame through
                // FragmentsUtil.
                FragmentsUtil.replaceFragment(this, R.id.mFrame, fragments.get(i));
            } else {
                textList.get(i).setSelected(false);
                viewList.get(i).setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityCollector.finishActivity(this);
                break;
            case R.id.mCompanyIntroduce:
                setSelected(0);
                break;
            case R.id.mCompanyPosition:
                setSelected(1);
                break;
            default:
                break;
        }
    }
    private void initCompanyScale() {
        companyScaleList = new ArrayList<>();
        companyScaleList.add(new NatureListBean.ResultBean(1L, "10人以下"));
        companyScaleList.add(new NatureListBean.ResultBean(2L, "10~20人"));
        companyScaleList.add(new NatureListBean.ResultBean(3L, "20~50人"));
        companyScaleList.add(new NatureListBean.ResultBean(4L, "50~200人"));
        companyScaleList.add(new NatureListBean.ResultBean(5L, "200~1000人"));
        companyScaleList.add(new NatureListBean.ResultBean(6L, "1000人以上"));
    }

    @Override
    public void onBackPressed() {
        // Back drops both fragment references and then calls finish directly instead of the
        // default back handling.
        companyPositionFragment=null;
        companyInfoFragment=null;
        finish();
    }
}
