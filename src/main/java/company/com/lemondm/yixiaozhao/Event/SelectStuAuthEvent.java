/*
 * Wraps a status string, fixed at construction and read through getStatus.
 */
package company.com.lemondm.yixiaozhao.Event;

public class SelectStuAuthEvent {
    private String status;

    public SelectStuAuthEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
