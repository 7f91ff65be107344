/*
 * Bottom popup that offers to dial a phone number or open a chat screen for a contact id, hiding
 * either action when its value is empty. onCreate finds the three views and then wires them, and
 * the click handlers read the stored values when tapped.
 */
package company.com.lemondm.yixiaozhao.Popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

import company.com.lemondm.yixiaozhao.Activity.Chat.ChatTeacherActivity;
import company.com.lemondm.yixiaozhao.R;

public class CallSchoolPPW extends BottomPopupView {

    private TextView mTvIm,mTvTel;
    private TextView mTvClose;

    private Context context;
    private String tel;
    private String im;

    public CallSchoolPPW(Context ctx,String tel, String im) {
        super(ctx);
        this.context = ctx;
        this.tel = tel;
        this.im = im;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views must be found first, because initData dereferences them when it attaches
        // listeners.
        initView();
        initData();
    }

    private void initView() {
        mTvIm = findViewById(R.id.mTvIm);
        mTvTel = findViewById(R.id.mTvTel);
        mTvClose = findViewById(R.id.mTvClose);
    }

    private void initData() {
        mTvClose.setOnClickListener(v -> dismiss());

        // A null or empty value hides its row, so its listener, though still attached, can't be
        // reached.
        if(TextUtils.isEmpty(tel)){
            mTvTel.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(im)){
            mTvIm.setVisibility(View.GONE);
        }

        mTvTel.setText("呼叫:"+tel);
        mTvTel.setOnClickListener(v -> {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+tel));
            context.startActivity(intent);
        });

        mTvIm.setOnClickListener(v -> {
            // The chat screen gets im with a fixed prefix under the from_username extra.
            Intent intent = new Intent(context, ChatTeacherActivity.class);
            intent.putExtra("from_username","yxz_formal_"+im);
            context.startActivity(intent);
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.call_school_ppw;
    }

}
