/*
 * Lets the user pick several schools from a list fetched from the server, with a text filter, and
 * returns the picks as the activity result. The "ids" extra supplies the id values sent in the
 * request. The "data" extra carries an earlier selection, which loadData uses to pre-mark matching
 * schools. The full list and a filtered list each have their own adapter, and selection lives in
 * each item's isSelect flag. Toggles made in the filtered list are copied onto allData, and the
 * confirm button returns every selected item from allData.
 */
package company.com.lemondm.yixiaozhao.Activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import company.com.lemondm.yixiaozhao.Adapter.LiveProvinceListAdapter;
import company.com.lemondm.yixiaozhao.Bean.LiveDictionaryBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校招-查询高校
 */
public class LiveQuerySchoolActivity extends BaseActivity {
    public static final int LIVE_QUERY_SCHOOL = 1001;

    private EditText etSearch;
    private RecyclerView rv, rvSearch;
    private ImageView tvClear;

    private LiveProvinceListAdapter adapter;
    private LiveProvinceListAdapter searchAdapter;
    /**
     * Every school from the server. getSelectData reads selection only from these items.
     */
    private List<LiveDictionaryBean.ResultDTO> allData;
    private List<LiveDictionaryBean.ResultDTO> searchData;
    /**
     * Earlier selection from the "data" extra. Only its entries with isSelect true pre-select a
     * matching id.
     */
    private ArrayList<LiveDictionaryBean.ResultDTO> previousData;
    private ArrayList<LiveDictionaryBean.ResultDTO> ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_query_school);
        // Either extra may be absent and then is null. That case is handled by the null checks in
        // getSchoolBeanList and loadData.
        previousData = getIntent().getParcelableArrayListExtra("data");
        ids = getIntent().getParcelableArrayListExtra("ids");
        initView();
        initData();
        // The request is sent after initData, so both adapters and allData exist before loadData
        // can run.
        getSchoolBeanList();
    }

    private void initView() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("选择学校");

        etSearch = (EditText) findViewById(R.id.mSearchEt);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text. Every edit, including one
                // that empties the field, runs doSearch.
                if (s.length() > 0) {
                    tvClear.setVisibility(View.VISIBLE);
                } else {
                    tvClear.setVisibility(View.GONE);
                }
                doSearch(s.toString());
            }
        });
        // tvClear is assigned after the watcher is added, which works because the watcher reads it
        // only on later text edits.
        tvClear = (ImageView) findViewById(R.id.mCLear);
        tvClear.setOnClickListener(v -> {
            // Clearing the field already fires afterTextChanged with empty text. The explicit
            // doSearch("") repeats that and shows the full list again.
            etSearch.setText("");
            doSearch("");
        });

        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            Intent intent = new Intent();
            // The result holds the items in allData whose isSelect is true, including items
            // toggled in the search list, because refreshAllData copies those flags onto the same
            // objects.
            intent.putParcelableArrayListExtra("data", getSelectData());
            setResult(RESULT_OK, intent);
            finish();
        });

        rv = (RecyclerView) findViewById(R.id.rv);
        rvSearch = (RecyclerView) findViewById(R.id.rv_search);
    }

    private void initData() {
        allData = new ArrayList<>();
        searchData = new ArrayList<>();
        adapter = new LiveProvinceListAdapter(getContext(), R.layout.layout_live_province_list_item, allData);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Flips the flag on the allData item at the clicked position and redraws only that
                // row.
                allData.get(position).isSelect = !allData.get(position).isSelect;
                adapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);


        searchAdapter = new LiveProvinceListAdapter(getContext(), R.layout.layout_live_province_list_item, searchData);
        searchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // After a toggle in the filtered list, refreshAllData copies the flag onto the
                // matching allData item by id.
                searchData.get(position).isSelect = !searchData.get(position).isSelect;
                searchAdapter.notifyItemChanged(position);
                refreshAllData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setAdapter(searchAdapter);
    }

    private void getSchoolBeanList() {
        // Builds the JSON body {"ids":[...]} from the id of each entry in ids. Two entries give a
        // two-element array, and a null ids sends an empty array.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (ids != null) {
            for (LiveDictionaryBean.ResultDTO resultDTO : ids) {
                jsonArray.put(resultDTO.id);
            }
        }
        try {
            jsonObject.put("ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        LiveDictionaryBean escrowResultBean = new Gson().fromJson(result, LiveDictionaryBean.class);
                        // A null parsed body or a null result is ignored, and the list stays
                        // empty.
                        if (escrowResultBean != null && escrowResultBean.result != null) {
                            loadData(escrowResultBean.result);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        NetErrorBean error = new Gson().fromJson(errorMsg, NetErrorBean.class);
                        showMessage(error.getMessage());
                    }

                    @Override
                    public void onNetError(String method) {
                        showMessage(method);
                    }
                }
        );
        NetApi.getLiveSchoolList(requestBody, onSuccessAndFaultSub);

    }

    /**
     * Appends to allData instead of clearing it. Any item whose id matches a selected previousData
     * entry is marked selected, the first match ends the inner loop, and items with no match keep
     * their flag. For example, previous [A selected] and data [A, B] mark A and leave B unchanged.
     */
    private void loadData(List<LiveDictionaryBean.ResultDTO> data) {
        allData.addAll(data);
        if (previousData != null) {
            for (LiveDictionaryBean.ResultDTO resultDTO1 : data) {
                for (LiveDictionaryBean.ResultDTO resultDTO : previousData) {
                    if (resultDTO1.id.equals(resultDTO.id) && resultDTO.isSelect) {
                        resultDTO1.isSelect = true;
                        break;
                    }
                }
            }
        }
        // The data list passed here holds the same item objects that were just appended to
        // allData.
        adapter.setNewData(data);
    }

    private void doSearch(String str) {
        // An empty query does no filtering and only swaps back to the full list.
        if (str.isEmpty()) {
            rvSearch.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<LiveDictionaryBean.ResultDTO> search = new ArrayList<>();
        for (int i = 0; i < allData.size(); i++) {
            LiveDictionaryBean.ResultDTO liveSchoolListBean = allData.get(i);
            // Case-sensitive substring match, so every name must be non-null. The query "大学"
            // matches every name that contains it.
            if (liveSchoolListBean.name.contains(str)) {
                search.add(liveSchoolListBean);
            }
        }
        rvSearch.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
        searchAdapter.setNewData(search);
    }

    private void refreshAllData() {
        // The shallow copy holds the same item objects as allData. Setting isSelect here therefore
        // changes allData's items as well, and items missing from searchData keep their flag.
        ArrayList<LiveDictionaryBean.ResultDTO> allDataTemp = new ArrayList<>(allData);
        for (LiveDictionaryBean.ResultDTO data : allDataTemp) {
            for (int j = 0; j < searchData.size(); j++) {
                LiveDictionaryBean.ResultDTO liveSchoolListBean = searchData.get(j);
                if (data.id.equals(liveSchoolListBean.id)) {
                    data.isSelect = liveSchoolListBean.isSelect;
                    break;
                }
            }
        }
        adapter.setNewData(allDataTemp);
    }

    private ArrayList<LiveDictionaryBean.ResultDTO> getSelectData() {
        // Selected items come back in allData order, which is the order they arrived from the
        // server.
        ArrayList<LiveDictionaryBean.ResultDTO> selectData = new ArrayList<>();
        for (LiveDictionaryBean.ResultDTO resultDTO : allData) {
            if (resultDTO.isSelect) {
                selectData.add(resultDTO);
            }
        }
        return selectData;
    }

}
