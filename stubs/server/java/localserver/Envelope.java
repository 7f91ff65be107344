// Local replacement of the app's backend (the real server cannot be had): the reply envelope
// {"code":200,"message":"...","result":...}, and the fault {"code":"SYS2xxx","message":"...","result":...}.
package localserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class Envelope {

    private Envelope() {
    }

    static Map<String, Object> ok(Object result) {
        return ok(result, "操作成功");
    }

    static Map<String, Object> ok(Object result, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", message);
        m.put("result", result);
        return m;
    }

    /** code is a "SYS2xxx" String; a path whose caller reads the code as a number passes an Integer. */
    static Map<String, Object> fault(Object code, String message, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("result", result);
        return m;
    }

    /** Thrown by a handler to answer a fault envelope. */
    static final class Fault extends RuntimeException {
        final String code;
        final Object result;

        Fault(String code, String message) {
            this(code, message, null);
        }

        Fault(String code, String message, Object result) {
            super(message, null, false, false);
            this.code = code;
            this.result = result;
        }
    }
}
