/*
 * Carries a code, message and one school profile: name, logo, city, integer fields f211, fd11 and
 * f985, contact, price, and a schoolRecruitmentMethodsVO whose four booleans cover offline and
 * online teachin and unders.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class SchoolInfoNewBean {

    public String code;
    public String message;
    public ResultBean result;


    /**
     * This type is separate from the schoolRecruitmentMethodsVO nested in SchoolsBean despite
     * identical fields, so one cannot be assigned to the other.
     */
    public static class schoolRecruitmentMethodsVO {

        public boolean isTeachinOffline;
        public boolean isTeachinOnline;
        public boolean isUndersOffline;
        public boolean isUndersOnline;


    }

    public static class ResultBean {

        public Boolean couldCollect;
        public String updateDate;
        public Object provinceName;
        public Object sort;
        public String logoUrl;
        /**
         * The field shares its type's name; Java tells them apart by context.
         */
        public schoolRecruitmentMethodsVO schoolRecruitmentMethodsVO;
        public String createDate;
        public String enterStatus;
        public Object code;
        public String name;
        public int f211;
        public int fd11;
        public int f985;
        public int hot;
        public String graduatesSourceUrl;
        public String typeName;
        public String cityName;
        public long id;
        public String teacherImId;
        public Object introduce;
        public Object countyName;
        public String phone;
        public String schoolInfoUrl;
        public String price;
        public Object teachinsLabel;
        public int teachins;
        public long city;
    }
}
