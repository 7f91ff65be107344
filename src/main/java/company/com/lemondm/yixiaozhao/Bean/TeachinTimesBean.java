/*
 * Holds a code, a message and a list of time slots, each with an id, start and end times and a
 * cloudOrder flag.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class TeachinTimesBean {

    public String code;
    public String message;
    public ArrayList<ResultBean> result;
    public static class ResultBean {

        public boolean cloudOrder;
        public long id;
        public String startTime;
        public String endTime;
    }
}
