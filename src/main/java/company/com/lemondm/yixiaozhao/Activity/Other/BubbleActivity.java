/*
 * Walks the user through three full-screen images, advancing on each tap. On the third tap it
 * records that the first login is done and opens the main screen. The position field is the only
 * state and moves from 0 to 1 to 2.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;

public class BubbleActivity extends BaseActivity {
    private ImageView mBubbleImg;
    /**
     * Index of the image currently shown: 0, 1 or 2.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble);
        initView();
        initData();
    }

    private void initView() {
        mBubbleImg = (ImageView) findViewById(R.id.mBubbleImg);
        ImageLoad.loadImage(R.mipmap.bubble_1, mBubbleImg);
        mBubbleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap steps to the next image; position 2 has no further image, so the third
                // tap leaves the screen instead.
                switch (position) {
                    case 0:
                        position = 1;
                        ImageLoad.loadImage(R.mipmap.bubble_2, mBubbleImg);
                        break;
                    case 1:
                        position = 2;
                        ImageLoad.loadImage(R.mipmap.bubble_3, mBubbleImg);
                        break;
                    case 2:
                        // Writes false under "isFirstLogin" in preferences, then starts
                        // MainActivity and finishes this screen through ActivityCollector.
                        PrefUtils.setBoolean(BubbleActivity.this, "isFirstLogin", false);
                        startActivity(new Intent(BubbleActivity.this, MainActivity.class));
                        ActivityCollector.finishActivity(BubbleActivity.this);
                        break;
                }
            }
        });
    }

    private void initData() {
    }
}
