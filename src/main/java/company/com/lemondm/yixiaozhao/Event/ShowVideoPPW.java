/*
 * Carries one videoUrl string, stored as given and returned by getVideoUrl.
 */
package company.com.lemondm.yixiaozhao.Event;

public class ShowVideoPPW {

    private String videoUrl;

    public ShowVideoPPW(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
