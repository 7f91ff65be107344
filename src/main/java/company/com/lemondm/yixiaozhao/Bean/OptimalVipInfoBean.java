/*
 * Carries a code, message and a list of entries, each an id with separate app and web banner
 * strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class OptimalVipInfoBean {

    public String code;
    public String message;
    public ArrayList<ResultDTO> result;


    public static class ResultDTO {

        public String id;
        public String appBanner;
        public String webBanner;
    }
}
