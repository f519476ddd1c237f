/*
 * Drives the account screens with Robolectric against the TestSupport server, checking both what
 * the UI shows and what the server and local stores hold afterwards. Each test starts from
 * TestSupport.setUp and then logs in as a guest or with a phone before building activities.
 * Background work is awaited through TestSupport.waitFor conditions. Dialogs are reached through
 * ShadowDialog.getLatestDialog and the static AlertDialog.edt_msg.
 */
package com.ixvelio.tutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.tutu.app.utils.SharedPreferencesUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.db.LetterDBDAO;
import com.ixvelio.tutu.data.db.NotificationDBDAO;
import com.ixvelio.tutu.ui.activity.LoadingBaseActivtiy;
import com.ixvelio.tutu.ui.activity.LoginBaseActivity;
import com.ixvelio.tutu.ui.activity.MainActivity;
import com.ixvelio.tutu.ui.activity.MoreBaseActivity;
import com.ixvelio.tutu.ui.activity.PersonalDataBaseActivity;
import com.ixvelio.tutu.ui.activity.PhoneRegisterBaseActivity;
import com.ixvelio.tutu.ui.activity.UpdateVersionBaseActivity;
import com.ixvelio.tutu.ui.activity.UserFillBaseActivity;
import com.ixvelio.tutu.ui.widget.AlertDialog;
import com.ixvelio.tutu.ui.widget.UISwitchButton;

import java.io.File;
import java.io.FileOutputStream;

import static com.ixvelio.tutu.TestSupport.text;
import static com.ixvelio.tutu.TestSupport.type;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J15 more and profile, J16 login by SMS code, J17 filling the profile and registering a phone. */
@RunWith(TutuTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /**
     * Clicks a row of the newest action sheet by child index; ActionSheetDialog numbers its items
     * from 1, so index 1 reaches the listener as 2.
     */
    private static void sheetItem(int index) {
        LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        items.getChildAt(index).performClick();
    }

    @Test
    public void loginWithSmsCode() {
        TestSupport.loginAsGuest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button logoff = main.findViewById(R.id.fragment_activity_main_my).findViewById(R.id.btn_activity_my_logoff);
        // A guest sees the register-or-login label on the My page's log-off button; the same
        // button later reads 注销 once a phone login succeeds.
        TestSupport.waitFor(() -> logoff.getText().toString().equals("注册或登录"));

        LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
        type(login, R.id.et_activity_login_phone, "12345");
        login.findViewById(R.id.tv_activity_login_send).performClick();
        // The condition is already true, so this call waits on no particular result; the assertion
        // expects the five-digit number to start no countdown, leaving the label at 发送.
        TestSupport.waitFor(() -> true);
        assertEquals("发送", text(login, R.id.tv_activity_login_send));

        type(login, R.id.et_activity_login_phone, "13511112222");
        login.findViewById(R.id.tv_activity_login_send).performClick();
        // A valid number starts the resend countdown, whose first shown value is 59.
        TestSupport.waitFor(() -> text(login, R.id.tv_activity_login_send).equals("59"));
        String code = TestSupport.SERVER.smsCode("13511112222");
        assertNotNull(code);

        // Picks a code that cannot match: 000000, unless the real code is 000000, in which case
        // 111111.
        type(login, R.id.et_activity_login_send, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_activity_login_next).performClick();
        TestSupport.waitFor(() -> true);
        // A wrong code must leave the account without a phone and keep the login screen open.
        assertNull(AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getPhone());
        assertFalse(login.isFinishing());

        type(login, R.id.et_activity_login_send, code);
        login.findViewById(R.id.btn_activity_login_next).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertEquals("13511112222", AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getPhone());
        TestSupport.waitFor(() -> logoff.getText().toString().equals("注销"));
    }

    @Test
    public void profileEditsSoundSwitchAndLogOff() throws Exception {
        String uid = TestSupport.loginWithPhone("13522223333");
        MoreBaseActivity more = Robolectric.buildActivity(MoreBaseActivity.class).setup().get();
        UISwitchButton sound = more.findViewById(R.id.switch_more_sound);
        boolean before = sound.isChecked();
        sound.performClick();
        // The default passed is the old value, so the assertion fails unless the click actually
        // stored the flipped value.
        assertEquals(!before, SharedPreferencesUtils.getInstance().getBoolean("is_play_msg_sound", before));

        more.findViewById(R.id.rel_activity_more_personal_data).performClick();
        Intent dataIntent = TestSupport.assertOpened(more, PersonalDataBaseActivity.class);
        PersonalDataBaseActivity data = Robolectric.buildActivity(PersonalDataBaseActivity.class, dataIntent).setup().get();
        TestSupport.waitFor(() -> text(data, R.id.tv_activity_personal_data_phone).equals("13522223333"));

        data.findViewById(R.id.rel_activity_personal_data_name).performClick();
        // The nickname row opens an AlertDialog; its input is reached through the static field,
        // which points at this newest dialog, and the positive button then submits it.
        AlertDialog.edt_msg.setText("小兔子");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        TestSupport.waitFor(() -> "小兔子".equals(TestSupport.SERVER.user(uid).get("nick").getAsString()));
        TestSupport.waitFor(() -> text(data, R.id.tv_activity_personal_data_name).equals("小兔子"));

        data.findViewById(R.id.rel_activity_personal_data_sex).performClick();
        // Picks the second option of the gender sheet; the server is then expected to hold gender
        // 1 and the page to show 女.
        sheetItem(1);
        TestSupport.waitFor(() -> TestSupport.SERVER.user(uid).get("gender").getAsInt() == 1);
        TestSupport.waitFor(() -> text(data, R.id.tv_activity_personal_data_sex).equals("女"));

        // the album's part: a picked picture
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        data.findViewById(R.id.rel_activity_personal_data_photo).performClick();
        // The second photo option starts an activity for a result; feeding the file URI back makes
        // the page upload it as the avatar.
        sheetItem(1);
        Intent album = shadowOf(data).getNextStartedActivity();
        shadowOf(data).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.waitFor(() -> TestSupport.SERVER.user(uid).has("avatarURL"));
        // The server and the local user info must end with the same avatar URL, and the progress
        // dialog must close once the upload is done.
        TestSupport.waitFor(() -> TestSupport.SERVER.user(uid).get("avatarURL").getAsString()
                .equals(AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getAvatarURL()));
        TestSupport.waitFor(() -> !data.getBindProgressDialog().isShowing());

        data.findViewById(R.id.rel_activity_personal_data_phone).performClick();
        // The phone row opens the phone-register screen; leaving the page afterwards must keep the
        // new nickname in the local user info.
        TestSupport.assertOpened(data, PhoneRegisterBaseActivity.class);
        data.findViewById(R.id.llyt_activity_personal_data_back).performClick();
        assertEquals("小兔子", AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getNick());

        TestSupport.SERVER.assistantWrites("s1", uid, 0, "您好", null, null, null, null, null, null);
        // Fetches the newest page of up to 10 notifications, which stores the assistant's message
        // so that log-off has local data to clear.
        com.ixvelio.tutu.data.dao.MessageDAO.getNotifyList(com.ixvelio.tutu.enums.FetchType.FetchUp, 0L, 10);
        assertEquals(1, NotificationDBDAO.getNotificationDBDAO().queryList().size());
        more.findViewById(R.id.btn_activity_more_logoff).performClick();
        // A phone user's log-off ends the session, empties the stored notifications and the s1
        // letters, and returns to the loading screen.
        assertFalse(AuthCore.getAuthCore().isLogin());
        assertTrue(NotificationDBDAO.getNotificationDBDAO().queryList().isEmpty());
        assertTrue(LetterDBDAO.getLetterDBDAO().queryListBulider("s1", null).isEmpty());
        TestSupport.assertOpened(more, LoadingBaseActivtiy.class);
    }

    @Test
    public void guestLogOffLeadsToLogin() {
        TestSupport.loginAsGuest();
        MoreBaseActivity more = Robolectric.buildActivity(MoreBaseActivity.class).setup().get();
        // For a guest, the same button leads to login instead, and the guest session stays active.
        more.findViewById(R.id.btn_activity_more_logoff).performClick();
        TestSupport.assertOpened(more, LoginBaseActivity.class);
        assertTrue(AuthCore.getAuthCore().isLogin());
    }

    @Test
    public void versionPageOffersNewerOnlineVersion() {
        TestSupport.loginAsGuest();
        // The online version comes from this system property; clearing it in finally keeps it from
        // leaking into later builds or tests.
        System.setProperty("umeng.APP-VERSION-OFFICE", "9.9");
        try {
            UpdateVersionBaseActivity version = Robolectric.buildActivity(UpdateVersionBaseActivity.class).setup().get();
            assertEquals(View.VISIBLE, version.findViewById(R.id.btn_update_version).getVisibility());
            assertEquals("更新至新版本9.9", text(version, R.id.btn_update_version));
        } finally {
            System.clearProperty("umeng.APP-VERSION-OFFICE");
        }
        UpdateVersionBaseActivity current = Robolectric.buildActivity(UpdateVersionBaseActivity.class).setup().get();
        // With no online version set, the update button is hidden.
        assertEquals(View.GONE, current.findViewById(R.id.btn_update_version).getVisibility());

        // versions compare part by part as numbers: 1.10 is newer than 1.9
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        // The installed version is now 1.9, so 1.10 must count as newer and show the button.
        System.setProperty("umeng.APP-VERSION-OFFICE", "1.10");
        try {
            UpdateVersionBaseActivity newer = Robolectric.buildActivity(UpdateVersionBaseActivity.class).setup().get();
            assertEquals(View.VISIBLE, newer.findViewById(R.id.btn_update_version).getVisibility());
        } finally {
            System.clearProperty("umeng.APP-VERSION-OFFICE");
        }
    }

    @Test
    public void fillProfileAndRegisterPhone() {
        String uid = TestSupport.loginAsGuest();
        UserFillBaseActivity fill = Robolectric.buildActivity(UserFillBaseActivity.class).setup().get();
        type(fill, R.id.et_write_activity_personal_data_name, "阿兔");
        type(fill, R.id.et__write_activity_personal_data_phone, "13633334444");
        // The wait keys on the phone field, after which the nickname is asserted as well.
        fill.findViewById(R.id.btn_activity_login_next).performClick();
        TestSupport.waitFor(() -> TestSupport.SERVER.user(uid).has("phone"));
        assertEquals("13633334444", TestSupport.SERVER.user(uid).get("phone").getAsString());
        assertEquals("阿兔", TestSupport.SERVER.user(uid).get("nick").getAsString());

        PhoneRegisterBaseActivity register = Robolectric.buildActivity(PhoneRegisterBaseActivity.class).setup().get();
        type(register, R.id.et_activity_phone_register_phone, "13644445555");
        register.findViewById(R.id.btn_activity_phone_register_next).performClick();
        // Registering a different number must replace the phone stored earlier for the same uid.
        TestSupport.waitFor(register::isFinishing);
        assertEquals("13644445555", TestSupport.SERVER.user(uid).get("phone").getAsString());
    }
}
