/*
 * Groups four search values, the mSearchEt text, cityId, underType and enrollStatus, all strings
 * fixed at construction.
 */
package company.com.lemondm.yixiaozhao.Event;

public class UnderListSeachEvent {
    private String mSearchEt;

    private String cityId;

    private String underType;

    private String enrollStatus;

    /**
     * All four parameters are Strings, so passing them out of order compiles without error; keep
     * this sequence.
     */
    public UnderListSeachEvent(String mSearchEt, String cityId, String underType, String enrollStatus) {
        this.mSearchEt = mSearchEt;
        this.cityId = cityId;
        this.underType = underType;
        this.enrollStatus = enrollStatus;
    }

    public String getmSearchEt() {
        return mSearchEt;
    }

    public String getCityId() {
        return cityId;
    }

    public String getUnderType() {
        return underType;
    }

    public String getEnrollStatus() {
        return enrollStatus;
    }
}
