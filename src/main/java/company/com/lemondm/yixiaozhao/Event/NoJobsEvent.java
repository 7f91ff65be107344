package company.com.lemondm.yixiaozhao.Event;

//没有职位
public class NoJobsEvent {
}
