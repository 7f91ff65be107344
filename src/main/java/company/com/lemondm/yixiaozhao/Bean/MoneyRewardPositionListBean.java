/*
 * Represents a paged list of reward positions, mapped from JSON by Gson's @SerializedName. A
 * code/message wrapper surrounds a page object whose records list carries each position with its
 * company, city, salary and remaining count. Nothing here computes or checks values; every field
 * is exactly what was received.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoneyRewardPositionListBean {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public ResultDTO result;

    public static class ResultDTO {

        /**
         * The paging counters are boxed Integers, so any of them can be null if the response omits
         * it, and unboxing then throws NullPointerException.
         */
        @SerializedName("total")
        public Integer total;
        @SerializedName("size")
        public Integer size;
        @SerializedName("current")
        public Integer current;
        @SerializedName("searchCount")
        public Boolean searchCount;
        @SerializedName("pages")
        public Integer pages;
        /**
         * Null, not empty, when the key is missing, so check for null before iterating.
         */
        @SerializedName("records")
        public List<RecordsDTO> records;
        /**
         * Wildcard list: elements can be read as Object, but nothing except null can be added.
         */
        @SerializedName("orders")
        public List<?> orders;

        public static class RecordsDTO {

            @SerializedName("id")
            public String id;
            @SerializedName("positionId")
            public String positionId;
            @SerializedName("number")
            public String number;
            @SerializedName("isDel")
            public String isDel;
            @SerializedName("studentAuth")
            public String studentAuth;
            @SerializedName("moneyReward")
            public String moneyReward;
            @SerializedName("companyLogo")
            public String companyLogo;
            @SerializedName("companyName")
            public String companyName;
            @SerializedName("name")
            public String name;
            /**
             * The city code and its display name come in as separate keys; neither is derived from
             * the other here.
             */
            @SerializedName("city")
            public String city;
            @SerializedName("cityName")
            public String cityName;
            @SerializedName("salary")
            public String salary;
            @SerializedName("educationalBackground")
            public String educationalBackground;
            /**
             * The remaining count is a string; parse it before comparing numerically.
             */
            @SerializedName("surplusNumber")
            public String surplusNumber;
            @SerializedName("shelf")
            public String shelf;
        }
    }
}
