/*
 * Carries a code, message and one page of position id and name pairs, with every level
 * Serializable.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShelOnProfessionsBean implements Serializable {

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


        public static class RecordsBean implements Serializable{

            public String id;
            public String name;
            /**
             * Starts false, so each record is unchecked until code sets it; as a boxed Boolean it
             * can still be set to null.
             */
            public Boolean isCheck = false;
        }
    }
}
