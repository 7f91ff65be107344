/*
 * Carries a code, message and a list of package entries with title, price, number, use count,
 * introduction, and separate app and web display flags and banners, mostly as strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class RecruitSetMealBean {

    public String code;
    public String message;
    public List<ResultDTO> result;


    public static class ResultDTO {

        /**
         * Object-typed fields such as otherService, takeEffectTime and combinationJson need a
         * runtime type check before casting.
         */
        public Object createBy;
        public String createDate;
        public String id;
        public String introduce;
        public String number;
        public Object otherService;
        public String price;
        public String recommendDefault;
        public String subTitle;
        public Object takeEffectTime;
        public String title;
        public String type;
        public Object updateBy;
        public String updateDate;
        public String useNumber;
        public Object video;
        public Object appBanner;
        public Object webBanner;
        public String appShow;
        public String webShow;
        public Object combinationJson;
    }
}
