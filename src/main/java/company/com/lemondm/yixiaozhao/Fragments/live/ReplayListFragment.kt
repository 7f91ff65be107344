/*
 * Shows the user's replays in a two-column grid, loading them from the server page by page as
 * pull-to-refresh and automatic load-more fire. Both gestures and the pin action share the page
 * counter mPage: they set it, call getReplayList, and the response passes the records together
 * with that page number to the adapter. A failed load steps the counter back. Long-pressing one of
 * your own replays opens a menu to pin it, which reloads from page 1, or to delete it, which
 * removes only that row once the server succeeds.
 */
package company.com.lemondm.yixiaozhao.Fragments.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.XRefreshView
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import company.com.lemondm.yixiaozhao.Adapter.ReplayListAdapter
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean
import company.com.lemondm.yixiaozhao.Bean.ReplayBean
import company.com.lemondm.yixiaozhao.Global.BaseFragment
import company.com.lemondm.yixiaozhao.Net.NetApi
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub
import company.com.lemondm.yixiaozhao.R
import company.com.lemondm.yixiaozhao.Utils.PrefUtils

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * 回放列表
 */
class ReplayListFragment : BaseFragment() {

    internal lateinit var mRecycler: RecyclerView
    internal lateinit var xRefreshView: XRefreshView
    internal lateinit var listNotData: TextView
    /**
     * The same list instance is handed to the adapter, so the adapter works on this backing list.
     */
    private val dataList: ArrayList<ReplayBean.ResultDTO.RecordsDTO> by lazy { ArrayList() }
    internal val adapter: ReplayListAdapter by lazy { ReplayListAdapter(context, R.layout.layout_replay_list_item_new, dataList) }
    /**
     * One-based page number sent as pageNum; it never drops below 1 because the failure paths only
     * decrement it when it is above 1.
     */
    internal var mPage = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_replay_list, container, false)
        // initData runs first and is the first access to the lazy adapter; initView then attaches
        // that same instance to the RecyclerView.
        initData()
        initView(v)
        getReplayList()
        return v
    }

    private fun initView(v: View) {
        listNotData = v.findViewById(R.id.listNotData)
        listNotData.setText("暂无回放哦～")
        mRecycler = v.findViewById(R.id.mRecycler)
        mRecycler.setLayoutManager(GridLayoutManager(context, 2))
        mRecycler.setAdapter(adapter)
        xRefreshView = v.findViewById(R.id.xRefreshview)
        xRefreshView.startRefresh()
        xRefreshView.setPullRefreshEnable(true)
        xRefreshView.setPullLoadEnable(true)
        xRefreshView.setMoveForHorizontal(true)
        xRefreshView.setAutoLoadMore(true)
        xRefreshView.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                // The page is advanced before the request. If it fails, onFault or onNetError step
                // it back, so a failed load of page 3 leaves mPage at 2 and the next load-more
                // asks for page 3 again.
                mPage = mPage + 1
                getReplayList()
            }

            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                mPage = 1
                getReplayList()
            }
        })
    }

    private fun initData() {
        adapter.setOnItemLongClickListener { position, dto ->
            if (PrefUtils.getString(context, "userId", "") == dto.userId) {
                XPopup.Builder(context).autoDismiss(true).asCenterList("", arrayOf("置顶回放", "删除回放"),
                    object : OnSelectListener {
                        override fun onSelect(index: Int, text: String?) {
                            // The index follows the order of the option array: 0 pins the replay
                            // and 1 deletes it.
                            when (index) {
                                0 -> {
                                    replayToTop(dto.id)
                                }
                                1 -> deleteReplay(dto, position)

                            }
                        }
                    }).show()
            }
        }
    }

    private fun getReplayList() {
        val json = JSONObject()
        try {
            json.put("pageNum", mPage)
            // pageNum is sent as a number, while pageSize is sent as the string "10".
            json.put("pageSize", "10")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        NetApi.getReplayList(body, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                val bean = Gson().fromJson(result, ReplayBean::class.java)
                // The list and empty-label updates are posted to the view's queue, but the two
                // stop calls below run straight away without waiting for them.
                mRecycler.post {
                    // If result or records is missing, an empty list is passed with page 1, and
                    // the empty label then becomes visible.
                    if (bean.result!=null&&bean.result.records != null) {
                        adapter.setNewData(bean.result.records, mPage)
                    } else {
                        adapter.setNewData(ArrayList(), 1)
                    }
                    if (adapter.itemCount == 0) {
                        listNotData.visibility = View.VISIBLE
                    } else {
                        listNotData.visibility = View.GONE
                    }
                }
                xRefreshView.stopLoadMore()
                xRefreshView.stopRefresh()
            }

            override fun onFault(errorMsg: String) {
                val bean = Gson().fromJson(errorMsg, NetErrorBean::class.java)
                showMessage(bean.message)
                // Undo the load-more increment so the same page is requested again next time.
                if (mPage > 1) mPage = mPage - 1
                xRefreshView.stopLoadMore()
                xRefreshView.stopRefresh()
            }

            override fun onNetError(errorMsg: String) {
                // Network errors roll the page back just like onFault, but no message is shown.
                if (mPage > 1) mPage = mPage - 1
                xRefreshView.stopLoadMore()
                xRefreshView.stopRefresh()
            }

        }))
    }

    internal fun deleteReplay(model: ReplayBean.ResultDTO.RecordsDTO, pos: Int) {
        NetApi.deleteReplay("" + model.id, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                showMessage("删除成功!")
                // Removes the row at the position captured at long-press time, without reloading
                // from the server.
                adapter.deleteData(pos)
            }

            override fun onFault(errorMsg: String) {
                val bean = Gson().fromJson(errorMsg, NetErrorBean::class.java)
                showMessage(bean.message)
            }

            // Network errors during delete are ignored, and the row stays in the list.
            override fun onNetError(errorMsg: String) {
            }

        }))
    }

    internal fun replayToTop(id: String) {
        NetApi.replayToTop(id, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {

            override fun onSuccess(result: String) {
                showMessage("置顶成功")
                // Reload from the first page so the pinned replay shows up in its new place.
                mPage = 1;
                getReplayList()
            }

            override fun onFault(errorMsg: String) {
                val bean = Gson().fromJson(errorMsg, NetErrorBean::class.java)
                showMessage(bean.message)
            }

            override fun onNetError(errorMsg: String) {
            }

        }))
    }
}
