/*
 * Shows four full-screen intro images in a ViewPager, with a row of four dots marking the current
 * page. On the last page, the dots give way to an enter button that records the guide as seen and
 * opens the main screen. initDAta creates the image views once and guideAdapter hands them to the
 * pager. guidePageListener updates the dots and the button on each page change.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
    private ViewPager mViewPager;
    private Button mInto;
    //引导页图片
    private final int[] mImageIds = new int[]{R.mipmap.start_1,
            R.mipmap.start_2, R.mipmap.start_3, R.mipmap.start_4};
    //圆点
    private LinearLayout mLLPoint;
    private View point1, point2, point3, point4;
    /**
     * One view per image, built up front and reused by the adapter at the same index as mImageIds.
     */
    private ArrayList<ImageView> imageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        initDAta();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mInto = (Button) findViewById(R.id.mInto);
        mLLPoint = (LinearLayout) findViewById(R.id.mLLPoint);
        point1 = (View) findViewById(R.id.point1);
        point2 = (View) findViewById(R.id.point2);
        point3 = (View) findViewById(R.id.point3);
        point4 = (View) findViewById(R.id.point4);
    }

    private void initDAta() {
        // 初始化展示的数据
        imageViews = new ArrayList<>();
        // Every image view is built before the adapter is set, so instantiateItem only attaches
        // existing views; the four ids also fix the page order.
        for (int i = 0; i < mImageIds.length; i++) {
            final ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 填充整个屏幕
            ImageLoad.loadImage(mImageIds[i], imageView);
            imageViews.add(imageView);
        }
        // 设置适配器
        mViewPager.setAdapter(new GuideActivity.guideAdapter());
        // Dots and button change only on page selection, so the first page shows whatever state
        // the layout defines until the user swipes.
        mViewPager.addOnPageChangeListener(new GuideActivity.guidePageListener());
    }

    class guidePageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            checkPoint(arg0);
            // With four images, arg0 == 3 is the last page; the click listener is set again on
            // each visit, each time replacing the previous one.
            if (arg0 == mImageIds.length - 1) {
                // 显示button按钮
                mInto.setVisibility(View.VISIBLE);
                // 隐藏点
                mLLPoint.setVisibility(View.GONE);
                // button按钮按下，设置不再显示新手引导页
                mInto.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        jump();
                    }
                });
            } else {
                // 隐藏button按钮
                mInto.setVisibility(View.GONE);
                // 显示点
                mLLPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Marks the dot at position red and the other three grey; a position above 3 changes nothing.
     */
    private void checkPoint(int position) {
        switch (position) {
            case 0:
                point1.setBackground(getResources().getDrawable(R.drawable.red_dot));
                point2.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                point3.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                point4.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                break;
            case 1:
                point1.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                point2.setBackground(getResources().getDrawable(R.drawable.red_dot));
                point3.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                point4.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                break;
            case 2:
                point1.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                point2.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                point3.setBackground(getResources().getDrawable(R.drawable.red_dot));
                point4.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                break;
            case 3:
                point1.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                point2.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                point3.setBackground(getResources().getDrawable(R.drawable.grey_dot));
                point4.setBackground(getResources().getDrawable(R.drawable.red_dot));
                break;
        }
    }

    /**
     * 点击button跳转到下一页面并设置不再进入该页面
     */
    private void jump() {
        // 不再是第一次进入
        PrefUtils.setBoolean(this, "isFirst", false);
        // Runs after "isFirst" is written as false; finish then removes the guide so back does not
        // return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    class guideAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            // The page count matches the image count, so imageViews.get(position) stays in range.
            return mImageIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view and returns it as the page key, which isViewFromObject
            // compares by identity.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy lets the same view be added again when its page
            // returns, since addView fails for a view that still has a parent.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
