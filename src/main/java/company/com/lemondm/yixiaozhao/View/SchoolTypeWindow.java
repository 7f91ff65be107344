/*
 * Shows a popup list of choices and records the one the user taps, so the caller can read it back
 * after the popup closes. The int passed to the constructor picks the mode: 0 loads school types
 * from the network, and any other value uses a fixed list of five options. In both modes a locally
 * built 不限 entry with an empty id comes first. A tap stores that entry's id and name in fields and
 * dismisses the popup, and typeId, recruitType and typeName return what was stored.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.impl.PartShadowPopupView;

import company.com.lemondm.yixiaozhao.Adapter.SchoolTypeAdapter;
import company.com.lemondm.yixiaozhao.Bean.SchoolSelectBean;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolTypeWindow extends PartShadowPopupView {
    private Context mContext;
    /**
     * Mode switch: 0 means network-loaded school types and anything else means the fixed list;
     * typeName() also uses it to pick its placeholder.
     */
    private int type;
    /**
     * Id of the entry tapped in mode 0. It stays null until a tap and is the empty string when the
     * 不限 entry was tapped.
     */
    private String mType;
    private RecyclerView mSchoolType;
    /**
     * This initial value is never returned: it is returned as-is only after a tap, which
     * overwrites it, and until then typeName() replaces it with a mode-specific placeholder.
     */
    private String typeName = "不限";
    /**
     * Set by the first tap and never cleared, so every later typeName() call returns the stored
     * label instead of the placeholder.
     */
    private boolean isSelected = false;
    /**
     * Id of the option tapped in non-zero mode: null before a tap, "" for 不限, otherwise "1" to
     * "4".
     */
    private String recruitType;

    public SchoolTypeWindow(Context context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
    }

    /**
     * initView must run before initData, because both branches of initData set an adapter on the
     * RecyclerView that initView looks up.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }


    private void initView() {
        mSchoolType = findViewById(R.id.mSchoolType);
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(mContext);
        layoutManager.setScrollEnabled(true);
        mSchoolType.setLayoutManager(layoutManager);
    }

    private void initData() {

        // In mode 0 the list arrives asynchronously, so the adapter and click listener are
        // attached only in the success callback; until then the list shows nothing.
        if (type == 0){
            NetApi.getSchoolTypeList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    // Parsed entries are placed after a locally built 不限 entry, so position 0
                    // always means no filter and server entries start at position 1.
                    SchoolSelectBean schoolSelectBean = new Gson().fromJson(result, SchoolSelectBean.class);
                    SchoolSelectBean.DataBean dataBean=new SchoolSelectBean.DataBean();
                    dataBean.setParentId("");
                    dataBean.setName("不限");
                    dataBean.setId("");
                    List<SchoolSelectBean.DataBean> list = new ArrayList<>();
                    list.add(dataBean);
                    list.addAll( schoolSelectBean.getData());
                    SchoolTypeAdapter adapter = new SchoolTypeAdapter(mContext, list);
                    mSchoolType.setAdapter(adapter);
                    adapter.setItemClickListener(new SchoolTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Marks the row, copies its name and id, then maps 不限 to the
                            // placeholder 类型. For example, tapping position 0 leaves mType as ""
                            // and typeName as 类型.
                            adapter.setSelectedIndex(position);
                            typeName = list.get(position).getName();
                            isSelected = true;
                            mType = list.get(position).getId();
                            if ("不限".equals(typeName)) {
                                typeName = "类型";
                            }
                            dismiss();
                        }
                    });

                }

                @Override
                public void onFault(String errorMsg) {
                    // Failures are only logged; the list stays empty and typeName() keeps
                    // returning its placeholder.
                    MyLogUtils.e("getSchoolTypeList====", "onFault====" + errorMsg);
                }

                @Override
                public void onNetError(String e) {
                    MyLogUtils.e("getNewProfession====", "onNetError====" + e);
                }
            }));
        }else {

            // Non-zero mode makes no request: it builds five fixed entries in place, with id ""
            // for 不限 and "1" to "4" for the four named options.
            SchoolSelectBean.DataBean dataBean=new SchoolSelectBean.DataBean();
            dataBean.setParentId("");
            dataBean.setName("不限");
            dataBean.setId("");

            SchoolSelectBean.DataBean dataBean1=new SchoolSelectBean.DataBean();
            dataBean1.setParentId("");
            dataBean1.setName("线上双选会");
            dataBean1.setId("1");

            SchoolSelectBean.DataBean dataBean2=new SchoolSelectBean.DataBean();
            dataBean2.setParentId("");
            dataBean2.setName("线下双选会");
            dataBean2.setId("2");

            SchoolSelectBean.DataBean dataBean3=new SchoolSelectBean.DataBean();
            dataBean3.setParentId("");
            dataBean3.setName("线上宣讲会");
            dataBean3.setId("3");

            SchoolSelectBean.DataBean dataBean4=new SchoolSelectBean.DataBean();
            dataBean4.setParentId("");
            dataBean4.setName("线下宣讲会");
            dataBean4.setId("4");

            List<SchoolSelectBean.DataBean> list = new ArrayList<>();
            list.add(dataBean);
            list.add(dataBean1);
            list.add(dataBean2);
            list.add(dataBean3);
            list.add(dataBean4);

            SchoolTypeAdapter schoolTypeAdapter = new SchoolTypeAdapter(mContext, list);
            mSchoolType.setAdapter(schoolTypeAdapter);


            schoolTypeAdapter.setItemClickListener(new SchoolTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Same flow as mode 0, except that the id goes to recruitType rather than
                    // mType and 不限 maps to the placeholder 招聘方式.
                    schoolTypeAdapter.setSelectedIndex(position);
                    typeName = list.get(position).getName();
                    isSelected = true;
                    recruitType = list.get(position).getId();
                    if ("不限".equals(typeName)) {
                        typeName = "招聘方式";
                    }
                    dismiss();
                }
            });

        }



    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

    }

    @Override
    protected int getImplLayoutId() {
        // Layout inflated as this popup's content; it must contain a RecyclerView with id
        // mSchoolType for initView.
        return R.layout.popupwindow_school_type;
    }

    /**
     * Meaningful only in mode 0; null before any tap.
     */
    public String typeId() {
        return mType;
    }

    public String recruitType() {
        return recruitType;
    }

    /**
     * Returns the tapped name after a selection, otherwise a placeholder chosen by mode: 类型 for 0
     * and 招聘方式 for others. As a side effect, the placeholder is also written into typeName.
     */
    public String typeName() {

        if (isSelected) {
            return typeName;
        } else {
            if (type == 0){
                typeName = "类型";
            }else {
                typeName = "招聘方式";
            }
            return typeName;
        }

    }

}
