/*
 * Maps an account balance reply through Gson annotations. The code and message pair wraps a single
 * ResultDTO, and every money figure in it arrives as a string.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.google.gson.annotations.SerializedName;

public class AccountAmountBean {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public ResultDTO result;

    /**
     * amount, availableAmount and frozenAmount are all Strings, so callers must parse them before
     * doing arithmetic. A null or non-numeric value fails at that parse, not during mapping.
     */
    public static class ResultDTO {

        @SerializedName("id")
        public String id;
        /**
         * Object-typed fields take whatever Gson builds for the JSON value, such as null, a
         * String, a Double or a map.
         */
        @SerializedName("createBy")
        public Object createBy;
        @SerializedName("createDate")
        public String createDate;
        @SerializedName("updateBy")
        public Object updateBy;
        @SerializedName("updateDate")
        public Object updateDate;
        @SerializedName("remark")
        public Object remark;
        @SerializedName("isDel")
        public String isDel;
        @SerializedName("amount")
        public String amount;
        @SerializedName("availableAmount")
        public String availableAmount;
        @SerializedName("userId")
        public String userId;
        @SerializedName("custstatus")
        public String custstatus;
        @SerializedName("frozenAmount")
        public String frozenAmount;
    }
}
