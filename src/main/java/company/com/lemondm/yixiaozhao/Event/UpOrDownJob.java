/*
 * Stores an id and a shelf int, the int boxed into a public Integer field.
 */
package company.com.lemondm.yixiaozhao.Event;

/**
 * 上下架
 */
public class UpOrDownJob {
    public String id;
    public Integer shelf;

    public UpOrDownJob(String id, int shelf) {
        this.id = id;
        this.shelf = shelf;
    }
}
