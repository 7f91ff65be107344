/*
 * Models a single interview record. ResultBean holds school, HR, student and profession details
 * together with the interview state. interviewHelloInfo repeats part of that data under its own
 * field names.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class InterviewBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {
        public String id;
        public String schoolId;
        public String schoolName;
        public String hrId;
        public String hrName;
        public String hrMobile;
        public String studentId;
        public String studentCard;
        public String studentName;
        public String studentGender;
        public String studentMobile;
        public String professionId;
        public String professionName;
        public String professionSalary;
        public String professionCity;
        public String companyName;
        /**
         * studentLogo, studentMajor, interviewTime and similar fields are typed Object, so their
         * runtime types depend on the input and reading them needs a check or cast.
         */
        public Object studentLogo;
        public String communicating;
        public Object studentMajor;
        public Object professionInfo;
        /**
         * interviewStatus and interviewToday are free Strings, not checked against any fixed set.
         */
        public String interviewStatus;
        public Object interviewTime;
        public Object interviewType;
        public Object resumeUrl;
        public String evaluateCom;
        public String createDate;
        public String updateDate;
        public String interviewToday;
        public String city;
        /**
         * isRead is a boxed Integer, so a missing value stays null, and unboxing it throws
         * NullPointerException.
         */
        public Integer isRead;
        public InterviewHelloInfoBean interviewHelloInfo;
        public Object companyId;
        public Object companyLogo;
        public String activityType;

        /**
         * Repeats student and profession data using different names, such as eduBg and preferCity,
         * so the two copies are not kept in sync by this code.
         */
        public static class InterviewHelloInfoBean {
            public String professionSalary;
            public String preferCity;
            public String preferSalary;
            public String studentAvatar;
            public String studentBirthDay;
            public String professionId;
            public String professionName;
            public String studentName;
            public String professionCompany;
            public String preferIndustry;
            public String studentSchool;
            public String preferPosition;
            public String eduBg;
            public String studentId;
            public Object studentMajor;
            public String professionCity;
            public String studentGender;
            /**
             * onlineResumeStatus is a primitive boolean, so an absent key reads as false.
             */
            public boolean onlineResumeStatus;
        }

    }
}
