/*
 * Carries a code, message and a list of date groups, each holding day and date string pairs; every
 * nested level is Serializable, so the whole tree can be serialized together.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineTeaDateBean implements Serializable {

    public String code;
    public String message;
    public ArrayList<ResultBean> result;


    public static class ResultBean implements Serializable{

        public String date;
        public ArrayList<DayListBean> dayList;

        public static class DayListBean implements Serializable {

            public String day;
            public String date;

        }
    }
}
