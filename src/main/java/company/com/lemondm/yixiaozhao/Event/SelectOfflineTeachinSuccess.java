/*
 * Carries a date as a plain String, exposed through getDate without parsing.
 */
package company.com.lemondm.yixiaozhao.Event;

public class SelectOfflineTeachinSuccess {

    private String date;

    public SelectOfflineTeachinSuccess(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
