/*
 * A Gson-mapped reply whose Result carries an anchor id, a live id, a publish URL, an rtmph URL
 * and a token. Both classes implement Serializable, so the whole object can be written with Java
 * serialization.
 */
package company.com.lemondm.yixiaozhao.Bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field makes earlier serialized copies fail to read.
 */
public class ConfigLiveBean implements Serializable {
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
     * Builds its text from code, message and result, so the nested object's own toString supplies
     * the last part.
     */
    @Override
    public String toString() {
        return "ConfigLiveBean{code='" + code + '\'' + ", message='" + message + '\'' + ", result=" + result + '}';
    }

    /**
     * Result must also be Serializable, or serializing the outer object throws
     * NotSerializableException.
     */
    public static class Result implements Serializable {

        /**
         * liveAnchorId is a boxed Integer, so an absent key leaves it null, and unboxing that into
         * an int throws NullPointerException.
         */
        @SerializedName("liveAnchorId")
        private Integer liveAnchorId;

        public Integer getLiveAnchorId() {
            return liveAnchorId;
        }

        public void setLiveAnchorId(Integer liveAnchorId) {
            this.liveAnchorId = liveAnchorId;
        }

        /**
         * liveId is also boxed, with the same null behaviour as liveAnchorId.
         */
        @SerializedName("liveId")
        private Integer liveId;
        @SerializedName("livePublishUrl")
        private String livePublishUrl;
        @SerializedName("rtmphUrl")
        private String rtmphUrl;
        @SerializedName("rtmpToken")
        private String rtmpToken;

        public Integer getLiveId() {
            return liveId;
        }

        public void setLiveId(Integer liveId) {
            this.liveId = liveId;
        }

        public String getLivePublishUrl() {
            return livePublishUrl;
        }

        public void setLivePublishUrl(String livePublishUrl) {
            this.livePublishUrl = livePublishUrl;
        }

        public String getRtmphUrl() {
            return rtmphUrl;
        }

        public void setRtmphUrl(String rtmphUrl) {
            this.rtmphUrl = rtmphUrl;
        }

        public String getRtmpToken() {
            return rtmpToken;
        }

        public void setRtmpToken(String rtmpToken) {
            this.rtmpToken = rtmpToken;
        }

        /**
         * Lists liveId, both URLs and rtmpToken but leaves out liveAnchorId.
         */
        @Override
        public String toString() {
            return "Result{" + "liveId=" + liveId + ", livePublishUrl='" + livePublishUrl + '\'' + ", rtmphUrl='" + rtmphUrl + '\'' + ", rtmpToken='" + rtmpToken + '\'' + '}';
        }
    }
}
