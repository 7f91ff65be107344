/*
 * Holds a code, a message and one page of system message records kept in an ArrayList.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;
import java.util.List;

public class SysMessageBean {


    public String code;
    public String message;
    public ResultBean result;
    public static class ResultBean {
        public int total;
        public int size;
        public int current;
        public boolean searchCount;
        public int pages;
        /**
         * Wildcard list, so its entries can only be read as Object.
         */
        public List<?> orders;
        public ArrayList<RecordsBean> records;
        public static class RecordsBean {
            public String bizId;
            public String createDate;
            public String updateDate;
            public String id;
            public String userId;
            public String title;
            public String content;
            public String bizType;
            /**
             * isRead is a primitive int, so a record with no value reads as 0. whetherHandle next
             * to it is a String and stays null.
             */
            public int isRead;
            public String whetherHandle;
            public String getOfferId;
        }
    }
}
