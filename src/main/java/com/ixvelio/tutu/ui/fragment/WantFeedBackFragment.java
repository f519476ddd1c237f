/*
 * Collects a feedback message with a type, a phone number and a WeChat ID, checks it, and posts it
 * in the background. The radio group keeps feedBackType in step with the chosen option, starting
 * from Consult as set in initData. On submit, verfyParams gates the request. The filled
 * FeedbackDTO is kept in a field, so the background task and its success handler use the same
 * object; on success it is posted on the event bus and the three inputs are cleared. initData also
 * applies the hint colouring and the scroll-touch handling through setModuleStyle.
 */
package com.ixvelio.tutu.ui.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.KeyBoardUtils;
import com.ixvelio.tutu.app.utils.RegexUtils;
import com.ixvelio.tutu.app.utils.SafetyUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.app.utils.ToastUtils;
import com.ixvelio.tutu.data.dao.FeedbackDAO;
import com.ixvelio.tutu.data.sdk.models.response.PostFeedbackResponse;
import com.ixvelio.tutu.entity.dto.FeedbackDTO;
import com.ixvelio.tutu.entity.event.FeedBackChangeEvent;
import com.ixvelio.tutu.enums.FeedBackType;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import de.greenrobot.event.EventBus;

public class WantFeedBackFragment extends AbstractBaseFragment {

    private ScrollView srolFragmentWantActivityFeedback;
    private RadioGroup rbtnFragmentFeedbackFeedType;
    private RadioButton rbtnFragmentWantActivityFeedackConsult,
            rbtnFragmentWantActivityFeedackSuggest,
            rbtnFragmentWantActivityFeedackComplatin;
    private Button btnFragmentFeedbackWantInstall;
    private EditText edtFragmentFeedbackWantContent, edtFragmentFeedbackWantPhone,
            edtFragmentFeedbackWantWeixin;
    /**
     * Holds the current feedback type. The radio listener writes it, and the submit path reads its
     * code when building the DTO.
     */
    private FeedBackType feedBackType;
    /**
     * Built anew on each valid submit and read later by the background task, so it always holds
     * the most recent submission.
     */
    private FeedbackDTO feedBackDTO;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        layoutView = inflater.inflate(
                R.layout.fragment_want_activity_feedback, null);
        srolFragmentWantActivityFeedback = (ScrollView) layoutView
                .findViewById(R.id.srol_fragment_want_activity_feedback);
        rbtnFragmentFeedbackFeedType = (RadioGroup) layoutView
                .findViewById(R.id.rbtn_fragment_feedback_feedType);
        rbtnFragmentWantActivityFeedackConsult = (RadioButton) layoutView
                .findViewById(R.id.rbtn_fragment_want_activity_feedack_consult);
        rbtnFragmentWantActivityFeedackSuggest = (RadioButton) layoutView
                .findViewById(R.id.rbtn_fragment_want_activity_feedack_suggest);
        rbtnFragmentWantActivityFeedackComplatin = (RadioButton) layoutView
                .findViewById(R.id.rbtn_fragment_want_activity_feedack_complatin);
        edtFragmentFeedbackWantContent = (EditText) layoutView
                .findViewById(R.id.edt_fragment_feedback_want_content);
        edtFragmentFeedbackWantPhone = (EditText) layoutView
                .findViewById(R.id.edt_fragment_feedback_want_phone);
        edtFragmentFeedbackWantWeixin = (EditText) layoutView
                .findViewById(R.id.edt_fragment_feedback_want_weixin);
        btnFragmentFeedbackWantInstall = (Button) layoutView
                .findViewById(R.id.btn_fragment_feedback_want_install);
        return layoutView;
    }

    public void setModuleStyle() {
        String hint_feedback = getResources().getString(R.string.hint_feedback);
        SpannableStringBuilder style = new SpannableStringBuilder(hint_feedback);
        // Colours hint characters 28 to 52, since the end index 53 is exclusive. The hint_feedback
        // string must be at least 53 characters long, or setSpan throws IndexOutOfBoundsException.
        style.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.color8f0c0a)), 28, 53,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Because it is set as a hint, the coloured text shows only while the content box is
        // empty.
        edtFragmentFeedbackWantContent.setHint(style);
        srolFragmentWantActivityFeedback.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is closed for all three inputs so that whichever one has focus is
                // covered.
                KeyBoardUtils.closeKeybord(edtFragmentFeedbackWantContent,
                        getCurActivity());
                KeyBoardUtils.closeKeybord(edtFragmentFeedbackWantPhone,
                        getCurActivity());
                KeyBoardUtils.closeKeybord(edtFragmentFeedbackWantWeixin,
                        getCurActivity());
                // Returning false leaves the touch to the ScrollView, so the form still scrolls.
                return false;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setModuleStyle();
        // Starts as Consult so a submit works before any radio change. feedBackType must not be
        // null at submit, because its code is read then.
        feedBackType = FeedBackType.Consult;
    }

    @Override
    public void addListener() {
        btnFragmentFeedbackWantInstall.setOnClickListener(this);
        rbtnFragmentFeedbackFeedType.setOnCheckedChangeListener(rbtnCheckedChangeListener);
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fragment_feedback_want_install:
                // When validation fails nothing is built or sent, and verfyParams has already
                // shown a toast.
                if (verfyParams()) {
                    feedBackDTO = new FeedbackDTO();
                    feedBackDTO.setContent(SafetyUtils.getEditStr(edtFragmentFeedbackWantContent));
                    feedBackDTO.setMobile(SafetyUtils.getEditStr(edtFragmentFeedbackWantPhone));
                    feedBackDTO.setWeChatNum(SafetyUtils.getEditStr(edtFragmentFeedbackWantWeixin));
                    feedBackDTO.setType(feedBackType.getCode());
                    // The post time is the device clock in epoch milliseconds at the moment of the
                    // tap, not when the request actually goes out.
                    feedBackDTO.setPostDate(System.currentTimeMillis());
                    ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<PostFeedbackResponse>(getCurActivity(), getBindProgressDialog()) {
                        @Override
                        protected PostFeedbackResponse doHttpRequire() {
                            return FeedbackDAO.postFeedBack(feedBackDTO, null);
                        }

                        @Override
                        protected void onSuccess(PostFeedbackResponse response) {
                            // Subscribers receive the same DTO that was sent. The inputs are
                            // cleared only after a success, so a failed post keeps the typed text
                            // for another try.
                            EventBus.getDefault().post(new FeedBackChangeEvent(feedBackDTO));
                            edtFragmentFeedbackWantContent.setText("");
                            edtFragmentFeedbackWantPhone.setText("");
                            edtFragmentFeedbackWantWeixin.setText("");
                        }
                    });
                }
                break;
        }
    }

    /**
     * Content must be non-blank, and at least one contact must be usable: a valid phone number or
     * a non-blank WeChat ID. Example: phone "" with WeChat "abc" passes, but phone "123" failing
     * the phone check with a blank WeChat fails with the contact toast. A WeChat ID alone also
     * lets an invalid phone through, and that phone text is still sent.
     */
    public boolean verfyParams() {
        if (StringUtils.isBlank(SafetyUtils
                .getEditStr(edtFragmentFeedbackWantContent))) {
            // The toast asks the user to enter feedback content.
            ToastUtils.show("请输入反馈内容");
            return false;
        }
        if (!RegexUtils.isPhoneNumberValidWhitoutToast(SafetyUtils
                .getEditStr(edtFragmentFeedbackWantPhone))
                && StringUtils.isBlank(SafetyUtils
                .getEditStr(edtFragmentFeedbackWantWeixin))) {
            // The toast asks the user to choose a contact method.
            ToastUtils.show("请选择一种联系方式");
            return false;
        }
        return true;
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    private RadioGroup.OnCheckedChangeListener rbtnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any ID not listed below leaves the current type unchanged.
            switch (checkedId) {
                case R.id.rbtn_fragment_want_activity_feedack_consult:
                    feedBackType = FeedBackType.Consult;
                    break;
                case R.id.rbtn_fragment_want_activity_feedack_suggest:
                    feedBackType = FeedBackType.Suggest;
                    break;
                case R.id.rbtn_fragment_want_activity_feedack_complatin:
                    feedBackType = FeedBackType.Complaint;
                    break;
            }
        }

    };

}
