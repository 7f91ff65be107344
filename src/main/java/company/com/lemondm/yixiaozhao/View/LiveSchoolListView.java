/*
 * Bottom popup for multi-selecting dictionary entries, with keyword search. The constructor
 * restores earlier choices by marking allData entries whose id matches a selected previousData
 * entry. onCreate wires two lists. rv shows allData, and rvSearch shows the results of doSearch,
 * which hold the same entry objects. A tap in either list flips isSelect, and a tap in the search
 * list also rebuilds the main list through refreshAllData. Confirm passes the main adapter's
 * selected entries to the listener, if set, and then dismisses.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.KeyboardUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import company.com.lemondm.yixiaozhao.Adapter.LiveProvinceListAdapter;
import company.com.lemondm.yixiaozhao.Bean.LiveDictionaryBean;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

public class LiveSchoolListView extends BottomPopupView {
    private RecyclerView rv;
    private RecyclerView rvSearch;
    private EditText etSearch;

    private LiveProvinceListAdapter adapter;
    private LiveProvinceListAdapter searchAdapter;

    private List<LiveDictionaryBean.ResultDTO> allData;
    private List<LiveDictionaryBean.ResultDTO> searchData;
    private List<LiveDictionaryBean.ResultDTO> previousData;

    private ConfirmListener confirmListener;

    public LiveSchoolListView(Context context, List<LiveDictionaryBean.ResultDTO> dataList, List<LiveDictionaryBean.ResultDTO> previousData) {
        super(context);
        this.allData=dataList;
        this.previousData=previousData;
        // Runs before onCreate, so the adapter built there already sees the restored flags.
        initData();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Created here rather than in the constructor, so it only exists once the popup has been
        // created.
        searchData=new ArrayList<>();

        etSearch=findViewById(R.id.et_search);

        rv=findViewById(R.id.rv);
        rvSearch=findViewById(R.id.rv_search);

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        adapter=new LiveProvinceListAdapter(getContext(), R.layout.layout_live_province_list_item, allData);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                allData.get(position).isSelect=!allData.get(position).isSelect;
                adapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);

        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (confirmListener!=null){
                confirmListener.confirm(getSelectProvinceList());
            }
            dismiss();
        });


        searchAdapter=new LiveProvinceListAdapter(getContext(), R.layout.layout_live_province_list_item, searchData);
        searchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                searchData.get(position).isSelect=!searchData.get(position).isSelect;
                searchAdapter.notifyItemChanged(position);

                // Copies the search list's flags into the main list, because getSelectProvinceList
                // reads selection only from the main adapter.
                refreshAllData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSearch.setAdapter(searchAdapter);

        // Search runs only when this button is clicked, not while typing; the keyboard is hidden
        // afterwards.
        findViewById(R.id.tv_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch(etSearch.getText().toString());
                KeyboardUtils.hideSoftInput(etSearch);
            }
        });
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public List<LiveDictionaryBean.ResultDTO> getSelectProvinceList(){
        return adapter.getSelectList();
    }

    public void setNewData(List<LiveDictionaryBean.ResultDTO> provinceList) {
        adapter.setNewData(provinceList);
    }

    /**
     * Sets flags but never clears them, so an entry already selected in allData stays selected.
     * The inner break stops at the first selected match. For example, allData ids [1,2] with
     * previousData [{id 2, selected}] selects only entry 2. Without previousData nothing changes.
     */
    private void initData(){
        if (null!=previousData){
            for (LiveDictionaryBean.ResultDTO resultDTO:allData){
                for (LiveDictionaryBean.ResultDTO result:previousData){
                   if (resultDTO.id.equals(result.id)){
                       if (result.isSelect){
                           resultDTO.isSelect=true;
                           break;
                       }
                   }
                }
            }
        }
    }

    private void doSearch(String keyWord){
        // The keyword is not trimmed, so a single space is searched for literally instead of
        // restoring the full list.
        if (keyWord.isEmpty()){
            rvSearch.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            return;
        }

        List<LiveDictionaryBean.ResultDTO> searchedList=new ArrayList<>();
        for (LiveDictionaryBean.ResultDTO resultDTO:allData){
            // Case-sensitive substring match: "Art" finds "Art School" but not "art school". The
            // matched entries are the same objects as in allData, not copies.
            if (resultDTO.name.contains(keyWord)){
                searchedList.add(resultDTO);
            }
        }

        rvSearch.setVisibility(View.VISIBLE);
        // INVISIBLE keeps rv's layout space while hidden, unlike the GONE used for rvSearch in the
        // empty-keyword branch.
        rv.setVisibility(View.INVISIBLE);
        searchAdapter.setNewData(searchedList);
    }

    private void refreshAllData(){
        // Only the list is new; its elements are the allData objects, so the flag writes below
        // also change allData.
        List<LiveDictionaryBean.ResultDTO> tempList=new ArrayList<>(allData);

        for (LiveDictionaryBean.ResultDTO resultDTO:tempList){
            for (LiveDictionaryBean.ResultDTO result:searchData){
                // Entries are matched by id, and the loop stops at the first entry in searchData
                // with that id.
                if (resultDTO.id.equals(result.id)){
                    resultDTO.isSelect=result.isSelect;
                    break;
                }
            }
        }
        adapter.setNewData(tempList);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_live_school_list;
    }

    public interface ConfirmListener{
        void confirm(List<LiveDictionaryBean.ResultDTO> provinceList);
    }
}
