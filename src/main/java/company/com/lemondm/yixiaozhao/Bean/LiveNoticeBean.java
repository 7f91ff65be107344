/*
 * Represents a paged response of notice records as public fields with no behaviour. Each record
 * has times, a sort value and a nested HR/company profile. The outer code/message/result shape
 * wraps a page object whose records list holds the entries. Nothing here maps names or validates
 * values.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class LiveNoticeBean {

    public String code;
    public String message;
    public ResultDTO result;

    public static class ResultDTO {

        /**
         * The paging counters are primitives, so any left unset read as 0 rather than null, and a
         * total of 0 cannot be told apart from a missing one.
         */
        public int total;
        public int size;
        public int current;
        public boolean hitCount;
        public boolean optimizeCountSql;
        public boolean searchCount;
        /**
         * Typed Object, so any value type can be stored here; check the runtime type before
         * casting.
         */
        public Object maxLimit;
        public Object countId;
        public int pages;
        public List<?> orders;
        public List<RecordsDTO> records;

        public static class RecordsDTO {

            public int id;
            public String userId;
            public String hrId;
            public int liveAnchorId;
            public int sort;
            /**
             * Start and end times are kept as raw strings; nothing here parses or orders them.
             */
            public String startTime;
            public String endTime;
            public String oliveNoticeContent;
            public String createTime;
            public String updateTime;
            /**
             * creatorId and updateId are long while userId and hrId are strings, so comparing
             * across them needs a conversion.
             */
            public long creatorId;
            public long updateId;
            public CompanyhrGetVODTO companyhrGetVO;
            /**
             * Primitive boolean, so it stays false unless set.
             */
            public boolean isDeleted;

            public static class CompanyhrGetVODTO {

                public long id;
                public long userId;
                public long companyId;
                public String companyName;
                public Object creditCode;
                public String avatarUrl;
                public String logo;
                public String realname;
                public String mobile;
                public Object email;
                public String userStatus;
                public int userLoginFlag;
                public int companyStatus;
                public Object refuse;
                public Object vipName;
                public String createDate;
                public Object createBy;
                public Object updateDate;
                public Object updateBy;
                public int isFree;
                public Object memberId;
                public boolean userAgentTag;
                public Object userAgentLevel;
                public Object userAgentLevelDesc;
                public boolean inviteUserTag;
                public Object inviteUserId;
                public Object inviteUserRealname;
            }
        }
    }
}
