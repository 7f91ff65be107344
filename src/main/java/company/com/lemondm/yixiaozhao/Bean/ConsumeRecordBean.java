/*
 * Models a paged list of consumption records, with counters in ResultDTO and one RecordsDTO per
 * charge.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class ConsumeRecordBean {

    public String code;
    public String message;
    public ResultDTO result;

    public static class ResultDTO {
        /**
         * The counters are boxed Integers, so absent keys stay null rather than 0.
         */
        public Integer size;
        public Integer current;
        public Integer pages;
        public Integer total;
        public Boolean searchCount;
        public List<?> orders;
        public List<RecordsDTO> records;

        public static class RecordsDTO {

            public String id;
            public String title;
            public String hrId;
            /**
             * payment and payTime are Strings, so amounts must be parsed before they are summed.
             */
            public String payment;
            public String payTime;
            public String consumeType;
        }

    }
}
