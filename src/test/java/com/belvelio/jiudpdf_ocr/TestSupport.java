package com.belvelio.jiudpdf_ocr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonParser;
import com.kongzue.dialogx.interfaces.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Shared steps of the tests: waiting on the main looper, small PDFs, the texts a screen shows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs what is due on the main looper.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After each test: ButterKnife's debounced clicks are enabled again (Robolectric drops pending
     * tasks), and FileProvider forgets the roots of this test's data folder (it keeps them in a static).
     */
    public static void afterTest() throws ReflectiveOperationException {
        idle();
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs the main looper until the condition holds (network answers come from other threads).
     */
    public static void waitFor(String what, BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Binds the email to a new account on the stand-in server, as BindActivity does, and returns
     * the account's token.
     */
    public static String register(String email) throws IOException {
        OkHttpClient client = new OkHttpClient();
        String base = "https://api.service.example:881/server//api/pdfConverter/";
        client.newCall(new Request.Builder().url(base + "email")
                .post(new FormBody.Builder().add("mail", email).add("deviceID", "test").build()).build()).execute().close();
        String body = "{\"email\":\"" + email + "\",\"device\":\"test\"}";
        try (Response response = client.newCall(new Request.Builder().url(base + "tokenRegisterEmail?emailCode=" + StandIn.lastCode(email))
                .post(RequestBody.create(body, MediaType.get("application/json"))).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("info").getAsString();
        }
    }

    /**
     * A one-page PDF showing the text.
     */
    public static File writePdf(File file, String text) throws IOException {
        String stream = "BT /F1 18 Tf 40 700 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    /**
     * The texts of the visible TextViews under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
        }
        return texts;
    }

    /**
     * The newest DialogX dialog of the type that is showing, or null.
     */
    public static <T extends BaseDialog> T runningDialog(Class<T> type) {
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) return type.cast(dialogs.get(i));
        }
        return null;
    }
}
