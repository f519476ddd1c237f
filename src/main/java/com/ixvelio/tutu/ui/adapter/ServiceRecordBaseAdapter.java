/*
 * Shows a user's service orders as rows with type, status, order id, creation day, assistant,
 * description and amount, and offers the next action for the order's status. getView reuses the
 * ViewHolder kept in a recycled row's tag and passes it the order at that position. update resets
 * the status-dependent views, picks the status through RequireOrderState.getTypeByCode, and sets
 * labels, visibility and a button listener for that status. The button starts payment through
 * gotoPay, opens JudgeServerBaseActivity to rate the service, or confirms receipt on a pooled
 * background task. Completed balance payments and receipt confirmations post OrderStateChangeEvent
 * on the default EventBus for subscribers to refresh. Payment that balance plus credit can't cover
 * goes on to PayTypeBaseActivity.
 */
package com.ixvelio.tutu.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.DateUtils;
import com.ixvelio.tutu.app.utils.FormatUtils;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.dao.FundsDAO;
import com.ixvelio.tutu.data.dao.MessageDAO;
import com.ixvelio.tutu.data.sdk.models.response.PostOrderResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryDeliveryResponse;
import com.ixvelio.tutu.entity.dto.RequireOrderDTO;
import com.ixvelio.tutu.entity.event.OrderStateChangeEvent;
import com.ixvelio.tutu.enums.RequireOrderState;
import com.ixvelio.tutu.ui.activity.JudgeServerBaseActivity;
import com.ixvelio.tutu.ui.activity.PayTypeBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;
import com.ixvelio.tutu.ui.widget.AlertDialog;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 服务记录页面的适配器
 */
public class ServiceRecordBaseAdapter extends BasedAdapter<RequireOrderDTO> {
    /**
     * The hosting activity, which inflates rows, anchors the confirmation dialog and the
     * background tasks, and launches the next screens.
     */
    private Activity activity;
    private ViewHolder viewHolder;
    /**
     * Passed to the payment tasks; the receipt confirmation task gets null in its place.
     */
    private ProgressDialog progressDialog;

    public ServiceRecordBaseAdapter(Activity _activity, ProgressDialog progressDialog) {
        this.activity = _activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder in its tag, so findViewById runs once per inflated row.
        if (convertView != null) {
            this.viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.activity).inflate(
                    R.layout.item_service_record, null);
            this.viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Unlike the message adapters, the holder receives only the order, so its listeners
        // capture that order object rather than a position.
        this.viewHolder.update(getList().get(position));
        return convertView;
    }

    /**
     * Caches the row's views; update must rewrite them fully because the row may last have shown
     * an order in a different state.
     */
    private class ViewHolder {
        private TextView tvItemServiceRecordAction;
        private TextView tvItemServiceRecordPayment;
        private TextView tvItemServiceRecordIndentId;
        private TextView tvItemServiceRecordIndentTime;
        private TextView tvItemServiceRecordAssistant;
        private TextView tvItemServiceRecordResultContent;
        private TextView tvItemServiceRecordIndentSum;
        private Button btnItemServiceRecordPayment;
        private RelativeLayout layItemServiceRecordResultContent;
        private LinearLayout linItemServiceRecordIndentSum;

        ViewHolder(View itemView) {
            this.tvItemServiceRecordAction = (TextView) itemView
                    .findViewById(R.id.tv_item_service_record_action);
            this.tvItemServiceRecordPayment = (TextView) itemView
                    .findViewById(R.id.tv_item_service_record_payment);
            this.tvItemServiceRecordIndentId = (TextView) itemView
                    .findViewById(R.id.tv_item_service_record_indentId);
            this.tvItemServiceRecordIndentTime = (TextView) itemView
                    .findViewById(R.id.tv_item_service_record_indentTime);
            this.tvItemServiceRecordAssistant = (TextView) itemView
                    .findViewById(R.id.tv_item_service_record_assistant);
            this.tvItemServiceRecordResultContent = (TextView) itemView
                    .findViewById(R.id.tv_item_service_record_resultContent);
            this.tvItemServiceRecordIndentSum = (TextView) itemView
                    .findViewById(R.id.tv_item_service_record_indentSum);
            this.btnItemServiceRecordPayment = (Button) itemView
                    .findViewById(R.id.btn_item_service_record_payment);

            this.layItemServiceRecordResultContent = (RelativeLayout) itemView
                    .findViewById(R.id.lay_item_service_record_resultContent);
            this.linItemServiceRecordIndentSum = (LinearLayout) itemView
                    .findViewById(R.id.lin_item_service_record_indentSum);
        }

        void update(final RequireOrderDTO entity) {
            // Recycled rows may carry an earlier order's state, so the two sections are made
            // visible and the status and button cleared first. Each status case then sets what it
            // needs.
            tvItemServiceRecordPayment.setText("");
            btnItemServiceRecordPayment.setVisibility(View.INVISIBLE);
            layItemServiceRecordResultContent.setVisibility(View.VISIBLE);
            linItemServiceRecordIndentSum.setVisibility(View.VISIBLE);
            // A null order type name shows a fixed fallback label instead.
            tvItemServiceRecordAction.setText(ObjectUtils.defaultIfNull(entity.getOrderTypeName(), "其他"));
            // With a null order type the status switch is skipped, leaving the cleared status text
            // and the hidden button from the reset above.
            if (entity.getOrderType() != null) {
                // Each case sets the status text; views a case leaves alone keep their reset
                // values, so Paid, ReDelivery and Refund show no button and keep the amount row
                // visible.
                switch (RequireOrderState.getTypeByCode(entity.getOrderStatus())) {
                    // Unpaid orders show the button as a pay button, and its listener calls
                    // gotoPay with the order captured here.
                    case WaitPayment:
                        tvItemServiceRecordPayment.setText("未付款");
                        btnItemServiceRecordPayment
                                .setVisibility(View.VISIBLE);
                        btnItemServiceRecordPayment.setText("去付款");
                        // 去付款
                        View.OnClickListener payListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoPay(entity);
                            }
                        };
                        btnItemServiceRecordPayment
                                .setOnClickListener(payListener);
                        break;
                    // Paid orders only show the status text; the button stays hidden.
                    case Paid:
                        tvItemServiceRecordPayment.setText("已付款");
                        btnItemServiceRecordPayment.setVisibility(View.INVISIBLE);
                        break;
                    case Statement:
                        // Whether the order has been evaluated decides between the finished label
                        // and a rating button.
                        if (entity.isHasEvaluate()) {
                            tvItemServiceRecordPayment.setText("已完成");
                            btnItemServiceRecordPayment
                                    .setVisibility(View.INVISIBLE);
                        } else {
                            tvItemServiceRecordPayment
                                    .setText("待评价(3天后自动完成)");
                            btnItemServiceRecordPayment.setVisibility(View.VISIBLE);
                            btnItemServiceRecordPayment.setText("去评价");
                            // The listener captures this row's order, so a later rebind to another
                            // order installs a new listener rather than changing this one.
                            View.OnClickListener evaluateListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // JudgeServerBaseActivity receives the whole order as a
                                    // Serializable, plus its service id under a separate key.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(
                                            JudgeServerBaseActivity.SERVICE_INFO_MARK,
                                            entity);
                                    bundle.putString(
                                            JudgeServerBaseActivity.SERVICE_INFO_MARK_ID,
                                            entity.getServiceId());
                                    IntentUtils.skipActivity(activity,
                                            JudgeServerBaseActivity.class, bundle);
                                }
                            };
                            btnItemServiceRecordPayment.setOnClickListener(evaluateListener);
                        }
                        break;
                    // Cancelled orders hide both the result section and the amount row, so only
                    // type, status, id, day and assistant remain.
                    case isCancel:
                        tvItemServiceRecordPayment.setText("已取消");
                        layItemServiceRecordResultContent.setVisibility(View.GONE);
                        linItemServiceRecordIndentSum.setVisibility(View.GONE);
                        break;
                    // The visibility calls repeat the reset; GONE rather than INVISIBLE removes
                    // the button's space.
                    case deal:
                        tvItemServiceRecordPayment.setText("处理中");
                        layItemServiceRecordResultContent.setVisibility(View.VISIBLE);
                        linItemServiceRecordIndentSum.setVisibility(View.VISIBLE);
                        btnItemServiceRecordPayment.setVisibility(View.GONE);
                        break;
                    // Delivered orders turn the button into a receipt confirmation; the amount row
                    // stays visible from the reset.
                    case Delivery:
                        tvItemServiceRecordPayment.setText("已发货");
                        layItemServiceRecordResultContent.setVisibility(View.VISIBLE);
                        btnItemServiceRecordPayment.setVisibility(View.VISIBLE);
                        btnItemServiceRecordPayment.setText("确认收货");
                        View.OnClickListener receiveListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Submitted to the shared ThreadPoolManager instance with null
                                // where the payment tasks pass the progress dialog.
                                ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<QueryDeliveryResponse>(activity, null) {
                                    @Override
                                    protected QueryDeliveryResponse doHttpRequire() {
                                        // The receipt query is keyed only by the captured order's
                                        // id.
                                        return MessageDAO.queryDelivery(entity.getOrderId());
                                    }

                                    // The event is posted before the base onSuccess runs; the
                                    // response itself is not read here.
                                    @Override
                                    protected void onSuccess(QueryDeliveryResponse requireOrderResponse) {
                                        // 刷新UI
                                        EventBus.getDefault().post(new OrderStateChangeEvent());
                                        super.onSuccess(requireOrderResponse);
                                    }
                                });
                            }
                        };
                        btnItemServiceRecordPayment.setOnClickListener(receiveListener);
                        break;
                    // Returned and refunded orders only change the status text and keep the result
                    // section shown; the button keeps its reset state.
                    case ReDelivery:
                        tvItemServiceRecordPayment.setText("已退货");
                        layItemServiceRecordResultContent.setVisibility(View.VISIBLE);
                        break;
                    case Refund:
                        tvItemServiceRecordPayment.setText("已退款");
                        layItemServiceRecordResultContent.setVisibility(View.VISIBLE);
                        break;

                }
            }

            // These text fields are written for every order, whatever its status, so recycled rows
            // never keep an earlier order's id, assistant or description; null values become empty
            // text.
            tvItemServiceRecordIndentId.setText(ObjectUtils.defaultIfNull(entity.getOrderId(), ""));
            // getCreateTime is unboxed with longValue before formatting, so it must be non-null;
            // defaultIfNull only covers formatDate returning null. The day-only pattern drops the
            // time of day.
            tvItemServiceRecordIndentTime.setText(ObjectUtils.defaultIfNull(DateUtils
                            .formatDate(new Date(entity.getCreateTime().longValue()), "yyyy-MM-dd"),
                    ""));
            tvItemServiceRecordAssistant.setText(ObjectUtils.defaultIfNull(entity.getServiceNick(), ""));
            tvItemServiceRecordResultContent.setText(ObjectUtils.defaultIfNull(entity.getDesc(), ""));
            // getAmount must be non-null, because it is unboxed and boxed again as a Double before
            // fundsFormat is called with 2.
            tvItemServiceRecordIndentSum.setText(ObjectUtils.defaultIfNull(FormatUtils.fundsFormat(Double.valueOf(entity
                    .getAmount().doubleValue()), 2), ""));
        }
    }

    /***
     * 支付动作
     *
     * @param entity
     */
    private void gotoPay(final RequireOrderDTO entity) {
        // Compares the order amount with the user's balance plus credit amount from AuthCore. For
        // example, an amount of 50 with balance 30 and credit 25 gives 50 <= 55, so the
        // confirmation dialog shows; an amount of 60 exceeds 55 and goes straight to posting the
        // order and opening the pay-type screen. Equal totals take the dialog branch.
        if (entity.getAmount() <= AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getAmount() +
                AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getCreditAmount()) {
            // The order is posted only from the positive button; the negative listener does
            // nothing itself.
            new AlertDialog(activity).builder().setTitle("是否使用余额或信用额度支付").setPositiveButton("",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThreadPoolManager
                                    .getInstance()
                                    .submit(
                                            new NetBaseAsynTask<PostOrderResponse>(
                                                    activity, progressDialog) {
                                                @Override
                                                protected PostOrderResponse doHttpRequire() {
                                                    // Posts the order's type, amount and id; on success
                                                    // the OrderStateChangeEvent is posted before the
                                                    // base onSuccess runs.
                                                    return FundsDAO.postOrder(entity
                                                            .getOrderType(), entity
                                                            .getAmount(), entity.getOrderId());
                                                }
                                                @Override
                                                protected void onSuccess(
                                                        PostOrderResponse response) {
                                                    // 刷新UI
                                                    EventBus.getDefault().post(new OrderStateChangeEvent());
                                                    super.onSuccess(response);
                                                }
                                            });
                        }
                    }).setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        } else {
            // When balance and credit fall short, the order is still posted first, and its
            // response supplies the order info for the pay-type screen.
            ThreadPoolManager.getInstance().submit(
                    new NetBaseAsynTask<PostOrderResponse>(activity,
                            progressDialog) {
                        @Override
                        protected PostOrderResponse doHttpRequire() {
                            return FundsDAO.postOrder(entity.getOrderType(),
                                    entity.getAmount(), entity.getOrderId());
                        }
                        @Override
                        protected void onSuccess(PostOrderResponse response) {
                            // response.getOrderInfo() is put as a Serializable under
                            // ORDER_INFO_MARK, and the base onSuccess runs only after the screen
                            // is launched.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(
                                    PayTypeBaseActivity.ORDER_INFO_MARK,
                                    response.getOrderInfo());
                            IntentUtils.skipActivity(activity,
                                    PayTypeBaseActivity.class, bundle);
                            super.onSuccess(response);
                        }
                    });
        }
    }
}
