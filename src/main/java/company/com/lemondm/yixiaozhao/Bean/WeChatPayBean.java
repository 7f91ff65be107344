/*
 * Holds a code, a message and a serializable result carrying WeChat Pay order parameters: app id,
 * prepay id, merchant id, nonce, timestamp, package and sign.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;

public class WeChatPayBean implements Serializable {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean  implements Serializable{

        public String appid;
        /**
         * package is a reserved Java keyword, so the field takes a trailing underscore.
         */
        public String package_;
        public String sign;
        public String trade_type;
        public String prepay_id;
        public String mch_id;
        public String nonce_str;
        public String timestamp;
        public Object base64QRCode;
        public Object code_url;
        public String orderId; //后台传过来的订单id，别弄混了
    }
}
