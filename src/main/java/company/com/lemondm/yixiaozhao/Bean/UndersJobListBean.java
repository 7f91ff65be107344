package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class UndersJobListBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private int salary;
            private String name;
            private String cityName;
            private int educationalBackground;
            private String companyName;
            private String hot;
            private boolean isReward;
            private RewardBean reward;

            public int getSalary() {
                return salary;
            }

            public String getName() {
                return name;
            }

            public String getCityName() {
                return cityName;
            }

            public int getEducationalBackground() {
                return educationalBackground;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getHot() {
                return hot;
            }

            public boolean isReward() {
                return isReward;
            }

            public RewardBean getReward() {
                return reward;
            }

            public static class RewardBean {

                private String moneyReward;
                private String surplusNumber;

                public String getMoneyReward() {
                    return moneyReward;
                }

                public String getSurplusNumber() {
                    return surplusNumber;
                }
            }
        }
    }
}
