/*
 * An event carrying a string map; getMap returns the same map object the constructor received.
 */
package company.com.lemondm.yixiaozhao.Event;

import java.util.HashMap;

public class NextRegisterEvent {

    private HashMap<String, String> map;

    public NextRegisterEvent(HashMap<String, String> map) {
        this.map = map;
    }

    public HashMap<String, String> getMap() {
        return map;
    }
}
