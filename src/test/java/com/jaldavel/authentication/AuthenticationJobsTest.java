/*
 * Drives the CN and JP real-name, play-time, purchase-limit and remaining-time calls through the
 * shared sdk and a Robolectric activity. Most tests log in, pick a country, fill the dialog that
 * appears and click OK, then wait on a Results callback and check its code and JSON. The test
 * server's clock is fixed to Beijing wall times to put a minor inside or outside play hours. The
 * main looper is advanced by hand to reach timed screens. unityCodes reads back, in order, the
 * codes the SDK sent to a Unity game for each call.
 */
package com.jaldavel.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jaldavel.authentication.Float.FloatBackground;
import com.jaldavel.authentication.cn.util.TimeLimitDialog;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.ZeusTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Real name, play time, purchase limit and remaining time, as a game calls them through ZeusSDK. */
public class AuthenticationJobsTest extends ZeusTestBase {

    /**
     * Passes the check-code rule and is answered as Adult. The same digits ending in 8 are refused
     * at the dialog.
     */
    private static final String ADULT_ID = "110101199001011237";

    @Test
    public void cnRealNameChecksTheIdNumberAndStoresAdult() throws Exception {
        startCN();
        Results results = new Results();
        sdk.realName(results);
        fillCnRealName("110101199001011238"); // wrong check code: refused here, nothing sent
        fillCnRealName("110101199001|11237"); // a pipe for the day's first digit: refused too
        // Idling lets the dialog draw its refusal tip before it is read. A results size of 0 shows
        // that neither refused number reached the callback.
        shadowOf(Looper.getMainLooper()).idle();
        View view = shownDialog("RealNameDialog").getView();
        assertTrue(((TextView) view.findViewById(R.id.textView_tips2)).getText().toString().contains("身份证号不符合要求"));
        assertEquals(0, results.size());

        fillCnRealName(ADULT_ID);
        await(() -> results.size() > 0);
        assertEquals(1, results.code(0));
        assertEquals("Adult", results.json(0).getString("msg"));
        assertTrue(results.json(0).getBoolean("res"));
        // realName's Unity message carries 10032, here and in the JP and refusal tests.
        assertTrue(unityCodes().contains(10032));

        // stored: asked again, it answers at once
        Results again = new Results();
        sdk.realName(again);
        await(() -> again.size() > 0);
        assertEquals("Adult", again.json(0).getString("msg"));
    }

    @Test
    public void cnTimeLimitAsksTheRealNameThenLetsAnAdultPlay() throws Exception {
        startCN();
        Results results = new Results();
        sdk.timeLimit(results);
        fillCnRealName(ADULT_ID);
        await(() -> results.size() > 0);
        assertEquals(1, results.code(0));
        // For timeLimit the answer text is the third element of the first recorded call, not a
        // JSON field.
        assertEquals("Adult", results.calls.get(0)[2]);
        assertTrue(unityCodes().contains(10034));
    }

    @Test
    public void cnTimeLimitShowsTheScreenWhenAMinorsTimeRunsOut() throws Exception {
        startCN();
        cnRealNameAsChild();
        // Play ends at 21:00, so 20:50 leaves 600 seconds.
        server.setClock(beijing(2025, 6, 6, 20, 50)); // a Friday: 10 minutes of play left
        Results results = new Results();
        sdk.timeLimit(results);
        await(() -> results.size() > 0);
        assertEquals(1, results.code(0));
        assertEquals("child can play now", results.calls.get(0)[2]);
        assertTrue(unityCodes().contains(10034));

        // At 599 seconds of looper time there is still no screen, and the 600th second brings it,
        // matching the 10 minutes left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(599));
        assertNull(timeLimitScreen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TimeLimitDialog screen = timeLimitScreen();
        assertTrue(screen.getView().findViewById(R.id.float_bg) instanceof FloatBackground);
        // Not cancelable, so the player cannot dismiss the screen with back.
        assertFalse(screen.isCancelable());
    }

    @Test
    public void cnPayLimitShowsTheLimitWhenOver() throws Exception {
        startCN();
        cnRealNameAsChild(); // 8 to 15: 50 yuan a payment, 200 a month
        Results over = new Results();
        // 5001 is over the 50 per-payment limit. remaining_amount equals the whole monthly 200.
        sdk.payLimit(5001, over);
        await(() -> over.size() > 0);
        assertEquals(1, over.code(0));
        assertFalse(over.json(0).getBoolean("allow"));
        assertTrue(unityCodes().contains(10033));
        assertEquals(50.0, over.json(0).getDouble("transaction_limit"), 0);
        assertEquals(200.0, over.json(0).getDouble("remaining_amount"), 0);
        View view = shownDialog("PayLimitDialog").getView();
        assertTrue(((TextView) view.findViewById(R.id.textView_tips1)).getText().toString().contains("不得超过50元"));
        view.findViewById(R.id.button_ok).performClick();

        Results under = new Results();
        // 50.0 equals transaction_limit and is allowed, so an amount exactly at the limit passes.
        sdk.payLimit(50.0, under);
        await(() -> under.size() > 0);
        assertTrue(under.json(0).getBoolean("allow"));
    }

    @Test
    public void cnRemainingTimeIsWhatTheServerAllows() throws Exception {
        startCN();
        cnRealNameAsChild();
        // 20:15 falls inside the Saturday hour, leaving 45 minutes to 21:00, which is 2700
        // seconds.
        server.setClock(beijing(2025, 6, 7, 20, 15)); // a Saturday
        Results results = new Results();
        sdk.getRemainingTime(results);
        await(() -> results.size() > 0);
        assertEquals(1, results.code(0));
        JSONObject json = results.json(0);
        assertTrue(json.getBoolean("can_play"));
        assertEquals(1, json.getInt("restrict_type"));
        assertEquals(45 * 60, json.getLong("remain_time"));
        assertTrue(unityCodes().contains(10035));
    }

    @Test
    public void jpRealNameShowsTheRulesAndSendsTheBirthDate() throws Exception {
        init();
        login();
        sdk.selectCountry("JP");
        Results results = new Results();
        sdk.realName(results);
        // DatePicker months count from 0, so 0 is January. id_no carries the chosen date as
        // yyyyMMdd in characters 6 to 13.
        fillJpBirthDate(1990, 0, 1);
        await(() -> results.size() > 0);
        assertEquals(1, results.code(0));
        JSONObject result = results.json(0).getJSONObject("result");
        assertTrue(result.getBoolean("Res"));
        assertTrue(result.getBoolean("adult"));
        assertEquals("19900101", result.getString("id_no").substring(6, 14));
        assertTrue(unityCodes().contains(10032));
    }

    @Test
    public void jpPayLimitAsksTheBirthDateFirstThenShowsTheLimit() throws Exception {
        init();
        login();
        sdk.selectCountry("JP");
        Results over = new Results();
        sdk.payLimit(5001, over);
        // With 5000 yen left, 5001 is refused and 50 later passes.
        fillJpBirthDate(LocalDate.now().getYear() - 10, 0, 1); // under 16: 5,000 yen a month
        await(() -> over.size() > 0);
        assertEquals(1, over.code(0));
        assertFalse(over.json(0).getBoolean("allow"));
        assertEquals(5000, over.json(0).getLong("remaining_amount"));
        assertTrue(unityCodes().contains(10033));
        View view = shownDialog("paylimit").getView();
        assertEquals("5000円", ((TextView) view.findViewById(R.id.remaining_amount)).getText().toString());
        view.findViewById(R.id.button_ok).performClick();

        Results under = new Results();
        sdk.payLimit(50.0, under);
        await(() -> under.size() > 0);
        assertTrue(under.json(0).getBoolean("allow"));
    }

    /** A minor outside 20:00-21:00 Friday to Sunday gets a failure and the screen at once. */
    @Test
    public void cnMinorOutsidePlayHoursIsStopped() throws Exception {
        startCN();
        cnRealNameAsChild();
        server.setClock(beijing(2025, 6, 9, 20, 30)); // a Monday
        sdk.timeLimit(); // the form without a callback: the screen is what the player gets
        await(() -> timeLimitScreen() != null);
        assertTrue(unityCodes().contains(10034));

        // 21:00 is the hour's end, not inside it, so can_play is false and remain_time is 0.
        server.setClock(beijing(2025, 6, 6, 21, 0)); // Friday, the hour is over
        Results remaining = new Results();
        sdk.getRemainingTime(remaining);
        await(() -> remaining.size() > 0);
        assertFalse(remaining.json(0).getBoolean("can_play"));
        assertEquals(0, remaining.json(0).getLong("remain_time"));
    }

    @Test
    public void refusesWithoutCountryLoginOrRealName() throws Exception {
        sdk.selectCountry(null);
        // Without a country the call throws at once instead of calling back. With "US" it throws
        // too.
        assertEquals("please select country first.", assertThrows(RuntimeException.class, () -> sdk.realName(new Results())).getMessage());
        sdk.selectCountry("US");
        assertThrows(RuntimeException.class, () -> sdk.timeLimit());

        init();
        sdk.logout(new Results()); // whatever an earlier test left
        // Idling lets the logout finish before the not-logged-in checks run.
        shadowOf(Looper.getMainLooper()).idle();
        sdk.selectCountry("CN");
        // Each call made while logged out answers code 0 with JSON code 5. The newest Unity
        // message carries that call's own code.
        assertNotLoggedIn(10032, sdk::realName);
        assertNotLoggedIn(10034, sdk::timeLimit);
        sdk.selectCountry("JP");
        assertNotLoggedIn(10032, sdk::realName);
        assertNotLoggedIn(10033, cb -> sdk.payLimit(100, cb));

        login();
        sdk.selectCountry("CN");
        Results results = new Results();
        // After the fresh login, with no real name given in this test, payLimit is refused with
        // JSON code 602.
        sdk.payLimit(100, results);
        await(() -> results.size() > 0);
        assertEquals(0, results.code(0));
        assertEquals(602, results.json(0).getInt("code"));
    }

    // ---- helpers ----

    private void assertNotLoggedIn(int unityCode, Consumer<Results> call) throws Exception {
        Results results = new Results();
        call.accept(results);
        await(() -> results.size() > 0);
        assertEquals(0, results.code(0));
        assertEquals(5, results.json(0).getInt("code"));
        List<Integer> codes = unityCodes();
        // Only the newest message is checked, since the log may also hold earlier calls.
        assertEquals(unityCode, (int) codes.get(codes.size() - 1));
    }

    /** The types of the messages the SDK sent to a Unity game (the UnityPlayer stand-in logs each). */
    private static List<Integer> unityCodes() throws Exception {
        List<Integer> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // Text before the first '{' is skipped, and the rest is parsed as JSON.
            codes.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))).getInt("code"));
        }
        return codes;
    }

    private void startCN() {
        init();
        login();
        sdk.selectCountry("CN");
    }

    private void login() {
        Results results = new Results();
        sdk.login(results);
        await(() -> results.size() > 0);
        assertEquals(1, results.code(0));
    }

    private void cnRealNameAsChild() throws Exception {
        Results results = new Results();
        sdk.realName(results);
        fillCnRealName(childId());
        await(() -> results.size() > 0);
        assertEquals("Child", results.json(0).getString("msg"));
    }

    private void fillCnRealName(String id) {
        View view = shownDialog("RealNameDialog").getView();
        ((EditText) view.findViewById(R.id.edit_text_name)).setText("张三");
        ((EditText) view.findViewById(R.id.edit_text_id)).setText(id);
        view.findViewById(R.id.button_ok).performClick();
    }

    /** Waits for the rules from the server, picks the birth date and confirms. */
    private void fillJpBirthDate(int year, int month, int day) {
        View view = shownDialog("realname").getView();
        // Three rows in the table mean the server's rules have arrived and been laid out.
        await(() -> ((TableLayout) view.findViewById(R.id.limit_content)).getChildCount() == 3);
        assertEquals("未成年者の課金上限", ((TextView) view.findViewById(R.id.title)).getText().toString());
        ((DatePicker) view.findViewById(R.id.data_picker)).updateDate(year, month, day);
        view.findViewById(R.id.button_ok).performClick();
    }

    private DialogFragment shownDialog(String tag) {
        // Dialogs are added on their own schedule, so this waits until the tag can be found.
        await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private TimeLimitDialog timeLimitScreen() {
        // Idling first runs pending fragment transactions, so a screen that was just added is
        // found. The search is by type, not by tag.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof TimeLimitDialog) {
                return (TimeLimitDialog) fragment;
            }
        }
        return null;
    }

    /** An 18-character ID number of someone who turned 10 this year, with its check code. */
    private static String childId() {
        // The 17 digits are "110101", the birth year, "0101" for January 1, and "123".
        String body = "110101" + (LocalDate.now().getYear() - 10) + "0101123";
        // Each of the 17 digits is multiplied by its weight and the products are summed.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        // The sum mod 11 picks the check character: remainder 0 gives '1', 2 gives 'X' and 10
        // gives '2'.
        return body + "10X98765432".charAt(sum % 11);
    }

    private static Clock beijing(int year, int month, int day, int hour, int minute) {
        // The instant is the given Beijing wall time. ZoneOffset.UTC sets only the Clock's zone,
        // not the moment.
        return Clock.fixed(ZonedDateTime.of(year, month, day, hour, minute, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant(), ZoneOffset.UTC);
    }
}
