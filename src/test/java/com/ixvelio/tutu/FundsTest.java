/*
 * Covers the bank-card, withdrawal and funds screens against the fake server, with each test
 * logging in by its own phone number. Money enters through rechargePaid, which asks FundsDAO for a
 * recharge order and has the server mark that order paid. The tests then compare the figures the
 * screens show with the amount the server keeps for the user.
 */
package com.ixvelio.tutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.data.dao.FundsDAO;
import com.ixvelio.tutu.data.dao.UserDAO;
import com.ixvelio.tutu.enums.OrderType;
import com.ixvelio.tutu.ui.activity.BindCardActivity;
import com.ixvelio.tutu.ui.activity.FundBaseActivity;
import com.ixvelio.tutu.ui.activity.FundDetailActivity;
import com.ixvelio.tutu.ui.activity.MainActivity;
import com.ixvelio.tutu.ui.activity.WithdrawBaseActivity;

import static com.ixvelio.tutu.TestSupport.text;
import static com.ixvelio.tutu.TestSupport.type;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J10 withdrawing and the bank card, J11 the funds screens. */
@RunWith(TutuTestRunner.class)
public class FundsTest {
    /**
     * Set by each test after it logs in, and used to read that user's server record.
     */
    private String uid;

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /** A recharge paid through a channel: the test plays the channel's part. */
    private void rechargePaid(double amount) {
        // The order id comes from the app's own order request, so the payment the server records
        // belongs to an order the app created.
        TestSupport.SERVER.channelPaid(FundsDAO.getOrderInfo(amount, OrderType.Recharge).getOrderInfo().getOrderId());
    }

    @Test
    public void bindCardThenWithdraw() {
        uid = TestSupport.loginWithPhone("13700001111");
        rechargePaid(100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = main.findViewById(R.id.fragment_activity_main_my);
        TextView balance = my.findViewById(R.id.tv_fragment_my_account_balance);
        // The My tab shows the balance as ￥ with two decimals, so 100 paid reads "￥ 100.00".
        TestSupport.waitFor(() -> balance.getText().toString().equals("￥ 100.00"));

        // Withdrawing without a card brings up a dialog whose confirm button leads to
        // BindCardActivity.
        my.findViewById(R.id.rel_fragment_my_withdraw).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_bindcard_confirm).performClick();
        Intent bindIntent = TestSupport.assertOpened(main, BindCardActivity.class);
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class, bindIntent).setup().get();
        // Every field except the branch is filled here. The first confirm must therefore leave
        // hasBindCard false on the server and the screen open. The second confirm, after the
        // branch is typed, must finish the screen and set the flag.
        type(bind, R.id.et_activity_bindcard_bankname, "招商银行");
        type(bind, R.id.et_activity_bindcard_cardcode, "6225880112345678");
        type(bind, R.id.et_activity_bindcard_bankcity, "上海");
        type(bind, R.id.et_activity_bindcard_realname, "张三");
        bind.findViewById(R.id.btn_activity_bindcard_confirm).performClick();
        TestSupport.waitFor(() -> true);
        assertFalse(TestSupport.SERVER.user(uid).get("hasBindCard").getAsBoolean());
        assertFalse(bind.isFinishing());

        type(bind, R.id.et_activity_bindcard_bankbranch, "陆家嘴支行");
        bind.findViewById(R.id.btn_activity_bindcard_confirm).performClick();
        TestSupport.waitFor(bind::isFinishing);
        assertTrue(TestSupport.SERVER.user(uid).get("hasBindCard").getAsBoolean());

        // User info is requested again after binding; the withdraw screen's card fields are then
        // waited for until they fill.
        UserDAO.getUserInfo();
        WithdrawBaseActivity withdraw = Robolectric.buildActivity(WithdrawBaseActivity.class).setup().get();
        TestSupport.waitFor(() -> text(withdraw, R.id.tv_activity_withdraw_cardcode).length() > 0);
        // The sixteen-digit card number is shown as twelve asterisks followed by its last four
        // digits, 5678.
        assertEquals("************5678", text(withdraw, R.id.tv_activity_withdraw_cardcode));
        assertEquals("招商银行", text(withdraw, R.id.tv_activity_withdraw_bankname));

        // 500 exceeds the balance of 100, so the server amount stays at 100 and the screen stays
        // open. 40 is accepted, leaving 100 - 40 = 60 on the server and "￥ 60.00" on the My tab,
        // which is still alive from above.
        type(withdraw, R.id.et_activity_withdraw_money, "500");
        withdraw.findViewById(R.id.btn_activity_withdraw_submit).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(100.0, TestSupport.SERVER.user(uid).get("amount").getAsDouble(), 0.001);
        assertFalse(withdraw.isFinishing());

        type(withdraw, R.id.et_activity_withdraw_money, "40");
        withdraw.findViewById(R.id.btn_activity_withdraw_submit).performClick();
        TestSupport.waitFor(withdraw::isFinishing);
        assertEquals(60.0, TestSupport.SERVER.user(uid).get("amount").getAsDouble(), 0.001);
        TestSupport.waitFor(() -> balance.getText().toString().equals("￥ 60.00"));
    }

    @Test
    public void fundsFiguresAndLedgerPages() {
        uid = TestSupport.loginWithPhone("13700002222");
        // An order of 200 proposed by assistant s1 is paid through FundsDAO.postOrder, and then
        // eleven recharges of 10 add 110.
        String orderId = TestSupport.SERVER.assistantProposesOrder("s1", uid, "代购", 200, 8);
        FundsDAO.postOrder(8, 200.0, orderId);
        for (int i = 0; i < 11; i++) {
            rechargePaid(10);
        }
        FundBaseActivity funds = Robolectric.buildActivity(FundBaseActivity.class).setup().get();
        // The expected figures fit 200 owed less 110 recharged, which leaves 90 to repay and a
        // balance of 0. They also fit a credit of 500 less the 90 owed, which leaves 410
        // available.
        TestSupport.waitFor(() -> text(funds, R.id.tv_activity_fund_need_repayment).equals("￥ 90.00"));
        assertEquals("￥ 0.00", text(funds, R.id.tv_activity_fund_balance));
        assertEquals("￥ 410.00", text(funds, R.id.tv_activity_fund_available));
        assertEquals("￥ 500.00", text(funds, R.id.tv_activity_fund_credit));
        assertEquals("29天", text(funds, R.id.tv_activity_fund_repayment_day));

        FundDetailActivity detail = Robolectric.buildActivity(FundDetailActivity.class).setup().get();
        PullToRefreshListView list = detail.findViewById(R.id.list_activity_fund_detail);
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // The ledger holds twelve entries, eleven recharges and one payment. The adapter count is
        // expected at 12 before the pull from the end and 14 after it. Position 12 must then be
        // the payment row, typed 支付.
        TestSupport.waitFor(() -> adapter.getCount() == 12);
        TestSupport.pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
        TestSupport.waitFor(() -> adapter.getCount() == 14);
        TextView lastType = adapter.getView(12, null, null).findViewById(R.id.tv_fund_detail_type);
        assertEquals("支付", lastType.getText().toString());
    }
}
