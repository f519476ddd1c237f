/*
 * Tests the assistant details screen: profile figures, the comment list with paging, and pinning
 * and unpinning from its menu popup. The test first builds 12 finished, rated orders with
 * assistant s2 through the app's own DAOs, so the server holds real comments and scores. Then it
 * opens the screen with that assistant's id and waits for the comment list to fill. Pin state is
 * checked on the server's follow list for this uid and on the screen's static hasFavorite flag.
 */
package com.ixvelio.tutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.data.dao.FundsDAO;
import com.ixvelio.tutu.data.dao.MessageDAO;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.ui.activity.ServiceDetailsBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J13 the assistant's details: profile, comments with paging, pin and unpin. */
@RunWith(TutuTestRunner.class)
public class ServiceDetailsTest {
    /**
     * Set in setUp from the guest login; ratedOrder uses it as the buyer for every order.
     */
    private String uid;

    @Before
    public void setUp() {
        TestSupport.setUp();
        uid = TestSupport.loginAsGuest();
    }

    /** One finished and rated order with the assistant, through the app's own DAOs. */
    private void ratedOrder(String assistant, int score) {
        // Takes one order through its whole life in the only order that works: propose, pay 10
        // with the same 8 and 10.0 as the proposal, deliver, confirm receipt, then rate.
        String orderId = TestSupport.SERVER.assistantProposesOrder(assistant, uid, "代购咖啡", 10, 8);
        FundsDAO.postOrder(8, 10.0, orderId);
        TestSupport.SERVER.assistantDelivers(orderId);
        MessageDAO.queryDelivery(orderId);
        ServiceDAO.postServiceJudge(orderId, score, "服务很好" + score);
    }

    @Test
    public void profileCommentsPagingAndPin() {
        for (int i = 0; i < 12; i++) {
            // The first 6 orders score 5 and the rest score 4, so the average is (6 × 5 + 6 × 4) /
            // 12 = 4.5, which the rating bar must show.
            ratedOrder("s2", i < 6 ? 5 : 4);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailsBaseActivity.class)
                .putExtra("SERVICEID", "s2");
        ServiceDetailsBaseActivity details = Robolectric.buildActivity(ServiceDetailsBaseActivity.class, intent).setup().get();
        TextView name = details.findViewById(R.id.tv_activity_more_assistant_name);
        PullToRefreshListView comments = details.findViewById(R.id.lv_activity_more_assistant_comment_list);
        ListView list = comments.getRefreshableView();
        // Profile and comments load in the background; the wait ends once the adapter reports 12
        // rows.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("助理小美", name.getText().toString());
        assertEquals("12", ((TextView) details.findViewById(R.id.tv_activity_more_assistant_order)).getText().toString());
        assertEquals(4.5f, ((RatingBar) details.findViewById(R.id.rat_activity_more_assistant_score)).getRating(), 0.01);
        assertEquals("用户评论(12)条", ((TextView) details.findViewById(R.id.tv_activity_more_assistant_comment_number)).getText().toString());

        // Calls the list's own refresh listener in end mode, as a pull to load more would, after
        // which the adapter is expected to report 14.
        TestSupport.pull(comments, PullToRefreshBase.Mode.PULL_FROM_END);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 14);

        details.findViewById(R.id.tv_activity_judge_server_more).performClick();
        // The more button shows a popup, which is read through the application shadow's latest
        // popup window.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Button pin = popup.getContentView().findViewById(R.id.btn_more_popup_top);
        assertEquals("消息置顶", pin.getText().toString());
        pin.performClick();
        // Pinning adds s2 to this user's follows on the server and then closes the popup.
        TestSupport.waitFor(() -> TestSupport.SERVER.follows(uid).contains("s2"));
        TestSupport.waitFor(() -> !popup.isShowing());

        details.findViewById(R.id.tv_activity_judge_server_more).performClick();
        // The popup is opened again so that its button label reflects the new pin state.
        Button unpin = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_more_popup_top);
        assertEquals("取消置顶", unpin.getText().toString());
        unpin.performClick();
        TestSupport.waitFor(() -> !TestSupport.SERVER.follows(uid).contains("s2"));
        // After unpinning, the screen's static hasFavorite flag must be false.
        assertTrue(!ServiceDetailsBaseActivity.hasFavorite);
    }
}
