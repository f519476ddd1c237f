/*
 * Lets the user rate a finished order and leave a text review. It reads two intent extras. When
 * the service ID extra is present, a background session request fills in the assistant's avatar
 * and nickname. The serializable order DTO supplies the order number shown here and the order ID
 * sent with the review. The rating bar listener keeps evaluateValue and hasRate in step and
 * recolours the submit button. Submit posts the order ID, the whole-star rating and the text, then
 * broadcasts OrderStateChangeEvent and closes the screen.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.data.dao.MessageDAO;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.sdk.models.response.OpenSessionResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryServiceJudgeResponse;
import com.ixvelio.tutu.entity.dto.RequireOrderDTO;
import com.ixvelio.tutu.entity.event.OrderStateChangeEvent;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 评价助理
 */
public class JudgeServerBaseActivity extends AbstractBaseActivity {

    /**
     * 服务信息参数标记
     */
    public static final String SERVICE_INFO_MARK = "SERVICE_INFO_MARK";
    /**
     * 服务信息参数标记
     */
    public static final String SERVICE_INFO_MARK_ID = "SERVICE_INFO_MARK_ID";

    // 顶部返回按钮
    private LinearLayout llytActivityJudgeServerBack;
    // 投诉
    private TextView tvActivityJudgeServerComplain;
    // 助理头像
    private ImageView imgActivityJudgeServerHeadPhoto;
    // 助理名称
    private TextView tvActivityJudgeServerAssistantName;
    // 本次订单号
    private TextView tvActivityJudgeServerOrder;
    // 此次评价
    private RatingBar rbActivityJudgeServerThisRating;
    // 评价内容
    private EditText etActivityJudgeServerContent;
    // 提交评价
    private Button btnActivityJudgeServerSubmit;
    // 是否评分
    private boolean hasRate = false;
    // 评分数据
    private int evaluateValue;
    /**
     * 服务信息
     */
    private RequireOrderDTO orderInfo;
    /**
     * Declared but not read or written by any code in this class.
     */
    private String serviceID;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        // The views looked up here are the ones initData, addListener and onUIClick use later.
        setContentView(R.layout.activity_judge_server);
        llytActivityJudgeServerBack = (LinearLayout) findViewById(R.id.llyt_activity_judge_server_back);
        tvActivityJudgeServerComplain = (TextView) findViewById(R.id.tv_activity_judge_server_complain);
        imgActivityJudgeServerHeadPhoto = (ImageView) findViewById(R.id.img_activity_judge_server_headPhoto);
        tvActivityJudgeServerAssistantName = (TextView) findViewById(R.id.tv_activity_judge_server_assistantName);
        tvActivityJudgeServerOrder = (TextView) findViewById(R.id.tv_activity_judge_server_order);
        rbActivityJudgeServerThisRating = (RatingBar) findViewById(R.id.rb_activity_judge_server_this_rating);
        etActivityJudgeServerContent = (EditText) findViewById(R.id.et_activity_judge_server_rating_content);
        btnActivityJudgeServerSubmit = (Button) findViewById(R.id.btn_activity_judge_server_submit);
        return super.initView(convertView, inflater);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The button starts grey because no rating has been given yet; the rating listener
        // switches it to gold once a rating of at least one whole star is set.
        btnActivityJudgeServerSubmit.setBackgroundResource(R.drawable.bg_rounded_rectangle_gray);
        // The session lookup runs only when the caller passed a service ID. Without it, the avatar
        // and the name keep whatever the layout shows.
        if (getIntent().getExtras().getString(JudgeServerBaseActivity.SERVICE_INFO_MARK_ID) != null) {
                ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<OpenSessionResponse>(getCurActivity(), null) {
                    @Override
                    protected OpenSessionResponse doHttpRequire() {
                        // Reads the service ID from the intent again, this time in the task's
                        // request step, and opens a message session for it.
                        return MessageDAO.openSession(getIntent().getExtras().getString(JudgeServerBaseActivity.SERVICE_INFO_MARK_ID));
                    }

                    @Override
                    protected void onSuccess(OpenSessionResponse response) {
                        //加载头像
                        if (UrlUtils.verifyUrl(response.getServicePageKey().getAvatarURL()))
                            ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(response.getServicePageKey().getAvatarURL()), imgActivityJudgeServerHeadPhoto);
                        //客服名称
                        tvActivityJudgeServerAssistantName.setText("助理" + response.getServicePageKey().getNick());
                        LogUtils.e("test", "" + response.getServicePageKey().getScore());
                        super.onSuccess(response);
                    }
                });
        }

        // The order DTO is kept in a field because the submit request later reads its order ID.
        // The order number line and the submit request both dereference it.
        orderInfo= (RequireOrderDTO) getIntent().getExtras().getSerializable(SERVICE_INFO_MARK);
        // defaultIfNull shows an empty order number instead of the text "null" when the DTO
        // carries no ID.
        tvActivityJudgeServerOrder.setText("订单号:  " + ObjectUtils.defaultIfNull(orderInfo.getOrderId(), ""));
    }

    @Override
    public void addListener() {
        llytActivityJudgeServerBack.setOnClickListener(this);
        tvActivityJudgeServerComplain.setOnClickListener(this);
        btnActivityJudgeServerSubmit.setOnClickListener(this);
        rbActivityJudgeServerThisRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated to whole stars. For example, 3.5 becomes 3, and
                // 0.5 becomes 0, which the else branch treats as no rating.
                evaluateValue = (int) rbActivityJudgeServerThisRating.getRating();
                if (evaluateValue > 0){
                    //启动按钮
                    hasRate=true;
                    btnActivityJudgeServerSubmit.setBackgroundResource(R.drawable.bg_rounded_rectangle_gold);
                }else{
                    //禁用按钮
                    hasRate=false;
                    btnActivityJudgeServerSubmit.setBackgroundResource(R.drawable.bg_rounded_rectangle_gray);
                }
            }
        });
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            // 返回事件
            case R.id.llyt_activity_judge_server_back:
                exitActivity();
                break;
            case R.id.tv_activity_judge_server_complain:
                IntentUtils.skipActivity(getCurActivity(), FeedbackBaseActivity.class);
                break;
            case R.id.btn_activity_judge_server_submit:
                // The button is never disabled; only its background changes. A tap without a
                // rating of at least one whole star is silently ignored here.
                if(hasRate){
                    ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<QueryServiceJudgeResponse>(getCurActivity(), null) {
                        @Override
                        protected QueryServiceJudgeResponse doHttpRequire() {
                            // The rating and review text are read when the request runs, so they
                            // reflect the latest rating bar change and the current edit box
                            // content.
                            return ServiceDAO.postServiceJudge(orderInfo.getOrderId(), evaluateValue, etActivityJudgeServerContent.getText().toString());
                        }

                        @Override
                        protected void onSuccess(QueryServiceJudgeResponse response) {
                            // Subscribers to OrderStateChangeEvent are notified before the screen
                            // closes, so any order list can refresh its state.
                            EventBus.getDefault().post(new OrderStateChangeEvent());
                            exitActivity();
                        }
                    });
                }
                break;
        }
    }
}
