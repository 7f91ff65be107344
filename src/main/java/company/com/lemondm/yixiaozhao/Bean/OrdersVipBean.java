/*
 * Carries a code, message and one page of purchase records, with paging counters beside the
 * records list; each record holds title, company, HR, payment and invoice fields.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class OrdersVipBean {

    public String code;
    public String message;
    public ResultDTO result;


    public static class ResultDTO {

        /**
         * Counters here are boxed Integer and Boolean, unlike the similar page classes, so an
         * unset value is null and unboxing it throws NullPointerException.
         */
        public Integer total;
        public Integer size;
        public Integer current;
        public Boolean searchCount;
        public Integer pages;
        public List<RecordsDTO> records;
        public List<?> orders;


        public static class RecordsDTO {

            public String consumeType;
            public String title;
            public String payTime;
            public String vipId;
            public String updateDate;
            public String companyId;
            public String companyName;
            public String hrId;
            public String hrName;
            public Object updateBy;
            public Object createBy;
            public String createDate;
            public Object endTime;
            public String payment;
            public String payType;
            public String invoiceStatus;
            public String payStatus;
            public String id;
            public Object version;
            public Object number;
        }
    }
}
