/*
 * Models a paged list of anchors. ResultDTO holds the page counters and a records list. Each
 * record carries anchor and room fields plus a nested CompanyhrGetVODTO profile.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class AnchorBean {

    public String code;
    public String message;
    public ResultDTO result;

    /**
     * These counters are stored as received. Nothing here recomputes them or checks them against
     * records.size().
     */
    public static class ResultDTO {
        public Object countId;
        public int current;
        public boolean hitCount;
        public Object maxLimit;
        public boolean optimizeCountSql;
        public int pages;
        public boolean searchCount;
        public int size;
        public int total;
        /**
         * orders is a wildcard list, so its entries can only be read as Object.
         */
        public List<?> orders;
        public List<RecordsDTO> records;

        public static class RecordsDTO {
            public String userId;
            /**
             * hrId is a long while CompanyhrGetVODTO.id and userId are Strings, so matching a
             * record to its profile needs an explicit conversion.
             */
            public long hrId;
            public int liveAnchorId;
            public String liveRoomName;
            public int status;
            public String statusDesc;
            /**
             * fansCount is text, not a number, so sorting by it as a String puts "10" before "9".
             */
            public String fansCount;
            /**
             * followTag and replayTag are primitive booleans, so a missing key leaves them false
             * rather than null.
             */
            public boolean followTag;
            public CompanyhrGetVODTO companyhrGetVO;
            public boolean replayTag;

            /**
             * This profile type differs from AnnouncementBean's companyhrGetVO: companyId is a
             * long, updateDate, email and avatarUrl are Strings, and logo is present. The two
             * classes cannot be swapped.
             */
            public static class CompanyhrGetVODTO {
                public String id;
                public String realname;
                public String userId;
                public long companyId;
                public String companyName;
                public int companyStatus;
                public Object createBy;
                public String createDate;
                public Object updateBy;
                public String updateDate;
                public Object refuse;
                public String mobile;
                /**
                 * userLoginFlag and isFree are ints, so an absent value reads as 0 rather than
                 * null.
                 */
                public int userLoginFlag;
                public boolean inviteUserTag;
                public Object memberId;
                public Object vipName;
                public boolean userAgentTag;
                public String email;
                public Object creditCode;
                public String logo;
                public Object inviteUserId;
                public Object inviteUserRealname;
                public Object userAgentLevel;
                public Object userAgentLevelDesc;
                public String userStatus;
                public int isFree;
                public String avatarUrl;
            }
        }
    }
}
