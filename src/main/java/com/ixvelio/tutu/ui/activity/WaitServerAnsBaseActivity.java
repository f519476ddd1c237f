/*
 * Shows a waiting screen with a spinning loading image until an event-bus CometEvent of type
 * CatchRequire reports that an assistant has answered. The handler then hides the waiting panel,
 * shows the answer panel with the assistant's nick and avatar, and keeps the notification and its
 * parsed request state. Agree sends a begin state change for that request in a pooled task, then
 * opens the dialogue screen for the assistant's uid and closes this one. Back, logoff and disagree
 * simply close the screen.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.sdk.models.response.RequireStateResponse;
import com.ixvelio.tutu.entity.dto.NotificationDTO;
import com.ixvelio.tutu.entity.dto.RequireStateDTO;
import com.ixvelio.tutu.entity.event.CometEvent;
import com.ixvelio.tutu.enums.NotifyType;
import com.ixvelio.tutu.enums.RequireState;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

public class WaitServerAnsBaseActivity extends AbstractBaseActivity {

    private LinearLayout llytActivityServiceResponseBack;
    private TextView tvActivityServiceResponseTitle;


    /**
     * Waiting panel, visible until an assistant answers; it holds the logoff button and the
     * spinning loading image.
     */
    private View includeActivityServiceResponseIndent;
    private Button btnActivityWaitIndentLogoff;
    private ImageView loading;


    /**
     * Answer panel, shown in place of the waiting panel once a CatchRequire notification arrives;
     * it holds the assistant's name, photo and the agree and disagree buttons.
     */
    private View includeActivityServiceResponseTranscript;

    private TextView tvActivityAnswerAssistantName;
    private ImageView imgActivityAnswerAssistantPhoto;
    private Button btnActivityAnswerAgree;
    private Button btnActivityAnswerDisagree;


    /**
     * Both fields stay null until the first CatchRequire event arrives, and the agree handler does
     * nothing while either is null.
     */
    private NotificationDTO notify;
    private RequireStateDTO requireStateDTO;


    /**
     * Returning true opts this screen into event bus delivery, so onEventMainThread receives
     * CometEvent posts.
     */
    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * The name follows the greenrobot EventBus convention for main-thread delivery, which lets it
     * change views directly. Events lacking a notify or a notify type are ignored, and a later
     * CatchRequire overwrites the stored notify and request data.
     */
    public void onEventMainThread(CometEvent event) {
        if (event != null && event.getNotify() != null && event.getNotify().getNotifyType() != null) {
            switch (NotifyType.getMessageTypeByValue(event.getNotify().getNotifyType())) {
                case CatchRequire:
                    notify = event.getNotify();

                    includeActivityServiceResponseIndent.setVisibility(View.GONE);
                    includeActivityServiceResponseTranscript.setVisibility(View.VISIBLE);
                    tvActivityServiceResponseTitle.setText("助理" + event.getNotify().getFromNick()+ "已应答");
                    tvActivityAnswerAssistantName.setText("助理"+event.getNotify().getFromNick());

                    // The avatar is loaded only when the URL passes verification; otherwise the
                    // photo view keeps its layout default.
                    if (UrlUtils.verifyUrl(event.getNotify().getFromAvatarURL())) {
                        ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(event.getNotify().getFromAvatarURL()), imgActivityAnswerAssistantPhoto);
                    }

                    // notiData carries JSON for the request state, and the requireId and serviceId
                    // parsed here are what the agree button later sends.
                    requireStateDTO = new Gson().fromJson(notify.getNotiData(), RequireStateDTO.class);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        // The logoff, loading, agree, disagree, name and photo views sit inside the two included
        // panels, so they are looked up through those panel views.
        setContentView(R.layout.activity_service_response);
        llytActivityServiceResponseBack = (LinearLayout) findViewById(R.id.llyt_activity_service_response_back);
        tvActivityServiceResponseTitle = (TextView) findViewById(R.id.tv_activity_service_response_title);

        includeActivityServiceResponseIndent = findViewById(R.id.include_activity_service_response_indent);
        btnActivityWaitIndentLogoff = (Button) includeActivityServiceResponseIndent.findViewById(R.id.btn_activity_wait_indent_logoff);
        loading = (ImageView) includeActivityServiceResponseIndent.findViewById(R.id.loading);

        includeActivityServiceResponseTranscript = findViewById(R.id.include_activity_service_response_transcript);
        btnActivityAnswerAgree = (Button) includeActivityServiceResponseTranscript.findViewById(R.id.btn_activity_answer_agree);
        btnActivityAnswerDisagree = (Button) includeActivityServiceResponseTranscript.findViewById(R.id.btn_activity_answer_disagree);
        tvActivityAnswerAssistantName = (TextView) includeActivityServiceResponseTranscript.findViewById(R.id.tv_activity_answer_assistantName);
        imgActivityAnswerAssistantPhoto = (ImageView) includeActivityServiceResponseTranscript.findViewById(R.id.img_activity_answer_assistantPhoto);
        return null;
    }

    /**
     * This relies on initView having assigned loading. The linear interpolator keeps the spin at a
     * constant speed instead of easing on each loop.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //旋转动画
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.remote_loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            loading.startAnimation(operatingAnim);
        }
    }

    @Override
    public void addListener() {
        llytActivityServiceResponseBack.setOnClickListener(this);
        btnActivityWaitIndentLogoff.setOnClickListener(this);
        btnActivityAnswerAgree.setOnClickListener(this);
        btnActivityAnswerDisagree.setOnClickListener(this);
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_activity_service_response_back:
                this.exitActivity();
                break;
            case R.id.btn_activity_wait_indent_logoff:
                this.exitActivity();
                break;
            case R.id.btn_activity_answer_agree:
                // Agree is ignored until an answer has been received and its request data parsed.
                if(notify != null && requireStateDTO != null) {
                    // The state change request runs on the thread pool. Only on success does it
                    // open the dialogue screen, keyed by the assistant's uid from the
                    // notification, and close this screen.
                    ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<RequireStateResponse>(getCurActivity(), getBindProgressDialog()) {
                        @Override
                        protected RequireStateResponse doHttpRequire() {
                            return ServiceDAO.requireStateService(requireStateDTO.requireId, requireStateDTO.serviceId, RequireState.begin);
                        }

                        @Override
                        protected void onSuccess(RequireStateResponse response) {
                            Bundle bundle = new Bundle();
                            bundle.putString(DialogueBaseActivity.SERVICE_ID_MARK, notify.getFromUid());
                            IntentUtils.skipActivity(getCurActivity(), DialogueBaseActivity.class, bundle);
                            exitActivity();
                        }
                    });
                }
                break;
            case R.id.btn_activity_answer_disagree:
                this.exitActivity();
                break;
        }
    }
}
