/*
 * Holds a code, a message and a result listing live sessions. Each session has a user id, anchor
 * id, start time, online count, snapshot URL and company block; the sessions and the company block
 * are Serializable.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;
import java.util.List;

public class LiveDoingBean {

    public String code;
    public String message;
    public ResultDTO result;

    public static class ResultDTO {

        public List<AnchorLiveDetailVOListDTO> anchorLiveDetailVOList;

        public static class AnchorLiveDetailVOListDTO implements Serializable {

            public String userId;
            public String liveAnchorId;
            public String startTime;
            public String onlineCount;
            public String snapshotUrl;
            public CompanyhrGetVODTO companyhrGetVO;

            public static class CompanyhrGetVODTO implements Serializable {

                /**
                 * A boxed Long, unlike the string ids elsewhere here, so it may be null.
                 */
                public Long companyId;
                public String companyName;
                public String realname;
                public String logo;
            }
        }
    }
}
