/*
 * Models a live-room detail response whose JSON keys Gson maps through @SerializedName. It
 * implements Serializable so the whole object graph can go through Java serialization. The outer
 * object carries a code, a message and a Result. Result holds the room's start time, ids, follow
 * flag, play address and a nested CompanyhrGetVO profile, and every value is reached through
 * getters and setters. Fields declared as wrapper types stay null when a key is absent, while the
 * single int field falls back to 0.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LivingDetailBean implements Serializable {

    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private Result result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Room detail. It is declared static, so it needs no outer instance to be created, and it is
     * Serializable because serialising the outer object reaches it through the result field.
     */
    public static class Result implements Serializable {

        /**
         * Primitive int: when the key is missing the value stays 0, unlike the wrapper-typed
         * fields in this class.
         */
        @SerializedName("client")
        private int client;

        /**
         * Returns the same field as isFollowTag. Both return a Boolean that is null when the key
         * was absent, so unboxing it into a boolean can throw NullPointerException.
         */
        public Boolean getFollowTag() {
            return followTag;
        }

        /**
         * A boxed Boolean has three states: true, false, or null when not sent.
         */
        @SerializedName("followTag")
        private Boolean followTag;
        /**
         * Kept as the raw string from the response; nothing here parses it.
         */
        @SerializedName("startTime")
        private String startTime;

        public int getClient() {
            return client;
        }

        public void setClient(int client) {
            this.client = client;
        }

        @SerializedName("companyhrGetVO")
        private CompanyhrGetVO companyhrGetVO;
        /**
         * Stored as a string even though it is an id; no numeric conversion happens here.
         */
        @SerializedName("liveAnchorLiveId")
        private String liveAnchorLiveId;

        /**
         * Field declarations are mixed in among the accessors; Gson maps by field, so where they
         * sit in the class does not change the mapping.
         */
        public String getUserId() {
            return userId;
        }

        public String getHrId() {
            return hrId;
        }

        /**
         * hrId and userId are strings here, while the nested profile holds its id and userId as
         * Long, so matching them needs a conversion.
         */
        @SerializedName("hrId")
        private String hrId;

        public CompanyhrGetVO getCompanyhrGetVO() {
            return companyhrGetVO;
        }

        public void setCompanyhrGetVO(CompanyhrGetVO companyhrGetVO) {
            this.companyhrGetVO = companyhrGetVO;
        }

        /**
         * Plain pass-through; the room name is whatever string the response carried.
         */
        public String getLiveRoomName() {
            return liveRoomName;
        }

        public void setLiveRoomName(String liveRoomName) {
            this.liveRoomName = liveRoomName;
        }

        @SerializedName("liveRoomName")
        private String liveRoomName;
        @SerializedName("userId")
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setHrId(String hrId) {
            this.hrId = hrId;
        }

        @SerializedName("liveAnchorId")
        private String liveAnchorId;

        /**
         * Returned as the stored string, with no check that it is numeric.
         */
        public String getLiveAnchorId() {
            return liveAnchorId;
        }

        public void setLiveAnchorId(String liveAnchorId) {
            this.liveAnchorId = liveAnchorId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getLiveAnchorLiveId() {
            return liveAnchorLiveId;
        }

        public void setLiveAnchorLiveId(String liveAnchorLiveId) {
            this.liveAnchorLiveId = liveAnchorLiveId;
        }

        /**
         * Returns the same value as getFollowTag, with the same null rule.
         */
        public Boolean isFollowTag() {
            return followTag;
        }

        public void setFollowTag(Boolean followTag) {
            this.followTag = followTag;
        }

        /**
         * Passes the play address string through unchanged; nothing here checks its form.
         */
        public String getRtmpplayURL() {
            return rtmpplayURL;
        }

        public void setRtmpplayURL(String rtmpplayURL) {
            this.rtmpplayURL = rtmpplayURL;
        }

        /**
         * The key uses exactly this casing, "rtmpplayURL", and the annotation value must match
         * what the response sends.
         */
        @SerializedName("rtmpplayURL")
        private String rtmpplayURL;

        /**
         * Profile of the account behind the room. Every numeric and flag field uses a wrapper
         * type, so each can be null when the response leaves it out.
         */
        public static class CompanyhrGetVO implements Serializable {

            /**
             * Long rather than long, so an absent id stays null instead of becoming 0.
             */
            @SerializedName("id")
            private Long id;
            @SerializedName("userId")
            private Long userId;
            @SerializedName("companyId")
            private Long companyId;
            @SerializedName("companyName")
            private String companyName;
            /**
             * Object-typed fields take whatever Gson builds for the JSON value, for example a
             * String, a Double for a number, or a map for an object. For Java serialization to
             * succeed, whatever they hold at that moment must itself be Serializable.
             */
            @SerializedName("creditCode")
            private Object creditCode;
            @SerializedName("avatarUrl")
            private String avatarUrl;
            @SerializedName("realname")
            private String realname;
            @SerializedName("mobile")
            private String mobile;
            @SerializedName("email")
            private Object email;
            @SerializedName("userStatus")
            private String userStatus;
            /**
             * Integer, so unboxing it to int when the key was absent throws NullPointerException.
             */
            @SerializedName("userLoginFlag")
            private Integer userLoginFlag;
            @SerializedName("companyStatus")
            private Integer companyStatus;
            @SerializedName("refuse")
            private Object refuse;
            @SerializedName("vipName")
            private Object vipName;
            @SerializedName("createDate")
            private String createDate;
            @SerializedName("createBy")
            private Object createBy;
            @SerializedName("updateDate")
            private Object updateDate;
            @SerializedName("updateBy")
            private Object updateBy;
            /**
             * Follows the same null rule as the other Integer fields.
             */
            @SerializedName("isFree")
            private Integer isFree;
            @SerializedName("memberId")
            private Object memberId;
            /**
             * Boolean wrapper: null means the key was not sent, which is distinct from false.
             */
            @SerializedName("userAgentTag")
            private Boolean userAgentTag;
            @SerializedName("userAgentLevel")
            private Object userAgentLevel;
            @SerializedName("userAgentLevelDesc")
            private Object userAgentLevelDesc;
            @SerializedName("inviteUserTag")
            private Boolean inviteUserTag;
            @SerializedName("inviteUserId")
            private Object inviteUserId;
            @SerializedName("inviteUserRealname")
            private Object inviteUserRealname;

            /**
             * Returns the boxed value unchanged. Compare ids with equals, because == on Long
             * compares references outside the small cached range of -128 to 127.
             */
            public Long getId() {
                return id;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public Long getUserId() {
                return userId;
            }

            public void setUserId(Long userId) {
                this.userId = userId;
            }

            public Long getCompanyId() {
                return companyId;
            }

            public void setCompanyId(Long companyId) {
                this.companyId = companyId;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public Object getCreditCode() {
                return creditCode;
            }

            public void setCreditCode(Object creditCode) {
                this.creditCode = creditCode;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public Object getEmail() {
                return email;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            public String getUserStatus() {
                return userStatus;
            }

            public void setUserStatus(String userStatus) {
                this.userStatus = userStatus;
            }

            /**
             * Returns the boxed flag; null when the response left it out.
             */
            public Integer getUserLoginFlag() {
                return userLoginFlag;
            }

            public void setUserLoginFlag(Integer userLoginFlag) {
                this.userLoginFlag = userLoginFlag;
            }

            public Integer getCompanyStatus() {
                return companyStatus;
            }

            public void setCompanyStatus(Integer companyStatus) {
                this.companyStatus = companyStatus;
            }

            public Object getRefuse() {
                return refuse;
            }

            public void setRefuse(Object refuse) {
                this.refuse = refuse;
            }

            public Object getVipName() {
                return vipName;
            }

            public void setVipName(Object vipName) {
                this.vipName = vipName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public Object getCreateBy() {
                return createBy;
            }

            public void setCreateBy(Object createBy) {
                this.createBy = createBy;
            }

            public Object getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(Object updateDate) {
                this.updateDate = updateDate;
            }

            public Object getUpdateBy() {
                return updateBy;
            }

            public void setUpdateBy(Object updateBy) {
                this.updateBy = updateBy;
            }

            /**
             * Returns the boxed Integer, which is null if the key was absent.
             */
            public Integer getIsFree() {
                return isFree;
            }

            public void setIsFree(Integer isFree) {
                this.isFree = isFree;
            }

            public Object getMemberId() {
                return memberId;
            }

            public void setMemberId(Object memberId) {
                this.memberId = memberId;
            }

            /**
             * A boxed getter named with "is": unlike a primitive boolean getter, it can return
             * null.
             */
            public Boolean isUserAgentTag() {
                return userAgentTag;
            }

            public void setUserAgentTag(Boolean userAgentTag) {
                this.userAgentTag = userAgentTag;
            }

            public Object getUserAgentLevel() {
                return userAgentLevel;
            }

            public void setUserAgentLevel(Object userAgentLevel) {
                this.userAgentLevel = userAgentLevel;
            }

            public Object getUserAgentLevelDesc() {
                return userAgentLevelDesc;
            }

            public void setUserAgentLevelDesc(Object userAgentLevelDesc) {
                this.userAgentLevelDesc = userAgentLevelDesc;
            }

            /**
             * Follows the same three-state rule as isUserAgentTag.
             */
            public Boolean isInviteUserTag() {
                return inviteUserTag;
            }

            public void setInviteUserTag(Boolean inviteUserTag) {
                this.inviteUserTag = inviteUserTag;
            }

            /**
             * The invite fields are all Object, so their runtime type depends on what the response
             * sent; check it before casting.
             */
            public Object getInviteUserId() {
                return inviteUserId;
            }

            public void setInviteUserId(Object inviteUserId) {
                this.inviteUserId = inviteUserId;
            }

            public Object getInviteUserRealname() {
                return inviteUserRealname;
            }

            public void setInviteUserRealname(Object inviteUserRealname) {
                this.inviteUserRealname = inviteUserRealname;
            }
        }
    }
}
