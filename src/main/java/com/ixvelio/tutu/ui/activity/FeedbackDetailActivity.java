/*
 * Shows a single feedback entry passed in the starting intent as a serialized FeedbackDTO. It
 * displays the question, the reply or a waiting placeholder, the post time, and the reply time
 * only when a reply exists. Tapping the back layout closes the activity.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.FormatUtils;
import com.ixvelio.tutu.entity.dto.FeedbackDTO;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;

import java.util.Date;

import org.apache.commons.lang3.ObjectUtils;

public class FeedbackDetailActivity extends AbstractBaseActivity {

    /**
     * Callers must put the FeedbackDTO under this extra key, otherwise initData has nothing to
     * read.
     */
    private static final String KEY_FEEDBACKDTO = "feedbackDTO";

    private LinearLayout linActivityFeedbackDetailsBack;
    private TextView tvItemFragmentFeedbackNewAsk;
    private TextView tvActivityFeedbackPublishTime;
    private TextView tvItemFragmentFeedbackNewAnswer;
    private TextView tvActivityFeedbackReplyTime;

    @Override
    public View initView(View view, LayoutInflater inflater) {
        setContentView(R.layout.activity_feedback_details);
        linActivityFeedbackDetailsBack = (LinearLayout) findViewById(R.id.lin_activity_feedback_details_back);
        tvItemFragmentFeedbackNewAsk = (TextView) findViewById(R.id.tv_item_fragment_feedback_new_ask);
        tvActivityFeedbackPublishTime = (TextView) findViewById(R.id.tv_activity_feedback_publish_time);
        tvItemFragmentFeedbackNewAnswer = (TextView) findViewById(R.id.tv_item_fragment_feedback_new_answer);
        tvActivityFeedbackReplyTime = (TextView) findViewById(R.id.tv_activity_feedback_reply_time);
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // All of the text on screen comes from this DTO, which the intent must carry.
        FeedbackDTO feedbackDTO = (FeedbackDTO) getIntent().getSerializableExtra(KEY_FEEDBACKDTO);
        tvItemFragmentFeedbackNewAsk.setText(feedbackDTO.getContent());
        // A null dealContent means no reply yet, so the answer view shows the "等待处理" (waiting to
        // be processed) placeholder instead.
        String processResult = ObjectUtils.defaultIfNull(feedbackDTO.getDealContent(), "等待处理");
        tvItemFragmentFeedbackNewAnswer.setText(processResult);
        // The post date is treated as epoch milliseconds when it is wrapped in a Date for
        // formatting.
        tvActivityFeedbackPublishTime.setText("发布时间:  " + FormatUtils.formatDate(new Date(feedbackDTO.getPostDate())));
        // The same null test that chose the placeholder also controls the reply time. An entry
        // with no reply hides the view with GONE, which collapses its space instead of leaving a
        // blank row.
        if (feedbackDTO.getDealContent() != null) {
            tvActivityFeedbackReplyTime.setVisibility(View.VISIBLE);
            tvActivityFeedbackReplyTime.setText("回复时间:  " + FormatUtils.formatDate(new Date(feedbackDTO.getReplayDate())));
        } else {
            tvActivityFeedbackReplyTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void addListener() {
        linActivityFeedbackDetailsBack.setOnClickListener(this);
    }


    @Override
    public void onUIClick(View v) {
        switch (v.getId()) {
            case R.id.lin_activity_feedback_details_back:
                exitActivity();
                break;
        }
    }
}
