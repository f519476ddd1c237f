/*
 * Tests for publishing a need from the Tutu tab and the call screen, and for waiting until an
 * assistant takes it. Before each test, setUp resets the app's singletons, logs in as a new guest
 * and requests the menu list. Each test drives real screens through Robolectric and then reads the
 * server's record of this uid's needs. TestSupport.waitFor keeps idling the main looper until that
 * record reaches the expected size, because requests finish in the background. waitForCatch is
 * shared by the agree and disagree tests and returns a waiting screen that already shows an
 * assistant's answer.
 */
package com.ixvelio.tutu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.ui.activity.CallAssistantsActivity;
import com.ixvelio.tutu.ui.activity.DialogueBaseActivity;
import com.ixvelio.tutu.ui.activity.MainActivity;
import com.ixvelio.tutu.ui.activity.WaitServerAnsBaseActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J3 publishing a need, J4 waiting for an assistant. */
@RunWith(TutuTestRunner.class)
public class NeedTest {
    /**
     * Set again for each test in setUp; needs() uses it to look up this user's needs.
     */
    private String uid;

    @Before
    public void setUp() {
        // Must run before login, so the login goes through fresh singletons and not the previous
        // test's.
        TestSupport.setUp();
        uid = TestSupport.loginAsGuest();
        ServiceDAO.getMenuList();
    }

    /**
     * The tests index this list by publishing order, so needs().get(1) is the second need sent in
     * a test.
     */
    private List<JsonObject> needs() {
        return TestSupport.SERVER.needsOf(uid);
    }

    @Test
    public void typedAndMenuNeedsFromTutuTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tutu = main.findViewById(R.id.fragment_activity_main_service_grid);
        EditText input = tutu.findViewById(R.id.et_fragment_tutu_service);
        input.setText("我要订一张去上海的机票");
        // The submit button is checked only after text is set, since it is expected to show once
        // the field holds text.
        assertEquals(View.VISIBLE, tutu.findViewById(R.id.tv_fragment_tutu_submit).getVisibility());
        tutu.findViewById(R.id.tv_fragment_tutu_submit).performClick();
        // The need is posted in the background, so the test waits for the server to have it before
        // reading its content.
        TestSupport.waitFor(() -> needs().size() == 1);
        assertEquals("我要订一张去上海的机票", needs().get(0).get("content").getAsString());
        TestSupport.assertOpened(main, WaitServerAnsBaseActivity.class);

        ViewPager pager = tutu.findViewById(R.id.vp_fragment_tutu_services);
        GridView first = pager.getChildAt(0).findViewById(R.id.grid_fragment_tutu_classify);
        // The first pager page is expected to hold 9 items; clicking position 0 publishes that
        // item's preset text, not typed text.
        assertEquals(9, first.getAdapter().getCount());
        first.performItemClick(first.getChildAt(0), 0, 0);
        TestSupport.waitFor(() -> needs().size() == 2);
        assertEquals("我要印刷照片", needs().get(1).get("content").getAsString());

        pager.setCurrentItem(1);
        GridView second = pager.getChildAt(1).findViewById(R.id.grid_fragment_tutu_practice);
        // The second page's adapter fills after the page is selected, so the test waits for all 4
        // items before clicking the last one, at position 3.
        TestSupport.waitFor(() -> second.getAdapter().getCount() == 4);
        second.performItemClick(second.getChildAt(3), 3, 3);
        TestSupport.waitFor(() -> needs().size() == 3);
        assertEquals("我要其他服务", needs().get(2).get("content").getAsString());
    }

    @Test
    public void callScreenListTypedAndVoiceNeeds() throws Exception {
        CallAssistantsActivity call = Robolectric.buildActivity(CallAssistantsActivity.class).setup().get();
        ListView list = call.findViewById(R.id.list_fragment_call_assisants_service);
        list.performItemClick(list.getChildAt(1), 1, 1);
        TestSupport.waitFor(() -> needs().size() == 1);
        assertEquals("我要租一个充电宝", needs().get(0).get("content").getAsString());
        TestSupport.assertOpened(call, WaitServerAnsBaseActivity.class);

        EditText input = call.findViewById(R.id.et_call_activity_input);
        input.setText("帮我买一束花");
        // The IME send action alone publishes the typed text; no button is pressed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.waitFor(() -> needs().size() == 2);
        assertEquals("帮我买一束花", needs().get(1).get("content").getAsString());

        // A new call screen is built so the voice step starts from its initial input mode; the
        // toggle button then shows the record button.
        call = Robolectric.buildActivity(CallAssistantsActivity.class).setup().get();
        call.findViewById(R.id.ib_call_activity_input).performClick();
        View record = call.findViewById(R.id.bt_call_activity_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on, so the loop below can
        // check each one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Press and release share y 100, so there is no slide. recordVoice holds for 3000 ms and
        // registers the file as 3000 ms long, so the server gets duration 3.
        byte[] voice = TestSupport.recordVoice(record, 100, 100);
        TestSupport.waitFor(() -> needs().size() == 3);
        JsonObject voiceNeed = needs().get(2);
        assertEquals(3, voiceNeed.get("duration").getAsLong());
        // The bytes stored under the need's audioURL must equal the bytes recordVoice wrote at the
        // recorder's path.
        assertArrayEquals(voice, TestSupport.SERVER.file(voiceNeed.get("audioURL").getAsString()));
        // the players that measured the recording are released
        assertFalse(players.isEmpty());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    /**
     * Builds the main screen first and publishes only after the server reports this uid polling,
     * so the assistant's answer is not sent before the app listens. The need goes straight through
     * ServiceDAO, and the answer is taken as arrived once the assistant name is filled in.
     */
    private WaitServerAnsBaseActivity waitForCatch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.SERVER.isPolling(uid));
        WaitServerAnsBaseActivity wait = Robolectric.buildActivity(WaitServerAnsBaseActivity.class).setup().get();
        ServiceDAO.requestService("我要洗车", 0L, null);
        TextView name = wait.findViewById(R.id.tv_activity_answer_assistantName);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        // When the answer arrives, the transcript layout is shown and the indent layout is hidden.
        assertEquals(View.VISIBLE, wait.findViewById(R.id.include_activity_service_response_transcript).getVisibility());
        assertEquals(View.GONE, wait.findViewById(R.id.include_activity_service_response_indent).getVisibility());
        return wait;
    }

    @Test
    public void catchShowsAssistantAndAgreeOpensChat() {
        WaitServerAnsBaseActivity wait = waitForCatch();
        // serviceId on the stored need names the assistant who took it; the chat must open for
        // that same assistant.
        String assistant = needs().get(0).get("serviceId").getAsString();
        wait.findViewById(R.id.btn_activity_answer_agree).performClick();
        // Agreeing moves the need to state 2; the disagree test checks that the state stays at 1.
        TestSupport.waitFor(() -> needs().get(0).get("state").getAsInt() == 2);
        Intent chat = TestSupport.assertOpened(wait, DialogueBaseActivity.class);
        assertEquals(assistant, chat.getStringExtra(DialogueBaseActivity.SERVICE_ID_MARK));
        assertTrue(wait.isFinishing());
    }

    @Test
    public void disagreeClosesAndSendsNothing() {
        WaitServerAnsBaseActivity wait = waitForCatch();
        wait.findViewById(R.id.btn_activity_answer_disagree).performClick();
        assertTrue(wait.isFinishing());
        // Disagreeing finishes the screen without changing the need on the server, and starts no
        // other screen.
        assertEquals(1, needs().get(0).get("state").getAsInt());
        assertFalse(shadowOf(wait).peekNextStartedActivity() != null);
    }
}
