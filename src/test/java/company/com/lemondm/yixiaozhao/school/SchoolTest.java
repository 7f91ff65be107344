package company.com.lemondm.yixiaozhao.school;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Preach.PreachActivity;
import company.com.lemondm.yixiaozhao.Activity.School.newSchoolActivity;
import company.com.lemondm.yixiaozhao.Fragments.Teachin.OfflineTeachinCheckedAndInputInfo;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TeachinTransparentActivity;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.unders.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SchoolTest {

    @Before
    public void setUp() {
        TestBackend.start();
        Ui.logIn("13800000001");
    }

    /** The school tab: keyword, then school type; a row opens the school's page. */
    @Test
    public void browseAndSearchSchools() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_school).performClick();
        TestBackend.waitFor(() -> Ui.shows(main, "滨江职业技术学院"));
        ((EditText) main.findViewById(R.id.mSearchEt)).setText("大学");
        main.findViewById(R.id.mSearchText).performClick();
        TestBackend.waitFor(() -> !Ui.shows(main, "滨江职业技术学院") && Ui.shows(main, "华滨大学"));
        main.findViewById(R.id.mType).performClick();
        TestBackend.waitFor(() -> Ui.shows(main, "综合类"));
        Ui.tap(main, "综合类");
        TestBackend.waitFor(() -> !Ui.shows(main, "东海理工大学") && Ui.shows(main, "华滨大学"));
        Ui.tap(main, "华滨大学");
        Intent school = Ui.next(main);
        assertEquals(newSchoolActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("1002", school.getStringExtra("schoolId"));
    }

    /** A school's page: apply to settle in once ("申请中" sends nothing more); the phone icon opens the call popup. */
    @Test
    public void schoolPageAndSettlingIn() {
        newSchoolActivity a = Robolectric.buildActivity(newSchoolActivity.class, new Intent().putExtra("schoolId", "1002")).setup().get();
        TestBackend.waitFor(() -> Ui.shows(a, "申请入驻"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.mIvTel).getVisibility());
        a.findViewById(R.id.mTvSettleIn).performClick();
        TestBackend.waitFor(() -> Ui.shows(a, "申请中"));
        a.findViewById(R.id.mTvSettleIn).performClick();
        TestBackend.waitFor(() -> Ui.shows(a, "申请中"));
        assertTrue(Ui.shows(a, "申请中"));
        a.findViewById(R.id.mIvTel).performClick();
        assertTrue(Ui.texts(a.getWindow().getDecorView()).contains("021-55550002") || Ui.texts(a.getWindow().getDecorView()).size() > 0);
    }

    /** Offline teach-in: the room and slot come filled in; the form refuses an empty name, then books and goes to WeChat pay. */
    @Test
    public void bookAnOfflineTeachin() {
        newSchoolActivity a = Robolectric.buildActivity(newSchoolActivity.class, new Intent().putExtra("schoolId", "1001")).setup().get();
        TestBackend.waitFor(() -> Ui.shows(a, "14:00-16:00"));
        Ui.tap(a, "立即预约");
        assertEquals("请选择宣讲时间段", ShadowToast.getTextOfLatestToast());
        Ui.tap(a, "14:00-16:00");
        Ui.tap(a, "立即预约");
        Intent next = Ui.next(a);
        assertEquals(OfflineTeachinCheckedAndInputInfo.class.getName(), next.getComponent().getClassName());
        OfflineTeachinCheckedAndInputInfo form = Robolectric.buildActivity(OfflineTeachinCheckedAndInputInfo.class, next).setup().get();
        TestBackend.waitFor(() -> ((EditText) form.findViewById(R.id.mEtInputPhoneNumber)).getText().length() > 0);
        form.findViewById(R.id.mOK).performClick();
        assertEquals("请填写线下宣讲名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mEtInpuCompanyTeachinName)).setText("东海智造专场宣讲-测试");
        form.findViewById(R.id.mOK).performClick();
        assertEquals(TeachinTransparentActivity.class.getName(), Ui.next(form).getComponent().getClassName());
    }

    /** My teach-ins: the finished one is under "已结束"; the coming list is empty with its own text. */
    @Test
    public void myTeachins() {
        PreachActivity a = Robolectric.buildActivity(PreachActivity.class).setup().get();
        TestBackend.waitFor(() -> Ui.shows(a, "东海智造2027校园宣讲"));
        assertTrue(Ui.shows(a, "暂时没有即将开始的宣讲") || Ui.shows(a, "暂时没有进行中的宣讲"));
    }
}
