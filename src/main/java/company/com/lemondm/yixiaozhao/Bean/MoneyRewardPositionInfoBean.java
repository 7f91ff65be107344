/*
 * Represents one reward-position response as public fields that Gson maps from JSON keys through
 * @SerializedName: a code/message wrapper around a single result record.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.google.gson.annotations.SerializedName;

public class MoneyRewardPositionInfoBean {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public ResultDTO result;

    public static class ResultDTO {

        @SerializedName("id")
        public String id;
        @SerializedName("positionId")
        public String positionId;
        /**
         * number, isDel, studentAuth and moneyReward all arrive as strings. Any arithmetic or flag
         * test needs an explicit parse, and the caller must handle a null or non-numeric value.
         */
        @SerializedName("number")
        public String number;
        @SerializedName("userId")
        public String userId;
        /**
         * Object-typed, so Gson stores whatever JSON type arrives for these keys.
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
        @SerializedName("studentAuth")
        public String studentAuth;
        @SerializedName("moneyReward")
        public String moneyReward;
    }
}
