/*
 * Drives the convert tab against the StandIn server. Files enter the list through the file picker
 * or directly through CallbackFile, and a press on a row's operation button starts the conversion.
 * The tests then follow the row's state text and the entity behind it. They cover a full
 * conversion to text, the menus shown without an address or a membership, failing key requests, a
 * conversion that outlives its screen, recycled rows and duplicate names. Answers arrive on other
 * threads and are shown through the main looper, so every check waits with TestSupport.waitFor.
 */
package com.belvelio.jiudpdf_ocr.ui.home.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.StandIn;
import com.belvelio.jiudpdf_ocr.TestSupport;
import com.belvelio.jiudpdf_ocr.entity.FileConver.FileConvertEntity;
import com.belvelio.jiudpdf_ocr.enums.OcrLanguageEnum;
import com.belvelio.jiudpdf_ocr.enums.ProcessingStatusEnum;
import com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter.ApiService;
import com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter.ConvertOperation;
import com.belvelio.jiudpdf_ocr.ui.home.MainActivity;
import com.belvelio.jiudpdf_ocr.ui.member.bind.BindActivity;
import com.belvelio.jiudpdf_ocr.ui.member.buy.BuyActivity;
import com.belvelio.jiudpdf_ocr.utils.FileUtils;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class ConvertJobTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.afterTest();
    }

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ConvertFragment convert;

    @Before
    public void setUp() {
        // Each test may talk to the server, so it is started or found before the test body runs;
        // later calls return at once.
        StandIn.ensureStarted();
    }

    private void startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The fragment is read from ConvertFragment's static field after setup has run.
        convert = ConvertFragment.convertFragment;
    }

    private View row(int position) {
        RecyclerView list = convert.getView().findViewById(R.id.file_list);
        // Only children that the RecyclerView has laid out are counted, so this waits until the
        // item at this position has been bound and placed.
        TestSupport.waitFor("row " + position, () -> list.getChildCount() > position, 5000);
        return list.getChildAt(position);
    }

    private static void signIn(String name) throws Exception {
        String email = name + System.nanoTime() + "@example.com";
        // Both the token from a fresh registration and the same address are stored, as a signed-in
        // user would have them.
        SPUtils.getSP().put("SP_TOKEN_KEY", TestSupport.register(email));
        SPUtils.getSP().put("SP_EMAIL_NUMBER", email);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedPdfIsConvertedAndListedInTheUserFiles() throws Exception {
        signIn("convert");
        // The PDF is written under Download in external storage; the test later finds this exact
        // path in the picker's file list.
        File pdf = TestSupport.writePdf(new File(Environment.getExternalStorageDirectory(), "Download/scan.pdf"), "Hello stand-in");
        startMain();

        main.findViewById(R.id.add_file).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The add button opens the picker for a result with request code 1000, and the picker's
        // answer is later handed back to main through receiveResult.
        assertEquals(1000, pick.requestCode);
        LFilePickerActivity picker = Robolectric.buildActivity(LFilePickerActivity.class, pick.intent).setup().get();
        int index = picker.getFiles().indexOf(pdf.getAbsolutePath());
        // The item click selects the PDF by its index in the picker's list, and the confirm button
        // sets the result that is passed back to MainActivity.
        picker.getListView().performItemClick(null, index, index);
        picker.getConfirmButton().performClick();
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        View row = row(0);
        assertEquals("scan.pdf", text(row, R.id.file_name));
        assertEquals("1 页", text(row, R.id.pages));
        // Once a row exists, the empty-list view is hidden but still keeps its layout space.
        assertEquals(View.INVISIBLE, convert.nullList.getVisibility());
        ((Spinner) convert.getView().findViewById(R.id.spinner_after)).setSelection(3);
        ((Spinner) row.findViewById(R.id.spinner_language)).setSelection(OcrLanguageEnum.ENGLISH.ordinal());
        // Index 3 of the output spinner is the plain-text entry in the list that AppStartTest
        // checks, which is why the result is read from scan.txt below. The language choice reaches
        // the entity only after the spinner's listener runs on the looper.
        TestSupport.waitFor("the language choice", () -> convert.fileConvertEntities.get(0).getLanguage() == OcrLanguageEnum.ENGLISH, 2000);

        row.findViewById(R.id.user_operation).performClick();
        TestSupport.waitFor("the conversion", () -> "完成".equals(text(row(0), R.id.state)), 60000);
        File out = new File(FileUtils.getFilePath(), "scan.txt");
        assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("Hello stand-in"));
        assertEquals("分享", text(row(0), R.id.operation));

        // The second fragment holds the user-files list, and the converted file must be its only
        // entry.
        RecyclerView userFiles = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.file_list);
        assertEquals(1, userFiles.getAdapter().getItemCount());
    }

    @Test
    public void withoutAnAddressAddingFilesAsksToBindFirst() {
        // This test stores no address, so the add button is expected to open the bind menu instead
        // of the picker.
        startMain();
        main.findViewById(R.id.add_file).performClick();
        BottomMenu menu = TestSupport.runningDialog(BottomMenu.class);
        assertEquals("[绑定我的邮箱或手机, 关闭]", menu.getMenuList().toString());
        // The listener is called directly with the first entry, as a tap on that entry would do.
        menu.getOnMenuItemClickListener().onClick(menu, "绑定我的邮箱或手机", 0);
        waitForStarted(BindActivity.class);
    }

    private void waitForStarted(Class<?> screen) {
        TestSupport.waitFor(screen.getSimpleName(), () -> {
            // peek leaves the intent in the queue, so the same check can run again on every poll.
            Intent next = shadowOf(main.getApplication()).peekNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName());
        }, 5000);
    }

    @Test
    public void withoutTokenTheRowFailsAndAPressResetsIt() throws Exception {
        SPUtils.getSP().put("SP_EMAIL_NUMBER", "vip@example.com");
        // The VIP end is set 86400000 ms, one day, after now, so TimeUtils.isDataBaseVip is true
        // while no token is stored.
        SPUtils.getSP().put("SP_VIP_TIME", String.valueOf(System.currentTimeMillis() + 86400000L));
        startMain();
        // CallbackFile adds the path straight to the list without going through the picker.
        convert.CallbackFile(TestSupport.writePdf(new File(main.getFilesDir(), "a.pdf"), "a").getAbsolutePath());

        row(0).findViewById(R.id.user_operation).performClick();
        TestSupport.waitFor("the error", () -> "失败".equals(text(row(0), R.id.state)), 5000);
        assertEquals("未登录,或者token失效", ShadowToast.getTextOfLatestToast());

        // The first press ended in the failed state with the token toast; a second press on the
        // failed row puts it back to waiting.
        row(0).findViewById(R.id.user_operation).performClick();
        TestSupport.waitFor("the reset", () -> "等待中".equals(text(row(0), R.id.state)), 5000);
    }

    @Test
    public void unreadablePdfFailsAndOffersMembershipToANonVip() throws Exception {
        // A token is stored but no VIP time, so the account is not a member and a failed run
        // offers the purchase menu.
        SPUtils.getSP().put("SP_TOKEN_KEY", TestSupport.register("broken" + System.nanoTime() + "@example.com"));
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.pdf");
        // The file holds plain text bytes, so it cannot be read as a PDF.
        Files.write(broken.toPath(), "not a pdf".getBytes(StandardCharsets.UTF_8));
        startMain();
        convert.CallbackFile(broken.getAbsolutePath());

        row(0).findViewById(R.id.user_operation).performClick();
        TestSupport.waitFor("the purchase menu", () -> TestSupport.runningDialog(BottomMenu.class) != null, 60000);
        assertEquals("失败", text(row(0), R.id.state));
        BottomMenu menu = TestSupport.runningDialog(BottomMenu.class);
        assertEquals("购买会员", menu.getMenuList().get(0).toString());
        menu.getOnMenuItemClickListener().onClick(menu, "购买会员", 0);
        waitForStarted(BuyActivity.class);

        // The failure is final: the server is not asked again, so a row reset by a press stays reset.
        row(0).findViewById(R.id.user_operation).performClick();
        long end = System.currentTimeMillis() + 6000;
        // The condition becomes true only after about 6 s, so this keeps the looper running that
        // long, within an 8 s limit. The row must still read as waiting afterwards.
        TestSupport.waitFor("one more poll period", () -> System.currentTimeMillis() > end, 8000);
        assertEquals("等待中", text(row(0), R.id.state));
    }

    @Test
    public void keyRequestsThatFailOrAnswerAnErrorMarkTheRunFailed() throws Exception {
        // A fixed token is enough, since neither request here is expected to succeed.
        SPUtils.getSP().put("SP_TOKEN_KEY", "token");
        startMain();
        FileConvertEntity item = new FileConvertEntity();
        item.setFile_path(TestSupport.writePdf(new File(main.getFilesDir(), "key.pdf"), "key").getAbsolutePath());
        item.setLanguage(OcrLanguageEnum.CHINESE_PRC);
        // A path the server answers with 404, and a port that nothing listens on.
        for (String base : new String[]{"https://api.pdfconvert.example:881/missing/", "https://api.pdfconvert.example:1/wrste/"}) {
            // A Retrofit service is built for each base URL and passed directly to Operation, so
            // the failure comes from that URL alone.
            ApiService api = new Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
            List<ProcessingStatusEnum> states = new ArrayList<>();
            new ConvertOperation().Operation(item, (status, message) -> states.add(status), api);
            // The callback collects every status that Operation reports, and the loop moves on
            // once ERROR is among them.
            TestSupport.waitFor("the failure from " + base, () -> states.contains(ProcessingStatusEnum.ERROR), 10000);
        }
    }

    @Test
    public void aConversionEndingAfterTheScreenIsGoneKeepsItsFile() throws Exception {
        signIn("late");
        startMain();
        convert.CallbackFile(TestSupport.writePdf(new File(main.getFilesDir(), "late.pdf"), "late").getAbsolutePath());
        // The entity is kept before the screen goes, because it is the object checked afterwards.
        FileConvertEntity item = convert.fileConvertEntities.get(0);
        row(0).findViewById(R.id.user_operation).performClick();
        // The activity is torn down right after the press that starts the conversion.
        controller.pause().stop().destroy();

        TestSupport.waitFor("the conversion", () -> item.getProcessingStatus() == ProcessingStatusEnum.COMPLETE, 60000);
        assertTrue(new File(item.getOut_file_path()).isFile());
    }

    @Test
    public void aRecycledRowKeepsShowingItsOwnFile() throws Exception {
        signIn("rows");
        startMain();
        // Twelve rows are added so that scrolling to the end moves the first row's view onto
        // another item.
        for (int i = 0; i < 12; i++) {
            convert.CallbackFile(TestSupport.writePdf(new File(main.getFilesDir(), "rows/f" + i + ".pdf"), "f" + i).getAbsolutePath());
        }
        RecyclerView list = convert.getView().findViewById(R.id.file_list);
        View first = row(0);
        first.findViewById(R.id.user_operation).performClick();
        // Scrolling by 100000 px reaches the end of the list, and the wait confirms that the first
        // view has been rebound to a later position.
        list.scrollBy(0, 100000);
        TestSupport.waitFor("the first row's view shown for another file", () -> list.getChildAdapterPosition(first) > 0, 5000);

        FileConvertEntity item = convert.fileConvertEntities.get(0);
        TestSupport.waitFor("the conversion", () -> item.getProcessingStatus() == ProcessingStatusEnum.COMPLETE, 60000);
        TestSupport.idle();
        // Once the first file completes, every laid-out row must show the name and state of the
        // entity at its own adapter position, not those of the completed file.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            FileConvertEntity shown = convert.fileConvertEntities.get(list.getChildAdapterPosition(child));
            assertEquals(shown.getFile_name(), text(child, R.id.file_name));
            assertEquals(shown.getState(), text(child, R.id.state));
        }
    }

    @Test
    public void aNameIsListedOnceAndTheDeleteIconRemovesItsRow() throws Exception {
        startMain();
        convert.CallbackFile(TestSupport.writePdf(new File(main.getFilesDir(), "one/same.pdf"), "1").getAbsolutePath());
        // Both files are named same.pdf but sit in different folders, and the second is not added,
        // so names decide what counts as a duplicate.
        convert.CallbackFile(TestSupport.writePdf(new File(main.getFilesDir(), "two/same.pdf"), "2").getAbsolutePath());
        row(0);
        assertEquals(1, convert.fileConvertEntities.size());
        assertEquals(1, convert.fileConvertListAdapter.getItemCount());

        row(0).findViewById(R.id.pdf_item_delete).performClick();
        TestSupport.waitFor("the empty list", () -> convert.fileConvertListAdapter.getItemCount() == 0, 5000);
        assertEquals(View.VISIBLE, convert.nullList.getVisibility());
        // Deleting the row also removes its name from fileNames.
        assertTrue(convert.fileNames.isEmpty());
    }
}
