/*
 * Holds just one undersId string, with no code or message around it.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class QrUndersSignBean {

    public String undersId;
}
