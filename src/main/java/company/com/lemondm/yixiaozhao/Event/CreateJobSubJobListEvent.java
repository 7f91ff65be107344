package company.com.lemondm.yixiaozhao.Event;

//创建/修改 完成列表刷新
public class CreateJobSubJobListEvent {
}
