/*
 * Holds a code, a message and one page of student records. The outer, page and record classes all
 * implement Serializable, because Java serialization needs every reachable object to do so.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;
import java.util.List;

public class StudentListBean implements Serializable {

    public String code;
    public String message;
    public ResultBean result;


    public static class ResultBean implements Serializable{

        /**
         * Paging values are boxed, so each is null when not set instead of 0.
         */
        public Integer total;
        public Integer size;
        public Integer current;
        public Boolean searchCount;
        public Integer pages;
        public List<RecordsBean> records;


        public static class RecordsBean implements Serializable{

            public String studentId;
            public String moneyReward;
            public String whetherRead;
            public String realname;
            /**
             * Flag-like values mix types: some are Strings, and others are Integers that may be
             * null.
             */
            public Integer whetherMoneyReward;
            public String allowLookOnlineResume;
            public String gender;
            public String educationBackground;
            public String majorName;
            public String schoolName;
            public Integer whetherEffective;
            public Integer hell;
            public String url;
        }
    }
}
