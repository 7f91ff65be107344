package company.com.lemondm.yixiaozhao.Event;

//发布 停止选择宣讲会
public class FinishTeachinActivityEvent {
}
