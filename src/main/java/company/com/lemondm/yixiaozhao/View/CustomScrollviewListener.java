/*
 * Two callbacks, one for becoming visible and one for becoming gone.
 */
package company.com.lemondm.yixiaozhao.View;

public interface CustomScrollviewListener {
    void onVisible();
    void onGone();
}
