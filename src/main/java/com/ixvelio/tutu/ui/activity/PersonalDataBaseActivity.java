/*
 * Shows the signed-in user's nickname, gender, phone and avatar, and lets the user edit them.
 * After the views are bound, initData fetches the user through a pooled NetBaseAsynTask and keeps
 * the result in userInfo and authInfo, which every edit then reads. Nickname edits, gender edits
 * and a photo taken with the camera or picked from the album are each sent through
 * UserDAO.UserInfoFill. When one succeeds, the local copy is patched and redrawn, or for a photo
 * the user is fetched again. Leaving by the back row or the back key writes userInfo into authInfo
 * and passes it to AuthCore.login before the screen closes.
 */
package com.ixvelio.tutu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.ToastUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.core.auth.dto.AuthInfo;
import com.ixvelio.tutu.data.dao.UserDAO;
import com.ixvelio.tutu.data.sdk.models.response.GetInfoResponse;
import com.ixvelio.tutu.data.sdk.models.response.UserfillResponse;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;
import com.ixvelio.tutu.entity.event.UserInfoChangeEvent;
import com.ixvelio.tutu.enums.IntentRequestType;
import com.ixvelio.tutu.enums.Sex;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;
import com.ixvelio.tutu.ui.widget.ActionSheetDialog;
import com.ixvelio.tutu.ui.widget.AlertDialog;
import com.ixvelio.tutu.ui.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

public class PersonalDataBaseActivity extends AbstractBaseActivity {

	private RelativeLayout relActivityPersonalDataName;
	private RelativeLayout relActivityPersonalDataSex;
	private RelativeLayout relActivityPersonalDataPhone;
	private RelativeLayout relActivityPersonalDataPhoto;
	private RelativeLayout relActivityPersonalDataIdentification;
	private LinearLayout llytActivityPersonalDataBack;
	private TextView tvActivityPersonalDataName;
	private TextView tvActivityPersonalDataSex;
	private TextView tvActivityPersonalDataPhone;
	private TextView tvActivityPersonalDataIdentification;
	private RoundedImageView imgActivityPersonalDataPhoto;
	/**
	 * Both stay null until the fetch in getUserInfo calls back, and updateView, the edit tasks and
	 * backActivity all dereference them.
	 */
	private UserInfoDTO userInfo = null;
	private AuthInfo authInfo = null;

	@Override
	public View initView(View view, LayoutInflater inflater) {
		setContentView(R.layout.activity_personal_data);
		relActivityPersonalDataName = (RelativeLayout) findViewById(R.id.rel_activity_personal_data_name);
		relActivityPersonalDataSex = (RelativeLayout) findViewById(R.id.rel_activity_personal_data_sex);
		relActivityPersonalDataPhone = (RelativeLayout) findViewById(R.id.rel_activity_personal_data_phone);
		relActivityPersonalDataPhoto = (RelativeLayout) findViewById(R.id.rel_activity_personal_data_photo);
		relActivityPersonalDataIdentification = (RelativeLayout) findViewById(R.id.rel_activity_personal_data_identification);
		llytActivityPersonalDataBack = (LinearLayout) findViewById(R.id.llyt_activity_personal_data_back);
		tvActivityPersonalDataName = (TextView) findViewById(R.id.tv_activity_personal_data_name);
		tvActivityPersonalDataSex = (TextView) findViewById(R.id.tv_activity_personal_data_sex);
		tvActivityPersonalDataPhone = (TextView) findViewById(R.id.tv_activity_personal_data_phone);
		tvActivityPersonalDataIdentification = (TextView) findViewById(R.id.tv_activity_personal_data_identification);
		imgActivityPersonalDataPhoto = (RoundedImageView) findViewById(R.id.img_activity_personal_data_photo);
		return null;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The identification row is hidden here and also gets no click listener in addListener, so
		// it takes no part in this screen.
		relActivityPersonalDataIdentification.setVisibility(View.GONE);
		//更新用户数据到页面
		getUserInfo();
	}

	@Override
	public void addListener() {
		// Every registered row routes to onUIClick, which tells them apart by view id.
		relActivityPersonalDataName.setOnClickListener(this);// 更改名字的点击事件
		relActivityPersonalDataPhone.setOnClickListener(this);// 更改手机号的点击事件
		relActivityPersonalDataSex.setOnClickListener(this);// 设置性别的点击事件
		llytActivityPersonalDataBack.setOnClickListener(this);// 返回页面的点击事件
		relActivityPersonalDataPhoto.setOnClickListener(this);// 设置头像的点击事件
	}

	@Override
	public void onUIClick(View v) {

		switch (v.getId()) {
			case R.id.llyt_activity_personal_data_back:
				backActivity();
				break;
			case R.id.rel_activity_personal_data_photo:
				// Each sheet item opens an external picker with its own request code, and the
				// chosen image comes back through onActivityResult.
				new ActionSheetDialog(getCurActivity()).builder()
						.setCancelable(true).setCanceledOnTouchOutside(true)
						.addSheetItem(
								"拍照",
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										IntentUtils.takePhotograph(
												getCurActivity(),
												IntentRequestType.takePhotograph
														.getRequestCode());
									}
								}).addSheetItem("从相册选择",
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										IntentUtils.enterAlbum(
												getCurActivity(),
												IntentRequestType.enterAlbum
														.getRequestCode());
									}
								}).show();
				break;
			case R.id.rel_activity_personal_data_phone:
				// Phone changes are made on PhoneRegisterBaseActivity rather than in a dialog
				// here.
				IntentUtils.skipActivity(getCurActivity(), PhoneRegisterBaseActivity.class);
				break;
			case R.id.rel_activity_personal_data_name:
				// The nickname is read from the static AlertDialog.edt_msg field, both for the
				// empty check and later inside the task.
				new AlertDialog(getCurActivity()).builder()
						.setTitle("请输入昵称").setMsg("")
						.setPositiveButton("", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Whitespace-only input such as "  " trims to empty, so it only
								// shows a toast and no request is sent.
								if(!"".equals(AlertDialog.edt_msg.getText().toString().trim())){
									ThreadPoolManager.getInstance()
											.submit(
													new NetBaseAsynTask<UserfillResponse>(
															getCurActivity(),getBindProgressDialog()) {
														@Override
														protected UserfillResponse doHttpRequire() {
															// The current gender and phone are sent unchanged
															// with the new nickname, and null is passed as the
															// last argument.
															return UserDAO
																	.UserInfoFill(
																			AlertDialog.edt_msg.getText().toString(),
																			userInfo.getGender(),
																			userInfo.getPhone(),
																			null);
														}
														@Override
														protected void onSuccess(
																UserfillResponse result) {
															// Listeners are told of the change first, then the
															// local copy is patched and redrawn without a second
															// fetch.
															EventBus.getDefault().post(new UserInfoChangeEvent());
															userInfo.setNick(AlertDialog.edt_msg.getText().toString());
															updateView();
														}
													});
								}else{
									ToastUtils.show("昵称不允许为空");
								}
							}
						}).setNegativeButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
			case R.id.rel_activity_personal_data_sex:
				// Both items send the same request and differ only in the gender code, keeping the
				// current nickname and phone.
				new ActionSheetDialog(getCurActivity()).builder()
						.setTitle("选择性别").setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										ThreadPoolManager.getInstance()
												.submit(
														new NetBaseAsynTask<UserfillResponse>(
																getCurActivity(),getBindProgressDialog()) {
															@Override
															protected UserfillResponse doHttpRequire() {
																return UserDAO
																		.UserInfoFill(
																				userInfo.getNick(),
																				Sex.Man.getCode(),
																				userInfo.getPhone(),
																				null);
															}
															@Override
															protected void onSuccess(
																	UserfillResponse result) {
																EventBus.getDefault().post(new UserInfoChangeEvent());
																// The chosen code is stored locally so that
																// updateView shows its label through
																// Sex.getSexByCode.
																userInfo.setGender(Sex.Man.getCode());
																updateView();
															}
														});
									}
								}).addSheetItem("女",
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										ThreadPoolManager.getInstance()
												.submit(
														new NetBaseAsynTask<UserfillResponse>(
																getCurActivity(),getBindProgressDialog()) {
															@Override
															protected UserfillResponse doHttpRequire() {
																return UserDAO
																		.UserInfoFill(
																				userInfo.getNick(),
																				Sex.Woman.getCode(),
																				userInfo.getPhone(),
																				null);
															}
															@Override
															protected void onSuccess(
																	UserfillResponse result) {
																EventBus.getDefault().post(new UserInfoChangeEvent());
																userInfo.setGender(Sex.Woman.getCode());
																updateView();
															}
														});
									}
								}).show();
				break;

			default:
				break;
		}

	}

	/**
	 * OnCallBack takes the user from AuthCore's stored auth info rather than from the
	 * GetInfoResponse, so userInfo and authInfo both come from AuthCore.
	 */
	private void getUserInfo() {
		ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<GetInfoResponse>(getCurActivity(),getBindProgressDialog()){
			@Override
			protected GetInfoResponse doHttpRequire() {
				return UserDAO.getUserInfo();
			}

			@Override
			protected void OnCallBack() {
				authInfo = AuthCore.getAuthCore().getAppAuthInfo();
				userInfo = AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo();
				updateView();
				super.OnCallBack();
			}
		});
	}

	/**
	 * userInfo must already be set. The avatar is loaded only when UrlUtils.verifyUrl accepts its
	 * URL; otherwise the image view keeps what it showed before.
	 */
	private void updateView(){
		tvActivityPersonalDataName.setText(userInfo.getNick());
		tvActivityPersonalDataSex.setText(Sex.getSexByCode(userInfo.getGender()).getMessage());
		tvActivityPersonalDataPhone.setText(userInfo.getPhone());
		if(UrlUtils.verifyUrl(userInfo.getAvatarURL())){
			ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(userInfo.getAvatarURL()), imgActivityPersonalDataPhoto);
		}
	}

	/**
	 * 返回上一个界面并保存修改后的用户信息
	 */
	public void backActivity() {
		// Logging in again with the edited userInfo is how the changes made on this screen reach
		// AuthCore before the screen closes.
		authInfo.setAppUserInfo(userInfo);
		AuthCore.getAuthCore().login(authInfo);
		exitActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same save path as the back row, and super.onKeyDown is not called
		// for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backActivity();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Every RESULT_OK result is treated as a new avatar, whatever its request code, and the
		// image path is resolved from the returned intent inside the task.
		if (resultCode == Activity.RESULT_OK) {
			ThreadPoolManager
				.getInstance()
				.submit(
						new NetBaseAsynTask<UserfillResponse>(
								getCurActivity(),getBindProgressDialog()) {
							@Override
							protected UserfillResponse doHttpRequire() {
								return UserDAO
										.UserInfoFill(
												userInfo.getNick(),
												userInfo.getGender(),
												userInfo.getPhone(),
												IntentUtils.getLastImagePathFromAction(
														data, PersonalDataBaseActivity.this.getCurActivity()));
							}
							@Override
							protected void onSuccess(
									UserfillResponse result) {
								// Instead of patching the local copy, the user is fetched again,
								// so the shown avatar URL comes from that fetch.
								getUserInfo();
							}
						});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
