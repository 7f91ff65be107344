/*
 * Shows each event record as a list row and runs the sign-up flow from the row's button. convert
 * fills the logo, date ranges, address and titles, and toggles the union and online markers. It
 * then picks one of four button states in a fixed order: expired, sign-up closed, already
 * enrolled, or open. Tapping the open button checks the stored userId; without it LoginActivity
 * opens, otherwise checkBusiness and then lastEnrollInfo must both succeed before
 * newConfirmationActivity starts. A failed checkBusiness is parsed as NetErrorBean, and its code
 * picks a popup leading to the license, job list, pending payment or purchase screen.
 */
package company.com.lemondm.yixiaozhao.Activity.School

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface

import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity
import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity.UnderDetailsActivity
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean
import company.com.lemondm.yixiaozhao.Bean.ResultStringNetErrorBean
import company.com.lemondm.yixiaozhao.Bean.UnderListBean
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean
import company.com.lemondm.yixiaozhao.Net.NetApi
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub
import company.com.lemondm.yixiaozhao.R
import company.com.lemondm.yixiaozhao.UndersTransparentActivity
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad
import company.com.lemondm.yixiaozhao.Utils.PrefUtils
import company.com.lemondm.yixiaozhao.Utils.Time2StringUtil
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogAuth

import java.io.Serializable

//展示列表
class SessionAdapter(private val session: UndersSpecialSession, context: Context?, layoutId: Int, datas: List<UnderListBean.ResultBean.RecordsBean>?) : CommonAdapter<UnderListBean.ResultBean.RecordsBean>(context, layoutId, datas) {
    /**
     * CommonAdapter calls this for every bound row, and row views are reused, so every toggle
     * below sets both the shown and the hidden state. Setting only one would leave a previous
     * record's state on the row.
     */
    override fun convert(holder: ViewHolder, data: UnderListBean.ResultBean.RecordsBean, position: Int) {
        ImageLoad.loadImageErrLogo(
            data.logo,
            holder.getView<ImageView>(R.id.mSchoolLogo)
        )
        // Holding dates: both ends go through TimeSplitSS and are joined with " - ".
        holder.setText(
            R.id.mDate,
            Time2StringUtil.TimeSplitSS(data.startDate) + " - " + Time2StringUtil.TimeSplitSS(data.endDate)
        )
        // Sign-up window, formatted the same way as the holding dates above.
        holder.setText(
            R.id.mTime,
            Time2StringUtil.TimeSplitSS(data.signStart) + " - " + Time2StringUtil.TimeSplitSS(
                data.signEnd
            )
        )
        holder.setText(
            R.id.mAddress,
            data.address
        )
        // Tapping the row root opens a one-button popup titled with the joint fair list, with
        // schoolName as its body. It uses the scrolling layout and attaches no confirm action, so
        // the button only closes it.
        holder.setOnClickListener(R.id.mRlRoot) {
            XPopup.Builder(session)
                .isDestroyOnDismiss(true)
                .isDestroyOnDismiss(true)
                .asConfirm("联合双选会名单", data.schoolName, null, "知道了", null, null, false)
                .bindLayout(R.layout.my_confim_popup_onebt_scroll)
                .show()
        }
        holder.setText(
            R.id.mUnderTitle,
            data.schoolName
        )
        holder.setText(
            R.id.mCollege,
            data.schoolLevel
        )
        // TextUtils.isEmpty treats null as empty, so a null or blank schoolLevel hides the level
        // tag.
        if (TextUtils.isEmpty(data.schoolLevel)) {
            holder.setVisible(R.id.mCollege, false)
        } else {
            holder.setVisible(R.id.mCollege, true)
        }
        holder.setText(
            R.id.mName,
            data.title
        )
        val mButton = holder.getView<Button>(R.id.mSign)
        // The union markers show only when isUnion is exactly "1". Null, empty or any other value
        // hides both of them.
        if (!TextUtils.isEmpty(data.isUnion) && data.isUnion == "1") {
            holder.setVisible(R.id.isUnion, true)
            holder.setVisible(R.id.mIVUnionDate, true)
        } else {
            holder.setVisible(R.id.isUnion, false)
            holder.setVisible(R.id.mIVUnionDate, false)
        }
        // Only type "1" gets the online icon. Any other value, including null, gets the offline
        // icon.
        if (data.type == "1") {
            holder.setImageDrawable(
                R.id.mIvOnlineOfOffline,
                session.resources.getDrawable(R.drawable.online_tip_icon)
            )
        } else {
            holder.setImageDrawable(
                R.id.mIvOnlineOfOffline,
                session.resources.getDrawable(R.drawable.offline_tip_icon)
            )
        }
        // The order of these checks decides the state. An expired event (unexpire == 0) shows only
        // mOverDate and hides the button, even if signExpire is 0 or haveEnroll is true. For
        // example, unexpire 0 with haveEnroll true ends up here, not in the enrolled branch.
        if (data.unexpire == 0) {
            //已过期
            mButton.setBackgroundResource(R.drawable.text_circle_bg_dcdcdc)
            mButton.setText(" ")
            mButton.setVisibility(View.GONE)
            mButton.setEnabled(false)
            holder.setVisible(R.id.mOverDate, true)
            holder.setVisible(R.id.mJumpUndersDetail, false)
        } else if (data.signExpire == 0) {
            //报名已截止
            mButton.setBackgroundResource(R.drawable.text_circle_bg_61ff2a36)
            // Sign-up closed: the button stays visible but disabled, and the detail link stays
            // reachable.
            mButton.setText("已截止")
            mButton.setVisibility(View.VISIBLE)
            mButton.setEnabled(false)
            holder.setVisible(R.id.mOverDate, false)
            holder.setVisible(R.id.mJumpUndersDetail, true)
        } else if (data.haveEnroll) {
            //已经报名
            mButton.setBackgroundResource(R.drawable.text_circle_bg_61ff2a36)
            // Already enrolled: same layout as the closed state, with a different label.
            mButton.setText("已报名")
            mButton.setVisibility(View.VISIBLE)
            mButton.setEnabled(false)
            holder.setVisible(R.id.mOverDate, false)
            holder.setVisible(R.id.mJumpUndersDetail, true)
        } else {
            //可以报名
            if (!TextUtils.isEmpty(data.price)) {
                // A price above zero gets the paid label. Zero, negative, empty, null or
                // unparsable prices all get the free label. For example, "0.00" parses to 0.0 and
                // counts as free, while "abc" throws NumberFormatException and is caught as free.
                try {
                    val aDouble = data.price.toDouble()
                    if (aDouble > 0) {
                        mButton.setText("立即报名")
                    } else {
                        mButton.setText("免费报名")
                    }
                } catch (e: Exception) {
                    mButton.setText("免费报名")
                }
            } else {
                mButton.setText("免费报名")
            }
            mButton.setBackgroundResource(R.drawable.text_circle_bg_ff2a36)
            mButton.setVisibility(View.VISIBLE)
            // Only this branch enables the button. Android delivers no clicks to a disabled view,
            // so the sign-up listener below runs only for open events.
            mButton.setEnabled(true)
            holder.setVisible(R.id.mOverDate, false)
            holder.setVisible(R.id.mJumpUndersDetail, true)
        }
        // Opens the detail screen with the record id under the "UnderId" key.
        holder.setOnClickListener(R.id.mJumpUndersDetail){
            JAnalyticsInterface.onEvent(session, CountEvent("ComUndersListUnderJumpUndersInfo"))
            session.startActivity(
                Intent(session, UnderDetailsActivity::class.java).putExtra(
                    "UnderId",
                    data.id
                )
            )
        }
        // Sign-up chain: first the login check, then checkBusiness, then lastEnrollInfo, then the
        // confirmation screen. Each step runs only inside the previous step's success callback.
        mButton.setOnClickListener {
            //宣讲会、校招会报名
            JAnalyticsInterface.onEvent(session, CountEvent("ComUndersListUnderSubmit"))
            val intent = Intent()
            // Login is judged only by a non-empty "userId" preference. A missing value falls back
            // to the empty default and is treated as logged out.
            if (TextUtils.isEmpty(
                    PrefUtils.getString(
                        session.getContext(),
                        "userId",
                        ""
                    )
                )
            ) {
                //未登录
                intent.setClass(session.getContext(), LoginActivity::class.java)
                session.getContext().startActivity(intent)
            } else {
                //已登录
                val mapParams2 = HashMap<String, String>()
                mapParams2.put("type", data.type)
                mapParams2.put("bizId", data.id)
                // This request gates the flow: its success leads on to the next request, and its
                // failure goes to the error-code dispatch.
                NetApi.checkBusiness(mapParams2, OnSuccessAndFaultSub(object :
                    OnSuccessAndFaultListener {
                    override fun onSuccess(result: String) {
                        //初始化 确认信息页所需的信息
                        val mapParams3 = HashMap<String, String>()
                        mapParams3.put("type", data.type)
                        // The second request sends only the type. The confirmation screen is
                        // opened only after it succeeds.
                        NetApi.lastEnrollInfo(mapParams3, OnSuccessAndFaultSub(object :
                            OnSuccessAndFaultListener {
                            override fun onSuccess(result: String) {
                                // Reuses the Intent created at click time, so the earlier setClass
                                // for login never applies on this path.
                                intent.setClass(
                                    session.getContext(),
                                    newConfirmationActivity::class.java
                                )
                                intent.putExtra("unders_id", data.id)
                                intent.putExtra("type", data.type)
                                // The row's adapter position is passed along under
                                // "HomeUndersPosition".
                                intent.putExtra("HomeUndersPosition", position)
                                session.getContext().startActivity(intent)
                            }

                            // A failure body is parsed as NetErrorBean, and its message is shown
                            // in DialogAuth.
                            override fun onFault(errorMsg: String) {
                                val bean =
                                    Gson().fromJson(errorMsg, NetErrorBean::class.java)
                                DialogAuth(session, bean.message).show()
                            }

                            override fun onNetError(errorMsg: String) {

                            }
                        }))
                    }

                    // The failure body's code selects the popup. Each handled code shows a
                    // two-button confirm, where only the right-hand button runs the navigation
                    // lambda.
                    override fun onFault(errorMsg: String) {
                        val bean = Gson().fromJson(errorMsg, NetErrorBean::class.java)
                        when (bean.code) {
                            "SYS2067" -> {
                                //未进行工商认证 前往认证
                                XPopup.Builder(session)
                                    .asConfirm(
                                        "",
                                        bean.message,
                                        "再想想", "去认证", {
                                            // Right-hand button for SYS2067: opens the business
                                            // license screen.
                                            session.startActivity(
                                                Intent(
                                                    session,
                                                    BusinessLicenseActivity::class.java
                                                )
                                            )
                                        }, null, false
                                    )
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show()
                            }
                            "SYS2068" -> {
                                //招聘一个岗位
                                XPopup.Builder(session)
                                    .asConfirm(
                                        "",
                                        bean.message,
                                        "再想想", "去上架", {
                                            // Right-hand button for SYS2068: opens the job list
                                            // screen.
                                            session.startActivity(
                                                Intent(
                                                    session,
                                                    JobListActivity::class.java
                                                )
                                            )
                                        }, null, false
                                    )
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show()
                            }
                            "SYS2320" -> {
                                /**
                                 * 已经存在待支付订单 错误码
                                 * */
                                //支付下错误返回中包含的待支付订单
                                XPopup.Builder(session)
                                    .asConfirm(
                                        "",
                                        bean.message,
                                        "再想想", "去支付", {
                                            //前往 支付继续支付
                                            val map = HashMap<String, String>().apply {
                                                // The same error body is parsed again, as
                                                // ResultStringNetErrorBean, to read the pending
                                                // order id from result. This runs inside the confirm
                                                // lambda, so it happens only when the user chooses
                                                // to pay.
                                                val resultBean = Gson().fromJson(errorMsg, ResultStringNetErrorBean::class.java)
                                                put("orderId", resultBean.result)
                                            }
                                            // Asks for the payment data of the existing order
                                            // instead of creating a new one.
                                            NetApi.UndersOntinuePay(
                                                map,
                                                OnSuccessAndFaultSub(object :
                                                    OnSuccessAndFaultListener {
                                                    override fun onSuccess(result: String) {
                                                        // The response is parsed into WeChatPayBean and
                                                        // handed, together with the record type, to
                                                        // UndersTransparentActivity as a Serializable extra.
                                                        val payBean = Gson().fromJson(
                                                            result,
                                                            WeChatPayBean::class.java
                                                        )
                                                        session.startActivity(
                                                            Intent(
                                                                session,
                                                                UndersTransparentActivity::class.java
                                                            ).putExtra(
                                                                "type",
                                                                data.type
                                                            )
                                                                .putExtra(
                                                                    "payData",
                                                                    payBean as Serializable
                                                                )
                                                        )
                                                    }

                                                    override fun onFault(errorMsg: String) {
                                                        // Either failure shows only a toast-style message,
                                                        // and the user stays on the list.
                                                        session.showMessage("获取支付信息失败")
                                                    }

                                                    override fun onNetError(errorMsg: String) {
                                                        session.showMessage("网络异常")
                                                    }

                                                })
                                            )
                                        }, null, false
                                    )
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show()
                            }
                            "SYS2026", "SYS2092", "SYS2304" -> {
                                //次数不足 前往购买
                                XPopup.Builder(session)
                                    .asConfirm(
                                        "",
                                        bean.message,
                                        "再想想", "去购买", {
                                            // All three codes share this route to the VIP purchase
                                            // screen.
                                            session.startActivity(
                                                Intent(
                                                    session,
                                                    VipActivity::class.java
                                                )
                                            )
                                        }, null, false
                                    )
                                    .bindLayout(R.layout.my_confim_popup)
                                    .show()
                            }
                            else -> {
                                // Any unlisted code shows the server message in DialogAuth, built
                                // from the adapter's own mContext.
                                DialogAuth(mContext, bean.message).show()
                            }
                        }
                    }

                    override fun onNetError(errorMsg: String) {

                    }
                }))
            }
        }
    }
}
