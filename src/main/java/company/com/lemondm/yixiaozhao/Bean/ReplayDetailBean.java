/*
 * Carries a code, message and one replay detail with the HR account and company nested inside,
 * mapped by Gson through explicit key names. Every class implements Serializable, so the detail
 * can be serialized as one tree as long as its Object-typed fields hold serializable values.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReplayDetailBean implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public Result result;


    public static class Result implements Serializable{
        /**
         * Numbers here are boxed (Integer, Long), so an absent key leaves null instead of 0, and
         * unboxing such a value throws NullPointerException.
         */
        @SerializedName("watchCount")
        public Integer watchCount;
        @SerializedName("liveAnchorId")
        public Integer liveAnchorId;
        @SerializedName("companyhrGetVO")
        public CompanyhrGetVO companyhrGetVO;
        @SerializedName("hrId")
        public Long hrId;
        /**
         * id is an Integer here, while ReplayBean's record holds the same key as a String; code
         * moving ids between the two must convert.
         */
        @SerializedName("id")
        public Integer id;
        @SerializedName("liveAnchorLiveId")
        public Integer liveAnchorLiveId;
        @SerializedName("liveRoomName")
        public String liveRoomName;
        @SerializedName("snapshotUrl")
        public String snapshotUrl;
        @SerializedName("replayUrl")
        public String replayUrl;
        @SerializedName("startTime")
        public String startTime;
        @SerializedName("endTime")
        public String endTime;
        @SerializedName("userId")
        public Long userId;
        @SerializedName("sort")
        public Object sort;


        public static class CompanyhrGetVO implements Serializable{
            /**
             * avatarUrl, updateDate and email are Object here though ReplayBean types them as
             * String, so read them with a type check.
             */
            @SerializedName("avatarUrl")
            public Object avatarUrl;
            @SerializedName("companyId")
            public Long companyId;
            @SerializedName("isFree")
            public Integer isFree;
            @SerializedName("id")
            public Long id;
            @SerializedName("userId")
            public Long userId;
            @SerializedName("createDate")
            public String createDate;
            @SerializedName("updateDate")
            public Object updateDate;
            @SerializedName("refuse")
            public Object refuse;
            @SerializedName("memberId")
            public Object memberId;
            @SerializedName("companyName")
            public String companyName;
            @SerializedName("vipName")
            public Object vipName;
            @SerializedName("createBy")
            public Object createBy;
            @SerializedName("creditCode")
            public Object creditCode;
            @SerializedName("inviteUserId")
            public Object inviteUserId;
            @SerializedName("inviteUserRealname")
            public Object inviteUserRealname;
            @SerializedName("companyStatus")
            public Integer companyStatus;
            @SerializedName("realname")
            public String realname;
            @SerializedName("mobile")
            public String mobile;
            @SerializedName("email")
            public Object email;
            @SerializedName("updateBy")
            public Object updateBy;
            @SerializedName("userAgentLevel")
            public Object userAgentLevel;
            /**
             * Both tags are nullable Boolean, so compare against Boolean.TRUE rather than unboxing
             * directly.
             */
            @SerializedName("inviteUserTag")
            public Boolean inviteUserTag;
            @SerializedName("userAgentTag")
            public Boolean userAgentTag;
            @SerializedName("userLoginFlag")
            public Integer userLoginFlag;
            @SerializedName("userStatus")
            public String userStatus;
            @SerializedName("userAgentLevelDesc")
            public Object userAgentLevelDesc;

        }
    }
}
