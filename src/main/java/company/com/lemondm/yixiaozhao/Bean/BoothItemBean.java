/*
 * Maps a paged list of booth rows through Gson annotations. Each row carries booth number,
 * company, region and industry as strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoothItemBean {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public ResultDTO result;

    public static class ResultDTO {

        /**
         * Unlike the other paged beans, these counters are Strings and searchCount is a boxed
         * Boolean. Absent keys stay null, and numbers must be parsed before use.
         */
        @SerializedName("current")
        public String current;
        @SerializedName("pages")
        public String pages;
        @SerializedName("searchCount")
        public Boolean searchCount;
        @SerializedName("size")
        public String size;
        @SerializedName("total")
        public String total;
        /**
         * A wildcard list, so any entries can only be read as Object.
         */
        @SerializedName("orders")
        public List<?> orders;
        @SerializedName("records")
        public List<RecordsDTO> records;

        /**
         * Each record is a flat row of four display strings with no ids.
         */
        public static class RecordsDTO {

            @SerializedName("boothNumber")
            public String boothNumber;
            @SerializedName("companyName")
            public String companyName;
            @SerializedName("region")
            public String region;
            @SerializedName("industry")
            public String industry;
        }
    }
}
