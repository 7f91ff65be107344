/*
 * An event carrying a name and an id, both fixed at construction; the constructor takes the name
 * first.
 */
package company.com.lemondm.yixiaozhao.Event;

public class SelectOfflineTeachinNameEvent {

    private String name;
    private String id;

    public SelectOfflineTeachinNameEvent(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
