/*
 * Represents a list of priced items tied to a vip id, mapped from JSON keys by Gson's
 * @SerializedName. Here result is a bare list rather than a paged object.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MorePriceByVipBean {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public List<ResultDTO> result;

    public static class ResultDTO {

        @SerializedName("id")
        public String id;
        @SerializedName("type")
        public String type;
        @SerializedName("title")
        public String title;
        @SerializedName("subTitle")
        public String subTitle;
        /**
         * Price is kept as a string. Parse it before any arithmetic, and expect null if the key is
         * absent.
         */
        @SerializedName("price")
        public String price;
        @SerializedName("vipId")
        public String vipId;
        @SerializedName("number")
        public String number;
        @SerializedName("takeEffectTime")
        public String takeEffectTime;
        /**
         * The sort key is a string, so ordering by it directly compares text, and "10" sorts
         * before "9".
         */
        @SerializedName("sort")
        public String sort;
        @SerializedName("appIcon")
        public String appIcon;
        @SerializedName("webIcon")
        public String webIcon;
    }
}
