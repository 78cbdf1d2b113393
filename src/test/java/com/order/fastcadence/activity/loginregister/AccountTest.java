/*
 * Exercises the account screens by typing into real activities and checking the toasts and Intents
 * they produce: login, registration with an SMS code and a password step, the agreement and help
 * pages, password reset, and logout. Small public static helpers set field text, click, read text,
 * capture the toast raised by a click and follow a started Intent by building its target;
 * logInOnScreen chains them into a complete on-screen login. Flows that send requests are awaited
 * with waitUntil, on either the latest toast or the next started Intent. Input checks are shown to
 * fire one at a time, in a fixed order, before the server is asked.
 */
package com.order.fastcadence.activity.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.ServerTestBase;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Log in, register, forgotten password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {
    /**
     * A mobile the server treats as unregistered: password reset refuses it, while registration
     * accepts it.
     */
    private static final String NEW_MOBILE = "13700137000";

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and returns the toast that follows, waiting for the server where the click asks it. */
    public static String toastAfter(Activity a, int id) {
        // Clearing first means the wait below can only be satisfied by a toast from this click;
        // otherwise a toast left over from an earlier step would be returned at once.
        ShadowToast.reset();
        click(a, id);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent next(Activity a, Class<?> expected) {
        // The array holder lets the polling lambda keep the Intent it takes off the queue.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null Intent makes Robolectric build the activity with a default launch Intent, as when
        // the screen is opened directly.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void personTab(MainActivity main) {
        click(main, R.id.main_tab_person);
        // Idling the main looper runs what the tab click posted, so the person tab's views are
        // filled in before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on LoginActivity as a user does. */
    public static void logInOnScreen(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.user_name, mobile);
        type(login, R.id.user_pass, password);
        click(login, R.id.login_button);
        // The MainActivity Intent is consumed but not built; the finishing login screen and the
        // cached mobile are what show the login took effect.
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(mobile, UserCache.getInstance().getUser().getMobile());
    }

    @Test
    public void logInShowsServerRefusalThenOpensMainWithTheUser() {
        UserCache.getInstance().clear();
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.user_name, MOBILE);
        // A wrong password for a known mobile.
        type(login, R.id.user_pass, "1234567");
        assertEquals("账号或密码错误", toastAfter(login, R.id.login_button));
        // A refused login leaves no user in the cache.
        assertNull(UserCache.getInstance().getUser());

        type(login, R.id.user_pass, PASSWORD);
        click(login, R.id.login_button);
        MainActivity main = open(MainActivity.class, next(login, MainActivity.class));
        assertTrue(login.isFinishing());
        personTab(main);
        // The person tab shows the name of the user who just logged in.
        assertEquals("小丁", text(main, R.id.name));
    }

    @Test
    public void logInChecksNameAndPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.user_pass, PASSWORD);
        // With the name empty, the name check fires first, even though a password has been typed.
        assertEquals("请填写用户名", toastAfter(login, R.id.login_button));
        type(login, R.id.user_name, MOBILE);
        type(login, R.id.user_pass, "");
        assertEquals("请填写密码", toastAfter(login, R.id.login_button));
        // Neither refusal started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        UserCache.getInstance().clear();
        LoginActivity login = open(LoginActivity.class, null);
        // On the login screen, user_age opens registration.
        click(login, R.id.user_age);
        RegisterActivity register = open(RegisterActivity.class, next(login, RegisterActivity.class));
        type(register, R.id.get_phonenumber_edit, NEW_MOBILE);
        assertEquals("验证码已发送，请注意查收", toastAfter(register, R.id.get_verification_code_button));
        View codeButton = register.findViewById(R.id.get_verification_code_button);
        // After a successful send, the code button becomes a countdown starting at 120秒 and stays
        // disabled while it runs.
        assertEquals("120秒", text(register, R.id.get_verification_code_button));
        assertFalse(codeButton.isEnabled());
        // With a valid code for NEW_MOBILE typed, the only refusal left is the unticked agreement.
        type(register, R.id.get_verification_code_edit, smsCode(NEW_MOBILE));
        assertEquals("请勾选服务协议", toastAfter(register, R.id.register_button));
        click(register, R.id.checkbox);
        click(register, R.id.register_button);
        SetPasswordActivity setPassword = open(SetPasswordActivity.class, next(register, SetPasswordActivity.class));
        // Registration finishes while its countdown is still running.
        assertTrue(register.isFinishing());
        // Advancing the main looper by 120 s runs the countdown out on the finished activity,
        // which restores the label and re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("获取验证码", text(register, R.id.get_verification_code_button));
        assertTrue(codeButton.isEnabled());

        type(setPassword, R.id.register_password, "abc123");
        type(setPassword, R.id.register_again_password, "abc123");
        assertEquals("注册成功", toastAfter(setPassword, R.id.ok_button));
        // A successful password setup goes back to LoginActivity rather than into the app.
        next(setPassword, LoginActivity.class);
        assertTrue(setPassword.isFinishing());
        // The new account can log in with the password it was just given.
        logInOnScreen(NEW_MOBILE, "abc123");
    }

    @Test
    public void registerShowsAgreementAndHelpWhosePhoneRowDials() {
        RegisterActivity register = open(RegisterActivity.class, null);
        click(register, R.id.agree_to_a_deal);
        RegistrationAgreementActivity terms = open(RegistrationAgreementActivity.class,
                next(register, RegistrationAgreementActivity.class));
        // The agreement text arrives asynchronously, so only its opening is awaited and compared.
        waitUntil(() -> text(terms, R.id.registtation_agreement_content).startsWith("欢迎注册。注册即表示您同意遵守本协议。"));

        click(register, R.id.user_age);
        RegisterHelpActivity help = open(RegisterHelpActivity.class, next(register, RegisterHelpActivity.class));
        // Title and content of the help page load together, so both are awaited in one condition.
        waitUntil(() -> text(help, R.id.help_title).equals("帮助") && text(help, R.id.help_content).contains("客服电话：400-000-0000"));
        click(help, R.id.help_phone);
        // The phone row first shows a confirm dialog, and only its confirm button starts the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_embellish_confirm).performClick();
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number shown in the help text as 400-000-0000 is dialled with its dashes removed.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void registerChecksInputAndShowsServerRefusals() {
        RegisterActivity register = open(RegisterActivity.class, null);
        // With the mobile empty, both buttons refuse with the same toast.
        assertEquals("请输入手机号", toastAfter(register, R.id.get_verification_code_button));
        assertEquals("请输入手机号", toastAfter(register, R.id.register_button));
        type(register, R.id.get_phonenumber_edit, MOBILE);
        // The server refuses a mobile that is already registered, and the code button stays
        // enabled, so no countdown has started.
        assertEquals("该手机号已注册", toastAfter(register, R.id.get_verification_code_button));
        assertTrue(register.findViewById(R.id.get_verification_code_button).isEnabled());
        // The code is checked before the agreement; the box is ticked afterwards so that the wrong
        // code reaches the server's check.
        assertEquals("请输入验证码", toastAfter(register, R.id.register_button));
        type(register, R.id.get_verification_code_edit, "000000");
        click(register, R.id.checkbox);
        assertEquals("验证码错误", toastAfter(register, R.id.register_button));
        assertNull(shadowOf(register).getNextStartedActivity());

        // SetPasswordActivity is opened on its own, without the registration Intent, so that only
        // its field checks are exercised.
        SetPasswordActivity setPassword = open(SetPasswordActivity.class, null);
        assertEquals("请输入密码", toastAfter(setPassword, R.id.ok_button));
        type(setPassword, R.id.register_password, "abc12");
        // Five characters fall short of the minimum of six.
        assertEquals("请至少输入6位数密码", toastAfter(setPassword, R.id.ok_button));
        type(setPassword, R.id.register_password, "abc123");
        type(setPassword, R.id.register_again_password, "abc124");
        assertEquals("两次输入的密码不一致", toastAfter(setPassword, R.id.ok_button));
    }

    @Test
    public void forgottenPasswordResetThenLogInWithTheNewOne() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.forget_pass);
        ForgetActivity forget = open(ForgetActivity.class, next(login, ForgetActivity.class));
        type(forget, R.id.get_phonenumber_edit, MOBILE);
        assertEquals("验证码已发送，请注意查收", toastAfter(forget, R.id.get_verification_code_button));
        type(forget, R.id.get_verification_code_edit, smsCode(MOBILE));
        click(forget, R.id.forget_button);
        Intent toReset = next(forget, ResetPasswordActivity.class);
        // The verified mobile is passed to the reset screen as the "mobile" extra.
        assertEquals(MOBILE, toReset.getStringExtra("mobile"));
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, toReset);
        type(reset, R.id.input_pass, "654321");
        type(reset, R.id.again_input_pass, "654320");
        // The mismatch is caught on screen, and no activity is started.
        assertEquals("密码不一致，请重新输入", toastAfter(reset, R.id.sure_button));
        type(reset, R.id.again_input_pass, "654321");
        click(reset, R.id.sure_button);
        next(reset, LoginActivity.class);
        assertTrue(reset.isFinishing());
        // Login succeeds with the reset password.
        logInOnScreen(MOBILE, "654321");
    }

    @Test
    public void forgottenPasswordChecksInputAndShowsServerRefusals() {
        ForgetActivity forget = open(ForgetActivity.class, null);
        assertEquals("请输入手机号", toastAfter(forget, R.id.get_verification_code_button));
        type(forget, R.id.get_phonenumber_edit, NEW_MOBILE);
        // Reset refuses an unregistered mobile, the reverse of the registration check.
        assertEquals("该手机号未注册", toastAfter(forget, R.id.get_verification_code_button));
        assertEquals("请输入验证码", toastAfter(forget, R.id.forget_button));
        type(forget, R.id.get_verification_code_edit, "000000");
        assertEquals("验证码错误", toastAfter(forget, R.id.forget_button));

        // The reset screen is opened straight from the mobile extra, bypassing ForgetActivity, so
        // the server asks for the phone to be verified first.
        ResetPasswordActivity reset = open(ResetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("mobile", MOBILE));
        type(reset, R.id.input_pass, "65432");
        // The reset screen's minimum-length toast is worded differently from the one on
        // SetPasswordActivity.
        assertEquals("请至少输入6位", toastAfter(reset, R.id.sure_button));
        type(reset, R.id.input_pass, "654321");
        type(reset, R.id.again_input_pass, "654321");
        assertEquals("请先验证手机号", toastAfter(reset, R.id.sure_button));
    }

    @Test
    public void logOutClearsUserAndCartAndOpensLogin() {
        logIn();
        Caipin dish = new Caipin();
        dish.id = 101;
        // A dish is put in the cart so the test can show that logout empties it.
        ShoppingCartCache.getInstance().addACaiPinToShoppingCart(dish);
        MainActivity main = open(MainActivity.class, null);
        personTab(main);
        click(main, R.id.exit_button);
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(UserCache.getInstance().getUser());
        // Logout clears both the cached user and the shared cart.
        assertEquals(0, ShoppingCartCache.getInstance().getShoppingCart().data.size());

        MainActivity again = open(MainActivity.class, null);
        personTab(again);
        // A fresh main screen after logout labels the same button 登录 instead.
        assertEquals("登录", text(again, R.id.exit_button));
        click(again, R.id.personal_data);
        // Personal data is guarded by the login dialog once no user is cached.
        assertEquals("您还未登录!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
