/*
 * Robolectric tests of the user-file list fragment inside MainActivity. Files are written into
 * FileUtils.getFilePath() before the activity is built, a tab click shows the fragment, and rows
 * are read from its RecyclerView once they exist. The first test takes one list through listing,
 * refresh, single deletion, delete-all through a MessageDialog, and the empty state. The second
 * test checks the intent that a share click starts.
 */
package com.belvelio.jiudpdf_ocr.ui.home.userFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.TestSupport;
import com.belvelio.jiudpdf_ocr.ui.home.MainActivity;
import com.belvelio.jiudpdf_ocr.utils.FileUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UserFileJobTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.afterTest();
    }

    /**
     * Set by openTab, so each test must call openTab before row.
     */
    private MainActivity main;
    private UserFileFragment files;

    /**
     * The file's content is its own name, so the file is never empty. Files.write with no options
     * truncates an existing file of the same name.
     */
    private File makeFile(String name) throws IOException {
        return Files.write(new File(FileUtils.getFilePath(), name).toPath(), name.getBytes()).toFile();
    }

    /**
     * Builds and resumes a new MainActivity, clicks the given tab, and takes the fragment at index
     * 1 of the support fragment list. Adding or reordering fragments there would break the cast or
     * pick the wrong fragment.
     */
    private void openTab(int button) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        files = (UserFileFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertFalse(files.isHidden());
    }

    /**
     * Waits for the child to exist because rows are bound after setup. Returns the laid-out child
     * at that index, which matches the adapter position only while the list is unscrolled.
     */
    private View row(int position) {
        TestSupport.waitFor("row " + position, () -> files.fileList.getChildCount() > position, 5000);
        return files.fileList.getChildAt(position);
    }

    @Test
    public void filesAreListedRefreshedDeletedOneByOneAndAllAtOnce() throws Exception {
        File a = makeFile("a.docx");
        makeFile("b.txt");
        openTab(R.id.tab_file);
        // b.txt also exists, so this relies on the list's order putting a.docx in row 0.
        assertEquals("a.docx", ((TextView) row(0).findViewById(R.id.file_name)).getText().toString());
        assertEquals(View.GONE, files.nullList.getVisibility());

        makeFile("c.epub");
        // c.epub is written after the list has loaded, so only this explicit onRefresh can bring
        // the count to 3.
        files.onRefresh();
        TestSupport.waitFor("the refresh", () -> files.userFileAdapter.getItemCount() == 3, 5000);

        // Row 0 is a.docx, so the count must drop to 2 and that file must be gone from disk.
        row(0).findViewById(R.id.pdf_item_delete).performClick();
        TestSupport.waitFor("the deletion", () -> files.userFileAdapter.getItemCount() == 2, 5000);
        assertFalse(a.exists());

        main.findViewById(R.id.delete_all_file).performClick();
        MessageDialog dialog = TestSupport.runningDialog(MessageDialog.class);
        assertEquals("确定删除全部文件吗?", dialog.getMessage().toString());
        // Calls the OK listener directly with a null view instead of clicking, so the dialog stays
        // open until it is dismissed below.
        dialog.getOkButtonClickListener().onClick(dialog, null);
        TestSupport.waitFor("the empty list", () -> files.userFileAdapter.getItemCount() == 0, 5000);
        assertTrue(FileUtils.getOutAllFilePath().isEmpty());
        assertEquals(View.VISIBLE, files.nullList.getVisibility());

        dialog.dismiss();
        TestSupport.waitFor("the dialog to close", () -> TestSupport.runningDialog(MessageDialog.class) == null, 5000);
        // With the list now empty, the menu click must not open another MessageDialog.
        files.menu.performClick();
        assertNull(TestSupport.runningDialog(MessageDialog.class));
    }

    @Test
    public void shareOpensAChooserForTheFileWithItsMimeType() throws Exception {
        makeFile("report.xlsx");
        openTab(R.id.see_file);
        row(0).findViewById(R.id.user_share).performClick();

        Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser may wrap another chooser, so the loop unwraps EXTRA_INTENT until it reaches
        // the inner view intent.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        while (Intent.ACTION_CHOOSER.equals(view.getAction())) view = view.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", view.getType());
        assertEquals("content://com.belvelio.jiudpdf_ocr.fileprovider/out/report.xlsx", view.getData().toString());
    }
}
