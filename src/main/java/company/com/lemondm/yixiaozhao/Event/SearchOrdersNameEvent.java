/*
 * An event carrying a name and a position. Only the name has a getter, so the position cannot be
 * read back.
 */
package company.com.lemondm.yixiaozhao.Event;

public class SearchOrdersNameEvent {

    private String name;
    private int position;

    public SearchOrdersNameEvent(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }
}
