/*
 * A Serializable id and URL pair that is set through its only constructor.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;

public class ImgBean implements Serializable {
    public ImgBean(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String id;
    public String url;
}
