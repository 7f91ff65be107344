/*
 * Holds a code, a message and one result describing a teacher together with their school and a
 * company, including the company's name and logo.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.google.gson.annotations.SerializedName;

public class TeacherImInfoBean {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public ResultDTO result;

    public static class ResultDTO {

        @SerializedName("teacherMobile")
        public String teacherMobile;
        @SerializedName("companyName")
        public String companyName;
        @SerializedName("schoolId")
        public String schoolId;
        @SerializedName("teacherId")
        public String teacherId;
        @SerializedName("companyId")
        public String companyId;
        @SerializedName("schoolName")
        public String schoolName;
        @SerializedName("companyLogo")
        public String companyLogo;
        @SerializedName("teacherName")
        public String teacherName;
    }
}
