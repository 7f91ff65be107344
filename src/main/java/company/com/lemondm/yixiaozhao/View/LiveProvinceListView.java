/*
 * Bottom popup listing dictionary entries for multi-select, with a title chosen by operateType.
 * onCreate builds the list and its adapter. After that, each item tap flips the isSelect flag of
 * the entry in the constructor's list and redraws that row. Confirm hands the adapter's selected
 * entries to the registered ConfirmListener, if there is one, and then dismisses; cancel only
 * dismisses. getSelectProvinceList and setNewData go through the adapter, so they need onCreate to
 * have run first.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import company.com.lemondm.yixiaozhao.Adapter.LiveProvinceListAdapter;
import company.com.lemondm.yixiaozhao.Bean.LiveDictionaryBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.List;

public class LiveProvinceListView extends BottomPopupView {
    private RecyclerView rv;

    private LiveProvinceListAdapter adapter;

    private List<LiveDictionaryBean.ResultDTO> provinceList;

    private int operateType=1;//1：选择省份  2：区域  3：观看学校

    private ConfirmListener confirmListener;

    public LiveProvinceListView(Context context, List<LiveDictionaryBean.ResultDTO> provinceList, int operateType) {
        super(context);
        // Stored by reference, so toggling isSelect changes the caller's own entry objects.
        this.provinceList=provinceList;
        this.operateType=operateType;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rv=findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        adapter=new LiveProvinceListAdapter(getContext(), R.layout.layout_live_province_list_item, provinceList);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A second tap on the same row flips the flag back, so selection is a toggle
                // rather than an add.
                provinceList.get(position).isSelect=!provinceList.get(position).isSelect;
                adapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setAdapter(adapter);

        TextView tvTitle=findViewById(R.id.tv_title);
        // Any operateType other than 1, 2 or 3 leaves the title at the layout's own text.
        if (1==operateType){
            tvTitle.setText("请选择省份");
        }else if (2==operateType){
            tvTitle.setText("区域");
        }else if (3==operateType){
            tvTitle.setText("观看学校");
        }

        // Dismiss runs whether or not a listener was set, so confirming without a listener just
        // closes the popup.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (confirmListener!=null){
                confirmListener.confirm(getSelectProvinceList());
            }
            dismiss();
        });
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * adapter is only created in onCreate, so calling this before the popup is created throws
     * NullPointerException; the same holds for setNewData.
     */
    public List<LiveDictionaryBean.ResultDTO> getSelectProvinceList(){
       return adapter.getSelectList();
    }

    public void setNewData(List<LiveDictionaryBean.ResultDTO> provinceList) {
        adapter.setNewData(provinceList);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_live_province_list;
    }

    public interface ConfirmListener{
        void confirm(List<LiveDictionaryBean.ResultDTO> provinceList);
    }
}
