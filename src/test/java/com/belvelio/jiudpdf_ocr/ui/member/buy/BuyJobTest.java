/*
 * Robolectric tests of BuyActivity's plan choice and payment paths. setUp registers a new account,
 * stores its token, builds a MainActivity, and waits until SPUtils holds both the plan list and
 * the email, so BuyActivity starts with them present. Each test builds BuyActivity through
 * startBuy, picks a plan row and a payment method, and reads the outcome from toasts. tearDown
 * resets both payment test flags.
 */
package com.belvelio.jiudpdf_ocr.ui.member.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.StandIn;
import com.belvelio.jiudpdf_ocr.TestSupport;
import com.belvelio.jiudpdf_ocr.ui.home.MainActivity;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pellera.qspay.core.PayAPI;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyJobTest {

    private String email;
    private BuyActivity buy;

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        email = "buy" + System.nanoTime() + "@example.com";
        SPUtils.getSP().put("SP_TOKEN_KEY", TestSupport.register(email));
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor("the account and plans", () -> SPUtils.getSP().get("SP_PAY_LIST", null) != null
                && SPUtils.getSP().get("SP_EMAIL_NUMBER", null) != null, 10000);
    }

    @After
    public void tearDown() throws Exception {
        // PayTask's flag is static, so without this reset a paid result would carry into later
        // tests.
        PayAPI.setPaidForTest(false);
        PayTask.setPaidForTest(false);
        TestSupport.afterTest();
    }

    private void startBuy() {
        buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
    }

    /**
     * Waits for the row because plans are bound after setup; returns the laid-out child, not an
     * adapter lookup.
     */
    private View plan(int position) {
        TestSupport.waitFor("plan " + position, () -> buy.recyclerView.getChildCount() > position, 5000);
        return buy.recyclerView.getChildAt(position);
    }

    private void waitForToast(String text) {
        TestSupport.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void payingWithAlipayEndsUnpaid() {
        startBuy();
        // Three plans are expected from the stored plan list.
        assertEquals(3, buy.recyclerView.getAdapter().getItemCount());
        assertEquals(SPUtils.getSP().get("SP_ID", null), buy.tvId.getText().toString());
        assertTrue(buy.tvInfo.getText().toString().endsWith(" 到期"));
        assertNotNull(SPUtils.getSP().get("SP_DISCOUUT", null));
        assertTrue(((TextView) plan(1).findViewById(R.id.tv_countdown)).getText().toString().startsWith("限时优惠:"));

        // Clicking row 1 and then row 0 checks that the selection moves: only row 0 keeps the
        // selected background, and the price shows its 18.0.
        plan(1).performClick();
        plan(0).performClick();
        assertEquals("¥ 18.0", buy.tvMoney.getText().toString());
        assertEquals(R.drawable.bg_buy_selected, buy.data.get(0).bgId);
        assertEquals(R.drawable.bg_buy_normal, buy.data.get(1).bgId);
        buy.findViewById(R.id.ll_alipay).performClick();
        assertTrue(buy.checkBoxAlipay.isSelected());
        TestSupport.idle();
        // PayTask.payV2 returns status 4000 while its test flag is false, as it is here, so this
        // payment must end with the failure toast.
        buy.findViewById(R.id.tv_determine_pay).performClick();

        waitForToast("支付失败");
    }

    @Test
    public void payingWithoutAPlanAsksForOne() {
        startBuy();
        // With no plan picked, paying is refused at once with a toast.
        buy.findViewById(R.id.tv_determine_pay).performClick();
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        TestSupport.idle();
        buy.findViewById(R.id.tv_member_agreement).performClick();
        // The member agreement link starts an activity whose title extra names the agreement.
        assertEquals("会员服务协议", shadowOf(buy).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void withoutAStoredEmailTwoDifferentEntriesAreRefused() {
        // With no stored email, paying opens an input dialog, read below as the latest
        // AlertDialog.
        SPUtils.getSP().put("SP_EMAIL_NUMBER", null);
        startBuy();
        plan(2).performClick();
        buy.findViewById(R.id.tv_determine_pay).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a vertical layout whose first two children are the address field
        // and the repeat field.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText("a@example.com");
        ((EditText) fields.getChildAt(1)).setText("b@example.com");
        // The two addresses differ, so the positive button must lead to the mismatch toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("两次输入的邮箱不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaymentThatTheTestMarksPaidRefreshesTheAccountAndCloses() {
        // PayAPI is marked paid and WeChat is chosen below, so the success toast and finishing are
        // expected.
        PayAPI.setPaidForTest(true);
        startBuy();
        plan(0).performClick();
        // Picking WeChat deselects the Alipay box, so only one method is ever chosen.
        buy.findViewById(R.id.ll_wxpay).performClick();
        assertTrue(buy.checkBoxWechat.isSelected());
        assertFalse(buy.checkBoxAlipay.isSelected());
        TestSupport.idle();
        buy.findViewById(R.id.tv_determine_pay).performClick();

        waitForToast("支付成功");
        assertTrue(buy.isFinishing());
    }
}
