/*
 * Models a paged list of announcement records. Each record holds an anchor id, time strings,
 * content text and a nested HR profile. The page counters in ResultDTO sit beside the records list
 * and are not derived from it.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class AnnouncementBean {

    public String code;
    public String message;
    public ResultDTO result;

    /**
     * current, pages, size and total are primitive ints, so a missing key reads as 0.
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
        public List<?> orders;
        public List<RecordsDTO> records;

        public static class RecordsDTO {
            /**
             * id and liveAnchorId are ints while hrId and userId are longs. A JSON number above
             * 2147483647 fits the long fields but not the int ones.
             */
            public int id;
            public long hrId;
            /**
             * All timestamps stay as raw Strings; startTime and endTime are neither parsed nor
             * checked for order here.
             */
            public String updateTime;
            public String endTime;
            public Object updateId;
            public String startTime;
            public int liveAnchorId;
            public String offairContent;
            /**
             * isDeleted is a primitive boolean, so an absent key means false.
             */
            public boolean isDeleted;
            public Object creatorId;
            public String createTime;
            public long userId;
            /**
             * The field has the same name as its lowercase type companyhrGetVO, declared just
             * below.
             */
            public companyhrGetVO companyhrGetVO;

            /**
             * Unlike AnchorBean's CompanyhrGetVODTO, companyId here is a String, updateDate,
             * avatarUrl and email are Object, and logo is absent.
             */
            public static class companyhrGetVO {
                public String id;
                public String realname;
                public String userId;
                public String companyId;
                public String companyName;
                public int companyStatus;
                public Object createBy;
                public String createDate;
                public Object updateBy;
                public Object updateDate;
                public Object refuse;
                public Object avatarUrl;
                public Object email;
                public String mobile;
                public boolean inviteUserTag;
                public Object memberId;
                public Object vipName;
                public boolean userAgentTag;
                public Object creditCode;
                public int userLoginFlag;
                public Object inviteUserId;
                public Object inviteUserRealname;
                public Object userAgentLevel;
                public Object userAgentLevelDesc;
                public String userStatus;
                public int isFree;
            }
        }
    }
}
