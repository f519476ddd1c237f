/*
 * Runs a chat screen between the signed-in user and one customer-service account, whose ID arrives
 * in the launching intent's extras. Setup opens a session on the shared thread pool. On success it
 * stores the session user, sets the title, clears the adapter and loads the latest letters;
 * pulling down later loads older ones using the time of the list's first letter. Every outgoing
 * kind (text, picture, location, voice) fills tempLetterDTO and then calls sendLetter, which adds
 * the sender fields, shows the letter at once and posts it. Incoming letters arrive as EventBus
 * events, and leaving the screen writes the last letter's content to the notification store.
 */
package com.ixvelio.tutu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.KeyBoardUtils;
import com.ixvelio.tutu.app.utils.ListUtils;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.app.utils.RecordUtils;
import com.ixvelio.tutu.app.utils.ScreenShotUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.app.utils.ToastUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.dao.MessageDAO;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.db.LetterDBDAO;
import com.ixvelio.tutu.data.db.NotificationDBDAO;
import com.ixvelio.tutu.data.sdk.models.response.OpenSessionResponse;
import com.ixvelio.tutu.data.sdk.models.response.PostLetterResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryLeterResponse;
import com.ixvelio.tutu.entity.dto.FollowDTO;
import com.ixvelio.tutu.entity.dto.LetterDTO;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;
import com.ixvelio.tutu.entity.event.CometLetterEvent;
import com.ixvelio.tutu.entity.event.NotifyNotNullEvent;
import com.ixvelio.tutu.entity.event.ServiceFollowStateChangeEvent;
import com.ixvelio.tutu.enums.IntentRequestType;
import com.ixvelio.tutu.enums.MessageType;
import com.ixvelio.tutu.enums.RequireOrderState;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.adapter.DialogueBaseAdapter;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;
import com.ixvelio.tutu.ui.widget.AlertDialog;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.UUID;

/**
 * 
 *         在线客服，对话流界面
 * 
 */
public class DialogueBaseActivity extends AbstractBaseActivity {
	private static final String TAG = DialogueBaseActivity.class.getSimpleName();
	/**
	 * service id
	 */
	public static String SERVICE_ID_MARK = "SERVICE_ID_MARK";
	/**
	 * 默认输入模式
	 */
	public static String SERVICE_DEFAULT_INPUT_MODE_MARK = "SERVICE_DEFAULT_INPUT_MODE_MARK";
	public static FollowDTO followDTO = null;

	/**
	 * Read from SERVICE_DEFAULT_INPUT_MODE_MARK with a default of 0; 0 keeps text input, and any
	 * other value starts in hold-to-record mode.
	 */
	private int inputDefaultMode = 0;
	private ImageView imgActivityDialoguesCall;// 语音键盘切换
	private ImageView imgActivityDialoguesLike;// 喜欢服务
	private ImageView imgActivityDialoguesMoreOfInputbar;// 更多输入框
	private ImageButton btnActivityDialoguesMoreOfBar;// 更多标题栏
	private PullToRefreshListView lvAcivityDialogue;
	private LinearLayout llytActivityDialogueBack;// 后退键
	private TextView txtActivityDialogueServiceNick;// 客服名称
	private EditText edtActivityDialoguesInput;// 编辑框
	private ImageView ivActivityDialoguesCallPhone;// 打电话
	private ImageView ivActivityDialoguesPicture;// 调用相册
	private ImageView ivActivityDialoguesCamera;// 拍照
	private ImageView ivActivityDialoguesLocation;// 地址
	private Button ibAactivityDialoguesRecord;// 录音键
	private boolean isTextInput = true; // 语音键盘标识
	private boolean moreInput = true;// 功能按钮标识
	private boolean sendMessage = false;// 发消息标识
	private LinearLayout llDialoguesFunctionMore;
	private String serviceID;// 服务ID
	private DialogueBaseAdapter dialogueBaseAdapter;
	private ImageView ivItemDialogueRecordLeft;// 录音播放按钮
	/**
	 * Set true each time this code closes the keyboard and false each time it opens it; a click on
	 * the edit box reads it to decide whether to reopen the keyboard.
	 */
	private boolean keybordState = false;
	private RelativeLayout ivRecordSoundAll;
	/**
	 * Y of the finger at ACTION_DOWN on the record button; with moveY it gives the upward slide
	 * distance pressY - moveY that decides cancel.
	 */
	private float pressY;
	/**
	 * While true, level updates from the recorder leave the overlay alone, so the "too short" or
	 * "release to cancel" image stays visible.
	 */
	private boolean shortRecord = false;
	private TextView tvCallActivityText;
	/**
	 * Reset to pressY on each press so a release without movement counts as a slide of 0, which
	 * sends.
	 */
	private float moveY;
	/**
	 * Replaced by each send path just before sendLetter, which reads it; sendLetter copies the
	 * reference so a later replacement does not reach a post already under way.
	 */
	private LetterDTO tempLetterDTO;// 临时单个消息实体
	private double longitude;// 经度
	private double latitude;// 纬度
	private String address;// 地址
	private Parcelable bitmap;// 照片
	/**
	 * Null until openSession succeeds; the phone and follow actions check for null before reading
	 * it.
	 */
	private UserInfoDTO curSessionDTO;// 会话信息

	/**
	 * 注册事件管理器
	 */
	@Override
	public boolean registerEventBus() {
		return true;
	}

	/**
	 * 接收当前客服发来的消息
	 */
	public void onEventMainThread(CometLetterEvent letterEvent) {
		// Only letters whose sender matches this screen's service ID are handled; letters from
		// other accounts are ignored here.
		if (serviceID != null && serviceID.equals(letterEvent.getLetterInfo().getFromUid())) {
			if (letterEvent != null && letterEvent.getLetterInfo() != null) {
				switch (MessageType.getMessageTypeByValue(letterEvent.getLetterInfo().getMediaType())) {
				case Order:
					// An order letter waiting for payment is appended like any other letter. For
					// any other status, the list is cleared and rebuilt from the local letter
					// store instead, so the order's state is shown from that store.
					switch (RequireOrderState.getTypeByCode(letterEvent.getLetterInfo().getOrderData().getOrderStatus())) {
					case WaitPayment:
						dialogueBaseAdapter.appendEntity(letterEvent.getLetterInfo());
						break;
					default:
						Log.i("测试", "替换");
						dialogueBaseAdapter.clear();
						// Because the adapter was cleared one line earlier, getQueryTime returns
						// the current time here, so the rebuild loads the latest page rather than
						// one before an older letter.
						dialogueBaseAdapter.appendTopEntityList(LetterDBDAO.getLetterDBDAO().queryListBulider(serviceID, getQueryTime()));
						break;
					}
					break;
				default:
					dialogueBaseAdapter.appendEntity(letterEvent.getLetterInfo());
					break;
				}
			}
		}
	}

	/**
	 * 绑定界面元素
	 */
	@Override
	public View initView(View convertView, LayoutInflater inflater) {
		// The activity sets its own layout and returns null; each view used later is bound to a
		// field here.
		setContentView(R.layout.activity_dialogues);
		imgActivityDialoguesCall = (ImageView) findViewById(R.id.img_activity_dialogues_record);
		imgActivityDialoguesLike = (ImageView) findViewById(R.id.img_activity_dialogues_like);
		imgActivityDialoguesMoreOfInputbar = (ImageView) findViewById(R.id.img_activity_dialogues_more_of_inputbar);
		llytActivityDialogueBack = (LinearLayout) findViewById(R.id.llyt_activity_dialogue_back);
		btnActivityDialoguesMoreOfBar = (ImageButton) findViewById(R.id.btn_activity_dialogues_more_of_bar);
		lvAcivityDialogue = (PullToRefreshListView) findViewById(R.id.lv_activity_dialogue);
		txtActivityDialogueServiceNick = (TextView) findViewById(R.id.txt_activity_dialogue_service_nick);
		edtActivityDialoguesInput = (EditText) findViewById(R.id.edt_activity_dialogues_input);
		ivActivityDialoguesCallPhone = (ImageView) findViewById(R.id.iv_activity_dialogues_call_phone);
		ivActivityDialoguesPicture = (ImageView) findViewById(R.id.iv_activity_dialogues_picture);
		ivActivityDialoguesCamera = (ImageView) findViewById(R.id.iv_activity_dialogues_camera);
		ivActivityDialoguesLocation = (ImageView) findViewById(R.id.iv_activity_dialogues_location);
		ibAactivityDialoguesRecord = (Button) findViewById(R.id.ib_activity_dialogues_record);
		llDialoguesFunctionMore = (LinearLayout) findViewById(R.id.ll_dialogues_function_more);
		ivRecordSoundAll = (RelativeLayout) findViewById(R.id.iv_record_sound_all);
		tvCallActivityText = (TextView) findViewById(R.id.tv_call_activity_text);
		return null;
	}

	/**
	 * 获取界面跳转后面的数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			serviceID = bundle.getString(SERVICE_ID_MARK);
			Log.i("serviceId", String.valueOf(serviceID));
			if (!StringUtils.isBlank(serviceID)) {
				// The adapter, the list mode and the session open are only set up for a non-blank
				// ID. With a blank ID dialogueBaseAdapter stays null, and the code below that uses
				// it would then fail.
				dialogueBaseAdapter = new DialogueBaseAdapter(getCurActivity(), serviceID, getBindProgressDialog());
				lvAcivityDialogue.setAdapter(dialogueBaseAdapter);
				// PULL_FROM_START allows only pulling down from the top, which loads older letters
				// through dialogueOnRefreshListener.
				lvAcivityDialogue.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				openDialogue();
			}
			// ==========获取客服的输入模式
			inputDefaultMode = bundle.getInt(SERVICE_DEFAULT_INPUT_MODE_MARK, 0);
			LogUtils.e(TAG, "inputDefaultMode----" + inputDefaultMode);

			// Any non-zero mode switches to voice input by simulating a click on the
			// voice/keyboard toggle. That click flips isTextInput to false.
			if (inputDefaultMode != 0) {
				// performClick only reaches onUIClick if addListener has already registered this
				// activity as the toggle's click listener.
				imgActivityDialoguesCall.performClick();
			}
		}
	}

	/**
	 * 绑定监听
	 */
	@Override
	public void addListener() {
		ivActivityDialoguesCallPhone.setOnClickListener(this);
		ivActivityDialoguesPicture.setOnClickListener(this);
		ivActivityDialoguesCamera.setOnClickListener(this);
		ivActivityDialoguesLocation.setOnClickListener(this);
		imgActivityDialoguesCall.setOnClickListener(this);
		imgActivityDialoguesLike.setOnClickListener(this);
		imgActivityDialoguesMoreOfInputbar.setOnClickListener(this);
		llytActivityDialogueBack.setOnClickListener(this);
		btnActivityDialoguesMoreOfBar.setOnClickListener(this);
		edtActivityDialoguesInput.addTextChangedListener(mTextWatcher);
		edtActivityDialoguesInput.setOnClickListener(this);
		lvAcivityDialogue.setOnRefreshListener(dialogueOnRefreshListener);
		llDialoguesFunctionMore.setOnClickListener(this);
		ibAactivityDialoguesRecord.setOnTouchListener(touchToRecordListener);
		// Touching the message list hides the keyboard and the function panel. Returning false
		// lets the list still scroll and handle the touch.
		lvAcivityDialogue.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ====判断键盘是否打开
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					KeyBoardUtils.closeKeybord(edtActivityDialoguesInput, getCurActivity());
					keybordState = true;
				}
				// 关闭功能框
				if (llDialoguesFunctionMore.getVisibility() == View.VISIBLE) {
					llDialoguesFunctionMore.setVisibility(View.GONE);
				}
				return false;
			}
		});
	}

	/**
	 * 点击事件code
	 */
	@Override
	public void onUIClick(View view) {
		switch (view.getId()) {
		case R.id.llyt_activity_dialogue_back:// 后退键
			exitActivity();
			break;
		case R.id.btn_activity_dialogues_more_of_bar:// 服务详情
			Bundle bundle = new Bundle();
			bundle.putString(ServiceDetailsBaseActivity.SERVICEID, serviceID);
			IntentUtils.skipActivity(getCurActivity(), ServiceDetailsBaseActivity.class, bundle);
			break;
		case R.id.img_activity_dialogues_record:// 语音键盘切换
			// isTextInput true means text mode is showing, so this click switches to the hold-to-record
			// button and hides the keyboard.
			if (isTextInput) {
				isTextInput = false;
				imgActivityDialoguesCall.setImageResource(R.drawable.bg_button_keyboardchange);
				edtActivityDialoguesInput.setVisibility(View.GONE);
				ibAactivityDialoguesRecord.setVisibility(View.VISIBLE);
				KeyBoardUtils.closeKeybord(edtActivityDialoguesInput, getCurActivity());
				keybordState = true;
			} else {
				isTextInput = true;
				imgActivityDialoguesCall.setImageResource(R.drawable.icon_dialogues_record);
				edtActivityDialoguesInput.setVisibility(View.VISIBLE);
				ibAactivityDialoguesRecord.setVisibility(View.GONE);
				KeyBoardUtils.openKeybord(edtActivityDialoguesInput, getCurActivity());
				keybordState = false;
			}
			if (llDialoguesFunctionMore.getVisibility() == View.VISIBLE) {
				llDialoguesFunctionMore.setVisibility(View.GONE);
			}
			break;
		case R.id.img_activity_dialogues_like:// 关注客服
			updateFollowState();
			break;
		case R.id.img_activity_dialogues_more_of_inputbar:// 发送信息
			// sendMessage is kept by mTextWatcher: true while the box holds non-blank text, which
			// makes this button send; otherwise it toggles the function panel using moreInput.
			if (sendMessage) {// 发送信息
				if (!StringUtils.isBlank(edtActivityDialoguesInput.getText().toString().trim())) {
					tempLetterDTO = new LetterDTO();
					tempLetterDTO.setContent(edtActivityDialoguesInput.getText().toString().trim());
					tempLetterDTO.setMediaURL(null);
					tempLetterDTO.setMediaType(MessageType.Text.getValue());
					sendLetter();
					// Clearing the box fires mTextWatcher, which sets sendMessage back to false
					// and shows the "more" icon again.
					edtActivityDialoguesInput.setText("");
				}
			} else if (moreInput) {// 弹出功能按钮视图
				llDialoguesFunctionMore.setVisibility(View.VISIBLE);
				moreInput = false;
				KeyBoardUtils.closeKeybord(edtActivityDialoguesInput, getCurActivity());
				keybordState = true;
			} else if (!moreInput) {// 再次点击则隐藏功能按钮视图
				llDialoguesFunctionMore.setVisibility(View.GONE);
				moreInput = true;
			}
			break;
		// ========弹出键盘===========
		case R.id.edt_activity_dialogues_input:
			// While the function panel is open, tapping the box closes the keyboard instead of
			// opening it. Otherwise keybordState toggles: if this code closed the keyboard earlier
			// it is reopened, else the flag is only set.
			if (llDialoguesFunctionMore.getVisibility() == View.VISIBLE) {
				KeyBoardUtils.closeKeybord(edtActivityDialoguesInput, getCurActivity());
				keybordState = true;
			} else {
				if (keybordState) {
					KeyBoardUtils.openKeybord(edtActivityDialoguesInput, getCurActivity());
					keybordState = false;
				} else {
					keybordState = true;
				}
			}
			break;
		case R.id.iv_activity_dialogues_call_phone:// 客服打电话
			llDialoguesFunctionMore.setVisibility(View.GONE);
			// The call option needs a session with a non-blank phone. Without one, such as before
			// openSession succeeds, a toast is shown instead of the dialog.
			if (curSessionDTO != null && !StringUtils.isBlank(curSessionDTO.getPhone())) {
				new AlertDialog(getCurActivity()).builder().setTitle("是否拨打客服电话" + curSessionDTO.getPhone()).setPositiveButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any exception from starting the call is logged and dropped, so the
						// screen stays open.
						try {
							IntentUtils.enterCallWithoutAgree(getCurActivity(), curSessionDTO.getPhone());
						} catch (Exception e) {
							LogUtils.e("test", e.toString());
						}
					}
				}).setNegativeButton("", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).show();
			} else {
				ToastUtils.show("请检查电话的合法性");
			}

			break;
		case R.id.iv_activity_dialogues_picture:// 图片按钮
			llDialoguesFunctionMore.setVisibility(View.GONE);
			IntentUtils.enterAlbum(getCurActivity(), IntentRequestType.enterAlbum.getRequestCode());
			break;
		case R.id.iv_activity_dialogues_camera:// 拍照按钮
			llDialoguesFunctionMore.setVisibility(View.GONE);
			IntentUtils.takePhotograph(getCurActivity(), IntentRequestType.takePhotograph.getRequestCode());
			break;
		case R.id.iv_activity_dialogues_location:// 位置按钮
			llDialoguesFunctionMore.setVisibility(View.GONE);
			Intent locationIntent = new Intent(getCurActivity(), LoactionServiceActivity.class);
			// The map screen's result is handled in onActivityResult under the MAP request code.
			startActivityForResult(locationIntent, IntentRequestType.MAP.getRequestCode());
			break;
		default:
			break;
		}
	}

	/**
	 * 获取回调指令
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ===========相册/相机返回=============
		if (resultCode == RESULT_OK) {
			// Album and camera results share one branch, and it runs only when resultCode is
			// RESULT_OK. The image path is taken from the returned intent and sent as a picture
			// letter without any content text.
			if (requestCode == IntentRequestType.enterAlbum.getRequestCode() || requestCode == IntentRequestType.takePhotograph.getRequestCode()) {
				tempLetterDTO = new LetterDTO();
				tempLetterDTO.setMediaURL(IntentUtils.getLastImagePathFromAction(data, this));
				tempLetterDTO.setMediaType(MessageType.Picture.getValue());
				sendLetter();
			}
		}
		// =======地址选择===============
		if (requestCode == IntentRequestType.MAP.getRequestCode() && data != null) {
			Bundle bundle = data.getExtras();
			longitude = bundle.getDouble("longitude");// 经度
			latitude = bundle.getDouble("latitude");// 纬度
			address = bundle.getString("address");// 地址
			tempLetterDTO = new LetterDTO();
			tempLetterDTO.setLongitude(longitude);
			tempLetterDTO.setLatitude(latitude);
			tempLetterDTO.setAddress(address);
			tempLetterDTO.setMediaURL(ScreenShotUtils.imageStoreName);
			tempLetterDTO.setMediaType(MessageType.Location.getValue());
			sendLetter();
		}
		// The super call comes after this screen's own handling, so the base class sees every
		// result as well.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Bound to the list in addListener. Each pull asks for letters before the first one shown and
	 * adds them to the top.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> dialogueOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新，加载更早的消息
			getLetterMoreList();
		}
	};

	/**
	 * 关于编辑框变化的监听
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!StringUtils.isBlank(edtActivityDialoguesInput.getText().toString().trim())) {
				imgActivityDialoguesMoreOfInputbar.setImageResource(R.drawable.icon_dialogues_send);
				sendMessage = true;
			} else {
				imgActivityDialoguesMoreOfInputbar.setImageResource(R.drawable.icon_dialogues_more);
				sendMessage = false;
			}
		}
	};

	/**
	 * 开启会话窗口
	 */
	private void openDialogue() {
		// Order matters on success. curSessionDTO is set before updateView reads it, and the
		// adapter is cleared before getLetterMoreList. Starting from an empty list makes the query
		// use the current time and makes the first page scroll to the bottom.
		ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<OpenSessionResponse>(getCurActivity(), getBindProgressDialog()) {
			@Override
			protected OpenSessionResponse doHttpRequire() {
				return MessageDAO.openSession(serviceID);
			}

			@Override
			protected void onSuccess(OpenSessionResponse response) {
				curSessionDTO = response.getServicePageKey();
				updateView();
				dialogueBaseAdapter.clear();
				getLetterMoreList();
				super.onSuccess(response);
			}
		});
	}

	/**
	 * The title is the text "客服" followed by the service's nick; nothing changes while no session
	 * has been loaded.
	 */
	private void updateView() {
		if (curSessionDTO != null) {
			txtActivityDialogueServiceNick.setText("客服" + curSessionDTO.getNick());
		}

	}

	/**
	 * 发送消息
	 */
	private void sendLetter() {
		// Sender avatar, nick and UID come from the signed-in user, the creation time is the
		// current time in milliseconds, and a random UUID is set on every letter, including
		// picture, location and voice letters.
		tempLetterDTO.setFromAvatarURL(AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getAvatarURL());
		tempLetterDTO.setFromNick(AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getNick());
		tempLetterDTO.setFromUid(AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getUid());
		tempLetterDTO.setCreateTime(new Date().getTime());
		tempLetterDTO.setToUid(serviceID);
		tempLetterDTO.setUuid(UUID.randomUUID().toString());
		final LetterDTO letter = tempLetterDTO;
		// Unlike openDialogue and updateFollowState, this passes null where those pass the bound
		// progress dialog.
		ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<PostLetterResponse>(getCurActivity(), null) {
			@Override
			protected void onPreExecute() {
				// The letter is added to the list in onPreExecute, before the post is made, so it
				// appears at once. Nothing shown here removes or marks it if the post fails.
				dialogueBaseAdapter.appendEntity(letter);
				super.onPreExecute();
			}

			@Override
			protected PostLetterResponse doHttpRequire() {
				// The letter was taken when this send began, so a later send that replaces
				// tempLetterDTO does not change it.
				return MessageDAO.postLetter(letter);
			}
		});
	}

	/**
	 * 喜欢按钮（关注按钮视图更新）
	 */
	private void updateFollowState() {
		// The follow state is read once, before submitting. With no session loaded it counts as
		// not followed, so the click follows the service.
		final boolean followed = curSessionDTO != null && Boolean.TRUE.equals(curSessionDTO.getHasFavorite());
		ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<AbstractServiceResponse>(getCurActivity(), getBindProgressDialog()) {
			@Override
			protected AbstractServiceResponse doHttpRequire() {
				// The current state decides the call: an already followed service is unfollowed,
				// otherwise it is followed.
				return followed ? ServiceDAO.cancelFollowService(serviceID) : ServiceDAO.followService(serviceID);
			}

			@Override
			protected void onSuccess(AbstractServiceResponse response) {
				if (curSessionDTO != null) {
					// The local flag is flipped only after the server call succeeds, and the
					// change event is posted so other screens can react.
					curSessionDTO.setHasFavorite(!followed);
				}
				EventBus.getDefault().post(new ServiceFollowStateChangeEvent());
			}
		});
	}

	/**
	 * 获取列表信息 表头表尾
	 */
	private void getLetterMoreList() {
		// The request uses the time of the list's first letter. The list itself is then filled
		// from the local letter store with the same query time, not from the response object.
		ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<QueryLeterResponse>(getCurActivity(), null) {
			@Override
			protected QueryLeterResponse doHttpRequire() {
				return MessageDAO.queryListLetter(serviceID, getQueryTime());
			}

			@Override
			protected void OnCallBack() {
				// firstPage must be read before appending. On the first load the list jumps to its
				// last item so the newest letter shows; on later pulls the scroll position is left
				// alone.
				boolean firstPage = dialogueBaseAdapter.getList().isEmpty();
				dialogueBaseAdapter.appendTopEntityList(LetterDBDAO.getLetterDBDAO().queryListBulider(serviceID, getQueryTime()));
				if (firstPage) {
					lvAcivityDialogue.getRefreshableView().setSelection(dialogueBaseAdapter.getList().size());
				}
				// This ends the pull-to-refresh animation after each load.
				lvAcivityDialogue.onRefreshComplete();
			}
		});
	}

	/**
	 * 取列表首条消息的时间，列表为空时取当前时间
	 * 
	 * @return QueryTime
	 */
	private Long getQueryTime() {
		// Example: with an empty list the result is System.currentTimeMillis(); with a list whose
		// first letter has createTime t, the result is t.
		return ListUtils.isListNotBlank(dialogueBaseAdapter.getList()) ? dialogueBaseAdapter.getList().get(0).getCreateTime() : System.currentTimeMillis();
	}

	/**
	 * 按住录音的监听
	 */
	private View.OnTouchListener touchToRecordListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_DOWN stops any playing recording, starts a new one, shows the overlay, and
			// hands the recorder a Handler for mic-level messages.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pressY = event.getY();
				moveY = pressY;
				shortRecord = false;
				ivRecordSoundAll.setVisibility(View.VISIBLE);
				if (RecordUtils.getRecordUtils().isPlayingRecord()) {
					RecordUtils.getRecordUtils().stopPlayingRecord();
				}
				RecordUtils.getRecordUtils().startRecord();
				tvCallActivityText.setText("手指上划，取消发送");
				tvCallActivityText.setBackgroundResource(R.color.black);
				ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_ten);
				Handler mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (!shortRecord) {
							tvCallActivityText.setText("手指上滑，取消发送");
							tvCallActivityText.setBackgroundResource(R.color.black);
							// msg.arg1 is a level from 0 to 9 mapped in order to the ten level
							// images; any other value shows the first image.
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
								ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_one);
								break;
							}
						}
						super.handleMessage(msg);
					}
				};
				RecordUtils.getRecordUtils().updateMicStatus(mHandler);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (RecordUtils.getRecordUtils().isRecording()) {
					RecordUtils.getRecordUtils().stopRecord();
				}
				// getDuration below 1 means too short. If the finger did not slide more than 200
				// up, a "too short" notice shows and is hidden after 500 ms; a slid-away short
				// recording closes the overlay at once. Neither case sends.
				if (RecordUtils.getRecordUtils().getDuration(getCurActivity()) < 1) {
					if (pressY - moveY <= 200) {
						ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_short);
						tvCallActivityText.setText("录音时间过短");
						tvCallActivityText.setBackgroundResource(R.color.black);
						shortRecord = true;
						new Handler().postDelayed(new Runnable() {
							@Override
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
					// A long-enough recording is sent as an audio letter only when the upward
					// slide is 200 or less. Example: press at y=800, release at y=650, slide 150,
					// so it is sent; release at y=550, slide 250, so nothing is sent.
					if (pressY - moveY <= 200) {
						tempLetterDTO = new LetterDTO();
						tempLetterDTO.setMediaURL(RecordUtils.getRecordUtils().getAmrFilePath());
						tempLetterDTO.setMediaType(MessageType.Audio.getValue());
						tempLetterDTO.setDuration(RecordUtils.getRecordUtils().getDuration(getCurActivity()));
						sendLetter();
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				moveY = event.getY();
				LogUtils.e("test", String.valueOf(moveY));
				// Recomputed on every move so the user can slide back down below the threshold and
				// return to the send state before releasing.
				if ((pressY - moveY) > 200) {
					shortRecord = true;
					tvCallActivityText.setText("手指松开，取消发送");
					tvCallActivityText.setBackgroundResource(R.drawable.bg_record_sound_cancel_text);
					ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_cancel);
				} else {
					shortRecord = false;
					tvCallActivityText.setText("手指上滑，取消发送");
					tvCallActivityText.setBackgroundResource(R.color.black);
					ivRecordSoundAll.setBackgroundResource(R.drawable.bg_record_sound_ten);
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				// A gesture the system takes away ends the recording unsent.
				if (RecordUtils.getRecordUtils().isRecording()) {
					RecordUtils.getRecordUtils().stopRecord();
				}
				ivRecordSoundAll.setVisibility(View.GONE);
				shortRecord = false;
			}
			// Returning true claims the whole gesture, so this listener receives the later MOVE,
			// UP and CANCEL events for the same press.
			return true;
		}
	};

	@Override
	public void exitActivity() {
		// After the base exit runs, the service's notification row is updated with the content of
		// the list's last letter, or "" when the list is empty. NotifyNotNullEvent is then posted,
		// and any playing recording is stopped.
		super.exitActivity();
		if (serviceID != null) {
			if (ListUtils.isListNotBlank(dialogueBaseAdapter.getList())) {
				Log.i(TAG, "11111111   serviceID:" + serviceID + " content:" + dialogueBaseAdapter.getList().get(dialogueBaseAdapter.getList().size() - 1).getContent());
				NotificationDBDAO.getNotificationDBDAO().updateUnreadCount(serviceID, true, dialogueBaseAdapter.getList().get(dialogueBaseAdapter.getList().size() - 1).getContent());
			} else {
				Log.i(TAG, "222222222   serviceID:" + serviceID);
				NotificationDBDAO.getNotificationDBDAO().updateUnreadCount(serviceID, true, "");
			}
			EventBus.getDefault().post(new NotifyNotNullEvent());
		} else {
			LogUtils.i(TAG, "");
		}
		if (RecordUtils.getRecordUtils().isPlayingRecord()) {
			RecordUtils.getRecordUtils().stopPlayingRecord();
		}
	}
}
