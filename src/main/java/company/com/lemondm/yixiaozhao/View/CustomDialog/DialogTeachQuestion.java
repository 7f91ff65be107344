package company.com.lemondm.yixiaozhao.View.CustomDialog;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Explains how booking an online teach-in works ("?" on the booking tab); the box of
 * {@link DialogStarQuestion} with this text.
 */
public class DialogTeachQuestion extends DialogStarQuestion {

    public DialogTeachQuestion(@NonNull Activity context) {
        super(context, "选择宣讲日期和可预约时段后提交预约，学校老师审核通过后即预约成功。如参会资格未审核通过，费用将在老师操作后5个工作日内原路退回支付账户。");
    }
}
