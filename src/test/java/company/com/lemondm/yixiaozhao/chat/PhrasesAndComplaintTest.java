/*
 * Robolectric tests of two chat tools: editing common phrases and filing a complaint with a
 * picture. The phrase test moves through a fixed order of screens: the list starts the editor, the
 * editor adds, edits or deletes and then finishes, and a fresh list activity confirms each change
 * from the backend. The complaint test first expects a refusal without a picture, then feeds a
 * picked file back through an activity result and expects success. Toasts are the main signal for
 * each outcome.
 */
package company.com.lemondm.yixiaozhao.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Common phrases (list, add, edit, delete) and a complaint with picture evidence. */
@RunWith(RobolectricTestRunner.class)
public class PhrasesAndComplaintTest {

    /**
     * Starts the backend and logs the HR in before each test.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    private static String toast() {
        // String.valueOf gives "null" before any toast, so comparisons never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Pops the next intent the list started, checks that it targets the editor, and builds the
     * editor from that same intent, so any extras the list put in reach it.
     */
    private static EditCommonWorksActivity editor(Activity list) {
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EditCommonWorksActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditCommonWorksActivity.class, next).setup().get();
    }

    private static RecyclerView phraseList(CommonWorksSettingActivity settings, String text) {
        RecyclerView list = settings.findViewById(R.id.mRv);
        // Waits until the adapter exists and has at least one row, so this returns only for a list
        // that is not empty.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void aPhraseIsAddedEditedAndDeleted() {
        String phrase = "欢迎来公司参观" + System.nanoTime();
        CommonWorksSettingActivity settings = Robolectric.buildActivity(CommonWorksSettingActivity.class).setup().get();
        phraseList(settings, phrase);
        Touch.tap(settings.findViewById(R.id.mTvAdd));
        EditCommonWorksActivity add = editor(settings);
        Touch.tap(add.findViewById(R.id.mSubmit));
        // An empty submit is rejected at once with a toast, before any backend call.
        assertEquals("内容不能为空", toast());
        ((EditText) add.findViewById(R.id.mEt)).setText(phrase);
        Touch.tap(add.findViewById(R.id.mSubmit));
        // The editor finishes only after a successful save, so both conditions are polled
        // together.
        TestBackend.waitFor(() -> "添加成功".equals(toast()) && add.isFinishing());

        CommonWorksSettingActivity again = Robolectric.buildActivity(CommonWorksSettingActivity.class).setup().get();
        RecyclerView list = phraseList(again, phrase);
        TestBackend.waitFor(() -> Touch.rowWith(list, R.id.mTv, phrase) != null);
        Touch.tap(Touch.rowWith(list, R.id.mTv, phrase).findViewById(R.id.mIvEdit));
        EditCommonWorksActivity edit = editor(again);
        ((EditText) edit.findViewById(R.id.mEt)).setText(phrase + "（已改）");
        Touch.tap(edit.findViewById(R.id.mSubmit));
        TestBackend.waitFor(() -> "编辑成功".equals(toast()) && edit.isFinishing());

        CommonWorksSettingActivity third = Robolectric.buildActivity(CommonWorksSettingActivity.class).setup().get();
        RecyclerView edited = phraseList(third, phrase);
        TestBackend.waitFor(() -> Touch.rowWith(edited, R.id.mTv, phrase + "（已改）") != null);
        Touch.tap(Touch.rowWith(edited, R.id.mTv, phrase).findViewById(R.id.mIvEdit));
        EditCommonWorksActivity delete = editor(third);
        // Deleting is done from the editor screen, which the row's edit icon opens.
        Touch.tap(delete.findViewById(R.id.mTvDelete));
        TestBackend.waitFor(() -> "删除成功".equals(toast()) && delete.isFinishing());

        CommonWorksSettingActivity last = Robolectric.buildActivity(CommonWorksSettingActivity.class).setup().get();
        RecyclerView remaining = phraseList(last, phrase);
        // After the deletion no row may show the phrase.
        assertNull(Touch.rowWith(remaining, R.id.mTv, phrase));
    }

    @Test
    public void aComplaintNeedsAPictureAndIsThenFiled() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class).putExtra("positionId", "0");
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
        RecyclerView labels = complaint.findViewById(R.id.mLabelList);
        TestBackend.waitFor(() -> Touch.rowWith(labels, R.id.mLabel, "言语骚扰") != null);
        Touch.tap(Touch.rowWith(labels, R.id.mLabel, "言语骚扰"));
        ((EditText) complaint.findViewById(R.id.mContent)).setText("面试官言语不当");

        Touch.tap(complaint.findViewById(R.id.mSubmit));
        // The label and text are set, so the refusal here is about the missing picture only.
        assertEquals("请上传图片证据", toast());

        // The permissions are granted before the add tile is tapped, so the tap is expected to
        // start a pick request for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = complaint.findViewById(R.id.mImageList);
        // The last row of the picture list is the tile that starts the picker.
        Touch.tap(Touch.row(pictures, pictures.getAdapter().getItemCount() - 1));
        ShadowActivity.IntentForResult pick = shadowOf(complaint).getNextStartedActivityForResult();
        assertNotNull(pick);
        File picture = new File(complaint.getCacheDir(), "evidence.png");
        // Writes a few fixed bytes to a cache file, so the returned Uri points at a file that
        // exists.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // Returns the file as the picker's result under the same intent the activity started, so
        // it matches the pending request.
        shadowOf(complaint).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Touch.tap(complaint.findViewById(R.id.mSubmit));
        TestBackend.waitFor(() -> "投诉成功".equals(toast()));
        // A filed complaint goes on to ComplaintSuccessActivity.
        Intent next = shadowOf(complaint).getNextStartedActivity();
        assertEquals(ComplaintSuccessActivity.class.getName(), next.getComponent().getClassName());
    }
}
