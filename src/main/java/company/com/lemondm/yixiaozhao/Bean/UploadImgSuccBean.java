/*
 * Holds a code, a message and one result describing a stored file: its type, size, URL, business
 * links and audit fields.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class UploadImgSuccBean {

    public String code;
    public String message;
    public ResultBean result;


    public static class ResultBean {

        public String fileType;
        public String realname;
        public long createBy;
        public String createDate;
        public Object remark;
        public Object updateDate;
        public int isDel;
        public String bizType;
        /**
         * fileSize is an int, so it cannot hold values above 2,147,483,647.
         */
        public int fileSize;
        public String url;
        public long bizId;
        public String id;
        public Object updateBy;
    }

}
