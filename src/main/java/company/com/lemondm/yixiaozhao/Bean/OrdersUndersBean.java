/*
 * Carries a code, message and one page of order records, with the paging counters beside the
 * records list. Each record describes one booking: company, booth, title, region, payment, refund,
 * invoice and review status, nearly all as strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;
import java.util.List;

public class OrdersUndersBean {

    public String code;
    public String message;
    public ResultBean result;


    public static class ResultBean {

        /**
         * These counters are primitives, so an unset value reads as 0 or false, never null.
         */
        public int total;
        public int size;
        public int current;
        public boolean searchCount;
        public int pages;
        public ArrayList<RecordsBean> records;
        public List<?> orders;


        public static class RecordsBean {

            public String companyStatus;
            public String boothNumber;
            public String undersTitle;
            public String region;
            public String undersDatetime;
            public String payVoucher;
            public String refundType;
            public String undersId;
            public String undersType;
            public String undersAddress;
            public String companyName;
            public String hrName;
            public String hrMobile;
            public String payment;
            public String payType;
            public String payTime;
            public String payStatus;
            public String invoiceStatus;
            public String status;
            public String examineStatus;
            /**
             * updateBy, createBy, voucher and endTime are typed Object, so code reading them must
             * check the runtime type before casting.
             */
            public Object updateBy;
            public String updateDate;
            public Object createBy;
            public String createDate;
            public String positionsNumber;
            public Object voucher;
            public Object endTime;
            public String invoice;
            public String id;
            public String companyId;
            public String version;
            public String whetherBoothLayoutIcon;
            public String url;
        }
    }
}
