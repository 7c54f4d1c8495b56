/*
 * Tests third-party login and binding end to end under Robolectric. It covers per-platform login,
 * unbind and rebind, the account picker when one identity sits on two accounts, Facebook profile
 * fetches, the user centre's bind screen, cancels, server refusals, and the SMS and email dialog
 * flows. signIn builds the SDK's platform activity that the game's activity started and answers
 * its sign-in request with the given account extras, or cancels it. Dialog flows are driven
 * through top(), the newest entry of MCBaseDialogView.views, with tap and type acting as the
 * player.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.ZeusTestBase;
import com.jaldavel.zeussdk.activity.MCBindThirdAccountActivity;
import com.jaldavel.zeussdk.activity.MCFacebookLoginActivity;
import com.jaldavel.zeussdk.activity.MCGoogleLoginActivity;
import com.jaldavel.zeussdk.activity.MCLineLoginActivity;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.activity.MCTwitterLoginActivity;
import com.jaldavel.zeussdk.common.StatusCode.Bind;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.view.Loading.Loading;
import com.jaldavel.zeussdk.view.dialog.MCBaseDialogView;
import com.jaldavel.zeussdk.view.dialog.MCEmailLoginDialog;
import com.jaldavel.zeussdk.view.dialog.MCEmailRegisterDialog;
import com.jaldavel.zeussdk.view.dialog.MCEmailRegisterVerifyDialog;
import com.jaldavel.zeussdk.view.dialog.MCSMSLoginDialog;
import com.jaldavel.zeussdk.view.dialog.MCSMSVerifyDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ThirdPartyJobsTest extends ZeusTestBase {

    /**
     * Maps the login type given to loginThird and bindThird to the activity the SDK starts for it.
     * signIn checks the started screen against this map; types 10 and 11 go through dialogs
     * instead and never reach it.
     */
    private static final Map<Integer, Class<? extends Activity>> SCREENS = Map.of(
            1, MCFacebookLoginActivity.class, 2, MCTwitterLoginActivity.class,
            3, MCLineLoginActivity.class, 6, MCGoogleLoginActivity.class);

    /** Each platform: log in (a new account), unbind it after the confirmation, bind it again. */
    private void loginUnbindBind(int type, Intent account) throws Exception {
        init();
        Results login = new Results();
        sdk.loginThird(activity, type, login);
        signIn(type, account);
        await(() -> login.size() > 0);
        JSONObject result = login.json(0).getJSONObject("result");
        assertEquals(1, login.code(0));
        assertEquals(type, login.json(0).getInt("logintype"));
        // A fresh third-party login creates a new account, and the test only requires that its
        // name starts with t.
        assertTrue(result.getString("account").startsWith("t"));

        Results unbind = new Results();
        sdk.bindThird(type, unbind);
        // An unbind first shows MCConfirmDialog. Only after its Yes does the SDK ask for a sign-in
        // again, so signIn follows the click.
        await(() -> confirmDialog() != null);
        confirmDialog().getView().findViewById(R.id.confirm_view_yes).performClick();
        signIn(type, account);
        await(() -> unbind.size() > 0);
        assertEquals(1, unbind.code(0));
        // Status 2 marks the unbind result here, and status 1 marks the bind result below.
        assertEquals(2, unbind.json(0).getInt("status"));

        Results bind = new Results();
        sdk.bindThird(type, bind);
        signIn(type, account);
        await(() -> bind.size() > 0);
        assertEquals(1, bind.code(0));
        assertEquals(1, bind.json(0).getInt("status"));
    }

    @Test
    public void facebook() throws Exception {
        loginUnbindBind(1, new Intent().putExtra("id", "fb-1").putExtra("token", "fb-token"));
    }

    @Test
    public void twitter() throws Exception {
        // Twitter's id is passed as a long, unlike the string ids used for the other platforms.
        loginUnbindBind(2, new Intent().putExtra("id", 42L).putExtra("token", "tw-token").putExtra("secret", "tw-secret")
                .putExtra("photo", "https://pbs.example/42.png"));
        // the unbind dropped the avatar, the bind saved it again
        assertEquals("https://pbs.example/42.png", sdk.getAvatar(2));
    }

    @Test
    public void line() throws Exception {
        loginUnbindBind(3, new Intent().putExtra("id", "U42").putExtra("token", "line-token"));
    }

    @Test
    public void google() throws Exception {
        loginUnbindBind(6, new Intent().putExtra("id", "g-42").putExtra("token", "id-token")
                .putExtra("photo", "https://lh3.example/g42.png"));
        // The Google avatar comes from the photo extra and is read through its own getter.
        assertEquals("https://lh3.example/g42.png", sdk.getGoogleAvatar());
    }

    @Test
    public void oneIdentityOnTwoAccountsOpensThePickerAndAThirdBindHitsTheLimit() throws Exception {
        init();
        Intent fb = new Intent().putExtra("id", "fb-7").putExtra("token", "fb-token");
        Results own = new Results();
        sdk.loginThird(activity, 1, own);
        signIn(1, fb);
        await(() -> own.size() > 0);
        // reLogin makes a second guest account, so binding the same Facebook identity to it puts
        // that identity on two accounts.
        String guest = guestLogin(true);
        Results bind = new Results();
        sdk.bindThird(1, bind);
        signIn(1, fb);
        await(() -> bind.size() > 0);
        assertEquals(1, bind.code(0));

        Results login = new Results();
        sdk.loginThird(activity, 1, login);
        signIn(1, fb);
        // With two accounts behind the identity, login stops at MCLoginThirdDialog instead of
        // returning a result.
        await(() -> activity.getFragmentManager().findFragmentByTag("MCLoginThirdDialog") != null);
        ListView accounts = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("MCLoginThirdDialog"))
                .getView().findViewById(R.id.select_user_list);
        assertEquals(2, accounts.getAdapter().getCount());
        // Row 1 is picked, and the assertion below shows that the login result names the guest
        // account.
        accounts.performItemClick(accounts.getAdapter().getView(1, null, accounts), 1, 1);
        await(() -> login.size() > 0);
        assertEquals(guest, login.json(0).getJSONObject("result").getString("account"));

        // Another new guest then tries to bind the same identity, which the server refuses with
        // ACCOUNTS_REACHED_LIMIT.
        guestLogin(true);
        Results limited = new Results();
        sdk.bindThird(1, limited);
        signIn(1, fb);
        await(() -> limited.size() > 0);
        assertEquals(0, limited.code(0));
        assertEquals(Bind.ACCOUNTS_REACHED_LIMIT.code, limited.json(0).getInt("code"));
    }

    @Test
    public void facebookProfileWithTheFriendsGameAccounts() throws Exception {
        init();
        Results friend = new Results();
        sdk.loginThird(activity, 1, friend);
        // The friend logs in first, so fb-2 has a game account to report.
        signIn(1, new Intent().putExtra("id", "fb-2").putExtra("token", "fb-token-2"));
        await(() -> friend.size() > 0);
        Results me = new Results();
        sdk.loginThird(activity, 1, me);
        // The name and friends extras supply the profile: friend fb-2 has a game account, and fb-3
        // has none.
        signIn(1, new Intent().putExtra("id", "fb-1").putExtra("token", "fb-token-1").putExtra("name", "Ann")
                .putExtra("friends", "[{\"id\":\"fb-2\",\"name\":\"Bo\"},{\"id\":\"fb-3\",\"name\":\"Cy\"}]"));
        await(() -> me.size() > 0);

        Results info = new Results();
        sdk.facebookGetUserInfo(info);
        await(() -> info.size() > 0);
        assertEquals(1, info.code(0));
        assertEquals("Ann", info.json(0).getString("name"));
        JSONArray friends = info.json(0).getJSONObject("friends").getJSONArray("data");
        // Friends with game accounts carry an accounts array of their account names; a friend
        // without one has no accounts key.
        assertEquals(friend.json(0).getJSONObject("result").getString("account"),
                friends.getJSONObject(0).getJSONArray("accounts").getJSONObject(0).getString("account"));
        assertFalse(friends.getJSONObject(1).has("accounts"));
    }

    @Test
    public void facebookProfileWithARefusedStoredTokenFailsOnce() throws Exception {
        init();
        guestLogin(false);
        // a stored token that Graph refuses (an expired one: no profile behind it)
        MCPreSharedUtil.setString("facebook_accessToken", "{\"token\":\"expired\",\"userId\":\"fb-1\"}");
        Results info = new Results();
        sdk.facebookGetUserInfo(info);
        await(() -> info.size() > 0);
        // Exactly one result after the await shows that the refused token produces a single
        // failure and no second callback.
        assertEquals(1, info.size());
        assertEquals(0, info.code(0));
    }

    @Test
    public void bindScreenOfTheUserCentreBindsAndUnbinds() throws Exception {
        init();
        guestLogin(false);
        sdk.showUserInfo(new Results());
        // showUserInfo starts MCPersonalInfoActivity from the game's activity. The test builds it
        // from that intent and reaches the bind screen the same way.
        Activity centre = Robolectric.buildActivity(MCPersonalInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        centre.findViewById(R.id.rl_mch_bind_third_account).performClick();
        Activity screen = Robolectric.buildActivity(MCBindThirdAccountActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        // the rows answer once the screen has the bind list: its loading dialog closes then
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        // Before any bind, the Facebook row reads XG_Bind_To_Bind.
        assertEquals(screen.getString(R.string.XG_Bind_To_Bind),
                ((TextView) screen.findViewById(R.id.mch_bind_tv_facebook)).getText().toString());

        Intent fb = new Intent().putExtra("id", "fb-5").putExtra("token", "fb-token");
        tap(screen.findViewById(R.id.mch_bind_btn_facebook));
        signIn(1, fb);
        // This screen reports success with a toast, so the test waits for the bind-success text.
        await(() -> screen.getString(R.string.XG_bind_succ).equals(ShadowToast.getTextOfLatestToast()));

        tap(screen.findViewById(R.id.mch_bind_btn_facebook));
        // Unbinding from this screen asks twice: first the screen's own MCConfirmDialog, then the
        // confirm dialog on the game's activity. The re-sign-in comes after both.
        await(() -> screen.getFragmentManager().findFragmentByTag("MCConfirmDialog") != null);
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("MCConfirmDialog")).getView()
                .findViewById(R.id.confirm_view_yes).performClick();
        await(() -> confirmDialog() != null);
        confirmDialog().getView().findViewById(R.id.confirm_view_yes).performClick();
        signIn(1, fb);
        await(() -> screen.getString(R.string.XG_unbind_succ).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInAskedTwiceFromTheGamesOwnThread() throws Exception {
        init();
        guestLogin(false);
        Results login = new Results();
        // a Unity game calls from its own thread: the loading overlay goes up later, on Android's
        Thread game = new Thread(() -> {
            sdk.loginThird(activity, 6, login);
            // The second request comes before the first has shown anything; one sign-in answers
            // it, and the login result is success.
            sdk.loginThird(activity, 6, login);
        });
        game.start();
        game.join();
        signIn(6, new Intent().putExtra("id", "g-8").putExtra("token", "id-token"));
        await(() -> login.size() > 0);
        assertEquals(1, login.code(0));
    }

    @Test
    public void cancelledAndFailedSignIns() throws Exception {
        init();
        Results facebook = new Results();
        sdk.loginThird(activity, 1, facebook);
        // The error extra makes the Facebook login fail with code 0, even though signIn sends
        // RESULT_OK.
        signIn(1, new Intent().putExtra("error", "CONNECTION_FAILURE"));
        Results google = new Results();
        sdk.loginThird(activity, 6, google);
        // Cancelled Google and LINE sign-ins report code 2, while the cancelled Twitter sign-in
        // below reports 0.
        signIn(6, null);
        Results line = new Results();
        sdk.loginThird(activity, 3, line);
        signIn(3, null);
        // Twitter's kit reports a cancelled sign-in as a failure
        Results twitter = new Results();
        sdk.loginThird(activity, 2, twitter);
        signIn(2, null);
        Results email = new Results();
        sdk.loginThird(activity, 11, email);
        await(() -> top() instanceof MCEmailLoginDialog);
        // Closing the email dialog cancels the email login with code 2.
        top().getView().findViewById(R.id.base_dialog_close).performClick();
        // All five callbacks are awaited together because their results can arrive in any order.
        await(() -> facebook.size() > 0 && google.size() > 0 && line.size() > 0 && twitter.size() > 0 && email.size() > 0);
        assertEquals(0, facebook.code(0));
        assertEquals(2, google.code(0));
        assertEquals(2, line.code(0));
        assertEquals(0, twitter.code(0));
        assertEquals(2, email.code(0));

        guestLogin(false);
        Intent fb = new Intent().putExtra("id", "fb-9").putExtra("token", "fb-token");
        Results bind = new Results();
        sdk.bindThird(1, bind);
        // A cancelled bind sign-in returns code 2 with status 1, the bind status.
        signIn(1, null);
        await(() -> bind.size() > 0);
        assertEquals(2, bind.code(0));
        assertEquals(1, bind.json(0).getInt("status"));
        Results bound = new Results();
        sdk.bindThird(1, bound);
        signIn(1, fb);
        await(() -> bound.size() > 0);
        Results unbind = new Results();
        sdk.bindThird(1, unbind);
        await(() -> confirmDialog() != null);
        confirmDialog().getView().findViewById(R.id.confirm_view_yes).performClick();
        // A cancelled re-sign-in during an unbind returns code 2 with status 2, the unbind status.
        signIn(1, null);
        await(() -> unbind.size() > 0);
        assertEquals(2, unbind.code(0));
        assertEquals(2, unbind.json(0).getInt("status"));
    }

    @Test
    public void serverRefusalsReachTheGame() throws Exception {
        init();
        // no access token: the server refuses the sign-in
        Results login = new Results();
        sdk.loginThird(activity, 3, login);
        // An id without a token goes on to the server, which refuses it, and its error_no reaches
        // the game unchanged.
        signIn(3, new Intent().putExtra("id", "U9"));
        await(() -> login.size() > 0);
        assertEquals(0, login.code(0));
        assertEquals(1003, login.json(0).getInt("error_no"));

        guestLogin(false);
        Results bind = new Results();
        sdk.bindThird(6, bind);
        signIn(6, new Intent().putExtra("id", "g-9"));
        await(() -> bind.size() > 0);
        assertEquals(0, bind.code(0));
        assertEquals(1003, bind.json(0).getInt("error_no"));

        Results bound = new Results();
        sdk.bindThird(2, bound);
        signIn(2, new Intent().putExtra("id", 9L).putExtra("token", "tw-token").putExtra("secret", "s"));
        await(() -> bound.size() > 0);
        // another Twitter account than the one bound
        Results unbind = new Results();
        sdk.bindThird(2, unbind);
        await(() -> confirmDialog() != null);
        confirmDialog().getView().findViewById(R.id.confirm_view_yes).performClick();
        // The unbind re-sign-in uses Twitter id 10 while id 9 is bound, and the server refuses it.
        signIn(2, new Intent().putExtra("id", 10L).putExtra("token", "tw-token").putExtra("secret", "s"));
        await(() -> unbind.size() > 0);
        assertEquals(0, unbind.code(0));
        assertEquals(1013, unbind.json(0).getInt("error_no"));
    }

    @Test
    public void qqWeChatAndQuickLoginAreRefusedByTheFactories() throws Exception {
        init();
        // Types 8, 9 and 12 throw from loginThird itself, before any screen opens.
        for (int type : new int[]{8, 9, 12}) {
            assertThrows(IllegalArgumentException.class, () -> sdk.loginThird(activity, type, new Results()));
        }
        guestLogin(false);
        Results list = new Results();
        sdk.getBindList(list);
        await(() -> list.size() > 0);
        for (int type : new int[]{8, 9, 12}) {
            assertThrows(IllegalArgumentException.class, () -> sdk.bindThird(type, new Results()));
        }
        // the refusals leave the loading overlay up; it comes down before this test's window goes
        Loading.getInstance().hide();
        await(() -> true);
    }

    @Test
    public void smsBindThenLoginWithThePhone() throws Exception {
        init();
        String guest = guestLogin(false);
        Results bind = new Results();
        // Type 10 goes through MCSMSLoginDialog and MCSMSVerifyDialog rather than a platform
        // screen, so enterSmsCode takes the place of signIn.
        sdk.bindThird(10, bind);
        enterSmsCode("9012345678");
        await(() -> bind.size() > 0);
        assertEquals(1, bind.code(0));
        assertEquals(10, bind.json(0).getInt("type"));

        Results login = new Results();
        sdk.loginThird(activity, 10, login);
        enterSmsCode("9012345678");
        await(() -> login.size() > 0);
        assertEquals(1, login.code(0));
        // Logging in with the same phone returns the guest account it was bound to.
        assertEquals(guest, login.json(0).getJSONObject("result").getString("account"));
        // the second code screen restarted the one shared countdown: it counts down a second a second
        int left = MCSMSVerifyDialog.delayTime;
        Thread.sleep(2500);
        // A drop under 4 in 2.5 seconds rules out two countdown threads decrementing at once,
        // which would give about 5.
        assertTrue(left - MCSMSVerifyDialog.delayTime < 4);
    }

    @Test
    public void smsBindClosedBeforeACodeIsSentIsABindCancel() throws Exception {
        init();
        guestLogin(false);
        Results bind = new Results();
        sdk.bindThird(10, bind);
        await(() -> top() instanceof MCSMSLoginDialog);
        top().getView().findViewById(R.id.base_dialog_close).performClick();
        await(() -> bind.size() > 0);
        assertEquals(2, bind.code(0));
        assertEquals(1, bind.json(0).getInt("status"));
    }

    /** Picks the area code +81, sends the SMS code to the number and enters the code the server sent. */
    private void enterSmsCode(String phone) {
        // The resend countdown (59 s, shared by every code screen) of an earlier send runs down
        // first. Its thread decrements the count unlocked, so a lowered value may be overwritten
        // once: it is lowered again until the thread takes it to 0.
        await(() -> {
            if (MCSMSVerifyDialog.delayTime > 1) {
                MCSMSVerifyDialog.delayTime = 1;
            }
            // The await completes only when the value is 0, so it keeps lowering the count until
            // the countdown thread has finished.
            return MCSMSVerifyDialog.delayTime == 0;
        });
        // The area code list must hold more than one entry because row 1 is picked below.
        await(() -> top() instanceof MCSMSLoginDialog && ((ListView) top().getView().findViewById(R.id.area_code_list)).getCount() > 1);
        View form = top().getView();
        form.findViewById(R.id.area_code_view).performClick();
        ListView codes = form.findViewById(R.id.area_code_list);
        // The number is later looked up as +81 followed by the phone, so row 1 must be that area
        // code.
        codes.performItemClick(codes.getAdapter().getView(1, null, codes), 1, 1);
        ((EditText) form.findViewById(R.id.ed_phone_number)).setText(phone);
        tap(form.findViewById(R.id.btn_send));
        // server.sentCaptcha gives the code the test server sent to that number and is null until
        // it has been sent.
        await(() -> top() instanceof MCSMSVerifyDialog && server.sentCaptcha("+81" + phone) != null);
        type(top().getView().findViewById(R.id.codes), server.sentCaptcha("+81" + phone));
    }

    @Test
    public void emailBindThenResetThePasswordAndLogin() throws Exception {
        init();
        String guest = guestLogin(false);
        Results bind = new Results();
        sdk.bindThird(11, bind);
        await(() -> top() instanceof MCEmailLoginDialog);
        // From the email login dialog, register opens the register dialog; find_password further
        // down opens the same dialog for a password reset.
        top().getView().findViewById(R.id.register).performClick();
        await(() -> top() instanceof MCEmailRegisterDialog);
        fillRegisterForm("ann", "pass1234");
        await(() -> top() instanceof MCEmailRegisterVerifyDialog && server.sentCaptcha("ann@mail.example") != null);
        type(top().getView().findViewById(R.id.codes), server.sentCaptcha("ann@mail.example"));
        await(() -> bind.size() > 0);
        assertEquals(1, bind.code(0));

        Results login = new Results();
        sdk.loginThird(activity, 11, login);
        await(() -> top() instanceof MCEmailLoginDialog);
        top().getView().findViewById(R.id.find_password).performClick();
        await(() -> top() instanceof MCEmailRegisterDialog);
        fillRegisterForm("ann", "newpass99");
        await(() -> top() instanceof MCEmailRegisterVerifyDialog && server.sentCaptcha("ann@mail.example") != null);
        type(top().getView().findViewById(R.id.codes), server.sentCaptcha("ann@mail.example"));
        // After the reset, the SDK returns to the login dialog with the address already filled in.
        await(() -> top() instanceof MCEmailLoginDialog);
        View form = top().getView();
        assertEquals("ann@mail.example", ((EditText) form.findViewById(R.id.email)).getText().toString());
        ((EditText) form.findViewById(R.id.password)).setText("newpass99");
        tap(form.findViewById(R.id.send));
        await(() -> login.size() > 0);
        assertEquals(1, login.code(0));
        assertEquals(guest, login.json(0).getJSONObject("result").getString("account"));
    }

    @Test
    public void emailRegistrationLogsIn() throws Exception {
        init();
        Results login = new Results();
        sdk.loginThird(activity, 11, login);
        await(() -> top() instanceof MCEmailLoginDialog);
        top().getView().findViewById(R.id.register).performClick();
        await(() -> top() instanceof MCEmailRegisterDialog);
        fillRegisterForm("bo", "pass1234");
        // Registration started from a login logs in directly, with no verify step awaited.
        await(() -> login.size() > 0);
        assertEquals(1, login.code(0));
        assertEquals(11, login.json(0).getInt("logintype"));
    }

    private void fillRegisterForm(String name, String password) {
        View form = top().getView();
        ((EditText) form.findViewById(R.id.email)).setText(name);
        ((EditText) form.findViewById(R.id.email_format)).setText("@mail.example");
        ((EditText) form.findViewById(R.id.password)).setText(password);
        ((EditText) form.findViewById(R.id.password_)).setText(password);
        tap(form.findViewById(R.id.send));
    }

    /** A new guest account (after the one stored, when renew), logged in; its account name. */
    private String guestLogin(boolean renew) throws Exception {
        Results login = new Results();
        if (renew) {
            sdk.reLogin(login);
        } else {
            sdk.login(login);
        }
        await(() -> login.size() > 0);
        // The account name is taken from result.account of the first callback.
        return login.json(0).getJSONObject("result").getString("account");
    }

    /** The SDK's dialog on top. */
    private static MCBaseDialogView top() {
        // views is a static list shared by all dialogs, and its last entry is the newest.
        return MCBaseDialogView.views.isEmpty() ? null : (MCBaseDialogView) MCBaseDialogView.views.get(MCBaseDialogView.views.size() - 1);
    }

    /** Taps a button as a player does, after a pause the SDK's double-tap guards let through. */
    private static void tap(View button) {
        // forgetTaps, from ZeusTestBase, makes this tap count as coming after the pause.
        forgetTaps();
        button.performClick();
    }

    private static void type(View codeBoxes, String code) {
        for (char digit : code.toCharArray()) {
            // Each digit maps to its key code; for example, 7 gives KEYCODE_0 + 7, which is
            // KEYCODE_7. Only ACTION_DOWN is sent.
            int key = KeyEvent.KEYCODE_0 + digit - '0';
            codeBoxes.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    /** The player signs in on the platform's screen the SDK opened (no account: backs out). */
    private void signIn(int type, Intent account) {
        // the platform's own screens started earlier (stand-ins) are passed over
        Intent started;
        do {
            // peek leaves the start queued while await waits for it, and getNextStartedActivity
            // then takes it.
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            started = shadowOf(activity).getNextStartedActivity();
        } while (!started.getComponent().getClassName().startsWith("com.jaldavel"));
        // The first SDK screen must be the one SCREENS names for this type.
        assertEquals(SCREENS.get(type).getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SCREENS.get(type), started).setup().get();
        Intent signInScreen = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A null account gives RESULT_CANCELED with no data; any account intent gives RESULT_OK
        // carrying its extras.
        shadowOf(screen).receiveResult(signInScreen, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
    }

    private DialogFragment confirmDialog() {
        // Returns null when no MCConfirmDialog is attached to the game's activity, which is the
        // condition the await calls poll on.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("MCConfirmDialog");
    }
}
