package company.com.lemondm.yixiaozhao.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import company.com.lemondm.yixiaozhao.Activity.Chat.CommonWorksSettingActivity;
import company.com.lemondm.yixiaozhao.Activity.Chat.ComplaintActivity;
import company.com.lemondm.yixiaozhao.Activity.Chat.ComplaintSuccessActivity;
import company.com.lemondm.yixiaozhao.Activity.Chat.EditCommonWorksActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Common phrases (list, add, edit, delete) and a complaint with picture evidence. */
@RunWith(RobolectricTestRunner.class)
public class PhrasesAndComplaintTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static EditCommonWorksActivity editor(Activity list) {
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EditCommonWorksActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditCommonWorksActivity.class, next).setup().get();
    }

    private static RecyclerView phraseList(CommonWorksSettingActivity settings, String text) {
        RecyclerView list = settings.findViewById(R.id.mRv);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void aPhraseIsAddedEditedAndDeleted() {
        String phrase = "欢迎来公司参观" + System.nanoTime();
        CommonWorksSettingActivity settings = Robolectric.buildActivity(CommonWorksSettingActivity.class).setup().get();
        phraseList(settings, phrase);
        settings.findViewById(R.id.mTvAdd).performClick();
        EditCommonWorksActivity add = editor(settings);
        add.findViewById(R.id.mSubmit).performClick();
        assertEquals("内容不能为空", toast());
        ((EditText) add.findViewById(R.id.mEt)).setText(phrase);
        add.findViewById(R.id.mSubmit).performClick();
        TestBackend.waitFor(() -> "添加成功".equals(toast()) && add.isFinishing());

        CommonWorksSettingActivity again = Robolectric.buildActivity(CommonWorksSettingActivity.class).setup().get();
        RecyclerView list = phraseList(again, phrase);
        TestBackend.waitFor(() -> MessageTest.rowWith(list, R.id.mTv, phrase) != null);
        MessageTest.rowWith(list, R.id.mTv, phrase).findViewById(R.id.mIvEdit).performClick();
        EditCommonWorksActivity edit = editor(again);
        ((EditText) edit.findViewById(R.id.mEt)).setText(phrase + "（已改）");
        edit.findViewById(R.id.mSubmit).performClick();
        TestBackend.waitFor(() -> "编辑成功".equals(toast()) && edit.isFinishing());

        CommonWorksSettingActivity third = Robolectric.buildActivity(CommonWorksSettingActivity.class).setup().get();
        RecyclerView edited = phraseList(third, phrase);
        TestBackend.waitFor(() -> MessageTest.rowWith(edited, R.id.mTv, phrase + "（已改）") != null);
        MessageTest.rowWith(edited, R.id.mTv, phrase).findViewById(R.id.mIvEdit).performClick();
        EditCommonWorksActivity delete = editor(third);
        delete.findViewById(R.id.mTvDelete).performClick();
        TestBackend.waitFor(() -> "删除成功".equals(toast()) && delete.isFinishing());

        CommonWorksSettingActivity last = Robolectric.buildActivity(CommonWorksSettingActivity.class).setup().get();
        RecyclerView remaining = phraseList(last, phrase);
        assertNull(MessageTest.rowWith(remaining, R.id.mTv, phrase));
    }

    @Test
    public void aComplaintNeedsAPictureAndIsThenFiled() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class).putExtra("positionId", "0");
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
        RecyclerView labels = complaint.findViewById(R.id.mLabelList);
        TestBackend.waitFor(() -> MessageTest.rowWith(labels, R.id.mLabel, "言语骚扰") != null);
        MessageTest.rowWith(labels, R.id.mLabel, "言语骚扰").performClick();
        ((EditText) complaint.findViewById(R.id.mContent)).setText("面试官言语不当");

        complaint.findViewById(R.id.mSubmit).performClick();
        assertEquals("请上传图片证据", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = complaint.findViewById(R.id.mImageList);
        MessageTest.layOut(pictures);
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(complaint).getNextStartedActivityForResult();
        assertNotNull(pick);
        File picture = new File(complaint.getCacheDir(), "evidence.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        shadowOf(complaint).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        complaint.findViewById(R.id.mSubmit).performClick();
        TestBackend.waitFor(() -> "投诉成功".equals(toast()));
        Intent next = shadowOf(complaint).getNextStartedActivity();
        assertEquals(ComplaintSuccessActivity.class.getName(), next.getComponent().getClassName());
    }
}
