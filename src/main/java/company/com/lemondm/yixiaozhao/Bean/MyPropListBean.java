/*
 * Represents a paged list of entries as public fields with no mapping annotations or behaviour.
 * Each entry has a title, scope, remaining count, show flags, time limit and vip id.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class MyPropListBean {

    public String code;
    public String message;
    public ResultDTO result;

    public static class ResultDTO {

        /**
         * Boxed counters, so they are null rather than 0 when absent.
         */
        public Integer total;
        public Integer size;
        public Integer current;
        public Boolean searchCount;
        public Integer pages;
        public List<?> orders;
        public List<RecordsDTO> records;

        public static class RecordsDTO {

            public String title;
            public String scope;
            /**
             * Kept as text, including the count; parse before comparing.
             */
            public String surplusNumber;
            public String appShow;
            public String webShow;
            public String timeLimit;
            public String vipId;
        }
    }
}
