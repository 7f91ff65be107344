/*
 * Carries a code, message and one guide entry, mapped by Gson with each JSON key named explicitly.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.google.gson.annotations.SerializedName;

public class QueryOpeGuideByTypeBean {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public ResultDTO result;

    public static class ResultDTO {

        @SerializedName("createBy")
        public String createBy;
        @SerializedName("createDate")
        public String createDate;
        @SerializedName("id")
        public String id;
        @SerializedName("isDel")
        public String isDel;
        @SerializedName("remark")
        public String remark;
        @SerializedName("titleType")
        public String titleType;
        @SerializedName("updateBy")
        public String updateBy;
        @SerializedName("updateDate")
        public String updateDate;
        @SerializedName("subTitle")
        public String subTitle;
        @SerializedName("video")
        public String video;
    }
}
