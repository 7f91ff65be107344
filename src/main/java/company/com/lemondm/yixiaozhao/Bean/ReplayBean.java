/*
 * Carries a code, message and one page of replay records. The page adds hitCount,
 * optimizeCountSql, maxLimit and countId to the usual counters, and each record nests a
 * CompanyhrGetVODTO describing the HR account and company, alongside room name, snapshot and
 * replay URLs and start and end times.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class ReplayBean {

    public String code;
    public String message;
    public ResultDTO result;


    public static class ResultDTO {

        /**
         * Primitive counters and flags read 0 or false when unset; maxLimit and countId are
         * untyped Object.
         */
        public int total;
        public int size;
        public int current;
        public boolean searchCount;
        public boolean hitCount;
        public int pages;
        public boolean optimizeCountSql;
        public Object maxLimit;
        public Object countId;
        public List<?> orders;
        public List<RecordsDTO> records;


        public static class RecordsDTO {

            /**
             * id and userId are strings while hrId is a long and the anchor ids are ints, so
             * comparisons across them need conversion.
             */
            public int watchCount;
            public int liveAnchorId;
            public CompanyhrGetVODTO companyhrGetVO;
            public long hrId;
            public String id;
            public int liveAnchorLiveId;
            public String liveRoomName;
            public String snapshotUrl;
            public String replayUrl;
            public String startTime;
            public String endTime;
            public String userId;
            public Object sort;


            public static class CompanyhrGetVODTO {

                public long companyId;
                public int isFree;
                public long id;
                public long userId;
                public String mobile;
                public int userLoginFlag;
                public String createDate;
                public Object refuse;
                public String avatarUrl;
                public String userStatus;
                public Object userAgentLevelDesc;
                public boolean userAgentTag;
                public boolean inviteUserTag;
                public String companyName;
                public String realname;
                public Object vipName;
                public Object createBy;
                public Object creditCode;
                public Object inviteUserId;
                public Object inviteUserRealname;
                public int companyStatus;
                /**
                 * java.lang.String is written out in full but is the same type as the plain String
                 * fields around it.
                 */
                public java.lang.String logo;
                public String email;
                public Object memberId;
                public java.lang.String updateDate;
                public Object userAgentLevel;
                public Object updateBy;
            }
        }
    }
}
