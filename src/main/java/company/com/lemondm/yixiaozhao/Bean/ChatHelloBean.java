/*
 * A mutable holder of student and job details, reached only through getter and setter pairs.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class ChatHelloBean {
    /**
     * title stands apart from the student and job groups and is set independently of them.
     */
    private String title;

    /**
     * Every field is a String, including age, salary and online state, and a new instance has all
     * of them null.
     */
    private String position;
    private String professionId;
    private String jobName;
    private String hopeSalary;
    private String jobSalary;
    private String eduBackground;
    private String belong;
    private String studentMajor;
    private String industry;
    private String studentAvatar;
    private String status;
    private String studentName;
    private String cityName;
    private String hopeCity;
    /**
     * studentAge is text such as "25", so numeric comparison needs Integer.parseInt, which throws
     * on null or empty input.
     */
    private String studentAge;
    private String provinceName;
    private String studentId;
    /**
     * context is stored as given, with no length or content check.
     */
    private String context;
    private String studentSchoolName;
    private String companyName;
    private String studentSex;
    /**
     * isOnline is a String, not a boolean, so callers compare it by value rather than testing it
     * directly.
     */
    private String isOnline;


    /**
     * Accessors neither validate nor convert anything, and passing null to a setter clears that
     * field.
     */
    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /**
     * hopeSalary and jobSalary are kept as separate strings, and nothing here compares or orders
     * them.
     */
    public String getHopeSalary() {
        return hopeSalary;
    }

    public void setHopeSalary(String hopeSalary) {
        this.hopeSalary = hopeSalary;
    }

    public String getJobSalary() {
        return jobSalary;
    }

    public void setJobSalary(String jobSalary) {
        this.jobSalary = jobSalary;
    }

    public String getEduBackground() {
        return eduBackground;
    }

    public void setEduBackground(String eduBackground) {
        this.eduBackground = eduBackground;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getStudentMajor() {
        return studentMajor;
    }

    public void setStudentMajor(String studentMajor) {
        this.studentMajor = studentMajor;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStudentAvatar() {
        return studentAvatar;
    }

    public void setStudentAvatar(String studentAvatar) {
        this.studentAvatar = studentAvatar;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    /**
     * Because the getter is named getIsOnline, JavaBeans introspection reports the property as
     * "isOnline".
     */
    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStudentAge() {
        return studentAge;
    }

    public void setStudentAge(String studentAge) {
        this.studentAge = studentAge;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStudentSchoolName() {
        return studentSchoolName;
    }

    public void setStudentSchoolName(String studentSchoolName) {
        this.studentSchoolName = studentSchoolName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * position and professionId are kept in separate fields, and no code here links one to the
     * other.
     */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHopeCity() {
        return hopeCity;
    }

    public void setHopeCity(String hopeCity) {
        this.hopeCity = hopeCity;
    }

    public String getStudentSex() {
        return studentSex;
    }

    public void setStudentSex(String studentSex) {
        this.studentSex = studentSex;
    }

    /**
     * status takes any string and is not checked against a fixed set of values.
     */
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * A static nested class, so it can be built without a ChatHelloBean instance. Its two String
     * fields behave like the outer ones.
     */
    public static class ExtrasBean {
        private String isAgree;
        private String mType;

        public String getIsAgree() {
            return isAgree;
        }

        public void setIsAgree(String isAgree) {
            this.isAgree = isAgree;
        }

        /**
         * With the accessor named getMType, Introspector.decapitalize("MType") keeps "MType",
         * because its first two letters are uppercase. The property is therefore "MType", not the
         * field name "mType".
         */
        public String getMType() {
            return mType;
        }

        public void setMType(String mType) {
            this.mType = mType;
        }
    }
}
