/*
 * Checks the personal data screen and the change-mobile and change-password screens against the
 * server. openProfile logs in and reaches the profile through the 我的 tab. userOnServer reads the
 * user back through DingCanApi with the cached id and ticket, so tests compare what the screen
 * saved, what the cache holds and what the server stored. Avatar tests feed the picker, camera and
 * crop results in by hand through the activity's shadow, then wait for the upload and the image
 * load.
 */
package com.order.fastcadence.activity.personalcenter;

import static com.order.fastcadence.activity.loginregister.AccountTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.ServerTestBase;
import com.order.fastcadence.activity.loginregister.LoginActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.json.UserJson;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.dingcan_beans.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** Profile and avatar, change mobile, change password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTestBase {
    private static final String NEW_MOBILE = "13700137001";

    private static PersonalDataActivity openProfile() {
        logIn();
        MainActivity main = open(MainActivity.class, null);
        personTab(main);
        click(main, R.id.personal_data);
        // The profile screen is built from the intent the row click started, so it gets the same
        // extras.
        return open(PersonalDataActivity.class, next(main, PersonalDataActivity.class));
    }

    private static Login userOnServer() {
        UserJson user = UserCache.getInstance().getUser();
        // Asks with the cached id and ticket, so it reflects whatever ticket the cache currently
        // holds.
        return (Login) call(cb -> DingCanApi.getUserInfo(user.getUserid(), user.getTicket(), cb));
    }

    @Test
    public void profileSavesNicknameGenderAndDescription() {
        PersonalDataActivity profile = openProfile();
        assertEquals("小丁", text(profile, R.id.personal_data_nickname_value));
        assertEquals("男", text(profile, R.id.personal_data_et_sex));
        type(profile, R.id.personal_data_nickname_value, "丁丁/小厨");
        click(profile, R.id.personal_data_sex);
        // Item 1 of the gender dialog is 女, which the server stores as gender 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", text(profile, R.id.personal_data_et_sex));
        // A description made of a single space is refused.
        type(profile, R.id.personal_data_winning_value, " ");
        assertEquals("请填写简介", toastAfter(profile, R.id.user_age));
        type(profile, R.id.personal_data_winning_value, "爱吃早餐 也爱午餐");
        assertEquals("修改成功", toastAfter(profile, R.id.user_age));

        Login saved = userOnServer();
        assertEquals("丁丁/小厨", saved.data.nickname);
        assertEquals(2, saved.data.gender);
        assertEquals("爱吃早餐 也爱午餐", saved.data.description);
        assertEquals("丁丁/小厨", UserCache.getInstance().getUser().getNickname());
    }

    @Test
    public void profileChecksNicknameAndShowsServerRefusal() {
        PersonalDataActivity profile = openProfile();
        type(profile, R.id.personal_data_nickname_value, "  ");
        assertEquals("请填写昵称", toastAfter(profile, R.id.user_age));
        UserJson stale = UserCache.getInstance().getUser();
        stale.setTicket("stale");
        // Saving the cache with a rejected ticket makes the save fail on the server; the refusal
        // is toasted and the cached nickname keeps its old value.
        UserCache.getInstance().update(stale);
        type(profile, R.id.personal_data_nickname_value, "小丁丁");
        type(profile, R.id.personal_data_winning_value, "简介");
        assertEquals("登录已失效，请重新登录", toastAfter(profile, R.id.user_age));
        assertEquals("小丁", UserCache.getInstance().getUser().getNickname());
    }

    /** Taps the avatar and a choice of its dialog; returns the system screen the app asks for. */
    private static Intent choose(PersonalDataActivity profile, int choice, String action) {
        click(profile, R.id.head_image);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // The choice starts a screen for a result; its intent is taken and its action checked.
        Intent system = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(action, system.getAction());
        return system;
    }

    /** Hands back what that screen, then the crop, would; returns the URL the profile then shows. */
    private static String cropAndUpload(PersonalDataActivity profile, Intent system, Intent answer, Uri picked) {
        ShadowActivity screen = shadowOf(profile);
        // Delivering the picker or camera result must make the profile ask for a crop of the
        // chosen image.
        screen.receiveResult(system, Activity.RESULT_OK, answer);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // Keeping the old URL lets the wait end only when the cache holds a new one.
        String before = UserCache.getInstance().getUser().getHeadimg();
        screen.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> !before.equals(UserCache.getInstance().getUser().getHeadimg()));
        String url = UserCache.getInstance().getUser().getHeadimg();
        ImageView head = (ImageView) profile.findViewById(R.id.head_image);
        // The wait ends when the image loader's memory cache holds a bitmap for the new URL and
        // the avatar view shows that same instance, compared with ==.
        waitUntil(() -> {
            List<Bitmap> loaded = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
            return !loaded.isEmpty() && head.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) head.getDrawable()).getBitmap() == loaded.get(0);
        });
        assertEquals(url, userOnServer().data.headimg);
        return url;
    }

    @Test
    public void avatarFromGalleryThenCameraIsUploadedShownAndKeptOnSave() {
        PersonalDataActivity profile = openProfile();
        Intent gallery = choose(profile, R.id.tv_album, Intent.ACTION_PICK);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The gallery answer carries the picked URI as data, and that URI must reach the crop; the
        // first upload is stored as 1-1.png.
        assertTrue(cropAndUpload(profile, gallery, new Intent().setData(photo), photo).endsWith("/uploads/1-1.png"));

        // External storage is marked as mounted before the camera is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(profile).receiveResult(choose(profile, R.id.tv_camera, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        // Drains every for-result intent started after the cancelled camera; none may be a crop.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(profile).getNextStartedActivityForResult()) != null; ) {
            assertFalse("no photo, no crop", "com.android.camera.action.CROP".equals(started.intent.getAction()));
        }
        Intent camera = choose(profile, R.id.tv_camera, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera answers with no intent, so the crop must use the URI the app put in
        // EXTRA_OUTPUT; this second upload is 1-2.png.
        String url = cropAndUpload(profile, camera, null, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue(url.endsWith("/uploads/1-2.png"));
        // Saving the profile afterwards must keep the new avatar URL.
        assertEquals("修改成功", toastAfter(profile, R.id.user_age));
        assertEquals(url, UserCache.getInstance().getUser().getHeadimg());
    }

    @Test
    public void changeMobileWithCodeToTheNewNumberThenLogInWithIt() {
        PersonalDataActivity profile = openProfile();
        click(profile, R.id.personal_data_modify_mobile);
        ModifyMobileActivity modify = open(ModifyMobileActivity.class, next(profile, ModifyMobileActivity.class));
        assertEquals(MOBILE, text(modify, R.id.mobile_tv_oldmobile));
        type(modify, R.id.mobile_newmobile, NEW_MOBILE);
        assertEquals("短信已发送，请注意查收", toastAfter(modify, R.id.mobile_bt_getcode));
        // Once the code is sent, the button shows a 120-second countdown.
        assertEquals("120秒", text(modify, R.id.mobile_bt_getcode));
        // Submitting without a code is refused.
        assertEquals("请输入验证码", toastAfter(modify, R.id.mobile_bt_submit));
        type(modify, R.id.mobile_code, smsCode(NEW_MOBILE));
        assertEquals("修改成功，请重新登录", toastAfter(modify, R.id.mobile_bt_submit));
        next(modify, LoginActivity.class);
        assertTrue(modify.isFinishing());
        // Logs in on the login screen with the new number and the unchanged password.
        logInOnScreen(NEW_MOBILE, PASSWORD);
    }

    @Test
    public void changeMobileChecksNumberAndShowsServerRefusals() {
        logIn();
        ModifyMobileActivity modify = open(ModifyMobileActivity.class, null);
        assertEquals("请输入新手机号", toastAfter(modify, R.id.mobile_bt_getcode));
        assertEquals("请输入新手机号", toastAfter(modify, R.id.mobile_bt_submit));
        type(modify, R.id.mobile_newmobile, "13900139000");
        // A number that is already registered is refused, and the code button stays enabled for
        // another try.
        assertEquals("该手机号已注册", toastAfter(modify, R.id.mobile_bt_getcode));
        assertTrue(modify.findViewById(R.id.mobile_bt_getcode).isEnabled());
        type(modify, R.id.mobile_newmobile, NEW_MOBILE);
        type(modify, R.id.mobile_code, "000000");
        assertEquals("验证码错误", toastAfter(modify, R.id.mobile_bt_submit));
        // None of these refusals may start another screen.
        assertNull(shadowOf(modify).getNextStartedActivity());
    }

    @Test
    public void changePasswordShowsWrongOldOnceThenSucceeds() {
        PersonalDataActivity profile = openProfile();
        click(profile, R.id.personal_data_modify_password);
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, next(profile, ModifyPasswordActivity.class));
        type(modify, R.id.personal_one_password, "123455");
        type(modify, R.id.personal_new_password, "qwe789");
        type(modify, R.id.personal_again_password, "qwe789");
        // A wrong old password is refused first; the retry with the right one succeeds and
        // finishes the screen.
        assertEquals("原密码错误", toastAfter(modify, R.id.personal_ok_button));
        type(modify, R.id.personal_one_password, PASSWORD);
        assertEquals("修改成功", toastAfter(modify, R.id.personal_ok_button));
        assertTrue(modify.isFinishing());
        // Only the new password is used to log in again.
        logInOnScreen(MOBILE, "qwe789");
    }

    @Test
    public void changePasswordChecksFields() {
        logIn();
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, null);
        assertEquals("请输入原密码", toastAfter(modify, R.id.personal_ok_button));
        type(modify, R.id.personal_one_password, PASSWORD);
        type(modify, R.id.personal_new_password, "qwe789");
        type(modify, R.id.personal_again_password, "qwe78");
        // The new password has 6 characters but the repeat "qwe78" has 5, and the length message
        // appears; the 6-character "qwe780" then passes length and fails the match.
        assertEquals("密码不能少于6位", toastAfter(modify, R.id.personal_ok_button));
        type(modify, R.id.personal_again_password, "qwe780");
        assertEquals("两次输入的密码不一致", toastAfter(modify, R.id.personal_ok_button));
        assertFalse(modify.isFinishing());
    }
}
