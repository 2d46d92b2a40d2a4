/*
 * Robolectric tests of BindActivity, which binds an email address or phone number using a code it
 * requests. setUp builds a MainActivity before the BindActivity, so the first test can check that
 * a successful bind also changes the main screen. requestCode and bindWith split the flow into
 * asking for a code and submitting one. The tests cover success, a wrong code, an already stored
 * address, and the input checks made before any request.
 */
package com.belvelio.jiudpdf_ocr.ui.member.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.StandIn;
import com.belvelio.jiudpdf_ocr.TestSupport;
import com.belvelio.jiudpdf_ocr.ui.home.MainActivity;
import com.belvelio.jiudpdf_ocr.ui.web.WebActivity;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindJobTest {

    private MainActivity main;
    private BindActivity bind;

    @Before
    public void setUp() {
        StandIn.ensureStarted();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bind = Robolectric.buildActivity(BindActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.afterTest();
    }

    /**
     * Waits for the sent toast, then expects the get-code button to be disabled once a request has
     * gone out.
     */
    private void requestCode(String address) {
        bind.etNumber.setText(address);
        bind.tvGetCode.performClick();
        TestSupport.waitFor("the code answer", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(bind.tvGetCode.isEnabled());
    }

    private void bindWith(String code) {
        bind.etValidationCode.setText(code);
        bind.btActivation.performClick();
    }

    @Test
    public void bindingAnEmailStoresTheAccountAndEndsThePrompt() {
        String email = "bind" + System.nanoTime() + "@example.com";
        requestCode(email);
        // The agreement box must be ticked first; otherwise binding shows the agreement toast
        // instead.
        bind.checkbox.performClick();
        // Submits the code that StandIn.lastCode returns for this address, so this bind is
        // expected to succeed.
        bindWith(StandIn.lastCode(email));

        // A successful bind stores the address, token and ID. SP_PAY_LIST is waited for separately
        // because it may not yet be stored when the account is.
        TestSupport.waitFor("the bound account", () -> email.equals(SPUtils.getSP().get("SP_EMAIL_NUMBER", null)), 10000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertNotNull(SPUtils.getSP().get("SP_TOKEN_KEY", null));
        assertNotNull(SPUtils.getSP().get("SP_ID", null));
        TestSupport.waitFor("the plans", () -> SPUtils.getSP().get("SP_PAY_LIST", null) != null, 10000);
        // After the bind, the text_free view on the MainActivity from setUp is gone.
        assertEquals(View.GONE, main.findViewById(R.id.text_free).getVisibility());

        // Once bound, add_file starts LFilePickerActivity for a result.
        main.findViewById(R.id.add_file).performClick();
        assertEquals(LFilePickerActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefused() {
        // Builds an 11-digit number from 139 and the first 8 digits of nanoTime; for example,
        // 123456789012345 gives 13912345678.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        requestCode(phone);
        bind.checkbox.performClick();
        // An empty code is refused with the check toast synchronously, with no wait.
        bindWith("");
        assertEquals("请检查手机号和验证码", ShadowToast.getTextOfLatestToast());
        TestSupport.idle();
        // Chooses a code that cannot be the one issued: 000000, unless that was the issued code,
        // in which case 111111.
        bindWith("000000".equals(StandIn.lastCode(phone)) ? "111111" : "000000");

        TestSupport.waitFor("the refusal", () -> "绑定失败,请检查验证码".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(bind.isFinishing());
        // A refused bind stores no token.
        assertEquals(null, SPUtils.getSP().get("SP_TOKEN_KEY", null));
    }

    @Test
    public void aStoredAddressIsShownAndTheAgreementOpensItsPage() {
        // The address is stored before a second BindActivity is built, so the button label and
        // message reflect it from the start.
        SPUtils.getSP().put("SP_EMAIL_NUMBER", "old@example.com");
        bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        assertEquals("更换绑定", bind.btActivation.getText().toString());
        assertEquals("当前绑定: old@example.com", bind.tvMsg.getText().toString());

        bind.findViewById(R.id.tv_agreement).performClick();
        Intent web = shadowOf(bind).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Builds WebActivity from the started intent to check that it opens with the privacy page
        // title.
        assertEquals("隐私协议", Robolectric.buildActivity(WebActivity.class, web).setup().get().getTitle().toString());
    }

    @Test
    public void malformedAddressesAndAnUntickedAgreementSendNothing() {
        // "a@b" and "12345" give different toasts, so input containing @ is judged as an email and
        // other input as a phone number.
        bind.etNumber.setText("a@b");
        bind.tvGetCode.performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        TestSupport.idle();
        bind.etNumber.setText("12345");
        bind.tvGetCode.performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        // Neither malformed input disables the get-code button.
        assertTrue(bind.tvGetCode.isEnabled());
        TestSupport.idle();

        // The unticked box is refused first; after ticking it, the empty code is refused. So the
        // agreement check comes before the code check.
        bind.btActivation.performClick();
        assertEquals("请先阅读并同意隐私协议", ShadowToast.getTextOfLatestToast());
        TestSupport.idle();
        bind.checkbox.performClick();
        bind.btActivation.performClick();
        assertEquals("请检查手机号和验证码", ShadowToast.getTextOfLatestToast());
    }
}
