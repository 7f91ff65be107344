/*
 * Only the innermost type carries data: a room name and a boxed Long start time that may be null.
 * The outer two classes just group it.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class LivingListBean {

    public static class Result {

        public static class AnchorLiveDetailVOList {

            private String liveRoomName;
            private Long startTime;

            public String getLiveRoomName() {
                return liveRoomName;
            }

            public Long getStartTime() {
                return startTime;
            }
        }
    }
}
