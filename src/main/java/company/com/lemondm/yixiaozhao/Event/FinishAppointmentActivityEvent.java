package company.com.lemondm.yixiaozhao.Event;

//关闭预约页面
public class FinishAppointmentActivityEvent {
}
