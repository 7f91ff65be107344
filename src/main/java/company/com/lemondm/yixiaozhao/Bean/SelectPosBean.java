/*
 * An immutable name/id pair; the constructor takes the name first, then the id.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class SelectPosBean {

    private String name;
    private String id;

    public SelectPosBean(String name, String id) {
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
