package com.ixvelio.tutu;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.app.utils.SharedPreferencesUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.core.notify.CometCore;
import com.ixvelio.tutu.data.dao.UserDAO;
import com.ixvelio.tutu.data.db.FollowDBDAO;
import com.ixvelio.tutu.data.db.LetterDBDAO;
import com.ixvelio.tutu.data.db.MenuDBDAO;
import com.ixvelio.tutu.data.db.NotificationDBDAO;
import com.ixvelio.tutu.entity.dto.LetterDTO;
import com.ixvelio.tutu.ui.adapter.DialogueBaseAdapter;
import com.unionpay.UPPayAssistEx;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Shared by the tests: one stand-in server per JVM, fresh app singletons per test, waiting for work. */
public final class TestSupport {
    public static final StubServer SERVER = TutuTestRunner.SERVER;

    private TestSupport() {
    }

    /** Call first in each test's @Before: the app's singletons belong to the previous test's Application. */
    public static Application setUp() {
        CometCore comet = CometCore.instance();
        if (comet.getCometThread() != null) comet.killComet();
        for (Class<?> c : new Class<?>[]{CometCore.class, AuthCore.class, SharedPreferencesUtils.class,
                MenuDBDAO.class, LetterDBDAO.class, NotificationDBDAO.class, FollowDBDAO.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        PayTask.answer = null;
        UPPayAssistEx.answer = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return app;
    }

    /** Signs a new guest up through the app's own DAO, as the launch screen does, and gives its uid. */
    public static String loginAsGuest() {
        UserDAO.register();
        return AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getUid();
    }

    /** A guest who then logs in with a phone and the SMS code the server sent, through the app's DAOs. */
    public static String loginWithPhone(String phone) {
        loginAsGuest();
        UserDAO.getLoginCode(phone);
        UserDAO.login(phone, SERVER.smsCode(phone));
        return AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getUid();
    }

    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the activity to start another and checks which one; gives its intent. */
    public static Intent assertOpened(Activity from, Class<?> target) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The letters a chat screen shows, oldest first. */
    public static List<LetterDTO> rows(Activity chat) {
        PullToRefreshListView list = chat.findViewById(R.id.lv_activity_dialogue);
        return ((DialogueBaseAdapter) ((android.widget.HeaderViewListAdapter) list.getRefreshableView().getAdapter())
                .getWrappedAdapter()).getList();
    }

    /** Pulls a list as the user would, from its start or its end. */
    public static void pull(PullToRefreshBase<?> list, PullToRefreshBase.Mode mode) {
        try {
            Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
            current.setAccessible(true);
            current.set(list, mode);
            Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            listener.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Presses the record button at pressY, slides to releaseY if that differs, and releases after 3 s; the
     * microphone's part is a 3 s AMR file at the recorder's path. Returns the recorded bytes.
     */
    public static byte[] recordVoice(android.view.View record, float pressY, float releaseY) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, pressY, 0));
        String path = com.ixvelio.tutu.app.utils.RecordUtils.getRecordUtils().getAmrFilePath();
        byte[] voice = "#!AMR\n voice".getBytes("UTF-8");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            out.write(voice);
        }
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                RuntimeEnvironment.getApplication(), android.net.Uri.parse(path)), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        if (releaseY != pressY) {
            record.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, 10, releaseY, 0));
        }
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 3000, android.view.MotionEvent.ACTION_UP, 10, releaseY, 0));
        return voice;
    }

    /** Runs the main looper until the condition holds (background tasks and the server run meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
