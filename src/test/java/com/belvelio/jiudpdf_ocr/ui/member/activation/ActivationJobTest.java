/*
 * Robolectric tests of ActivationActivity. setUp registers a new address through
 * TestSupport.register, stores the returned token under SP_TOKEN_KEY, and builds the activity, so
 * each test starts logged in. sendKey fills the code field and clicks the activation button; the
 * tests then wait on toasts and on started activities.
 */
package com.belvelio.jiudpdf_ocr.ui.member.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.StandIn;
import com.belvelio.jiudpdf_ocr.TestSupport;
import com.belvelio.jiudpdf_ocr.ui.member.bind.BindActivity;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationJobTest {

    private ActivationActivity activation;

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        // System.nanoTime puts a different number into each run's address.
        SPUtils.getSP().put("SP_TOKEN_KEY", TestSupport.register("key" + System.nanoTime() + "@example.com"));
        activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.afterTest();
    }

    private void sendKey(String key) {
        activation.cevCode.getEditText().setText(key);
        activation.findViewById(R.id.bt_activation).performClick();
    }

    @Test
    public void theLicenceServerRefusesAKey() {
        // With a phone number stored, a refused key clears the field and shows the refusal toast
        // without starting any activity. Compare the next test.
        SPUtils.getSP().put("SP_PHONE_NUMBER", "13900000000");
        sendKey("ABCD-EFGH-1234");

        TestSupport.waitFor("the refusal", () -> activation.cevCode.getText().isEmpty(), 10000);
        assertEquals("激活码无效或已被使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activation).getNextStartedActivity());
    }

    @Test
    public void withoutAPhoneTheRefusalSendsTheUserToBind() {
        // This test stores no SP_PHONE_NUMBER, so the refusal shows the bind prompt and starts
        // BindActivity instead.
        sendKey("ABCD-EFGH-1234");

        TestSupport.waitFor("the bind prompt", () -> "请先绑定邮箱再进行激活!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(BindActivity.class.getName(), shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortKeyFromTheKeyboardSendsNothing() {
        // A six-character key sent with Done gives the error toast at once, with no wait, and
        // leaves the text in the field.
        activation.cevCode.getEditText().setText("123456");
        activation.cevCode.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals("请输入正确的激活码", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", activation.cevCode.getText());
    }
}
