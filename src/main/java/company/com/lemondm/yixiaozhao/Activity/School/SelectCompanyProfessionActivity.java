/*
 * Lets the user pick professions from a searchable list that NetApi.getShelfOnProfessions returns
 * in pages of ten records. Pull-to-refresh, the search button and the Enter key each reload from
 * page 1, and stopping the scroll on the last row requests the next page. Earlier selections
 * arrive in the "select" extra as tempList, and each successful load marks every row whose id
 * matches an entry there as checked. Tapping a row flips its check mark and posts a
 * SelectComPanyEvent. The mLoadGen counter makes replies from a superseded search or refresh be
 * ignored.
 */
package company.com.lemondm.yixiaozhao.Activity.School;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.ShelOnProfessionsBean;
import company.com.lemondm.yixiaozhao.Event.SelectComPanyEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SelectCompanyProfessionActivity extends BaseActivity {

    private RecyclerView mRv;

    private SwipeRefreshLayout mSwipe;
    private ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> list = new ArrayList<>();
    /**
     * Holds the selections passed in, because initData replaces this empty list with the extra.
     * Unchecking a row removes its id from here, so later reloads do not tick that row again.
     */
    private ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> tempList = new ArrayList<>();
    /**
     * The page most recently requested, counting from 1.
     */
    private int mPage = 1;
    /**
     * Incremented on every page-1 load. Each request captures the value when it is sent, so its
     * reply can tell whether a newer refresh or search has started since then.
     */
    private int mLoadGen;
    private EditText mSearchEt;
    private TextView mSearchText;
    private String key = "";
    private InputMethodManager manager;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company_profession);
        initView();
        initData();
    }

    private void initView() {
        manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        mTitle = (TextView) findViewById(R.id.mTitle);
        mSearchEt = (EditText) findViewById(R.id.mSearchEt);
        mSearchText = (TextView) findViewById(R.id.mSearchText);
        mTitle.setText("请选择职位");
        mRv = (RecyclerView) findViewById(R.id.mRv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.mSwipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                loadList();
            }
        });
        mSearchText.setOnClickListener((v) -> {
            key = mSearchEt.getText().toString().trim();
            mPage = 1;
            loadList();
        });
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half of Enter starts a search, so one press loads once.
                // Returning false still lets the EditText handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //输入法的搜索事件
                    if (manager.isActive()) {  //是否处于唤起状态
                        manager.hideSoftInputFromWindow(mSearchEt.getApplicationWindowToken(), 0);
                    }
                    //搜索
                    key = mSearchEt.getText().toString().trim();
                    mPage = 1;
                    loadList();
                }
                return false;
            }
        });
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastPosition = manager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // The next page loads only when scrolling has stopped, the last adapter item is
                // visible and at least one child is laid out. With 10 rows, a last visible
                // position of 9 requests page 2, and an empty list never pages.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == itemCount - 1 && childCount > 0) {
                    mSwipe.setRefreshing(true);
                    mPage++;
                    loadList();
                }
            }
        });

    }

    private void initData() {
        tempList = (ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean>) getIntent().getSerializableExtra("select");
        mRv.setAdapter(new CommonAdapter<ShelOnProfessionsBean.ResultBean.RecordsBean>(this, R.layout.item_major_second_list, list) {
            @Override
            protected void convert(ViewHolder viewHolder, ShelOnProfessionsBean.ResultBean.RecordsBean item, final int pos) {
                viewHolder.setText(R.id.mMajorName, item.name);
                viewHolder.setOnClickListener(R.id.mLl, (v) -> {
                    // pos is the position bound to this row. After the flip, an unchecked item's
                    // id is removed from tempList by walking backward, so a removal does not shift
                    // entries that are still to be checked.
                    list.get(pos).isCheck = !list.get(pos).isCheck;
                    if (!list.get(pos).isCheck) {
                        for (int i = tempList.size() - 1; i >= 0; i--) {
                            if (tempList.get(i).id.equals(list.get(pos).id)) {
                                tempList.remove(i);
                            }
                        }
                    }
                    mRv.getAdapter().notifyDataSetChanged();
                    // The event carries the full list with every row's isCheck flag, not only the
                    // checked rows.
                    EventBus.getDefault().post(new SelectComPanyEvent(list));
                });
                if (list.get(pos).isCheck) {
                    viewHolder.setVisible(R.id.mChoose, true);
                } else {
                    viewHolder.setVisible(R.id.mChoose, false);
                }
            }
        });
        loadList();
    }

    private void loadList() {
        // Only a first-page load starts a new generation, so replies for pages 2, 3 and later from
        // the same search still count.
        if (mPage == 1) {
            mLoadGen++;
        }
        // page and gen are captured now because mPage and mLoadGen can change before the reply
        // arrives.
        final int page = mPage;
        final int gen = mLoadGen;
        HashMap<String, String> map = new HashMap<>();
        map.put("name", key);
        map.put("pageNum", Integer.toString(page));
        map.put("pageSize", "10");
        NetApi.getShelfOnProfessions(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A reply from an older generation is dropped. For example, page 2 of an old
                // search that arrives after a new search has requested page 1 is ignored.
                if (gen != mLoadGen) {
                    return;
                }
                ShelOnProfessionsBean bean = new Gson().fromJson(result, ShelOnProfessionsBean.class);
                // An empty first page clears list. The message appears only past page 1.
                if (bean.result.records == null || bean.result.records.size() <= 0) {
                    if (page != 1) {
                        showMessage("没有更多了");
                    } else {
                        list.clear();
                    }
                } else {
                    if (page == 1) {
                        list.clear();
                        list.addAll(bean.result.records);
                    } else {
                        list.addAll(bean.result.records);
                    }
                }
                //如果tempList里的有跟list里面的元素的ID相同就把list里的ischeck设置为true
                for (int i = 0; i < tempList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (tempList.get(i).id.equals(list.get(j).id)) {
                            list.get(j).isCheck = true;
                        }
                    }
                }
                mRv.getAdapter().notifyDataSetChanged();
                mSwipe.setRefreshing(false);
            }

            @Override
            public void onFault(String errorMsg) {
                // Rolls the page back only when this failure is for the current page in the same
                // generation and the page is past 1. If page 3 fails, mPage returns to 2 and the
                // next scroll asks for page 3 again.
                if (gen == mLoadGen && page == mPage && page > 1) {
                    mPage--;
                }
                mSwipe.setRefreshing(false);
                // The error text is parsed from JSON into a NetErrorBean for its message.
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
            }

            @Override
            public void onNetError(String exception) {
                mSwipe.setRefreshing(false);
                showMessage("内部错误-SCP0001");
                // A network error closes the screen instead of leaving a partly loaded list.
                finish();
            }
        }));
    }


}
