/*
 * Uploads a picture into the company album and deletes it again, checking the home page banner
 * after each step. The test goes from the Me tab to the profile, opens row 5 to reach
 * UpImgActivity, and taps the grid's last cell to open the picker, which it answers with a small
 * PNG file. The grid's item count before the upload is kept as cells. That count must grow by one
 * after the upload and return to cells after the delete. The banner must be visible after the
 * upload and, after the delete, depends on whether cells was 1.
 */
package company.com.lemondm.yixiaozhao.company;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import company.com.lemondm.yixiaozhao.Activity.Company.CompanyDataActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.CompanyInfoActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.UpImgActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.company.Screens.row;
import static company.com.lemondm.yixiaozhao.company.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J22: the company album, reached from the company profile; the home page shows its pictures. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAlbumTest {

    @Before
    public void setUp() {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void uploadedPictureShowsOnTheHomePageUntilDeleted() throws Exception {
        MainActivity main = Screens.meTab("13800000004");
        CompanyDataActivity data = Screens.open(main, main.findViewById(R.id.mCompanyInfo), CompanyDataActivity.class);
        TestBackend.waitFor(() -> text(data, R.id.mTips).startsWith("认证状态"));
        UpImgActivity album = Screens.open(data, row(data.findViewById(R.id.mRecyclerView), 5).findViewById(R.id.mLL), UpImgActivity.class);
        RecyclerView grid = album.findViewById(R.id.mRecycler);
        int cells = grid.getAdapter().getItemCount();
        // With cells items, the last cell sits at position cells - 1, and its mPic is what opens
        // the picker.
        Touch.tap(row(grid, cells - 1).findViewById(R.id.mPic));
        ShadowActivity.IntentForResult picker = shadowOf(album).getNextStartedActivityForResult();
        File picked = new File(album.getCacheDir(), "office.png");
        // The bytes open with the PNG signature start, 0x89 'P' 'N' 'G', followed by three filler
        // bytes.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        shadowOf(album).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waiting on the item count, rather than a cell, lets the upload finish before the home
        // page is opened.
        TestBackend.waitFor(() -> grid.getAdapter().getItemCount() == cells + 1);

        CompanyInfoActivity home = Screens.open(data, data.findViewById(R.id.mMore), CompanyInfoActivity.class);
        TestBackend.waitFor(() -> home.findViewById(R.id.mAddress) != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner).getVisibility());

        // Position cells - 1 is read again after the grid has grown, and its mDelPic is tapped;
        // after the 删除成功 toast the count must be back to cells.
        Touch.tap(row(grid, cells - 1).findViewById(R.id.mDelPic));
        TestBackend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(cells, grid.getAdapter().getItemCount());
        CompanyInfoActivity after = Screens.open(data, data.findViewById(R.id.mMore), CompanyInfoActivity.class);
        TestBackend.waitFor(() -> after.findViewById(R.id.mAddress) != null);
        // If the grid held one item before the upload, the banner must now be GONE; with more, for
        // example cells == 3, it stays VISIBLE.
        assertEquals(cells == 1 ? View.GONE : View.VISIBLE, after.findViewById(R.id.banner).getVisibility());
    }
}
