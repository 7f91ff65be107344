/*
 * Starts the bottom text-selection dialog activity, passing the title, option list, tag and
 * preselected index as Intent extras.
 */
package company.com.lemondm.yixiaozhao.Utils

import android.content.Context
import android.content.Intent
import company.com.lemondm.yixiaozhao.Activity.Other.BottomSelectTextDialogActivity

object StartActivityUtils {

    fun startBottomSelectTextDialogActivity(context: Context,
                                            title: String,
                                            lists: java.util.ArrayList<String>,
                                            selectPosition:Int,
                                            tag: String
    ) {
        // The extra keys "TitleText", "lists", "tag" and "selectPosition" are the contract with
        // the dialog activity, so renaming one here means renaming it there too.
        context.startActivity(Intent(context,BottomSelectTextDialogActivity::class.java)
                    .putExtra("TitleText",title)
                    .putStringArrayListExtra("lists",lists)
                    .putExtra("tag",tag)
                    .putExtra("selectPosition",selectPosition)
        )

    }
}
