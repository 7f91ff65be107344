/*
 * Carries offer and interview ids from a submitted entry evaluation to event subscribers.
 */
package company.com.lemondm.yixiaozhao.Activity.Job;

public class AddStuEvaluationEvent {

    public String offerId,interviewId;

    public AddStuEvaluationEvent(String offerId,String interviewId) {
        this.offerId = offerId;
        this.interviewId = interviewId;
    }
}
