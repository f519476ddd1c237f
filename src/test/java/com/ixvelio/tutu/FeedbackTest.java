/*
 * Drives the feedback screen end to end under Robolectric, with a guest logged in before each
 * test. Each test acts on the views of FeedbackBaseActivity and checks both the widgets and the
 * feedback records the fake server holds for that guest. The first test drags the form and pulls
 * every past-feedback list page to load more. The second test posts a complaint and finds it in
 * the past-feedback list. It then lets the server answer the complaint and opens the detail
 * screen, which must show that answer.
 */
package com.ixvelio.tutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.ui.activity.FeedbackBaseActivity;
import com.ixvelio.tutu.ui.activity.FeedbackDetailActivity;
import com.ixvelio.tutu.ui.fragment.ComplainLastFeedBackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J14 feedback. */
@RunWith(TutuTestRunner.class)
public class FeedbackTest {
    /**
     * Guest id from setUp; the server's feedback records are looked up by it.
     */
    private String uid;

    @Before
    public void setUp() {
        TestSupport.setUp();
        uid = TestSupport.loginAsGuest();
    }

    @Test
    public void formScrollsByDragAndEmptyListsLoadMore() {
        FeedbackBaseActivity feedback = Robolectric.buildActivity(FeedbackBaseActivity.class).setup().get();
        ScrollView form = feedback.findViewById(R.id.fragment_activity_feedback_want);
        long t = SystemClock.uptimeMillis();
        // A finger pressed at y 400 and lifted at y 100 drags the form up 300 pixels in two moves,
        // so the scroll view must end with a positive scroll offset.
        form.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        form.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        form.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        form.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(form.getScrollY() > 0);

        RadioGroup mode = feedback.findViewById(R.id.feedback_group_activity_fragment_nearby_mode);
        // Selects the second mode button, the same one the second test waits for after a post,
        // before the past-feedback fragment's pages are reached.
        mode.check(mode.getChildAt(1).getId());
        android.support.v4.app.Fragment lastFragment = feedback.getSupportFragmentManager().findFragmentById(R.id.fragment_activity_feedback_last);
        ViewPager pager = feedback.findViewById(R.id.view_pager_fragment_feedback_fragment_new_feedback);
        // Each of the three pager items is made current in turn, and every page whose view exists
        // gets a pull from the end, the load-more gesture. No assertion follows, so the test
        // passes as long as none of these pulls throws.
        for (int item = 0; item < 3; item++) {
            pager.setCurrentItem(item);
            // getFragments may be null until the child manager holds a page, so the loop waits
            // before iterating; entries can still be null, hence the check inside.
            TestSupport.waitFor(() -> lastFragment.getChildFragmentManager().getFragments() != null);
            for (android.support.v4.app.Fragment page : lastFragment.getChildFragmentManager().getFragments()) {
                if (page != null && page.getView() != null) {
                    TestSupport.pull(page.getView().findViewById(R.id.lv_fragment_list_only), PullToRefreshBase.Mode.PULL_FROM_END);
                }
            }
            // The condition is true at once, so this wait asserts nothing; it only hands control
            // to the helper between pages.
            TestSupport.waitFor(() -> true);
        }
    }

    @Test
    public void complaintPostedListedAnsweredAndShownInDetail() {
        FeedbackBaseActivity feedback = Robolectric.buildActivity(FeedbackBaseActivity.class).setup().get();
        View want = feedback.findViewById(R.id.fragment_activity_feedback_want);
        EditText content = want.findViewById(R.id.edt_fragment_feedback_want_content);
        EditText phone = want.findViewById(R.id.edt_fragment_feedback_want_phone);
        View submit = want.findViewById(R.id.btn_fragment_feedback_want_install);
        ((RadioGroup) want.findViewById(R.id.rbtn_fragment_feedback_feedType)).check(R.id.rbtn_fragment_want_activity_feedack_complatin);

        // Two bad submissions come first: a phone with no text, then text with no phone. The
        // server must hold no record for the guest after either one.
        phone.setText("13600001234");
        submit.performClick();
        content.setText("助理迟到了一个小时");
        phone.setText("");
        submit.performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(TestSupport.SERVER.feedbacks(uid).isEmpty());

        phone.setText("13600001234");
        submit.performClick();
        // With both fields filled, exactly one record appears. Its type 2 follows from the
        // complaint button checked above, and its mobile is the number typed.
        TestSupport.waitFor(() -> TestSupport.SERVER.feedbacks(uid).size() == 1);
        assertEquals(2, TestSupport.SERVER.feedbacks(uid).get(0).get("type").getAsInt());
        assertEquals("13600001234", TestSupport.SERVER.feedbacks(uid).get(0).get("mobile").getAsString());

        RadioGroup mode = feedback.findViewById(R.id.feedback_group_activity_fragment_nearby_mode);
        // After a successful post the screen moves itself to the second mode button and the
        // past-feedback pager to item 2, so the test waits for that rather than clicking.
        TestSupport.waitFor(() -> mode.getCheckedRadioButtonId() == mode.getChildAt(1).getId());
        View last = feedback.findViewById(R.id.fragment_activity_feedback_last);
        assertEquals(2, ((ViewPager) last.findViewById(R.id.view_pager_fragment_feedback_fragment_new_feedback)).getCurrentItem());
        ViewPager pager = last.findViewById(R.id.view_pager_fragment_feedback_fragment_new_feedback);
        android.support.v4.app.Fragment lastFragment = feedback.getSupportFragmentManager().findFragmentById(R.id.fragment_activity_feedback_last);
        View complaintPage = null;
        // The complaint page is found by its fragment class among the pager's child fragments; the
        // loop keeps the last match, and complaintPage stays null if none is attached.
        for (android.support.v4.app.Fragment page : lastFragment.getChildFragmentManager().getFragments()) {
            if (page instanceof ComplainLastFeedBackFragment) complaintPage = page.getView();
        }
        PullToRefreshListView complaints = complaintPage.findViewById(R.id.lv_fragment_list_only);
        ListView list = complaints.getRefreshableView();
        // A count of 3 fits one complaint plus a header and a footer, as the messages list in
        // MainScreenTest counts two rows plus two. That places the complaint at position 1.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("助理迟到了一个小时", ((TextView) list.getAdapter().getView(1, null, null)
                .findViewById(R.id.tv_item_fragment_feedback_new_ask)).getText().toString());

        // The fake server stores an answer for the complaint matched by its text; the list shows
        // it only after the pull from the start refreshes the page.
        TestSupport.SERVER.serviceAnswersFeedback(uid, "助理迟到了一个小时", "已为您更换助理");
        TestSupport.pull(complaints, PullToRefreshBase.Mode.PULL_FROM_START);
        TestSupport.waitFor(() -> {
            TextView answer = list.getAdapter().getView(1, null, null).findViewById(R.id.tv_item_fragment_feedback_new_answer);
            return answer != null && answer.getText().toString().equals("已为您更换助理");
        });
        // Clicking position 1 must start FeedbackDetailActivity; the captured intent then builds
        // that screen, which must show the same answer.
        list.performItemClick(null, 1, 1);
        Intent detailIntent = TestSupport.assertOpened(feedback, FeedbackDetailActivity.class);
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, detailIntent).setup().get();
        assertEquals("已为您更换助理", ((TextView) detail.findViewById(R.id.tv_item_fragment_feedback_new_answer)).getText().toString());
    }
}
