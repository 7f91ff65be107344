/*
 * Carries a code, message and one record describing a single position: salary, nature, education,
 * headcount, city, area, majors, requirement and content, plus company and HR ids.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class ProfessionBean {

    public String code;
    public String message;
    public ResultBean result;


    public static class ResultBean {

        public Object sorting;
        /**
         * Integer fields are null when unset, while hot, shelf and city are primitives that read
         * 0; check for null before unboxing salary, nature or number.
         */
        public Integer salary;
        public String content;
        public Integer nature;
        public Integer educationalBackground;
        public String tag;
        public Integer number;
        public String cityName;
        public String updateDate;
        public String hrId;
        public Integer board;
        public Object experience;
        public String type;
        public String companyId;
        public Object typeParentId;
        public Object refreshDate;
        public String majors;
        public Object cityParentId;
        public int hot;
        public String area;
        public String typeName;
        public long city;
        public String createDate;
        public String id;
        public String name;
        public String companyName;
        public int shelf;
        public String requirement;
    }
}
