/*
 * Lists special-session events of one kind, chosen by the "undersType" extra: "city" or
 * "industry", while any other value shows a message and finishes. The adapter is bound once to
 * underList, and getData changes that list in place and then calls notifyDataSetChanged.
 * Pull-to-refresh resets pageNum to 1. Load-more increments it before the request, and a failed
 * request rolls it back so the next load-more retries the same page.
 */
package company.com.lemondm.yixiaozhao.Activity.School

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean
import company.com.lemondm.yixiaozhao.Bean.UnderListBean
import company.com.lemondm.yixiaozhao.Global.BaseActivity
import company.com.lemondm.yixiaozhao.Net.NetApi
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub
import company.com.lemondm.yixiaozhao.R
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils

class UndersSpecialSession : BaseActivity() {
    /**
     * Set once from the intent extra. It selects both the title and the specialType request
     * parameter.
     */
    private var undersType: String = ""
    /**
     * A 1-based page index shared by the refresh listeners and the request callbacks.
     */
    private var pageNum: Int = 1
    /**
     * This same instance is handed to SessionAdapter, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private var underList: MutableList<UnderListBean.ResultBean.RecordsBean> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unders_special_session)
        // A missing extra becomes "", which falls into the unknown branch in initUi.
        undersType = intent.getStringExtra("undersType") ?: ""
        initUi()
        initData()
    }

    private fun initUi() {
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener {
            finish()
        }
        if (undersType.equals("city")) {
            findViewById<TextView>(R.id.mTvTitle).setText("城市专场")
        } else if (undersType.equals("industry")) {
            findViewById<TextView>(R.id.mTvTitle).setText("行业专场")
        } else {
            showMessage("未知错误")
            // initData still runs after initUi returns, so getData is called here too, sending no
            // specialType.
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            pageNum = 1
            getData()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            pageNum = pageNum + 1
            getData()
        }
        findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(LinearLayoutManager(this))
        // The adapter is attached while the list is still empty, and the first response fills it.
        setAdapter()
    }

    private fun initData() {
        getData()
    }

    private fun getData() {
        val mapParams = HashMap<String, String>()
        // Pages hold 10 records each.
        mapParams.put("pageNum", pageNum.toString() + "")
        mapParams.put("pageSize", "10")
        // "city" maps to specialType "1" and "industry" to "2".
        if (undersType.equals("city")) {
            mapParams.put("specialType", "1")
        } else if (undersType.equals("industry")) {
            mapParams.put("specialType", "2")
        }
        NetApi.getSpecialUnderList(mapParams, OnSuccessAndFaultSub(object :
            OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                // Both finish calls are made because the same callback serves refresh and
                // load-more, and either spinner may be active.
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                val bean: UnderListBean = Gson().fromJson(result, UnderListBean::class.java)
                // Page 1 replaces the list and later pages append to it. An empty or null page
                // clears the list only on page 1 and shows the finished message. pageNum is not
                // rolled back on an empty page, so if page 3 comes back empty, the next load-more
                // asks for page 4.
                if (bean.result.records != null && bean.result.records.size > 0) {
                    if (pageNum == 1) {
                        underList.clear()
                        underList.addAll(bean.result.records)
                    } else {
                        underList.addAll(bean.result.records)
                    }
                } else {
                    if (pageNum == 1) {
                        underList.clear()
                    }
                    showMessage("加载完毕")
                }
                // The null check covers the case where the adapter is not yet attached.
                val adapter = findViewById<RecyclerView>(R.id.recyclerview).getAdapter()
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFault(errorMsg: String) {
                // Rollback example: a load-more that moved pageNum from 2 to 3 fails, so pageNum
                // returns to 2. Page 1 never drops below 1.
                if (pageNum > 1) pageNum = pageNum - 1
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                // The error body is parsed for its server message, which is shown to the user.
                val bean = Gson().fromJson(errorMsg, NetErrorBean::class.java)
                showMessage(bean.message)
            }

            override fun onNetError(errorMsg: String) {
                MyLogUtils.e("getNewProfession====", "onNetError====" + errorMsg)
                if (pageNum > 1) pageNum = pageNum - 1
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }

        }
        ))
    }

    private fun setAdapter() {
        findViewById<RecyclerView>(R.id.recyclerview).setAdapter(
            SessionAdapter(
                this,
                getContext(),
                R.layout.item_under_info_item,
                underList
            )
        )
    }
}
