/*
 * Holds a list of banner entries. Each has an id, a title, an image URL, isOld and jumpType
 * strings, and a jump parameter block that carries only a live anchor id.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;
import java.util.List;

public class BannerBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Serializable together with its nested BannerChild, so an entry can be handed on whole; the
     * outer BannerBean is not.
     */
    public static class ResultBean implements Serializable {

        private String id;
        private String title;
        private String imgUrl;
        private String isOld;
        /**
         * jumpType is a plain string, and this class does not interpret it.
         */
        private String jumpType;
        private BannerChild jumpParamDTO;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getIsOld() {
            return isOld;
        }

        public String getJumpType() {
            return jumpType;
        }

        public BannerChild getJumpParamDTO() {
            return jumpParamDTO;
        }

        public static class BannerChild implements Serializable {

            private String liveAnchorId;

            public String getLiveAnchorId() {
                return liveAnchorId;
            }
        }
    }
}
