/*
 * Builds MainActivity under Robolectric and checks its first screen: the convert fragment's
 * visible texts, the selected convert tab and the list of output formats in its spinner.
 */
package com.belvelio.jiudpdf_ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.belvelio.jiudpdf_ocr.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainActivityStartsOnTheConvertTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fragment in the manager is taken to be the convert screen. TestSupport.texts
        // collects only the texts of visible views.
        View convert = activity.getSupportFragmentManager().getFragments().get(0).getView();

        List<String> texts = TestSupport.texts(convert);
        assertTrue(texts.toString(), texts.contains("PDF转换"));
        assertTrue(texts.contains("添加文件"));
        assertTrue(texts.contains("暂无文件"));
        assertTrue(activity.findViewById(R.id.tab_convert).isSelected());

        Spinner spinner = convert.findViewById(R.id.spinner_after);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) types.add(spinner.getItemAtPosition(i).toString());
        // The exact list also fixes the order, which ConvertJobTest relies on when it picks an
        // output format by index.
        assertEquals(List.of("WORD 2007+", "WORD 2007", "EXCEL 2007+", "TXT(纯文本)", "电子书(epub)", "PDF/A"), types);
        assertFalse(types.contains("pdf"));
    }
}
