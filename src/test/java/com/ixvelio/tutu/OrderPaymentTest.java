/*
 * Tests orders handled in the chat, paying them from credit or through a channel, and recharging
 * the balance. In each test the server takes the assistant's part: it proposes and delivers orders
 * and marks channel trades paid. The assertions check both the server's order and user records and
 * the labels the chat cards show. PayTask.answer and UPPayAssistEx.answer decide whether a channel
 * reports success; TestSupport.setUp sets both to null, so a channel fails until a test sets its
 * answer. Screens that an activity starts are not run by Robolectric, so the helpers take the
 * started intent and build the next activity from it.
 */
package com.ixvelio.tutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.entity.dto.LetterDTO;
import com.ixvelio.tutu.entity.dto.OrderDTO;
import com.ixvelio.tutu.entity.dto.RequireOrderDTO;
import com.ixvelio.tutu.ui.activity.DialogueBaseActivity;
import com.ixvelio.tutu.ui.activity.JudgeServerBaseActivity;
import com.ixvelio.tutu.ui.activity.MainActivity;
import com.ixvelio.tutu.ui.activity.PayTypeBaseActivity;
import com.ixvelio.tutu.ui.activity.RechargeBaseActivity;
import com.ixvelio.tutu.ui.activity.ServiceRecordBaseActivity;
import com.ixvelio.tutu.ui.adapter.DialogueBaseAdapter;
import com.ixvelio.tutu.ui.adapter.ServiceRecordBaseAdapter;
import com.ixvelio.tutu.wxapi.WXPayEntryActivity;
import com.unionpay.PayActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J7 orders, J8 paying, J9 recharging. */
@RunWith(TutuTestRunner.class)
public class OrderPaymentTest {
    /**
     * Each test sets this by logging in itself, because some tests use a phone login. openChat
     * reads it, so login must come before openChat.
     */
    private String uid;

    @Before
    public void setUp() {
        TestSupport.setUp();
        // Both payment channels are switched on before any payment screen is built.
        System.setProperty("umeng.Alipay_Enable", "YES");
        System.setProperty("umeng.Unionpay_Enbable", "YES");
    }

    /**
     * The main screen is built only so that polling starts. The chat opens for the assistant the
     * server calls s1 only after the server sees this uid polling, so order changes pushed later
     * reach it.
     */
    private DialogueBaseActivity openChat() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> TestSupport.SERVER.isPolling(uid));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogueBaseActivity.class)
                .putExtra(DialogueBaseActivity.SERVICE_ID_MARK, "s1");
        return Robolectric.buildActivity(DialogueBaseActivity.class, intent).setup().get();
    }

    /** The chat's card for the newest row, as the list binds it. */
    private static android.view.View lastCard(DialogueBaseActivity chat) {
        // The list holds the adapter that rows() unwraps, and its count includes the rows the pull
        // list adds. Count minus 2 is the newest letter. In the records list below, one order
        // gives a count of 3, and that order sits at position 1.
        ListAdapter adapter = ((PullToRefreshListView) chat.findViewById(R.id.lv_activity_dialogue)).getRefreshableView().getAdapter();
        // A null convertView makes the adapter build and bind a new view on each call, so every
        // click reaches the listener bound for that position.
        return adapter.getView(adapter.getCount() - 2, null, null);
    }

    private static String cardButton(DialogueBaseActivity chat, int id) {
        android.view.View button = lastCard(chat).findViewById(id);
        // Returns an empty string when the card lacks the button, so a waitFor on a label keeps
        // polling instead of throwing.
        return button == null ? "" : ((Button) button).getText().toString();
    }

    /** After an order's change the chat shows the user's own letter and one card for the order. */
    private static void assertOneCardAndOwnLetter(DialogueBaseActivity chat, String ownText) {
        // Rows of media type 8 are order cards, the type card() below builds. Exactly one card
        // shows that an order change updated the card in place rather than adding a second one.
        int cards = 0;
        boolean own = false;
        for (LetterDTO row : TestSupport.rows(chat)) {
            if (row.getMediaType() == 8) cards++;
            own |= ownText.equals(row.getContent());
        }
        assertEquals(1, cards);
        assertTrue(own);
    }

    private static String status(String orderId) {
        return TestSupport.SERVER.order(orderId).get("orderStatus").getAsString();
    }

    @Test
    public void orderPaidFromCreditDeliveredConfirmedAndRated() {
        uid = TestSupport.loginAsGuest();
        DialogueBaseActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.edt_activity_dialogues_input)).setText("请帮我订一晚酒店");
        // With text in the field, this button sends the letter; the wait checks that the server
        // got exactly one letter.
        chat.findViewById(R.id.img_activity_dialogues_more_of_inputbar).performClick();
        TestSupport.waitFor(() -> TestSupport.SERVER.lettersFrom(uid).size() == 1);
        // The server, acting as assistant s1, proposes an order of 120 to this user; the chat's
        // card then shows the pay label.
        String orderId = TestSupport.SERVER.assistantProposesOrder("s1", uid, "代订酒店一晚", 120, 2);
        TestSupport.waitFor(() -> cardButton(chat, R.id.btn_item_dialog_pay).equals("去支付"));

        lastCard(chat).findViewById(R.id.btn_item_dialog_pay).performClick();
        // Paying first opens a confirm dialog; its positive button pays from credit, after which
        // the server's status is expected to be 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        TestSupport.waitFor(() -> status(orderId).equals("3"));
        // The test expects 380 of credit left after the 120 order is paid.
        assertEquals(380.0, TestSupport.SERVER.user(uid).get("creditAmount").getAsDouble(), 0.001);
        TestSupport.waitFor(() -> cardButton(chat, R.id.btn_item_dialog_pay).equals("处理中"));
        assertOneCardAndOwnLetter(chat, "请帮我订一晚酒店");

        // After delivery the same button becomes confirm receipt. Pressing it moves the order to
        // status 5, and the score button appears.
        TestSupport.SERVER.assistantDelivers(orderId);
        TestSupport.waitFor(() -> cardButton(chat, R.id.btn_item_dialog_pay).equals("确认收货"));
        lastCard(chat).findViewById(R.id.btn_item_dialog_pay).performClick();
        TestSupport.waitFor(() -> status(orderId).equals("5"));
        TestSupport.waitFor(() -> cardButton(chat, R.id.btn_item_dialog_score).equals("去评价"));
        assertOneCardAndOwnLetter(chat, "请帮我订一晚酒店");

        ServiceRecordBaseActivity records = Robolectric.buildActivity(ServiceRecordBaseActivity.class).setup().get();
        PullToRefreshListView recordList = records.findViewById(R.id.list_activity_service_record);
        // With one order the records adapter is expected to report 3 rows, and the order is row 1.
        TestSupport.waitFor(() -> recordList.getRefreshableView().getAdapter().getCount() == 3);
        TextView state = recordList.getRefreshableView().getAdapter().getView(1, null, null).findViewById(R.id.tv_item_service_record_payment);
        assertEquals("待评价(3天后自动完成)", state.getText().toString());

        lastCard(chat).findViewById(R.id.btn_item_dialog_score).performClick();
        // The score button only logs the start of the rating screen, so that screen is built from
        // the logged intent to carry the order it was given.
        Intent judgeIntent = TestSupport.assertOpened(chat, JudgeServerBaseActivity.class);
        JudgeServerBaseActivity judge = Robolectric.buildActivity(JudgeServerBaseActivity.class, judgeIntent).setup().get();
        ((RatingBar) judge.findViewById(R.id.rb_activity_judge_server_this_rating)).setRating(4);
        ((EditText) judge.findViewById(R.id.et_activity_judge_server_rating_content)).setText("很快");
        judge.findViewById(R.id.btn_activity_judge_server_submit).performClick();
        // The rating counts as stored once the server marks the order hasEvaluate.
        TestSupport.waitFor(() -> TestSupport.SERVER.order(orderId).get("hasEvaluate").getAsBoolean());
        // the record list reloads on the rating
        TestSupport.waitFor(() -> {
            android.view.View row = recordList.getRefreshableView().getAdapter().getView(1, null, null);
            TextView text = row.findViewById(R.id.tv_item_service_record_payment);
            return text != null && text.getText().toString().equals("已完成");
        });
    }

    /**
     * Builds an order for the adapter tests without the network. The amount is fixed at 50, and
     * type may be null to cover rows that have no type.
     */
    private static RequireOrderDTO order(String orderId, int status, Integer type, long createTime) {
        RequireOrderDTO order = new RequireOrderDTO();
        order.setOrderId(orderId);
        order.setOrderStatus(status);
        order.setOrderType(type);
        order.setAmount(50.0);
        order.setCreateTime(createTime);
        return order;
    }

    /**
     * Wraps the order as the chat's order card: media type 8, sent by s1, keyed by the order id,
     * with the order's time.
     */
    private static LetterDTO card(RequireOrderDTO order) {
        LetterDTO letter = new LetterDTO();
        letter.setUuid(order.getOrderId());
        letter.setFromUid("s1");
        letter.setMediaType(8);
        letter.setCreateTime(order.getCreateTime());
        letter.setOrderData(order);
        return letter;
    }

    @Test
    public void recycledOrderRowsActOnlyForTheirOwnOrder() {
        uid = TestSupport.loginAsGuest();
        ServiceRecordBaseActivity host = Robolectric.buildActivity(ServiceRecordBaseActivity.class).setup().get();
        // The adapter is built directly, so each getView binds only the given order, with no
        // server involved.
        ServiceRecordBaseAdapter records = new ServiceRecordBaseAdapter(host, null);
        records.setList(java.util.Arrays.asList(order("o1", 1, 2, 1L), order("o2", 7, 2, 2L), order("o3", 1, null, 3L)));
        // Row 1, the status 7 order, is bound into the view made for row 0. Its refunded label and
        // hidden pay button show that row 0's state does not carry over.
        android.view.View row = records.getView(1, records.getView(0, null, null), null);
        assertEquals("已退款", ((TextView) row.findViewById(R.id.tv_item_service_record_payment)).getText().toString());
        assertTrue(row.findViewById(R.id.btn_item_service_record_payment).getVisibility() != android.view.View.VISIBLE);
        // The null-type order reuses the same view and must show an empty label and no pay button.
        row = records.getView(2, records.getView(0, row, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_item_service_record_payment)).getText().toString());
        assertTrue(row.findViewById(R.id.btn_item_service_record_payment).getVisibility() != android.view.View.VISIBLE);

        DialogueBaseAdapter chat = new DialogueBaseAdapter(host, "s1", null);
        // o4 has status 8 and is bound into o1's view. Its button reads cancelled, and a click
        // must open no dialog and start no screen.
        chat.setList(java.util.Arrays.asList(card(order("o1", 1, 2, 1L)), card(order("o4", 8, 2, 2L))));
        android.view.View cancelled = chat.getView(1, chat.getView(0, null, null), null);
        assertEquals("已取消", ((Button) cancelled.findViewById(R.id.btn_item_dialog_pay)).getText().toString());
        cancelled.findViewById(R.id.btn_item_dialog_pay).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void orderBeyondBalanceAndCreditGoesToPaymentWithShortfall() {
        uid = TestSupport.loginAsGuest();
        DialogueBaseActivity chat = openChat();
        // The 800 order goes beyond what balance and credit cover, so the click opens the payment
        // screen instead of the confirm dialog.
        String orderId = TestSupport.SERVER.assistantProposesOrder("s1", uid, "代购相机", 800, 8);
        TestSupport.waitFor(() -> cardButton(chat, R.id.btn_item_dialog_pay).equals("去支付"));
        lastCard(chat).findViewById(R.id.btn_item_dialog_pay).performClick();
        Intent pay = TestSupport.assertOpened(chat, PayTypeBaseActivity.class);
        OrderDTO order = (OrderDTO) pay.getSerializableExtra("ORDER_INFO_MARK");
        // The order the payment screen gets carries a shortfall of 300, and the server's status
        // stays 1 because nothing has been paid.
        assertEquals(300.0, order.getShortfall(), 0.001);
        assertEquals("1", status(orderId));
    }

    /** J9: a recharge amount becomes an order and opens the payment screen with it. */
    private Intent recharge(String amount) {
        // The amount typed on the recharge screen becomes an order, and the payment screen is
        // opened with it.
        RechargeBaseActivity recharge = Robolectric.buildActivity(RechargeBaseActivity.class).setup().get();
        ((EditText) recharge.findViewById(R.id.et_activity_recharge_money)).setText(amount);
        recharge.findViewById(R.id.btn_activity_recharge_next).performClick();
        return TestSupport.assertOpened(recharge, PayTypeBaseActivity.class);
    }

    /**
     * Every channel's outcome is shown by WXPayEntryActivity; it is built from the intent the
     * previous screen started, so its result text can be read.
     */
    private WXPayEntryActivity result(Activity from) {
        Intent intent = TestSupport.assertOpened(from, WXPayEntryActivity.class);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    private static String resultText(WXPayEntryActivity result) {
        return ((TextView) result.findViewById(R.id.tv_activity_payment_result_result)).getText().toString();
    }

    @Test
    public void alipayUnpaidThenPaidByTheTest() {
        uid = TestSupport.loginWithPhone("13912345678");
        Intent pay = recharge("50");
        // For a recharge the whole amount is the shortfall, so entering 50 gives a shortfall of
        // 50.
        assertEquals(50.0, ((OrderDTO) pay.getSerializableExtra("ORDER_INFO_MARK")).getShortfall(), 0.001);

        PayTypeBaseActivity payType = Robolectric.buildActivity(PayTypeBaseActivity.class, pay).setup().get();
        // PayTask.answer is still null from setUp, so this attempt fails and the balance stays at
        // 0.
        payType.findViewById(R.id.rel_activity_recharge_way_aliPay).performClick();
        assertEquals("支付失败", resultText(result(payType)));
        assertEquals(0.0, TestSupport.SERVER.user(uid).get("amount").getAsDouble(), 0.001);

        // From here the channel marks the trade paid on the server and reports success.
        PayTask.answer = tradeNo -> {
            TestSupport.SERVER.channelPaid(tradeNo);
            return true;
        };
        // A new recharge is made, because the first order's attempt already ended in failure.
        payType = Robolectric.buildActivity(PayTypeBaseActivity.class, recharge("50")).setup().get();
        payType.findViewById(R.id.rel_activity_recharge_way_aliPay).performClick();
        WXPayEntryActivity paid = result(payType);
        assertEquals("支付成功", resultText(paid));
        assertEquals(50.0, TestSupport.SERVER.user(uid).get("amount").getAsDouble(), 0.001);
        // The success screen's next button leads to the app's cached user amount becoming 50,
        // which the test waits for.
        paid.findViewById(R.id.btn_activity_payment_success_next).performClick();
        TestSupport.waitFor(() -> com.ixvelio.tutu.core.auth.AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getAmount() == 50.0);
    }

    private WXPayEntryActivity payByUnionPay(Intent pay) {
        PayTypeBaseActivity payType = Robolectric.buildActivity(PayTypeBaseActivity.class, pay).setup().get();
        payType.findViewById(R.id.rel_activity_recharge_way_unionPay).performClick();
        // every start is logged as one for a result too: wait for the UnionPay channel's own start
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(payType).getNextStartedActivityForResult();
            if (next != null && next.requestCode == UPPayAssistEx.REQUEST_CODE
                    && PayActivity.class.getName().equals(next.intent.getComponent().getClassName())) started[0] = next.intent;
            return started[0] != null;
        });
        Intent channel = started[0];
        // Drains the plain start-log entry for the same start, so that result() afterwards finds
        // the result screen as the next started activity.
        shadowOf(payType).getNextStartedActivity();
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, channel).setup().get();
        // Hands PayActivity's result code and intent back to the payment screen as its activity
        // result, as Android would on return.
        shadowOf(payType).receiveResult(channel, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return result(payType);
    }

    @Test
    public void unionPayUnpaidThenPaidByTheTest() {
        uid = TestSupport.loginWithPhone("13987654321");
        // UPPayAssistEx.answer is null after setUp, so the first UnionPay attempt fails and the
        // balance stays at 0.
        assertEquals("支付失败", resultText(payByUnionPay(recharge("30"))));
        assertEquals(0.0, TestSupport.SERVER.user(uid).get("amount").getAsDouble(), 0.001);

        UPPayAssistEx.answer = tn -> {
            TestSupport.SERVER.channelPaid(tn);
            return true;
        };
        assertEquals("支付成功", resultText(payByUnionPay(recharge("30"))));
        assertEquals(30.0, TestSupport.SERVER.user(uid).get("amount").getAsDouble(), 0.001);
    }
}
