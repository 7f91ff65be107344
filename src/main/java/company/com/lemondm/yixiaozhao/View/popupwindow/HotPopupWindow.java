/*
 * Drop-down panel with three mutually exclusive options whose choice is kept as the string code
 * "0", "1" or "2" and read through selected(). Creating the view binds the three TextViews into an
 * ordered list and selects the first. A tap highlights the tapped view, updates the code and
 * closes the panel, so callers read the choice once it is dismissed.
 */
package company.com.lemondm.yixiaozhao.View.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;

import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

/*
 * @desc 最热
 */
public class HotPopupWindow extends PartShadowPopupView implements View.OnClickListener {

    private Context mContext;
    /**
     * Starts as "1", but onCreate overwrites it with "0" through selected(0), so "1" is only
     * returned if selected() is called before the popup has been created.
     */
    private String type = "1";

    private List<TextView> textViewList;

    public HotPopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popupwindow_hot;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        initView();
        initData();

    }

    private void initView() {
        TextView mUnlimited = findViewById(R.id.mUnlimited);
        mUnlimited.setOnClickListener(this);
        TextView mHot = findViewById(R.id.mHot);
        mHot.setOnClickListener(this);
        TextView mNew = findViewById(R.id.mNew);
        mNew.setOnClickListener(this);

        // The list order fixes the index that selected(int) uses: mUnlimited is 0, mHot is 1 and
        // mNew is 2.
        textViewList = new ArrayList<>();
        textViewList.add(mUnlimited);
        textViewList.add(mHot);
        textViewList.add(mNew);
        selected(0);
    }

    private void initData() {

    }


    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    public String selected() {
        return this.type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mUnlimited:
                selected(0);
                break;
            case R.id.mHot:
                selected(1);
                break;
            case R.id.mNew:
                selected(2);
                break;
        }
        // Runs for every click, so a view id not matched above still closes the panel and leaves
        // the selection unchanged.
        dismiss();
    }


    /**
     * Highlights only the view at the given index and clears the rest. For example, selected(2)
     * leaves only mNew selected and sets type to "2". An index outside 0..2 clears every highlight
     * but keeps the previous type.
     */
    private void selected(int selected) {
        for (int i = 0; i < textViewList.size(); i++) {
            if (i == selected) {
                textViewList.get(i).setSelected(true);
            } else {
                textViewList.get(i).setSelected(false);
            }
        }
        switch (selected) {
            case 0:
                type = "0";
                break;
            case 1:
                type = "1";
                break;
            case 2:
                type = "2";
                break;
        }
    }
}
