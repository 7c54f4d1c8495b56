/*
 * Drives the account features as a game would, all through ZeusSDK: guest, password and Google
 * login, registration, logout, the bind list, role upload, account deletion, the login window, the
 * user centre, the SDK login screen, restart prompts, and the exit and notice dialogs. Each test
 * runs init against the test server, passes a Results callback and waits with await while the main
 * looper is pumped. A screen is followed by taking the next Intent the game Activity started and
 * building that Activity with Robolectric. Dialog fragments are found by tag and their buttons
 * clicked. Static state such as MCConstant fields, the MCLoginView singleton and
 * MCPersonalInfoActivity.instance lives on between tests, so some tests reset it first.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.ZeusTestBase;
import com.jaldavel.zeussdk.activity.MCGoogleLoginActivity;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.activity.MCTransparencyActivity;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Login;
import com.jaldavel.zeussdk.view.MCLoginView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** The account jobs, run from ZeusSDK as a game calls them, against the stand-in game server. */
public class AccountJobsTest extends ZeusTestBase {

    @Test
    public void guestLoginRegistersThenLogsTheStoredAccountIn() throws Exception {
        init();
        JSONObject first = guestLogin().json(0).getJSONObject("result");
        // Guest accounts are told apart by an account string starting with "g".
        assertTrue(first.getString("account").startsWith("g"));
        assertTrue(sdk.isLogin());
        boolean toUnity = false;
        // The Unity log is scanned for a message with code 10003 and resultCode 1; the |= keeps
        // toUnity true once any item matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            toUnity |= item.msg.contains("\"code\":10003,\"resultCode\":1");
        }
        assertTrue(toUnity);

        // the stored account logs in again, through each deprecated form too
        Results again = new Results();
        // Both deprecated forms, login(activity, cb) and login(false, cb), must return the same id
        // as the first guest login.
        sdk.login(activity, again);
        await(() -> again.size() > 0);
        assertEquals(first.getString("id"), again.json(0).getJSONObject("result").getString("id"));
        Results auto = new Results();
        sdk.login(false, auto);
        await(() -> auto.size() > 0);
        assertEquals(first.getString("id"), auto.json(0).getJSONObject("result").getString("id"));
    }

    @Test
    public void registeredAccountLogsInWithItsPassword() throws Exception {
        init();
        Results register = new Results();
        sdk.register("13800138000", "Player One", "abc12345", register);
        await(() -> register.size() > 0);
        assertEquals(1, register.code(0));
        JSONObject account = register.json(0).getJSONObject("result");
        assertEquals("Player One", account.getString("name"));

        Results login = new Results();
        sdk.login("13800138000", "abc12345", login);
        await(() -> login.size() > 0);
        assertEquals(1, login.code(0));
        assertEquals(account.getString("id"), login.json(0).getJSONObject("result").getString("id"));
        // MCConstant.currentUserId holds the account string, not the numeric-looking id compared
        // above.
        assertEquals(account.getString("account"), MCConstant.currentUserId);
    }

    @Test
    public void accountRulesAndServerRefusals() throws Exception {
        init();
        // the rules answer before any request: 10036 for login, the register callback for register;
        // a password has 6 to 16 letters and digits, both kinds; an account is a phone number or an e-mail
        for (String password : new String[]{"abcdefgh", "ab12", "abc123abc123abc12"}) {
            // The three passwords fail the rules as letters only, only four characters, and
            // seventeen characters. Each answer carries PASSWORD_UNQUALIFY under error_no, not
            // under code.
            assertEquals(Login.PASSWORD_UNQUALIFY.code, accountLogin("13800138000", password).json(0).getInt("error_no"));
        }
        for (String account : new String[]{"player", "12345"}) {
            // Neither "player" nor "12345" is accepted as an account, and both report
            // PASS_UNQUALIFY.
            assertEquals(Login.PASS_UNQUALIFY.code, accountLogin(account, "abc12345").json(0).getInt("error_no"));
        }
        Results badRegister = new Results();
        sdk.register("player@mail.example", "Player", "12345678", badRegister);
        // No await is needed: the digits-only password is refused at once with callback code 0.
        assertEquals(0, badRegister.code(0));
        assertEquals(Login.PASSWORD_UNQUALIFY.code, badRegister.json(0).getInt("error_no"));

        Results register = new Results();
        sdk.register("player@mail.example", "Player", "abc12345", register);
        await(() -> register.size() > 0);
        Results again = new Results();
        sdk.register("player@mail.example", "Player", "abc12345", again);
        await(() -> again.size() > 0);
        // Registering the same e-mail a second time reaches the server and is refused with
        // callback code 0 and 1017 under backend_code.
        assertEquals(0, again.code(0));
        assertEquals(1017, again.json(0).getInt("backend_code"));

        // the server's refusals: wrong password, unknown account
        Results wrong = accountLogin("player@mail.example", "abc12346");
        assertEquals(0, wrong.code(0));
        assertEquals(1005, wrong.json(0).getInt("error_no"));
        // "abc123" is six characters mixing letters and digits, the shortest accepted length, so
        // this check also reaches the server.
        Results unknown = accountLogin("nobody@mail.example", "abc123");
        assertEquals(0, unknown.code(0));
        assertEquals(1004, unknown.json(0).getInt("error_no"));
    }

    @Test
    public void logoutClosesTheLoginGates() throws Exception {
        init();
        guestLogin();
        Results logout = new Results();
        sdk.logout(logout);
        await(() -> logout.size() > 0);
        assertEquals(1, logout.code(0));
        assertFalse(sdk.isLogin());
        // After logout each login-gated call, a second logout included, answers with callback code
        // 0 and USER_NOT_LOGIN.
        assertNotLoggedIn(call(sdk::getBindList));
        assertNotLoggedIn(call(sdk::deleteAccount));
        assertNotLoggedIn(call(sdk::showUserInfo));
        assertNotLoggedIn(call(cb -> sdk.uploadRole("u1", "r1", "Hero", "1", "10", "s1", cb)));
        assertNotLoggedIn(call(sdk::logout));

        // the deprecated form closes the gates too
        guestLogin();
        Results oldLogout = new Results();
        sdk.logout(activity, oldLogout);
        // The deprecated logout is checked without an await, so its answer is already there when
        // the call returns.
        assertEquals(1, oldLogout.code(0));
        assertNotLoggedIn(call(sdk::getBindList));
    }

    @Test
    public void bindListUploadRoleAndDeleteAccount() throws Exception {
        init();
        String id = guestLogin().json(0).getJSONObject("result").getString("id");
        Results binds = call(sdk::getBindList);
        assertEquals(1, binds.code(0));
        // A newly made guest has an empty bind list.
        assertEquals(0, binds.json(0).getJSONArray("bindList").length());

        Results role = call(cb -> sdk.uploadRole("u1", "r1", "Hero", "12", "3400", "s2", cb));
        assertEquals(1, role.code(0));
        // role/save keeps each value under its own name
        JSONObject saved = role.json(0).getJSONObject("result");
        assertEquals("r1", saved.getString("role_id"));
        assertEquals("Hero", saved.getString("role_name"));
        assertEquals("12", saved.getString("level"));
        assertEquals("s2", saved.getString("server_id"));

        Results delete = call(sdk::deleteAccount);
        assertEquals(1, delete.code(0));
        // the deleted account is gone: the next login makes a new guest
        String next = guestLogin().json(0).getJSONObject("result").getString("id");
        assertNotEquals(id, next);
    }

    @Test
    public void loginWindowShowsTheServersLoginTypesAndTheGuestIconLogsIn() throws Exception {
        awaitLoginTypes();
        // MCLoginView is a singleton whose switch-account flag carries over from other tests, so
        // it is reset before the window opens.
        MCLoginView.getInstance().setIsSwitchAccount(false);
        Results login = new Results();
        sdk.loginView("", "", login);
        Dialog window = openWindow();
        // These icons come from the server's list of login types, while the qq icon is absent; in
        // this run the agreement box stays hidden.
        for (int id : new int[]{R.id.google_icon, R.id.facebook_icon, R.id.line_icon, R.id.twitter_icon, R.id.sms_icon, R.id.email_icon}) {
            assertNotNull(window.findViewById(id));
        }
        assertNull(window.findViewById(R.id.qq_icon));
        assertEquals(View.GONE, window.findViewById(R.id.login_view_agree_box).getVisibility());
        window.findViewById(R.id.guest_icon).performClick();
        await(() -> login.size() > 0);
        assertEquals(1, login.code(0));
        // A guest tap logs in with code 1 and also removes the login window.
        assertFalse(MCLoginView.getInstance().isAdded());
    }

    @Test
    public void explicitLoginAndSwitchAccountOpenTheWindowThatCloseCancels() throws Exception {
        awaitLoginTypes();
        MCLoginView.getInstance().setIsSwitchAccount(false);
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("user_service_url", "https://demo-game.example/terms");
        settings.put("user_secret_url", "https://demo-game.example/privacy");
        // The terms and privacy addresses are stored with configuration before the window opens.
        sdk.configuration(activity, settings);

        // no stored account: the window, with the agreement the settings name, to accept first
        Results explicit = new Results();
        sdk.explicitLogin("", "", explicit);
        Dialog window = openWindow();
        assertEquals(View.VISIBLE, window.findViewById(R.id.login_view_agree_box).getVisibility());
        window.findViewById(R.id.guest_icon).performClick();
        // Tapping the guest icon before the agreement is accepted sends nothing: after the looper
        // idles the callback is still empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, explicit.size());
        window.findViewById(R.id.login_view_close).performClick();
        await(() -> explicit.size() > 0);
        // Closing the window answers with callback code 2 and CANCEL inside the JSON.
        assertEquals(2, explicit.code(0));
        assertEquals(Common.CANCEL.code, explicit.json(0).getInt("code"));

        // a stored account logs straight in
        guestLogin();
        Results again = new Results();
        sdk.explicitLogin("", "", again);
        await(() -> again.size() > 0);
        assertEquals(1, again.code(0));
        assertFalse(MCLoginView.getInstance().isAdded());

        Results switched = new Results();
        // Unlike explicitLogin, switchAccount opens the window even with a stored account. The
        // flag it sets on MCLoginView is cleared at the end of the test for later tests.
        sdk.switchAccount("", "", switched);
        window = openWindow();
        assertNotNull(window.findViewById(R.id.google_icon));
        window.findViewById(R.id.login_view_close).performClick();
        await(() -> switched.size() > 0);
        assertEquals(2, switched.code(0));
        MCLoginView.getInstance().setIsSwitchAccount(false);
    }

    /**
     * Init, then the server's list of login types, which the window shows. The list sets
     * HaveRequested first and haveEmail after the types the window shows, so this run's list is
     * in once haveEmail is (an earlier test's list set it too).
     */
    private void awaitLoginTypes() {
        // haveEmail is reset first; otherwise a value left true by an earlier test would end the
        // wait at once.
        MCConstant.haveEmail = false;
        init();
        await(() -> MCConstant.haveEmail);
    }

    private static Dialog openWindow() {
        // Showing the dialog is posted to the main looper, so the looper is idled before the
        // window is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog window = MCLoginView.getInstance().getDialog();
        assertTrue(window.isShowing());
        return window;
    }

    @Test
    public void userCentreShowsTheAccountAndItsRowsAnswer() throws Exception {
        init();
        String account = guestLogin().json(0).getJSONObject("result").getString("account");
        MCConstant.BindCount = 0; // the screen names a guest by the last bind list, maybe an earlier test's
        Results centre = new Results();
        sdk.showUserInfo(centre);
        MCPersonalInfoActivity screen = startedScreen(MCPersonalInfoActivity.class);
        TextView accountText = screen.findViewById(R.id.txt_mch_float_account);
        // The screen fills in the account later, so the wait runs until the text ends with the
        // guest's account.
        await(() -> accountText.getText().toString().endsWith(account));
        assertEquals("Guest", ((TextView) screen.findViewById(R.id.txt_mch_nike_name)).getText().toString());

        // Each row tap is followed by nextStarted, which takes one Intent from the queue, so the
        // taps and checks must alternate in this order. The bind, feedback and help rows are
        // matched only by the end of their class name.
        screen.findViewById(R.id.rl_mch_switch_account).performClick();
        assertEquals(MCTransparencyActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.rl_mch_bind_third_account).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("MCBindThirdAccountActivity"));
        screen.findViewById(R.id.rl_mch_feedback).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("FreshchatActivity"));
        screen.findViewById(R.id.rl_mch_helper).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("FreshchatActivity"));

        // The exit button answers the centre's callback with code 1 and the current account, then
        // finishes the screen.
        screen.findViewById(R.id.btn_perifo_ext).performClick();
        await(() -> centre.size() > 0);
        assertEquals(1, centre.code(0));
        assertEquals(account, centre.json(0).getString("currentUserId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reLoginAndRestartMakeANewGuest() throws Exception {
        init();
        String first = guestLogin().json(0).getJSONObject("result").getString("account");
        Results reLogin = new Results();
        sdk.reLogin(reLogin);
        await(() -> reLogin.size() > 0);
        assertEquals(1, reLogin.code(0));
        // reLogin marks its answer with reStartLogin 1 and logs in a different account from the
        // first guest.
        assertEquals(1, reLogin.json(0).getInt("reStartLogin"));
        String second = reLogin.json(0).getJSONObject("result").getString("account");
        assertNotEquals(first, second);

        // reStart asks first: "no" keeps the account, "yes" logs a new guest in
        sdk.reStart(activity);
        // reStart asks through an MCConfirmDialog; confirm idles before the tap so the dialog
        // exists, and after it so the tap's work runs.
        confirm(activity, R.id.confirm_view_no);
        assertEquals(second, MCConstant.currentUserId);
        sdk.reStart(activity);
        confirm(activity, R.id.confirm_view_yes);
        // The new login after "yes" finishes later, so the wait runs until currentUserId changes.
        await(() -> !second.equals(MCConstant.currentUserId));
        assertTrue(MCConstant.currentUserId.startsWith("g"));
    }

    @Test
    public void userCentreRestartRowReportsTheNewAccount() throws Exception {
        init();
        String first = guestLogin().json(0).getJSONObject("result").getString("account");
        Results centre = new Results();
        sdk.showUserInfo(centre);
        MCPersonalInfoActivity screen = startedScreen(MCPersonalInfoActivity.class);
        awaitRows(screen);
        // The restart row is tapped only after awaitRows, because its action is set only once the
        // screen has loaded.
        screen.findViewById(R.id.rl_mch_restart).performClick();
        confirm(screen, R.id.confirm_view_yes);
        await(() -> centre.size() > 0);
        assertEquals(1, centre.code(0));
        // The centre's callback reports accountChanged true along with the new account.
        assertTrue(centre.json(0).getBoolean("accountChanged"));
        assertNotEquals(first, centre.json(0).getString("currentUserId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sdkLoginScreenShowsTheEnabledRowsAndBackCancels() throws Exception {
        init();
        Results login = new Results();
        sdk.startlogin(activity, login);
        MCTransparencyActivity screen = startedScreen(MCTransparencyActivity.class);
        // startlogin opens MCTransparencyActivity, which hosts the dialog fragment tagged
        // "PlatformLogin"; its Google row turns visible later, hence the wait.
        DialogFragment dialog = platformLogin(screen);
        View google = dialog.getView().findViewById(R.id.ll_googlelogin);
        await(() -> google.getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.ll_facebooklogin, R.id.ll_twitterlogin, R.id.ll_linelogin}) {
            assertEquals(View.VISIBLE, dialog.getView().findViewById(id).getVisibility());
        }
        dialog.getView().findViewById(R.id.iv_mch_header_back).performClick();
        await(() -> login.size() > 0);
        // The back arrow answers the login with code 2 and finishes the hosting screen.
        assertEquals(2, login.code(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sdkLoginScreenSurvivesARotation() throws Exception {
        init();
        sdk.startlogin(activity, new Results());
        // recreate rebuilds the Activity as a rotation does, and the fragment the system restores
        // is read from the fragment manager.
        ActivityController<MCTransparencyActivity> screen = Robolectric.buildActivity(MCTransparencyActivity.class, nextStarted()).setup();
        screen.recreate();
        // the dialog the system brings back draws its rows, and its back arrow closes it
        DialogFragment restored = (DialogFragment) platformLogin(screen.get()).getFragmentManager().getFragments().get(0);
        assertNotNull(restored.getView().findViewById(R.id.ll_googlelogin));
        restored.getView().findViewById(R.id.iv_mch_header_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the back arrow and an idle, the restored dialog is no longer added.
        assertFalse(restored.isAdded());
    }

    @Test
    public void sdkLoginScreenRowLogsInWithThatPlatform() throws Exception {
        init();
        MCPersonalInfoActivity.instance = null; // no user centre open (Robolectric destroys no finished screen)
        Results login = new Results();
        sdk.startlogin(activity, login);
        // Tapping the Google row finishes the login screen; signInWithGoogle then answers the
        // sign-in screen it started.
        tapGoogleRow(startedScreen(MCTransparencyActivity.class));
        signInWithGoogle("google-player-1");
        await(() -> login.size() > 0);
        assertEquals(1, login.code(0));
        assertTrue(login.json(0).getBoolean("accountChanged"));
        // The login result names the account that is now current.
        assertEquals(MCConstant.currentUserId, login.json(0).getString("currentUserId"));
    }

    @Test
    public void userCentreSwitchAccountRowReportsTheNewAccount() throws Exception {
        init();
        String guest = guestLogin().json(0).getJSONObject("result").getString("account");
        Results centre = new Results();
        sdk.showUserInfo(centre);
        MCPersonalInfoActivity screen = startedScreen(MCPersonalInfoActivity.class);
        awaitRows(screen);
        screen.findViewById(R.id.rl_mch_switch_account).performClick();
        tapGoogleRow(startedScreen(MCTransparencyActivity.class));
        // Tapping the switch row finishes the user centre at once, yet the later Google sign-in
        // still answers the centre's callback.
        assertTrue(screen.isFinishing());
        signInWithGoogle("google-player-2");
        await(() -> centre.size() > 0);
        assertEquals(1, centre.code(0));
        assertTrue(centre.json(0).getBoolean("accountChanged"));
        assertNotEquals(guest, centre.json(0).getString("currentUserId"));
    }

    /**
     * The user centre's restart and switch-account rows answer once the screen has the bind list:
     * then the restart row gets its action and the login callback reports to the centre.
     */
    private static void awaitRows(MCPersonalInfoActivity screen) {
        View restart = screen.findViewById(R.id.rl_mch_restart);
        // Polls until the restart row has a click listener.
        await(restart::hasOnClickListeners);
    }

    private void tapGoogleRow(MCTransparencyActivity screen) {
        View google = platformLogin(screen).getView().findViewById(R.id.ll_googlelogin);
        await(() -> google.getVisibility() == View.VISIBLE);
        google.performClick();
        // Tapping the row finishes the transparency screen, so the next started Intent is the
        // Google sign-in screen.
        assertTrue(screen.isFinishing());
    }

    /** The Google sign-in screen (a stand-in) answers with an account. */
    private void signInWithGoogle(String id) {
        Activity google = startedScreen(MCGoogleLoginActivity.class);
        // The sign-in screen starts an Activity for result. receiveResult is given that same
        // Intent so Robolectric matches its request code, then delivers RESULT_OK with the id,
        // token and name extras.
        ShadowActivity.IntentForResult picker = shadowOf(google).getNextStartedActivityForResult();
        Intent account = new Intent().putExtra("id", id).putExtra("token", "token-" + id).putExtra("name", id);
        shadowOf(google).receiveResult(picker.intent, Activity.RESULT_OK, account);
    }

    @Test
    public void exitDialogReportsConfirmAndCancel() throws Exception {
        init();
        // Dialogs are turned on first: the exit dialog only appears with them on.
        sdk.sdkShowDialog(true);
        Results exit = new Results();
        sdk.exitDialog(activity, exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.XG_Dialog_Hint_2), text(dialog, R.id.dialog_message));
        // Cancel answers -3; the OK tap of the second exit dialog answers -2.
        dialog.findViewById(R.id.cancel).performClick();
        sdk.exitDialog(activity, exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // with the SDK's dialogs off the exit is confirmed at once
        sdk.sdkShowDialog(false);
        // With dialogs off the call answers -2 at once without a dialog.
        sdk.exitDialog(activity, exit);
        // The ZeusSDK singleton keeps this setting, so it is turned back on before any assertion
        // can fail.
        sdk.sdkShowDialog(true);
        assertEquals(3, exit.size());
        assertEquals(-3, exit.json(0).getInt("code"));
        assertEquals(-2, exit.json(1).getInt("code"));
        assertEquals(-2, exit.json(2).getInt("code"));
        // The first dialog was closed by its cancel tap.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showDialogShowsTitleAndMessage() {
        init();
        // The message is the second argument and the title the third.
        sdk.showDialog(activity, "Maintenance tonight at 02:00.", "Server notice");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Server notice", text(dialog, R.id.dialog_title));
        assertEquals("Maintenance tonight at 02:00.", text(dialog, R.id.dialog_message));
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static DialogFragment platformLogin(Activity host) {
        // Idles so a pending fragment transaction is applied; if no fragment has the tag, the
        // result is null and callers fail on its use.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) host.getFragmentManager().findFragmentByTag("PlatformLogin");
    }

    private static void confirm(Activity host, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the MCConfirmDialog fragment by tag and clicks the given button inside its Dialog.
        DialogFragment dialog = (DialogFragment) host.getFragmentManager().findFragmentByTag("MCConfirmDialog");
        dialog.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T startedScreen(Class<T> type) {
        Intent intent = nextStarted();
        // The next started Intent must target the expected class; setup then creates, starts and
        // resumes that Activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        // Intents are taken from the game Activity's queue one at a time, and a null means nothing
        // was started, which fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private interface Call {
        void run(Results results);
    }

    private static Results call(Call call) {
        Results results = new Results();
        call.run(results);
        // Waits for the first answer only, which is enough for the single-answer calls used with
        // it.
        await(() -> results.size() > 0);
        return results;
    }

    private static void assertNotLoggedIn(Results results) throws Exception {
        assertEquals(0, results.code(0));
        assertEquals(Common.USER_NOT_LOGIN.code, results.json(0).getInt("code"));
    }

    private Results accountLogin(String account, String password) {
        Results results = new Results();
        sdk.login(account, password, results);
        await(() -> results.size() > 0);
        return results;
    }

    private Results guestLogin() throws Exception {
        Results login = new Results();
        sdk.login(login);
        await(() -> login.size() > 0);
        // Each guest login must succeed with callback code 1 before its result is used.
        assertEquals(1, login.code(0));
        return login;
    }
}
