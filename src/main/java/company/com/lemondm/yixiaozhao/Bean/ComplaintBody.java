/*
 * Write-only request body: content, URLs, labels and position id go in through setters and have no
 * getters. urls and labels are single strings, not lists.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class ComplaintBody {

    private String content;
    private String urls;
    private String labels;
    private String positionId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
