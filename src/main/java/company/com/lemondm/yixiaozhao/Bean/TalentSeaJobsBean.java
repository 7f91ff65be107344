/*
 * Holds a code, a message and a result whose records list id/title pairs, all in public fields.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class TalentSeaJobsBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public List<RecordsBean> records;

        public static class RecordsBean {

            public String id;
            public String title;
        }
    }
}
