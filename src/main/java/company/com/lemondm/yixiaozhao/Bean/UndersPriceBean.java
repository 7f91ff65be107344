/*
 * Holds a code, a message and one result of pricing and inventory details. All of them are kept as
 * strings, so any arithmetic on price or inventory values needs parsing first.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class UndersPriceBean {

    public String code;
    public String message;
    public ResultDTO result;

    public static class ResultDTO {

        public String currentInventory;
        public String graduatesSourceUrl;
        public String earnestMoney;
        public String memberSignCharge;
        public String id;
        public String inventory;
        public String price;
        public String materiel;
        public String type;
        public String promptContent;
        public String schoolInfoUrl;
    }
}
