/*
 * Represents one session's details as public fields inside a code/message wrapper. The fields
 * cover the school, company, timing, video, review counts and a list of images.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class NewTeachInfoBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public String id;
        public String schoolId;
        public String schoolName;
        public String chatroomId;
        public String title;
        public String content;
        /**
         * The date and the start and end times are strings, while time is a long; they are
         * separate fields and nothing here keeps them consistent.
         */
        public String date;
        public long time;
        public String startTime;
        public String endTime;
        public String video;
        public String videoBg;
        public int reviewStatus;
        public String companyName;
        public String companyId;
        public Object hrId;
        public Object hrMobile;
        public Object hrName;
        public Object professionIds;
        public Object updateBy;
        public String updateDate;
        /**
         * logoId and logoUrl are stored independently of each other.
         */
        public long logoId;
        public String status;
        public String logoUrl;
        public int shelf;
        public int reviewNumber;
        public Object professions;
        public String teachinStatus;
        public String createDate;

        public Object createBy;
        /**
         * Null when the key is absent. Each entry carries the id, name, size, type and address of
         * one image.
         */
        public List<ImgsBean> imgs;

        public Object signInStatus;

        public static class ImgsBean {
            public long id;
            public String realname;
            /**
             * An int file size tops out at Integer.MAX_VALUE bytes, roughly 2 GB.
             */
            public int fileSize;
            public String fileType;
            public String url;
        }
    }
}
