/*
 * Builds banner entries directly through constructors rather than from parsed fields.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class ImageBannerBean {


    public String imageUrl;
    public String title;
    public String Id;
    /**
     * jumpType and bannerChild are set by neither constructor, so they stay null until assigned
     * directly.
     */
    public String jumpType;
    public Integer position;
    public String isOld;
    public BannerBean.ResultBean.BannerChild bannerChild;

    /**
     * The four-argument form leaves isOld null.
     */
    public ImageBannerBean(String imageUrl, String title, String id,Integer position) {
        this.imageUrl = imageUrl;
        this.title = title;
        Id = id;
        this.position = position;
    }

    /**
     * Does the same as the four-argument form and also stores isOld.
     */
    public ImageBannerBean(String imageUrl, String title, String id,Integer position,String isOld) {
        this.imageUrl = imageUrl;
        this.title = title;
        Id = id;
        this.position = position;
        this.isOld = isOld;
    }
}
