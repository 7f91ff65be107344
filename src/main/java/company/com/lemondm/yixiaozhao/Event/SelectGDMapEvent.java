/*
 * Holds three strings, adCode, area and detail, readable only through getters.
 */
package company.com.lemondm.yixiaozhao.Event;

public class SelectGDMapEvent {

    private String adCode;

    private String detail;

    private String area;

    /**
     * Arguments come as adCode, area, detail, not in field order; each goes to its same-named
     * field.
     */
    public SelectGDMapEvent(String adCode, String area, String detail) {
        this.adCode = adCode;
        this.detail = detail;
        this.area = area;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getArea() {
        return area;
    }

    public String getDetail() {
        return detail;
    }
}
