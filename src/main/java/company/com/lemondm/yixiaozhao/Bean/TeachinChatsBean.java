/*
 * Holds a code, a message and one page of teach-in chat records, each with a message type,
 * content, send date, id, avatar and real name.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;
import java.util.List;

public class TeachinChatsBean {


    public String code;
    public String message;
    public ResultBean result;
    public static class ResultBean {
        public int current;
        public int pages;
        public int size;
        public int total;
        /**
         * Wildcard list, so entries can only be read as Object.
         */
        public List<?> orders;
        public boolean searchCount;
        public ArrayList<RecordsBean> records;
        public static class RecordsBean {
            public String msgType;
            public String content;
            public String sendDate;
            public String id;
            public String avatar;
            public String realname;
        }
    }
}
