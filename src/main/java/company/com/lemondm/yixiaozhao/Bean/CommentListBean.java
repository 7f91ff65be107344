/*
 * Only the innermost Records type carries data, a user name and content. Result and the outer
 * class declare no fields and just group it.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class CommentListBean {

    public static class Result {

        public static class Records {

            private String userName;
            private String content;

            public String getUserName() {
                return userName;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
