/*
 * Publishes a service request, either as typed text or as a held-down voice recording, then opens
 * WaitServerAnsBaseActivity and closes itself. isTextInput picks which control is shown. In text
 * mode it is the text field, whose send action posts the trimmed text; in voice mode it is the
 * record button, whose touch listener drives RecordUtils through press, move, release and cancel.
 * pressY, moveY and shortRecord are shared by that listener and the volume Handler it creates, and
 * they decide between sending, a too-short notice and cancelling. A ServiceDemandEvent forces text
 * mode and prefills the field. Exits set MainActivity.notifyChange to true, and a successful
 * request sets it back to false after exiting.
 */
package com.ixvelio.tutu.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.KeyBoardUtils;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.app.utils.RecordUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.sdk.models.response.RequirePublishResponse;
import com.ixvelio.tutu.entity.dto.ServiceMold;
import com.ixvelio.tutu.entity.event.NotifyNotNullEvent;
import com.ixvelio.tutu.entity.event.ServiceDemandEvent;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseFragmentActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布服务需求（文字输入或录音）
 */
public class CallAssistantsActivity extends AbstractBaseFragmentActivity {

    /**
     * Finger Y at ACTION_DOWN and at the latest ACTION_MOVE, in the record button's own
     * coordinates. pressY - moveY is how far the finger has slid up, and anything over 200 means
     * cancel.
     */
    private float pressY;
    private float moveY;
    protected View layoutView;
    /**
     * Intent 中传入服务需求的键
     */
    public static String DEMAND = "DEMAND";

    /**
     * 关闭按钮
     */
    private Button btCallActivityClose;

    private ImageView ibcallActivityAInput;// 切换文字/语音输入
    /**
     * Hold-to-record button, shown only while isTextInput is false.
     */
    private Button btCallActivityRecord;
    /**
     * ivRecordSoundAll is the recording overlay, whose background shows the volume, cancel or
     * too-short image. It is shown on press and hidden when the gesture ends.
     */
    private RelativeLayout relActivityCallTitle, ivRecordSoundAll;
    /**
     * Hint line inside the overlay that tells the user to slide up, or to release, to cancel.
     */
    private TextView tvCallActivityText;

    private EditText etCallActivityCallInput;
    /**
     * fragment的集合
     */
    private List<Fragment> fragmentList;

    private LayoutInflater inflater;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_call_assistants);

        btCallActivityClose = (Button) findViewById(R.id.bt_call_activity_close);
        ibcallActivityAInput = (ImageView) findViewById(R.id.ib_call_activity_input);
        btCallActivityRecord = (Button) findViewById(R.id.bt_call_activity_record);
        relActivityCallTitle = (RelativeLayout) findViewById(R.id.rel_activity_call_title);
        ivRecordSoundAll = (RelativeLayout) findViewById(R.id.iv_record_sound_all);
        tvCallActivityText = (TextView) findViewById(R.id.tv_call_activity_text);
        etCallActivityCallInput = (EditText) findViewById(R.id.et_call_activity_input);
        return null;
    }

    /**
     * True while the text field is shown and false while the record button is. The toggle flips
     * it, and a ServiceDemandEvent sets it back to true.
     */
    private boolean isTextInput = true;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts in text mode with the record icon on the toggle, matching isTextInput = true.
        ibcallActivityAInput.setBackgroundResource(R.drawable.icon_dialogues_record);
        // The fragment list must be filled before updateFragment runs, because it reads the first
        // two entries.
        initFragmentList();
        updateFragment(0);
        // A ServiceMold passed under DEMAND prefills the field with its description. Without one,
        // the field keeps its layout text.
        if (getIntent().getSerializableExtra(DEMAND) != null) {
            ServiceMold mold = (ServiceMold) getIntent().getSerializableExtra(DEMAND);
            etCallActivityCallInput.setText(mold.getServiceDesc());
        }
    }

    /**
     * While this is true, the volume Handler leaves the overlay alone, so the cancel or too-short
     * image is not overwritten. It is cleared on each new press, when the finger slides back, 500
     * ms after a too-short notice, and on cancel.
     */
    private boolean shortRecord = false;

    /**
     * greenrobot EventBus calls this on the main thread for each posted ServiceDemandEvent once
     * the activity is registered. It repeats the toggle's switch to text mode, then fills the
     * field with the menu description, or with a fixed default prefix when the event or its menu
     * is null.
     */
    public void onEventMainThread(ServiceDemandEvent event) {
        isTextInput = true;
        updateFragment(0);
        ibcallActivityAInput.setBackgroundResource(R.drawable.icon_dialogues_record);
        etCallActivityCallInput.setVisibility(View.VISIBLE);
        btCallActivityRecord.setVisibility(View.GONE);
        KeyBoardUtils.openKeybord(etCallActivityCallInput, getCurActivity());
        if (event != null && event.getMenu() != null) {
            etCallActivityCallInput.setText(event.getMenu().getMenuDesc());
        } else {
            etCallActivityCallInput.setText("我要");
        }
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    @Override
    public void addListener() {
        btCallActivityRecord.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // moveY starts equal to pressY, so a release without any move counts as zero slide
                // and sends.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressY = event.getY();
                    moveY = pressY;
                    shortRecord = false;
                    ivRecordSoundAll.setVisibility(View.VISIBLE);
                    tvCallActivityText.setText("手指上滑，取消发送");
                    tvCallActivityText.setBackgroundResource(R.color.black);
                    ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_ten);
                    RecordUtils.getRecordUtils().startRecord();
                    // 根据录音音量更新 UI
                    @SuppressLint("HandlerLeak")
                    Handler mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (!shortRecord) {
                                tvCallActivityText.setText("手指上滑，取消发送");
                                tvCallActivityText.setBackgroundResource(R.color.black);
                                // Levels 0 to 9 pick images one to ten; any other value leaves the
                                // current image.
                                switch (msg.arg1) {
                                case 0:
                                    ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_one);
                                    break;
                                case 1:
                                    ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_two);
                                    break;
                                case 2:
                                    ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_three);
                                    break;
                                case 3:
                                    ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_four);
                                    break;
                                case 4:
                                    ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_five);
                                    break;
                                case 5:
                                    ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_six);
                                    break;
                                case 6:
                                    ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_seven);
                                    break;
                                case 7:
                                    ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_eight);
                                    break;
                                case 8:
                                    ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_nine);
                                    break;
                                case 9:
                                    ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_ten);
                                    break;
                                default:
                                    break;
                                }
                            }
                            super.handleMessage(msg);
                        }
                    };
                    RecordUtils.getRecordUtils().updateMicStatus(mHandler);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Stops the recording only if it is still running, before its duration is
                    // read.
                    if (RecordUtils.getRecordUtils().isRecording()) {
                        RecordUtils.getRecordUtils().stopRecord();
                    }
                    // A duration below 1, in the units getDuration returns, is never sent. If the
                    // finger had not slid away, the too-short image stays for 500 ms while
                    // shortRecord blocks volume updates. A slid-away release just hides the
                    // overlay.
                    if (RecordUtils.getRecordUtils().getDuration(getCurActivity()) < 1) {
                        if (pressY - moveY <= 200) {
                            tvCallActivityText.setText("录音时间过短");
                            tvCallActivityText.setBackgroundResource(R.color.black);
                            ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_short);
                            shortRecord = true;
                            // 短暂显示提示后隐藏
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    ivRecordSoundAll.setVisibility(View.GONE);
                                    shortRecord = false;
                                }
                            }, 500);
                        } else {
                            ivRecordSoundAll.setVisibility(View.GONE);
                            shortRecord = false;
                        }
                    } else {
                        ivRecordSoundAll.setVisibility(View.GONE);
                        // Sends only when the release was at most 200 pixels above the press, as the
                        // move hint shows. For example, press at 600 and last move at 450 gives
                        // 150, which sends; 350 gives 250, which drops the recording.
                        if (pressY - moveY <= 200) {

                            // 发送录音请求
                            ThreadPoolManager.getInstance().submit(
                                    new NetBaseAsynTask<RequirePublishResponse>(getCurActivity(),
                                            getBindProgressDialog()) {

                                        @Override
                                        protected RequirePublishResponse doHttpRequire() {
                                            // Voice requests send empty text plus the recording's
                                            // duration and file path.
                                            return ServiceDAO.requestService("",
                                                    RecordUtils.getRecordUtils().getDuration(getCurActivity()),
                                                    RecordUtils.getRecordUtils().getAmrFilePath());
                                        }

                                        @Override
                                        protected void onSuccess(RequirePublishResponse response) {
                                            IntentUtils.skipActivity(getCurActivity(),
                                                    WaitServerAnsBaseActivity.class);
                                            exitActivity();
                                            // This is set after exitActivity, which sets it to
                                            // true, so a sent request leaves it false.
                                            MainActivity.notifyChange = false;
                                            super.onSuccess(response);
                                        };
                                    });
                        }
                    }

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Y grows downward, so sliding up makes pressY - moveY positive. Pressing at
                    // 500 and moving to 280 gives 220, which is over 200, so the cancel hint and
                    // image show until the finger comes back.
                    moveY = event.getY();
                    LogUtils.e("test", String.valueOf(moveY));
                    if (pressY - moveY > 200) {
                        shortRecord = true;
                        tvCallActivityText.setText("手指松开，取消发送");
                        tvCallActivityText.setBackgroundResource(R.drawable.bg_record_sound_cancel_text);
                        ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_cancel);
                    } else {
                        shortRecord = false;
                        tvCallActivityText.setText("手指上滑，取消发送");
                        tvCallActivityText.setBackgroundResource(R.color.black);
                        ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_one);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A gesture the system takes away ends the recording unsent.
                    if (RecordUtils.getRecordUtils().isRecording()) {
                        RecordUtils.getRecordUtils().stopRecord();
                    }
                    ivRecordSoundAll.setVisibility(View.GONE);
                    shortRecord = false;
                }
                // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture's
                // move, up and cancel events coming to this button.
                return true;
            }
        });
        // Clicks go to onUIClick, and the editor listener handles the keyboard's send action.
        ibcallActivityAInput.setOnClickListener(this);
        btCallActivityClose.setOnClickListener(this);
        relActivityCallTitle.setOnClickListener(this);
        etCallActivityCallInput.setOnEditorActionListener(typeWriteEditorListener);
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
        case R.id.bt_call_activity_close:
        	// Close hides the keyboard, exits, then posts NotifyNotNullEvent, as the back key also
        	// does.
        	KeyBoardUtils.closeKeybord(etCallActivityCallInput, getCurActivity());
            exitActivity();
            // 退出时发送通知
            EventBus.getDefault().post(new NotifyNotNullEvent());
            break;
        case R.id.ib_call_activity_input:
        	// The toggle swaps between text and voice mode by changing the icon, the visible
        	// control and the keyboard state. Both branches keep the first fragment shown.
        	if (isTextInput) {
                isTextInput = false;
                updateFragment(0);
                ibcallActivityAInput.setBackgroundResource(R.drawable.bg_button_keyboardchange);
                etCallActivityCallInput.setVisibility(View.GONE);
                btCallActivityRecord.setVisibility(View.VISIBLE);
                KeyBoardUtils.closeKeybord(etCallActivityCallInput, getCurActivity());
            } else {
                isTextInput = true;
                updateFragment(0);
                ibcallActivityAInput.setBackgroundResource(R.drawable.icon_dialogues_record);
                etCallActivityCallInput.setVisibility(View.VISIBLE);
                btCallActivityRecord.setVisibility(View.GONE);
                KeyBoardUtils.openKeybord(etCallActivityCallInput, getCurActivity());
            }
            break;
        default:
            break;
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragmentList() {
        // Each call appends the two fragments found by id in the layout: index 0 is the list
        // fragment and index 1 the grid fragment.
        if (fragmentList == null) {
            fragmentList = new ArrayList<Fragment>();
        }
        fragmentList.add(getSupportFragmentManager().findFragmentById(R.id.fragment_call_assistants_listview));
        fragmentList.add(getSupportFragmentManager().findFragmentById(R.id.fragment_call_assistants_gridview));
    }

    /**
     * 切换fragment
     * 
     * @param index
     */
    private void updateFragment(int index) {
        // Hides both fragments and shows the chosen one in a single transaction, so exactly one is
        // visible; index must be 0 or 1. commitAllowingStateLoss lets the commit go through even
        // after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().hide(fragmentList.get(0)).hide(fragmentList.get(1))
                .show(fragmentList.get(index)).commitAllowingStateLoss();
    }

    private final TextView.OnEditorActionListener typeWriteEditorListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Only the keyboard's send action is handled. It returns true even for blank text, in
            // which case nothing is sent. Other actions return false so the default handling runs.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!StringUtils.isBlank(etCallActivityCallInput.getText().toString().trim())) {
                    ThreadPoolManager.getInstance().submit(
                            new NetBaseAsynTask<RequirePublishResponse>(getCurActivity(), getBindProgressDialog()) {

                                @Override
                                protected RequirePublishResponse doHttpRequire() {
                                    // The text is read again and trimmed when the task runs, with
                                    // 0 and null in place of the voice duration and file path.
                                    return ServiceDAO.requestService(etCallActivityCallInput
                                            .getText().toString().trim(), 0, null);
                                }

                                @Override
                                protected void onSuccess(RequirePublishResponse response) {
                                    KeyBoardUtils.closeKeybord(etCallActivityCallInput, getCurActivity());
                                    IntentUtils.skipActivity(getCurActivity(), WaitServerAnsBaseActivity.class);
                                    exitActivity();
                                    // As in the voice path, this is set after exitActivity so it
                                    // stays false after a successful request.
                                    MainActivity.notifyChange = false;
                                    super.onSuccess(response);
                                }
                            });
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void exitActivity() {
        // Every exit routed through here sets the closing animation and sets
        // MainActivity.notifyChange to true. Callers that need it false set it after this returns.
        super.exitActivity();
        getCurActivity().overridePendingTransition(R.anim.activity_visiable, R.anim.anim_activity_from_middle_to_bottom);
        MainActivity.notifyChange = true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the close button: it exits, repeats the animation and flag that
        // exitActivity already sets, and posts NotifyNotNullEvent. It returns false without
        // calling super.onKeyDown, so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            getCurActivity()
                    .overridePendingTransition(R.anim.activity_visiable, R.anim.anim_activity_from_middle_to_bottom);
            MainActivity.notifyChange = true;
            EventBus.getDefault().post(new NotifyNotNullEvent());
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
