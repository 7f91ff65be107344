/*
 * Holds a splash jump target's type, param and display flag, each bound by Gson to a JSON key of
 * the same name.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.google.gson.annotations.SerializedName;

public class SplashJumpLinkBean {

    @SerializedName("type")
    public String type;
    @SerializedName("param")
    public String param;
    @SerializedName("whetherExhibition")
    public String whetherExhibition; // 1.不显示主页，2.显示主页
}
