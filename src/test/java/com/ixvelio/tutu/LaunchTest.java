/*
 * Checks the launch screen LoadingBaseActivtiy: guest registration with the agreement ticked and
 * unticked, and the agreement link. It also checks the return to the launch screen when the stored
 * credentials carry the wrong key.
 */
package com.ixvelio.tutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.core.auth.dto.AuthInfo;
import com.ixvelio.tutu.data.db.MenuDBDAO;
import com.ixvelio.tutu.ui.activity.FundBaseActivity;
import com.ixvelio.tutu.ui.activity.LoadingBaseActivtiy;
import com.ixvelio.tutu.ui.activity.MainActivity;
import com.ixvelio.tutu.ui.activity.WebPageBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J1: the launch screen. */
@RunWith(TutuTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void registerAsGuestStoresLoginAndOpensMain() {
        int usersBefore = TestSupport.SERVER.userCount();
        LoadingBaseActivtiy activity = Robolectric.buildActivity(LoadingBaseActivtiy.class).setup().get();
        // The launch screen fills the local menu table; waiting for its 13 rows makes loading
        // finish before the register button is used.
        TestSupport.waitFor(() -> MenuDBDAO.getMenuDBDAO().queryList().size() == 13);

        activity.findViewById(R.id.btn_activity_loading_register).performClick();
        TestSupport.assertOpened(activity, MainActivity.class);

        // Registering adds one user on the server and stores that user's uid in AuthCore. It also
        // finishes the launch screen once MainActivity has been started.
        assertEquals(usersBefore + 1, TestSupport.SERVER.userCount());
        String uid = AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getUid();
        assertTrue(TestSupport.SERVER.hasUser(uid));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void untickedAgreementSendsNothingAndTextOpensAgreement() {
        int usersBefore = TestSupport.SERVER.userCount();
        LoadingBaseActivtiy activity = Robolectric.buildActivity(LoadingBaseActivtiy.class).setup().get();
        // One click on the agreement box unticks it, so the register click after it must neither
        // log in nor add a server user.
        activity.findViewById(R.id.iv_activity_login_agreement).performClick();
        activity.findViewById(R.id.btn_activity_loading_register).performClick();
        TestSupport.waitFor(() -> MenuDBDAO.getMenuDBDAO().queryList().size() == 13);

        assertFalse(AuthCore.getAuthCore().isLogin());
        assertEquals(usersBefore, TestSupport.SERVER.userCount());

        // Tapping the agreement text, as opposed to the box, starts WebPageBaseActivity.
        activity.findViewById(R.id.tv_activity_login_agreement).performClick();
        assertEquals(WebPageBaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badSignatureLogsOutAndReturnsToLaunch() {
        TestSupport.loginAsGuest();
        AuthInfo info = AuthCore.getAuthCore().getAppAuthInfo();
        // The auth key is replaced and saved back through login. The funds screen's requests then
        // carry the wrong key, which must log the user out and open the launch screen again.
        info.setAuthKey("not-the-key");
        AuthCore.getAuthCore().login(info);
        FundBaseActivity funds = Robolectric.buildActivity(FundBaseActivity.class).setup().get();
        TestSupport.assertOpened(funds, LoadingBaseActivtiy.class);
        assertFalse(AuthCore.getAuthCore().isLogin());
    }
}
