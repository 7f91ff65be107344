/*
 * Holds a watch count and a live status under result, both as strings read through getters.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class LiveWatchCountAndAnchorStatusModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String watchCount;
        private String liveStatus;

        public String getWatchCount() {
            return watchCount;
        }

        public String getLiveStatus() {
            return liveStatus;
        }
    }
}
