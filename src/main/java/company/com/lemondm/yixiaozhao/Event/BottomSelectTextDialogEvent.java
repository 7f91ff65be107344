/*
 * Pairs a string tag with a nullable Integer position, both in public fields the constructor
 * fills.
 */
package company.com.lemondm.yixiaozhao.Event;

public class BottomSelectTextDialogEvent {
    public String tag;
    public Integer position;

    public BottomSelectTextDialogEvent(String tag,Integer position){
        this.tag = tag;
        this.position = position;
    }
}
