/*
 * Checks how ShareActivity handles a SEND intent that carries a FileProvider URI. With a text
 * type, the intent is dropped and nothing is started. With a PDF type, the share screen finishes
 * and starts an intent whose path extra names a readable file. That intent is then delivered to
 * the running MainActivity, and the PDF must appear as the single row of the convert list.
 */
package com.belvelio.jiudpdf_ocr.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.TestSupport;
import com.belvelio.jiudpdf_ocr.application.CustomApp;
import com.belvelio.jiudpdf_ocr.ui.home.MainActivity;
import com.belvelio.jiudpdf_ocr.ui.home.convert.ConvertFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @After
    public void tearDown() throws Exception {
        // Clears FileProvider's static root cache, so the next test's data folder is not resolved
        // with this test's roots.
        TestSupport.afterTest();
    }

    private static Intent share(String type, Uri uri) {
        return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri);
    }

    @Test
    public void aSharedPdfLandsInTheRunningConvertList() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        File pdf = TestSupport.writePdf(new File(CustomApp.getContext().getFilesDir(), "outside/shared.pdf"), "shared");
        // getUriForFile needs a provider with this authority whose configured paths cover the
        // file, or it throws.
        Uri uri = FileProvider.getUriForFile(CustomApp.getContext(), "com.belvelio.jiudpdf_ocr.fileprovider", pdf);

        ShareActivity ignored = Robolectric.buildActivity(ShareActivity.class, share("text/plain", uri)).setup().get();
        assertNull(shadowOf(ignored).getNextStartedActivity());
        assertTrue(ignored.isFinishing());

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share("application/pdf", uri)).setup().get();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(new File(started.getStringExtra("path")).isFile());
        // The started intent is delivered to the existing MainActivity as a new intent, with a
        // pause before and a resume after, as the system orders it.
        main.pause().newIntent(started).resume();

        RecyclerView list = ConvertFragment.convertFragment.getView().findViewById(R.id.file_list);
        TestSupport.waitFor("the shared row", () -> list.getChildCount() == 1, 5000);
        assertEquals("shared.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.file_name)).getText().toString());
        // writePdf always writes exactly one page, so the row's page count must read one.
        assertEquals("1 页", ((TextView) list.getChildAt(0).findViewById(R.id.pages)).getText().toString());
    }
}
