/*
 * Binds a chat conversation's LetterDTO list to list rows, keeping the list sorted after each set
 * or append and picking one of ten row layouts from the sender and the media type. getItemViewType
 * decides the type, getView inflates the matching layout once and keeps a ViewHolder in the view's
 * tag, and ViewHolder.update fills the row on every call, recycled or not. Rows load avatars and
 * pictures through the image cache and play voice clips through the shared RecordUtils player.
 * They also open image, location, evaluation or payment screens, and run order requests on the
 * thread pool with one shared progress dialog.
 */
package com.ixvelio.tutu.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.DateUtils;
import com.ixvelio.tutu.app.utils.FormatUtils;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.app.utils.RecordUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.dao.FundsDAO;
import com.ixvelio.tutu.data.dao.MessageDAO;
import com.ixvelio.tutu.data.sdk.models.response.PostOrderResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryDeliveryResponse;
import com.ixvelio.tutu.entity.dto.LetterDTO;
import com.ixvelio.tutu.entity.dto.OrderDTO;
import com.ixvelio.tutu.entity.event.UserInfoChangeEvent;
import com.ixvelio.tutu.enums.MessageType;
import com.ixvelio.tutu.enums.RequireOrderState;
import com.ixvelio.tutu.ui.activity.ImgBrowserBaseActivity;
import com.ixvelio.tutu.ui.activity.JudgeServerBaseActivity;
import com.ixvelio.tutu.ui.activity.LoactionServiceActivity;
import com.ixvelio.tutu.ui.activity.PayTypeBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;
import com.ixvelio.tutu.ui.widget.AlertDialog;
import com.ixvelio.tutu.ui.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 聊天对话界面适配器
 */
public class DialogueBaseAdapter extends BasedAdapter<LetterDTO> {

    // 定义聊天界面会话所属服务提供方ID
    private String serviceID;

    //ActivityContext
    private Activity activity;

    // Context
    private LayoutInflater inflater;

    //订单详情
    private OrderDTO orderDTO;

    //加载框
    private ProgressDialog progressDialog;

    //播放动画
    AnimationDrawable scanAnimation;

    /**
     * Written by every getItemViewType call and read only there, so it holds the media type of
     * whichever row was typed last.
     */
    private MessageType messageType;

    /**
     * Each of the five list-changing overrides re-sorts mList by the elements' natural order, so
     * the shown order comes from LetterDTO's compareTo whether items arrive through a full set,
     * the bottom or the top.
     */
    @Override
    public void setList(List<LetterDTO> list) {
        super.setList(list);
        Collections.sort(mList);
    }

    @Override
    public void appendEntity(LetterDTO entity) {
        super.appendEntity(entity);
        Collections.sort(mList);
    }

    @Override
    public void appendEntityList(List<LetterDTO> list) {
        super.appendEntityList(list);
        Collections.sort(mList);
    }

    /**
     * Because of the sort, an entity added at the top need not stay at index 0; its place is set
     * by the same ordering as every other message.
     */
    @Override
    public void appendTopEntity(LetterDTO entity) {
        super.appendTopEntity(entity);
        Collections.sort(mList);
    }

    @Override
    public void appendTopEntityList(List<LetterDTO> list) {
        super.appendTopEntityList(list);
        Collections.sort(mList);
    }

    /**
     * The progress dialog is not shown here; it is handed to each NetBaseAsynTask the rows start,
     * so all order requests on this screen share one dialog.
     */
    public DialogueBaseAdapter(Activity _activity, String _serviceID, ProgressDialog progressDialog) {
        activity = _activity;
        serviceID = _serviceID;
        this.progressDialog = progressDialog;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Ten types, one per ItemType constant; the ListView only recycles a row into a slot that
     * reports the same type, which is what lets getView reuse a convertView without checking its
     * layout.
     */
    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        ItemType targetType = null;
        // Messages whose sender uid equals the logged-in user's uid go to the right-hand layouts,
        // all others to the left-hand ones.
        String curUid = AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getUid();
        // The media type comes from the message's stored value; the switches below handle Text,
        // Picture, Audio and Location on both sides, and Order only on the left.
        messageType = MessageType.getMessageTypeByValue(getList().get(position).getMediaType());
        if (curUid.equals(getList().get(position).getFromUid()))// 自己发出的消息说明在右边
        {
            switch (messageType) {
                case Text:
                    //文字在有左右之分 因为有左右头像
                    targetType = ItemType.TEXT_RIGHT;
                    break;
                case Picture:
                    targetType = ItemType.IMAGE_RIGHT;
                    break;
                case Audio:
                    targetType= ItemType.AUDIO_RIGHT;
                    break;
                case Location:
                    targetType= ItemType.LOCATION_RIGHT;
                    break;
                default:
                    break;
            }
        } else// 好友发出的消息说明在左边
        {
            switch (messageType) {
                case Text:
                    //文字在有左右之分 因为有左右头像
                    targetType = ItemType.TEXT_LEFT;
                    break;
                case Picture:
                    targetType = ItemType.IMAGE_LEFT;
                    break;
                case Audio:
                    targetType = ItemType.AUDIO_LEFT;
                    break;
                case Location:
                    targetType = ItemType.LOCATION_LEFT;
                    break;
                // Own Order messages have no case in the first switch, so they reach the
                // superclass type at the end instead of an order layout.
                case Order:
                    // 已结算的订单显示评分项，其余显示订单项
                    if (getList().get(position).getOrderData() != null && getList().get(position).getOrderData().getOrderStatus() != null) {
                        // An order whose status code equals RequireOrderState.Statement's code
                        // becomes a SCORE row, any other status an INDENT row; with no order data
                        // or no status, no ItemType is chosen here.
                        if (getList().get(position).getOrderData().getOrderStatus() == RequireOrderState.Statement.getCode()) {
                            targetType = ItemType.SCORE;

                        } else {
                            targetType = ItemType.INDENT;

                        }
                    }
                    break;

            }
        }
        // With no ItemType chosen, the superclass's getItemViewType supplies the value.
        return targetType != null ? targetType.getCode() : super.getItemViewType(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // The type is computed again even for a reused view, because the holder inside that
        // convertView was built for the same type.
        int typeCode = getItemViewType(position);
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Each type inflates its own layout; passing a null parent means the root layout
            // parameters from the XML are not applied.
            switch (ItemType.getTypeByCode(typeCode)) {
                case TEXT_LEFT:
                    convertView = inflater.inflate(R.layout.item_dialog_text_left, null);
                    break;
                case TEXT_RIGHT:
                    convertView = inflater.inflate(R.layout.item_dialog_text_right, null);
                    break;
                case IMAGE_LEFT:
                    convertView = inflater.inflate(R.layout.item_dialog_img_left, null);
                    break;
                case IMAGE_RIGHT:
                    convertView = inflater.inflate(R.layout.item_dialog_img_right, null);
                    break;
                case INDENT:
                    convertView = inflater.inflate(R.layout.item_dialog_indent, null);
                    break;
                case SCORE:
                    convertView = inflater.inflate(R.layout.item_dialog_score, null);
                    break;
				case AUDIO_LEFT:
					convertView = inflater.inflate(R.layout.item_dialogue_record_left, null);
					break;
				case AUDIO_RIGHT:
					convertView = inflater.inflate(R.layout.item_dialogue_record_right, null);
					break;
                case LOCATION_RIGHT:
                    convertView = inflater.inflate(R.layout.item_location_service_right, null);
                    break;
                case LOCATION_LEFT:
                    convertView = inflater.inflate(R.layout.item_location_service_left, null);
                    break;
				}
			// The holder looks up only the views its own layout has and leaves its other fields
			// null, so update may touch only the fields of that same type.
			viewHolder = new ViewHolder(convertView, ItemType.getTypeByCode(typeCode));
			convertView.setTag(viewHolder);
		}
		// Binding runs on every call, reused row or not, so whatever a case sets replaces what the
		// row showed for its earlier message.
		viewHolder.update(position, getList());
		return convertView;
	}
	/**
	 * 聊天消息列表项
	 */
	private class ViewHolder {

		//消息的时间
		private TextView tvItemDialogCreaetime;

		//头像
		private RoundedImageView imgItemDialogHeadPhoto;
		//发送的文字消息 包括左右
		private TextView tvItemDialogMessage;
		//发送的图片消息 包括左右
        private RoundedImageView imgItemDialogMessage;
		// 订单中商品描述
		private TextView tvItemDialogIdentDescription;
		// 总价
		private TextView tvItemDialogIdentCount;

		/**
		 * Used only by INDENT rows; its label, background and listener follow the order status.
		 */
		private Button btnItemDialogPay;

		/**
		 * Used only by SCORE rows; its label and listener depend on whether the order has been
		 * evaluated.
		 */
		private Button btnItemDialogScore;

		//音频左
		private RelativeLayout rlItemDialogueRecordLeft;
		/**
		 * Shows the message content for received voice clips, while the sent side shows the
		 * duration instead.
		 */
		private TextView tvItemDialogueRecordLeft;
		//音频右
		private RelativeLayout rlItemDialogRecordRight;
		/**
		 * Holds either the static clip icon or, while a clip plays, the animation set as its
		 * background.
		 */
		private ImageView ivItemDialogueRecordRight;
		private TextView tvItemDialogueRecordRight;

        //右位置消息
        private RoundedImageView ivLocationServiceRight;
        /**
         * Both location layouts bind their address text to this field; the left layout looks up
         * the same view id.
         */
        private TextView tvLocationServiceRightAddress;
        //左位置消息
        private ImageView ivLocationServiceLeft;


		/**
		 * Fixed at construction; update switches on it to know which fields the constructor
		 * filled.
		 */
		private ItemType itemType;

		/**
		 * Every branch looks up the time text and the avatar, so those two are set for all ten
		 * types, and each branch adds the views only its layout has.
		 */
		public ViewHolder(View view, ItemType itemType) {

			this.itemType = itemType;

            switch (itemType) {
	            case TEXT_LEFT:
	            	//文字左显示
	                tvItemDialogCreaetime = (TextView) view.findViewById(R.id.tv_item_dialog_createtime);
	                tvItemDialogMessage = (TextView) view.findViewById(R.id.tv_item_dialog_message);
	                imgItemDialogHeadPhoto = (RoundedImageView) view.findViewById(R.id.img_item_dialog_head_photo);
	                break;
	            case TEXT_RIGHT:
	            	//文字右显示
	                tvItemDialogCreaetime = (TextView) view.findViewById(R.id.tv_item_dialog_createtime);
	                tvItemDialogMessage = (TextView) view.findViewById(R.id.tv_item_dialog_message);
	                imgItemDialogHeadPhoto = (RoundedImageView) view.findViewById(R.id.img_item_dialog_head_photo);
	                break;
	            case IMAGE_LEFT:
	            	//图片左显示
	                tvItemDialogCreaetime = (TextView) view.findViewById(R.id.tv_item_dialog_createtime);
	                imgItemDialogMessage = (RoundedImageView) view.findViewById(R.id.img_item_dialog_message);
	                imgItemDialogHeadPhoto = (RoundedImageView) view.findViewById(R.id.img_item_dialog_head_photo);
	                break;
	            case IMAGE_RIGHT:
	            	//图片右显示
	                tvItemDialogCreaetime = (TextView) view.findViewById(R.id.tv_item_dialog_createtime);
	                imgItemDialogMessage = (RoundedImageView) view.findViewById(R.id.img_item_dialog_message);
	                imgItemDialogHeadPhoto = (RoundedImageView) view.findViewById(R.id.img_item_dialog_head_photo);
	                break;
	            case INDENT:
	            	//订单显示
	                tvItemDialogCreaetime = (TextView) view.findViewById(R.id.tv_item_dialog_createtime);
	                imgItemDialogHeadPhoto = (RoundedImageView) view.findViewById(R.id.img_item_dialog_head_photo);
	                tvItemDialogIdentDescription = (TextView) view.findViewById(R.id.tv_item_dialog_indent_description);
	                tvItemDialogIdentCount = (TextView) view.findViewById(R.id.tv_item_dialog_indent_count);
	                btnItemDialogPay = (Button) view.findViewById(R.id.btn_item_dialog_pay);
	                break;
	            case SCORE:
	            	//评分
	                tvItemDialogCreaetime = (TextView) view.findViewById(R.id.tv_item_dialog_createtime);
	                imgItemDialogHeadPhoto = (RoundedImageView) view.findViewById(R.id.img_item_dialog_head_photo);
	                tvItemDialogIdentDescription = (TextView) view.findViewById(R.id.tv_item_dialog_score_description);
	                tvItemDialogIdentCount = (TextView) view.findViewById(R.id.tv_item_dialog_score_count);
	                btnItemDialogScore = (Button) view.findViewById(R.id.btn_item_dialog_score);
	                break;
				case AUDIO_LEFT:
					tvItemDialogCreaetime = (TextView) view.findViewById(R.id.tv_item_dialog_createtime);
					imgItemDialogHeadPhoto = (RoundedImageView) view.findViewById(R.id.img_item_dialog_head_photo);

					rlItemDialogueRecordLeft = (RelativeLayout) view.findViewById(R.id.rl_item_dialogue_record_left);
					tvItemDialogueRecordLeft = (TextView) view.findViewById(R.id.tv_item_dialogue_record_left);

					break;
				case AUDIO_RIGHT:
					tvItemDialogCreaetime = (TextView) view.findViewById(R.id.tv_item_dialog_createtime);
					imgItemDialogHeadPhoto = (RoundedImageView) view.findViewById(R.id.img_item_dialog_head_photo);

					rlItemDialogRecordRight = (RelativeLayout) view.findViewById(R.id.rl_item_dialog_record_right);
					ivItemDialogueRecordRight = (ImageView) view.findViewById(R.id.iv_item_dialogue_record_right);
					tvItemDialogueRecordRight = (TextView) view.findViewById(R.id.tv_item_dialogue_record_right);

                    break;
                case LOCATION_RIGHT:
                    //位置右显示
                    tvItemDialogCreaetime = (TextView) view.findViewById(R.id.tv_item_dialog_createtime);
                    imgItemDialogHeadPhoto = (RoundedImageView) view.findViewById(R.id.img_item_dialog_head_photo);
                    ivLocationServiceRight = (RoundedImageView) view.findViewById(R.id.iv_location_service_right);
                    tvLocationServiceRightAddress = (TextView) view.findViewById(R.id.tv_location_service_right_address);
                    break;
                case LOCATION_LEFT:
                    tvItemDialogCreaetime = (TextView) view.findViewById(R.id.tv_item_dialog_createtime);
                    imgItemDialogHeadPhoto = (RoundedImageView) view.findViewById(R.id.img_item_dialog_head_photo);
                    ivLocationServiceLeft = (ImageView) view.findViewById(R.id.iv_location_service_left);
                    tvLocationServiceRightAddress = (TextView) view.findViewById(R.id.tv_location_service_right_address);
                    break;

	            }
			}

		/**
		 * Position and list are final so the click listeners can look the message up again by
		 * position when tapped, rather than holding the bound object.
		 */
		private void update(final int position,final List<LetterDTO> letterDTOList) {
			LetterDTO letterDTO = letterDTOList.get(position);
			switch (itemType) {
			case TEXT_LEFT:
				//文本消息,显示内容
				tvItemDialogMessage.setText(letterDTO.getContent());

				// Avatars load only for URLs that pass UrlUtils.verifyUrl, after going through
				// formatUrlForIamgeCache; every case below repeats this step.
				if(UrlUtils.verifyUrl(letterDTO.getFromAvatarURL())){
					ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getFromAvatarURL()), imgItemDialogHeadPhoto);
				}
		        break;
			case TEXT_RIGHT:
				//文本消息,显示内容
				tvItemDialogMessage.setText(letterDTO.getContent());

				if(UrlUtils.verifyUrl(letterDTO.getFromAvatarURL())){
					ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getFromAvatarURL()), imgItemDialogHeadPhoto);
				}
		        break;
			case IMAGE_LEFT:
				if(UrlUtils.verifyUrl(letterDTO.getFromAvatarURL())){
					ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getFromAvatarURL()), imgItemDialogHeadPhoto);
				}
				if(UrlUtils.verifyUrl(letterDTO.getMediaURL())){
					ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getMediaURL()), imgItemDialogMessage);
				}
				// Tapping the picture opens the image browser with the message's media URL under
				// IMG_BROWSER_URL_KEY.
				imgItemDialogMessage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle imgLeftBundle = new Bundle();
						imgLeftBundle.putString(ImgBrowserBaseActivity.IMG_BROWSER_URL_KEY,getList().get(position).getMediaURL());
						IntentUtils.skipActivity(activity, ImgBrowserBaseActivity.class,imgLeftBundle);
					}
				});
		        break;
			case IMAGE_RIGHT:
				if(UrlUtils.verifyUrl(letterDTO.getFromAvatarURL())){
					ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getFromAvatarURL()), imgItemDialogHeadPhoto);
				}
				if(UrlUtils.verifyUrl(letterDTO.getMediaURL())){
					ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getMediaURL()), imgItemDialogMessage);
				}
				imgItemDialogMessage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle imgRighttBundle = new Bundle();
						imgRighttBundle.putString(ImgBrowserBaseActivity.IMG_BROWSER_URL_KEY,getList().get(position).getMediaURL());
						IntentUtils.skipActivity(activity, ImgBrowserBaseActivity.class,imgRighttBundle);
					}
				});
		        break;
			case INDENT:
				if(UrlUtils.verifyUrl(letterDTO.getFromAvatarURL())){
					ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getFromAvatarURL()), imgItemDialogHeadPhoto);
				}
				// A missing description shows as empty text and a missing amount as 0.00,
				// formatted to two decimals and prefixed with the yuan sign.
				tvItemDialogIdentDescription.setText(ObjectUtils.defaultIfNull(letterDTO.getOrderData().getDesc(), ""));
                LogUtils.e("amount", String.valueOf(letterDTO.getOrderData().getAmount()));
                tvItemDialogIdentCount.setText("￥" + FormatUtils.fundsFormat(ObjectUtils.defaultIfNull(letterDTO.getOrderData().getAmount(), 0.00), 2));
                // Only WaitPayment and Delivery attach a click listener; the other states change
                // just the label and background, after a recycled row's listener is dropped.
                btnItemDialogPay.setOnClickListener(null);
                // WaitPayment and Delivery use the bg_diaguage_pay background and get a listener;
                // deal, ReDelivery, Refund and isCancel use bg_diaguage_haspay with no listener.
                switch (RequireOrderState.getTypeByCode(letterDTO.getOrderData().getOrderStatus())) {
                    case WaitPayment:
                        //待支付
                        btnItemDialogPay.setText("去支付");
						btnItemDialogPay.setBackgroundResource(R.drawable.bg_diaguage_pay);
                        btnItemDialogPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Payment goes through gotoPay, which chooses between paying from
                                // balance and opening the pay-type screen.
                                gotoPay(position);
                            }
                        });
                        break;
                    case deal:
                        //处理中
                        btnItemDialogPay.setText("处理中");
						btnItemDialogPay.setBackgroundResource(R.drawable.bg_diaguage_haspay);
                        break;
                    case Delivery:
                        //待收货
                        btnItemDialogPay.setText("确认收货");
						btnItemDialogPay.setBackgroundResource(R.drawable.bg_diaguage_pay);
                        btnItemDialogPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming receipt submits a task to the shared thread pool that
                                // asks MessageDAO to query delivery for this row's order id; its
                                // success handler logs the response before the base handling.
                                ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<QueryDeliveryResponse>(activity, progressDialog) {
                                    @Override
                                    protected QueryDeliveryResponse doHttpRequire() {
                                        return MessageDAO.queryDelivery(letterDTOList.get(position).getOrderData().getOrderId());
                                    }

                                    @Override
                                    protected void onSuccess(QueryDeliveryResponse response) {
                                        LogUtils.e("test", response.toString());
                                        super.onSuccess(response);
                                    }
                                });
                            }
                        });
                        break;
                    case ReDelivery:
                        //已退货
                        btnItemDialogPay.setText("已退货");
						btnItemDialogPay.setBackgroundResource(R.drawable.bg_diaguage_haspay);
                        break;
                    case Refund:
                        //已退款
                        btnItemDialogPay.setText("已退款");
						btnItemDialogPay.setBackgroundResource(R.drawable.bg_diaguage_haspay);
                        break;
                    case isCancel:
                        //被取消的订单
                        btnItemDialogPay.setText("已取消");
						btnItemDialogPay.setBackgroundResource(R.drawable.bg_diaguage_haspay);
                        break;
					// A status without a case keeps whatever label and background the row had
					// before, with its listener already cleared above.
					default:
						break;
                }
		        break;
            case SCORE:
                if(UrlUtils.verifyUrl(letterDTO.getFromAvatarURL())){
                    ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getFromAvatarURL()), imgItemDialogHeadPhoto);
                }
                //订单里的服务名称
                tvItemDialogIdentDescription.setText(ObjectUtils.defaultIfNull(letterDTO.getOrderData().getDesc(), ""));
                tvItemDialogIdentCount.setText("￥" + FormatUtils.fundsFormat(ObjectUtils.defaultIfNull(letterDTO.getOrderData().getAmount(), 0.00), 2));
                // An evaluated order gets an empty listener, which replaces any evaluation
                // listener left on a recycled row.
                if (letterDTO.getOrderData().isHasEvaluate()) {
						btnItemDialogScore.setText("已完成");
						btnItemDialogScore.setBackgroundResource(R.drawable.bg_diaguage_haspay);
                    btnItemDialogScore.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
						btnItemDialogScore.setText("去评价");
						btnItemDialogScore.setBackgroundResource(R.drawable.bg_diaguage_pay);
                    btnItemDialogScore.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The evaluation screen receives the whole order object and,
                            // separately, its service id.
                            bundle.putSerializable(JudgeServerBaseActivity.SERVICE_INFO_MARK, letterDTOList.get(position).getOrderData());
                            bundle.putString(JudgeServerBaseActivity.SERVICE_INFO_MARK_ID, letterDTOList.get(position).getOrderData().getServiceId());
                            IntentUtils.skipActivity(activity, JudgeServerBaseActivity.class, bundle);
                        }
                    });
                }
                break;
            case AUDIO_LEFT:
				// Received clips use the message content as their label, not the duration.
				tvItemDialogueRecordLeft.setText(letterDTO.getContent());

				if(UrlUtils.verifyUrl(letterDTO.getFromAvatarURL())){
					ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getFromAvatarURL()), imgItemDialogHeadPhoto);
				}

				rlItemDialogueRecordLeft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Every tap starts playback of the media URL, with an empty completion
						// callback and no animation on this side.
						RecordUtils.getRecordUtils().startPlayingRecord(UrlUtils.formatUrlForIamgeCache(letterDTOList.get(position).getMediaURL()), new RecordUtils.OnPlayOverListener() {
							@Override
							public void onPlayOver(boolean result) {
							}
						});
					}
				});
				break;
			case AUDIO_RIGHT:

				// The label is the duration followed by a space and a double quote; a duration of
				// 12 shows as 12 ".
				tvItemDialogueRecordRight.setText(letterDTO.getDuration() + " \"");
				if(UrlUtils.verifyUrl(letterDTO.getFromAvatarURL())){
					ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getFromAvatarURL()), imgItemDialogHeadPhoto);
				}
				// Each bind starts from the static clip icon.
				ivItemDialogueRecordRight.setImageResource(R.drawable.bg_record_three);

				rlItemDialogRecordRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stops any clip that is playing and restores this row's icon; the player
						// is shared by all rows.
						if (RecordUtils.getRecordUtils().isPlayingRecord()) {
							RecordUtils.getRecordUtils().stopPlayingRecord();
							ivItemDialogueRecordRight.setImageResource(R.drawable.bg_record_three);
						}
						// scanAnimation is an adapter field shared by all rows, so this stops the
						// animation of whichever row was tapped last and leaves it on frame index
						// 2.
						if (scanAnimation != null) {
							scanAnimation.stop();
							scanAnimation.selectDrawable(2);
						}
						// The image is cleared so the animation set as the background shows
						// through, and that AnimationDrawable becomes the new shared
						// scanAnimation.
						ivItemDialogueRecordRight.setImageBitmap(null);
						ivItemDialogueRecordRight.setBackgroundResource(R.anim.anmition_record);
						scanAnimation = (AnimationDrawable) ivItemDialogueRecordRight.getBackground();

						// 点击的不是当前录音时开始播放，否则清空当前录音标记
						if(!RecordUtils.getRecordUtils().mFileName.equals(UrlUtils.formatUrlForIamgeCache(letterDTOList.get(position).getMediaURL()))){
							// Reaching here means this clip's URL differs from the player's
							// mFileName; the animation starts with playback, and a true result in
							// onPlayOver stops it on frame index 2 and puts the static icon back.
							scanAnimation.start();
							RecordUtils.getRecordUtils().startPlayingRecord(UrlUtils.formatUrlForIamgeCache(letterDTOList.get(position).getMediaURL()), new RecordUtils.OnPlayOverListener() {
								@Override
								public void onPlayOver(boolean flag) {
									if (flag == true) {
										scanAnimation.stop();
										scanAnimation.selectDrawable(2);
										ivItemDialogueRecordRight.setBackgroundDrawable(null);
										ivItemDialogueRecordRight.setImageResource(R.drawable.bg_record_three);
									}
								}
							});
						} else {
							// Tapping the clip already marked as current only resets the mark
							// after the stop above, so the tap acts as a stop and the next tap
							// passes the check and plays it again.
							RecordUtils.getRecordUtils().mFileName = "";
						}
					}
				});
				break;
            case LOCATION_LEFT:
            case LOCATION_RIGHT:
                // Left and right rows differ only in which image view shows the location picture;
                // both share the avatar, the address field and the click handling.
                ImageView ivLocation = itemType == ItemType.LOCATION_LEFT ? ivLocationServiceLeft : ivLocationServiceRight;
				if(UrlUtils.verifyUrl(letterDTO.getFromAvatarURL())){
					ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getFromAvatarURL()), imgItemDialogHeadPhoto);
				}

				// The media URL holds the location picture, loaded the same way as the avatar.
				if(UrlUtils.verifyUrl(letterDTO.getMediaURL())){
					ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(letterDTO.getMediaURL()), ivLocation);
				}
				tvLocationServiceRightAddress.setText(letterDTO.getAddress());
				ivLocation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						Bundle bundle = new Bundle();
						// The location screen reads the coordinates and the address under the
						// LONGITUDE, LATITUDE and ADDRESS keys.
						bundle.putDouble("LONGITUDE", letterDTOList.get(position).getLongitude());
						bundle.putDouble("LATITUDE", letterDTOList.get(position).getLatitude());
						bundle.putString("ADDRESS", letterDTOList.get(position).getAddress());
						IntentUtils.skipActivity(activity, LoactionServiceActivity.class, bundle);
					}
				});
                break;
			default:
				break;
			}

			// Every type sets the time text; the first row always shows it, and a later row shows
			// it only when DateUtils.getVisibilityByTime returns true for its own and the previous
			// message's create times. INVISIBLE keeps the text's space, so the row height is the
			// same either way.
			tvItemDialogCreaetime.setText(DateUtils.getTimeStr(letterDTO.getCreateTime()));
			if(position != 0)
			{
				//时间显隐
				if(DateUtils.getVisibilityByTime(getList().get(position).getCreateTime(),getList().get(position-1).getCreateTime()))
					tvItemDialogCreaetime.setVisibility(View.VISIBLE);
				else
					tvItemDialogCreaetime.setVisibility(View.INVISIBLE);
			}
			else
			{
				tvItemDialogCreaetime.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Codes run from 0 to 9 with no gaps, matching the ten types from getViewTypeCount, since the
	 * list requires every view type to lie below that count.
	 */
	private enum ItemType {
		/**
		 * 文本左显示
		 */
		TEXT_LEFT(0),
		/**
		 * 文本右显示
		 */
		TEXT_RIGHT(1),
		/**
		 * 图片行左显示 接收图片
		 */
		IMAGE_LEFT(2),
		/**
		 * 图片行右显示 发送图片
		 */
		IMAGE_RIGHT(3),
		/**
		 * 订单显示
		 */
		INDENT(4),
		/**
		 * 评分
		 */
		SCORE(5),
		/**
		 * 音频左显示
		 */
		AUDIO_LEFT(6),
		/**
		 * 音频右显示
		 */
		AUDIO_RIGHT(7),
        /**
         * 位置左显示
         */
        LOCATION_LEFT(8),
        /**
         * 位置右显示
         */
        LOCATION_RIGHT(9);

		private int code;

		ItemType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * A linear search by code, so 7 returns AUDIO_RIGHT; the Integer is unboxed for the
		 * comparison, and a code outside 0 to 9 throws IllegalArgumentException, which getView
		 * passes on.
		 */
		public static ItemType getTypeByCode(final Integer code) {
			for (final ItemType t : ItemType.values()) {
				if (t.getCode() == code) {
					return t;
				}
			}
			throw new IllegalArgumentException("未能找到匹配的ItemType:" + code);
		}
	}

    /**
     * Compares the order amount with the user's balance plus credit. With a balance of 80 and
     * credit of 50, an order of 120 gets the confirmation dialog, while one of 150 goes straight
     * to the pay-type screen.
     */
    private void gotoPay(final int position){//判断余额的
        if(getList().get(position).getOrderData().getAmount() <=
            AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getAmount()+
            AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getCreditAmount()){
			new AlertDialog(activity)
					.builder()
					.setTitle("是否使用余额或信用额度支付")
					.setPositiveButton("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// On confirmation the order is posted through FundsDAO with its type,
							// amount and id, and success posts a UserInfoChangeEvent on the
							// default EventBus instead of opening a screen.
							ThreadPoolManager.getInstance().submit(
									new NetBaseAsynTask<PostOrderResponse>(activity, progressDialog) {

										@Override
										protected PostOrderResponse doHttpRequire() {
											return FundsDAO.postOrder(getList().get(position).getOrderData().getOrderType(),
													getList().get(position).getOrderData().getAmount(),
													getList().get(position).getOrderData().getOrderId());
										}


										@Override
										protected void onSuccess(PostOrderResponse response) {
											EventBus.getDefault().post(new UserInfoChangeEvent());
										}

									});

						}
					}).setNegativeButton("", new View.OnClickListener() {

				// The cancel button's handler does nothing itself.
				@Override
				public void onClick(View v) {
				}
			}).show();
        }else {
            // When balance and credit are too low, the order is posted the same way, and the
            // returned order info goes to the pay-type screen under ORDER_INFO_MARK.
            ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<PostOrderResponse>(activity, progressDialog) {

                @Override
                protected PostOrderResponse doHttpRequire() {
                    return FundsDAO.postOrder(getList().get(position).getOrderData().getOrderType(),
                            getList().get(position).getOrderData().getAmount(),
                            getList().get(position).getOrderData().getOrderId());
                }

                @Override
                protected void onSuccess(PostOrderResponse response) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PayTypeBaseActivity.ORDER_INFO_MARK, response.getOrderInfo());
                    IntentUtils.skipActivity(activity, PayTypeBaseActivity.class, bundle);
                    super.onSuccess(response);
                }
            });
        }

    }

  	}
