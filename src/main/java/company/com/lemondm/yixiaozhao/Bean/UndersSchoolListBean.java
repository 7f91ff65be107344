/*
 * Holds a code, a message and a list of id/name entries in public fields.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class UndersSchoolListBean {

    public String code;
    public String message;
    public List<ResultDTO> result;

    public static class ResultDTO {

        public String id;
        public String name;
    }
}
