/*
 * Holds a list of comments, each with user name, content, an int identity, user id, sort and
 * comment id. The list is public and also has a getter.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class CommentListBean2 {

    public List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        /**
         * Public, unlike the other fields, so it can also be read or set directly.
         */
        public String userName;
        private String content;
        private int identity;
        private String userId;
        private String sort;
        private String commentId;

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public int getIdentity() {
            return identity;
        }

        public String getUserId() {
            return userId;
        }

        public String getSort() {
            return sort;
        }

        public String getCommentId() {
            return commentId;
        }
    }
}
