/*
 * Exercises MainActivity after a guest login: which tab fragments it shows or hides, and the
 * double back press to exit. It also covers the messages tab with its conversation and
 * followed-assistant lists. Finally, it checks the notification posted for a letter that arrives
 * while the app is in the background. Letters are injected through the fake server. Before acting
 * on rows, the tests wait for the polling the main screen starts, for the local NotificationDBDAO
 * and FollowDBDAO tables, and for the list adapters to catch up.
 */
package com.ixvelio.tutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.db.FollowDBDAO;
import com.ixvelio.tutu.data.db.NotificationDBDAO;
import com.ixvelio.tutu.entity.dto.FollowDTO;
import com.ixvelio.tutu.entity.dto.NotificationDTO;
import com.ixvelio.tutu.ui.activity.DialogueBaseActivity;
import com.ixvelio.tutu.ui.activity.MainActivity;
import com.ixvelio.tutu.ui.adapter.ServiceMessageBaseAdapter;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2 main screen, J12 messages tab, J18 push in the background. */
@RunWith(TutuTestRunner.class)
public class MainScreenTest {
    /**
     * Guest id from setUp, used to address server letters and to read server conversations.
     */
    private String uid;

    @Before
    public void setUp() {
        TestSupport.setUp();
        uid = TestSupport.loginAsGuest();
    }

    /**
     * A tab counts as shown when its fragment is not hidden; the fragment must exist in the
     * layout, or the call throws.
     */
    private static boolean shown(MainActivity main, int fragmentId) {
        return !main.getSupportFragmentManager().findFragmentById(fragmentId).isHidden();
    }

    @Test
    public void opensOnServiceGridWithoutConversationsAndTabsSwitch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once polling for the guest has started, the screen must be on the service grid with the
        // messages fragment hidden, since no letters exist yet.
        TestSupport.waitFor(() -> TestSupport.SERVER.isPolling(uid));
        assertTrue(shown(main, R.id.fragment_activity_main_service_grid));
        assertFalse(shown(main, R.id.fragment_activity_main_message));

        main.findViewById(R.id.rel_activity_main_tab_my).performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(shown(main, R.id.fragment_activity_main_my));
        assertFalse(shown(main, R.id.fragment_activity_main_service_grid));

        // The first back press only shows the exit toast and keeps the activity; a second press
        // finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出兔兔助理", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void conversationsListOnMessagesPageAndLongPressDeletesOne() {
        // Two assistants write once each, which must yield two local conversation rows and switch
        // the main screen to the messages fragment.
        TestSupport.SERVER.assistantWrites("s1", uid, 0, "您好，我是婷婷", null, null, null, null, null, null);
        TestSupport.SERVER.assistantWrites("s2", uid, 0, "您好，我是小美", null, null, null, null, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> NotificationDBDAO.getNotificationDBDAO().queryList().size() == 2);
        TestSupport.waitFor(() -> shown(main, R.id.fragment_activity_main_message));

        ListView list = ((PullToRefreshListView) main.findViewById(R.id.fragment_activity_main_message)
                .findViewById(R.id.lv_fragment_list_only)).getRefreshableView();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4); // two rows plus the header and footer
        // Position 1 is the first conversation row after the header; clicking it opens
        // DialogueBaseActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(DialogueBaseActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first conversation's sender is kept so the check below can tell that the
        // long-pressed row was removed, both on the server and locally, and the other one remains.
        String firstFrom = NotificationDBDAO.getNotificationDBDAO().queryList().get(0).getFromUid();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        TestSupport.waitFor(() -> TestSupport.SERVER.conversations(uid).size() == 1);
        TestSupport.waitFor(() -> NotificationDBDAO.getNotificationDBDAO().queryList().size() == 1);
        assertFalse(firstFrom.equals(NotificationDBDAO.getNotificationDBDAO().queryList().get(0).getFromUid()));
        // two conversations in the same pin state and at the same time sort as equal
        assertEquals(0, new NotificationDTO().compareTo(new NotificationDTO()));
    }

    @Test
    public void followedAssistantsListOnSecondPageOpensChat() {
        TestSupport.SERVER.assistantWrites("s3", uid, 0, "您好，我是阿杰", null, null, null, null, null, null);
        // Following s3 makes it appear on the second page of the messages pager. A count of 3
        // there is one followed row with a header and a footer.
        ServiceDAO.followService("s3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> shown(main, R.id.fragment_activity_main_message));
        ViewPager pager = main.findViewById(R.id.view_pager_fragment_message);
        pager.setCurrentItem(1);
        TestSupport.waitFor(() -> FollowDBDAO.getFollowDBDAO().queryList().size() == 1);
        ListView list = ((PullToRefreshListView) pager.getChildAt(1).findViewById(R.id.lv_fragment_list_only)).getRefreshableView();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The chat is started with the assistant id s3 under DialogueBaseActivity.SERVICE_ID_MARK.
        assertEquals("s3", chat.getStringExtra(DialogueBaseActivity.SERVICE_ID_MARK));

        // a recycled row of an assistant without a picture shows the default head
        ServiceMessageBaseAdapter follows = new ServiceMessageBaseAdapter(main);
        FollowDTO pictured = new FollowDTO(), plain = new FollowDTO();
        pictured.setAvatarURL("/tt/file/avatar/s3.png");
        follows.setList(java.util.Arrays.asList(pictured, plain));
        // The view built for the pictured row at position 0 is passed back as convertView for the
        // plain row at position 1. The head image must therefore be reset for the plain row rather
        // than keep what the reused row held.
        android.widget.ImageView head = follows.getView(1, follows.getView(0, null, null), null)
                .findViewById(R.id.img_item_fragment_collect_assistant_headPhoto);
        assertTrue(head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap() != null);
    }

    @Test
    public void letterInBackgroundPostsNotification() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.SERVER.isPolling(uid));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), 1, new String[0]);
        // The app's only running process is reported as cached, so the app looks to be in the
        // background when the letter arrives.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));

        TestSupport.SERVER.assistantWrites("s1", uid, 0, "订单已确认", null, null, null, null, null, null);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted must open MainActivity and carry the letter's text.
        TestSupport.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(n).getContentText().toString().contains("订单已确认"));
    }
}
