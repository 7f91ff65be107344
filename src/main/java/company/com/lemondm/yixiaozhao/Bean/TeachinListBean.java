/*
 * Holds a code, a message and one page of teach-in records, each describing a session's school,
 * company, schedule, media and review state.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;
import java.util.List;

public class TeachinListBean {

    public String code;
    public String message;
    public ResultBean result;
    public static class ResultBean {

        public int total;
        public int size;
        public int current;
        public boolean searchCount;
        public int pages;
        public List<?> orders;
        public ArrayList<RecordsBean> records;
        public static class RecordsBean {

            /**
             * Object-typed fields accept any assigned value, so readers must check the runtime
             * type before casting.
             */
            public Object imgs;
            public String date;
            public String title;
            public String endTime;
            public Object professions;
            public String reviewStatus;
            public String videoBg;
            public Object chatroomId;
            public String createDate;
            public String updateDate;
            public String logoId;
            public String logoUrl;
            public Object createBy;
            public Object updateBy;
            /**
             * time is a primitive long, unlike the String date, startTime and endTime, so it reads
             * as 0 when not set.
             */
            public long time;
            public String companyId;
            public Object hrName;
            public Object hrId;
            public String companyName;
            public Object reviewNumber;
            public Object professionIds;
            public Object content;
            public String schoolId;
            public String video;
            public String schoolName;
            public String startTime;
            public String id;
            /**
             * shelf and status are primitive ints that default to 0, which cannot be told apart
             * from a 0 that was actually set.
             */
            public int shelf;
            public int status;
            public Object hrMobile;
        }
    }
}
