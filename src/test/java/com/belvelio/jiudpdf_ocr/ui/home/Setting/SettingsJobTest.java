/*
 * Signs in a fresh account by storing its token, opens the settings tab and checks what it shows:
 * the account email, the id kept under SP_ID and a VIP date equal to today. It then flips the
 * accuracy switch and presses the bind, buy and activation rows; each press must start its own
 * screen.
 */
package com.belvelio.jiudpdf_ocr.ui.home.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.StandIn;
import com.belvelio.jiudpdf_ocr.TestSupport;
import com.belvelio.jiudpdf_ocr.ui.home.MainActivity;
import com.belvelio.jiudpdf_ocr.ui.member.activation.ActivationActivity;
import com.belvelio.jiudpdf_ocr.ui.member.bind.BindActivity;
import com.belvelio.jiudpdf_ocr.ui.member.buy.BuyActivity;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.jiudpdf_ocr.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.afterTest();
    }

    @Test
    public void theSettingsTabShowsTheAccountAndOpensTheMemberScreens() throws Exception {
        StandIn.ensureStarted();
        // nanoTime makes the address new on every run, so the server registers a new account
        // rather than finding an existing one.
        String email = "settings" + System.nanoTime() + "@example.com";
        SPUtils.getSP().put("SP_TOKEN_KEY", TestSupport.register(email));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_settings).performClick();
        SettingsFragment settings = SettingsFragment.settingsFragment;

        TestSupport.waitFor("the account", () -> email.equals(settings.tvAccount.getText().toString()), 10000);
        assertEquals(SPUtils.getSP().get("SP_ID", null), settings.tvId.getText().toString());
        // A new account's VIP end is expected to format to today's yyyy-MM-dd date.
        assertEquals(TimeUtils.getDateToString(System.currentTimeMillis()), settings.tvVipTime.getText().toString());

        settings.switchAccuracy.performClick();
        assertTrue(SPUtils.getSP().get("SP_ACCURACY", false));

        int[] rows = {R.id.tv_bind, R.id.tv_buy, R.id.tv_activation};
        Class<?>[] screens = {BindActivity.class, BuyActivity.class, ActivationActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Running the looper first lets the debounced click handling enable clicks again after
            // the previous row's press.
            TestSupport.idle();
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each pass sees only the
            // start caused by its own press.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
