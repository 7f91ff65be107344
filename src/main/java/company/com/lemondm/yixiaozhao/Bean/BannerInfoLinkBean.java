/*
 * Pairs a link type with one parameter string, neither one parsed.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class BannerInfoLinkBean {
    public String type;
    public String param;
}
