/*
 * Carries a code, message and one page of position summaries with paging counters beside them;
 * every level implements Serializable so the page can be serialized whole.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfessionListBean implements Serializable {

    public String code;
    public String message;
    public ResultBean result;


    public static class ResultBean implements Serializable{

        public int total;
        public int size;
        public int current;
        public boolean searchCount;
        public int pages;
        public List<?> orders;
        public ArrayList<RecordsBean> records;


        public static class RecordsBean implements Serializable {

            /**
             * Types are mixed: shelf is a nullable Integer, isReward a primitive boolean
             * defaulting to false, city a long defaulting to 0, while salary and hot are strings.
             */
            public Integer shelf;
            public String educationalBackground;
            public long city;
            public String id;
            public String salary;
            public boolean isReward;
            public String name;
            public String cloudRefresh;
            public String cityName;
            public String popularRange;
            public String hot;
            public String companyName;
        }
    }
}
