/*
 * Lets the user pick a payment method for an order passed in through the intent and shows the
 * order's shortfall as the amount due. Which payment rows are visible is decided by online config
 * flags. A tap stores the matching pay-info object and runs PayEngine inside a pooled task with a
 * progress dialog. The outcome is written into a PayResultInfo that starts as FAILED. That object
 * is then forwarded to WXPayEntryActivity, after which this screen closes. For PayType.ALIPAY the
 * result comes from PayEngine's return value, and for PayType.UNIONPAY it comes back through
 * onActivityResult.
 */
package com.ixvelio.tutu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.app.utils.MobclickAgentUtils;
import com.ixvelio.tutu.core.pay.PayEngine;
import com.ixvelio.tutu.core.pay.enums.PayResult;
import com.ixvelio.tutu.core.pay.enums.PayType;
import com.ixvelio.tutu.core.pay.model.IPayResult;
import com.ixvelio.tutu.core.pay.model.PayResultInfo;
import com.ixvelio.tutu.core.pay.model.info.AliPayInfoImpl;
import com.ixvelio.tutu.core.pay.model.info.UnionPayInfoImpl;
import com.ixvelio.tutu.core.pay.model.result.UnionPayResultImpl;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.OrderDTO;
import com.ixvelio.tutu.enums.IntentRequestType;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;
import com.ixvelio.tutu.wxapi.WXPayEntryActivity;

public class PayTypeBaseActivity extends AbstractBaseActivity {
    /**
     * The intent extra key under which callers must put a Serializable OrderDTO.
     */
    public static final String ORDER_INFO_MARK = "ORDER_INFO_MARK";
    /**
     * 支付宝支付
     */
    private RelativeLayout relActivityRechargeWayAliPay;
    /**
     * 微信支付
     */
    private RelativeLayout relActivityRechargeWayWeChat;
    /**
     * 银联支付
     */
    private RelativeLayout relActivityRechargeWayUnionPay;
    /**
     * 需要支付金额
     */
    private TextView tvActivityRechargeWayMoney;
    /**
     * 返回
     */
    private LinearLayout llytActivityRechargeWayBack;
    /**
     * Passed to every PayEngine.pay call.
     */
    private Handler payTypeHandler;
    private OrderDTO orderDTO;
    /**
     * 银联支付对象
     */
    private UnionPayInfoImpl currentUnionPayInfoImpl;
    /**
     * 支付宝支付对象
     */
    private AliPayInfoImpl currentAliPayInfoImpl;
    /**
     * 支付结果对象
     */
    private PayResultInfo payResultInfo;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_recharge_way);
        llytActivityRechargeWayBack = (LinearLayout) findViewById(R.id.llyt_activity_recharge_way_back);
        tvActivityRechargeWayMoney = (TextView) findViewById(R.id.tv_activity_recharge_way_money);
        relActivityRechargeWayUnionPay = (RelativeLayout) findViewById(R.id.rel_activity_recharge_way_unionPay);
        relActivityRechargeWayWeChat = (RelativeLayout) findViewById(R.id.rel_activity_recharge_way_weChat);
        relActivityRechargeWayAliPay = (RelativeLayout) findViewById(R.id.rel_activity_recharge_way_aliPay);
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Everything below depends on the order. Without it, the handler, the result object and
        // the amount label are never set, and the payment rows keep their layout visibility.
        orderDTO = (OrderDTO) getIntent().getSerializableExtra(ORDER_INFO_MARK);
        if (orderDTO != null) {
            payTypeHandler = new Handler();
            //设置默认失败
            payResultInfo = new PayResultInfo();
            // The amount is filled in once here; later results overwrite only the pay result, so a
            // forwarded result always carries the shortfall.
            payResultInfo.setAmount(orderDTO.getShortfall());
            payResultInfo.setPayResult(PayResult.FAILED);
            tvActivityRechargeWayMoney.setText(orderDTO.getShortfall() + "");
            // Each configurable row is GONE when its config flag is false, so it takes no space
            // and cannot be tapped. No such check is made for the WeChat row.
            if (MobclickAgentUtils.getMobclickAgentBooleanValue(getCurActivity(), MobclickAgentUtils.BOOLEAN_APP_ALIPAY_ENABLE_KEY)) {
                relActivityRechargeWayAliPay.setVisibility(View.VISIBLE);
            } else {
                relActivityRechargeWayAliPay.setVisibility(View.GONE);
            }
            if (MobclickAgentUtils.getMobclickAgentBooleanValue(getCurActivity(), MobclickAgentUtils.BOOLEAN_APP_UNIONPAY_ENABLE_KEY)) {
                relActivityRechargeWayUnionPay.setVisibility(View.VISIBLE);
            } else {
                relActivityRechargeWayUnionPay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addListener() {
        llytActivityRechargeWayBack.setOnClickListener(this);
        relActivityRechargeWayAliPay.setOnClickListener(this);
        relActivityRechargeWayUnionPay.setOnClickListener(this);
        relActivityRechargeWayWeChat.setOnClickListener(this);
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_activity_recharge_way_back:
                //返回
                exitActivity();
                break;
            case R.id.rel_activity_recharge_way_unionPay:
                //银联支付
                currentUnionPayInfoImpl = new UnionPayInfoImpl(orderDTO.getOrderId());
                startPay(PayType.UNIONPAY);
                break;
            case R.id.rel_activity_recharge_way_aliPay:
                //支付宝支付对象
                currentAliPayInfoImpl = new AliPayInfoImpl(orderDTO.getAmount(), orderDTO.getOrderId());
                startPay(PayType.ALIPAY);
                break;
        }
    }

    private void startPay(final PayType type) {
        // The progress dialog bound to this activity is handed to the task.
        ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<AbstractServiceResponse>(getCurActivity(), getBindProgressDialog()) {
            @Override
            protected AbstractServiceResponse doHttpRequire() {
                switch (type) {
                    // PayEngine's return value is ignored here; the outcome for this type is
                    // handled in onActivityResult.
                    case UNIONPAY:
                        //银联支付
                        PayEngine.newInstance().pay(currentUnionPayInfoImpl, PayTypeBaseActivity.this, payTypeHandler);
                        break;
                    // This type's outcome is returned by pay and passed directly to
                    // handlerpayResult.
                    case ALIPAY:
                        //支付宝上执行
                        handlerpayResult(PayEngine.newInstance().pay(currentAliPayInfoImpl, PayTypeBaseActivity.this, payTypeHandler));
                        break;
                }

                return super.doHttpRequire();
            }

            @Override
            protected boolean isToastWhenResponseFailed() {
                return false;
            }
        });
    }

    /**
     * Acts only when the result code is RESULT_OK and the request code is the UNIONPAY one. A null
     * intent yields UNKNOWN. Otherwise the "pay_result" string is matched without regard to case:
     * for example "CANCEL" maps to PayResult.CANCLE, and any unrecognised string keeps UNKNOWN.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //银联支付
        if (resultCode == RESULT_OK && requestCode == IntentRequestType.UNIONPAY.getRequestCode()) {
            UnionPayResultImpl resultImpl = new UnionPayResultImpl();
            resultImpl.setResult(PayResult.UNKNOWN);
            if (data == null) {
                resultImpl.setResult(PayResult.UNKNOWN);
            } else {
                /*
				 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
				 */
                String str = "";
                String payResult = data.getExtras().getString("pay_result");
                if (payResult.equalsIgnoreCase("success")) {
                    str = "支付成功！";
                    resultImpl.setResult(PayResult.SUCCESS);
                } else if (payResult.equalsIgnoreCase("fail")) {
                    str = "支付失败！";
                    resultImpl.setResult(PayResult.FAILED);
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    resultImpl.setResult(PayResult.CANCLE);
                    str = "用户取消了支付";
                }
                // The message text is only logged; the user learns the outcome on the screen
                // opened by handlerpayResult.
                LogUtils.i("PayTypeActivity", str);
            }
            handlerpayResult(resultImpl);
        }
        // The base implementation runs for every result, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理返回的支付结果
     *
     * @param result
     */
    private void handlerpayResult(IPayResult result) {
        try {
            Bundle bundle = new Bundle();
            // Only the outcome code is copied in; the amount set in initData is kept.
            payResultInfo.setPayResult(result.getcode());
            bundle.putSerializable(WXPayEntryActivity.PAY_RESULT_MARK, payResultInfo);
            // The result screen is opened before this activity finishes, so the user lands on it
            // rather than on the previous screen.
            IntentUtils.skipActivity(getCurActivity(), WXPayEntryActivity.class, bundle);
            exitActivity();
        } catch (Exception e) {
            // A failure is reported to analytics instead of crashing. If it happens before
            // exitActivity, this screen stays open.
            MobclickAgentUtils.reportAppErrorToMobcliAgent(e);
        }
    }
}
