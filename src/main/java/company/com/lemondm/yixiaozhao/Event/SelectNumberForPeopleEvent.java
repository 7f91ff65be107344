/*
 * Wraps a capacity value kept as a String, not a number, behind a getter.
 */
package company.com.lemondm.yixiaozhao.Event;

public class SelectNumberForPeopleEvent {

    private String capacity;

    public SelectNumberForPeopleEvent(String capacity) {
        this.capacity = capacity;
    }

    public String getCapacity() {
        return capacity;
    }
}
