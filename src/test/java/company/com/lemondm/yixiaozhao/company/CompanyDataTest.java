/*
 * Tests the company profile screen: editing and reopening, the logo pick-and-crop upload, and the
 * locks a certified company meets. openProfile opens the profile from the Me tab and waits for an
 * exact status tip, and every test calls it first. edit and pick each drive the child screen that
 * a row opens. edit hands the editor's result back to the profile with receiveResult, while pick
 * only taps inside the bottom list and confirms. Rows are addressed by their position in
 * mRecyclerView, so the tests depend on the profile list's row order.
 */
package company.com.lemondm.yixiaozhao.company;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import company.com.lemondm.yixiaozhao.Activity.Company.CompanyDataActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.BottomSelectTextDialogActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.DialogEditTextActivity;
import company.com.lemondm.yixiaozhao.Bean.IntentExtras;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.company.Screens.row;
import static company.com.lemondm.yixiaozhao.company.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: the company profile screen (企业资料), reached from the "Me" tab, with its one-field editor (F2). */
@RunWith(RobolectricTestRunner.class)
public class CompanyDataTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Camera and storage permissions are granted before any activity in the test is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void editedProfileIsSavedAndShownOnReopening() {
        MainActivity main = Screens.meTab("13800000004");
        CompanyDataActivity data = openProfile(main, "认证状态：未认证");
        // A varying number is added to the short name so this run's saved value can be told apart
        // from an earlier run's.
        String shortName = "青禾" + System.nanoTime() % 100000;
        // Rows 3 and 4 are text rows driven by edit, while rows 9, 10 and 11 are choice rows
        // driven by pick, each with an item index in its bottom list.
        edit(data, 3, shortName);
        edit(data, 4, "青禾专注职业教育。");
        // Items 1, 4 and 0 of rows 9, 10 and 11 must come back after reopening as 金融, 200~1000人
        // and 国有企业.
        pick(data, 9, 1);
        pick(data, 10, 4);
        pick(data, 11, 0);
        Touch.tap(data.findViewById(R.id.mOK));
        TestBackend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // A second profile screen is opened from the same Me tab, so the values checked below come
        // from the saved data.
        CompanyDataActivity again = openProfile(main, "认证状态：未认证");
        RecyclerView list = again.findViewById(R.id.mRecyclerView);
        // the company's details and the industry list come in either order: both end up shown
        TestBackend.waitFor(() -> text(row(list, 11), R.id.mTextContext).equals("国有企业")
                && text(row(list, 9), R.id.mTextContext).equals("金融"));
        // Row 10 is read only once the wait above has seen rows 9 and 11 filled.
        assertEquals("200~1000人", text(row(list, 10), R.id.mTextContext));
        // The short name is checked through the editor's start request rather than the row text,
        // because the request's IntentExtras carries the row's current text.
        Touch.tap(row(list, 3).findViewById(R.id.mLL));
        IntentExtras extras = (IntentExtras) shadowOf(again).getNextStartedActivityForResult().intent.getSerializableExtra("extras");
        assertEquals(shortName, extras.getEditText());
    }

    /** The logo row opens the picker; the picked picture goes through the crop screen (1:1, at most 300 px) and is uploaded. */
    @Test
    public void logoIsPickedAndTheCroppedPictureUploaded() throws Exception {
        MainActivity main = Screens.meTab("13800000004");
        CompanyDataActivity data = openProfile(main, "认证状态：未认证");
        // Row 0 is the logo row, and tapping it starts the picker for a result.
        Touch.tap(row(data.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.mLL));
        ShadowActivity.IntentForResult picker = shadowOf(data).getNextStartedActivityForResult();
        File picked = new File(data.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 600 × 400 picture goes in and a 300 × 300 one must come out, so the crop both
            // squares the picture and scales it down.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(data).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Answering the picker makes the profile start a second activity for result, the crop,
        // under UCrop.REQUEST_CROP.
        ShadowActivity.IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // UCropActivity is built from the crop intent, and its result intent carries the output
        // file, which is found with UCrop.getOutput.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        Bitmap cropped = BitmapFactory.decodeFile(UCrop.getOutput(shadowOf(cropScreen).getResultIntent()).getPath());
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        // The crop screen's result code and intent are handed back to the profile under the crop
        // request, after which 上传成功 must appear.
        shadowOf(data).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        TestBackend.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A certified company's full name opens read-only, its industry is locked, and an emptied field returns nothing. */
    @Test
    public void certifiedCompanyCannotChangeLockedFieldsAndEmptyTextReturnsNothing() {
        MainActivity main = Screens.meTab("13800000001");
        // Account 13800000001 must open with the 已认证 tip.
        CompanyDataActivity data = openProfile(main, "认证状态：已认证");
        RecyclerView list = data.findViewById(R.id.mRecyclerView);
        DialogEditTextActivity fullName = Screens.open(data, row(list, 1).findViewById(R.id.mLL), DialogEditTextActivity.class);
        assertEquals("东海智造科技有限公司", ((EditText) fullName.findViewById(R.id.mInputText)).getText().toString());
        // The full-name editor shows the stored name, but the field is disabled and mOK is GONE,
        // so the name cannot be submitted.
        assertFalse(fullName.findViewById(R.id.mInputText).isEnabled());
        assertEquals(View.GONE, fullName.findViewById(R.id.mOK).getVisibility());

        // Tapping row 9, the industry row, shows only the toast 提交后不可修改.
        Touch.tap(row(list, 9).findViewById(R.id.mLL));
        assertEquals("提交后不可修改", ShadowToast.getTextOfLatestToast());

        DialogEditTextActivity website = Screens.open(data, row(list, 7).findViewById(R.id.mLL), DialogEditTextActivity.class);
        ((EditText) website.findViewById(R.id.mInputText)).setText("");
        // The editor finishes even with the field emptied, but its result code is RESULT_CANCELED.
        Touch.tap(website.findViewById(R.id.mOK));
        assertTrue(website.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(website).getResultCode());
    }

    /**
     * Opens the profile from the Me tab's mCompanyInfo and waits until mTips equals status
     * exactly, so each caller also states the certification status it expects.
     */
    private static CompanyDataActivity openProfile(MainActivity main, String status) {
        CompanyDataActivity data = Screens.open(main, main.findViewById(R.id.mCompanyInfo), CompanyDataActivity.class);
        TestBackend.waitFor(() -> text(data, R.id.mTips).equals(status));
        return data;
    }

    /** Taps a text row, types into the editor it opens and hands the editor's answer back. */
    private static void edit(CompanyDataActivity data, int position, String typed) {
        RecyclerView list = data.findViewById(R.id.mRecyclerView);
        DialogEditTextActivity editor = Screens.open(data, row(list, position).findViewById(R.id.mLL), DialogEditTextActivity.class);
        // The start request is read right after the editor opens, so the editor's result can be
        // delivered under that same intent.
        ShadowActivity.IntentForResult request = shadowOf(data).getNextStartedActivityForResult();
        ((EditText) editor.findViewById(R.id.mInputText)).setText(typed);
        Touch.tap(editor.findViewById(R.id.mOK));
        // The editor's result code and intent are passed to the profile by hand under the recorded
        // request.
        shadowOf(data).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Taps a choice row and picks an item in the bottom list it opens. */
    private static void pick(CompanyDataActivity data, int position, int item) {
        RecyclerView list = data.findViewById(R.id.mRecyclerView);
        BottomSelectTextDialogActivity dialog = Screens.open(data, row(list, position).findViewById(R.id.mLL), BottomSelectTextDialogActivity.class);
        // item is a position in the dialog's mRecycler; tapping its mType selects it, and
        // mDetermine confirms the choice.
        Touch.tap(row(dialog.findViewById(R.id.mRecycler), item).findViewById(R.id.mType));
        Touch.tap(dialog.findViewById(R.id.mDetermine));
    }
}
