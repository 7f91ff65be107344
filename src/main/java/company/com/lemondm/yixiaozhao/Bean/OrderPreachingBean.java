/*
 * Carries a code, message and one page of order records, with paging counters beside the records
 * list; each record holds school, company, HR contact, payment and review status fields, all as
 * strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;
import java.util.List;

public class OrderPreachingBean {

    public String code;
    public String message;
    public ResultBean result;


    public static class ResultBean {

        /**
         * Paging counters are primitives, so a missing value reads as 0 or false rather than null.
         */
        public int total;
        public int size;
        public int current;
        public boolean searchCount;
        public int pages;
        public ArrayList<RecordsBean> records;
        public List<?> orders;


        public static class RecordsBean {

            public String schoolLogo;
            public String schoolName;
            public String teachinTitle;
            public String teachinDateTime;
            public String teachinLogo;
            public String id;
            public String createDate;
            public String updateDate;
            public String companyName;
            public String status;
            public String hrName;
            public String hrMobile;
            public String payment;
            public String payType;
            public String payStatus;
            public String examineStatus;
            public String invoiceStatus;
        }
    }
}
