/*
 * Binds NotificationDTO conversations to rows of a message list, each showing the sender's
 * nickname, avatar, last content, time, an unread badge and a favorite marker. getView reuses the
 * ViewHolder kept in a recycled row's tag and passes it the whole current list with the position.
 * update fills the views and wires three buttons that, at click time, open DialogueBaseActivity in
 * text or voice mode or place a call. setList and appendEntityList both sort the stored list after
 * changing it, so after either call the rows follow NotificationDTO's natural order. The fragment
 * is read only for its isPlaySound flag, which decides whether binding an unread row starts an
 * alarm.
 */
package com.ixvelio.tutu.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.AlarmUtils;
import com.ixvelio.tutu.app.utils.DateUtils;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.entity.dto.NotificationDTO;
import com.ixvelio.tutu.ui.activity.DialogueBaseActivity;
import com.ixvelio.tutu.ui.fragment.NoticeMessageFragment;

import java.util.Collections;
import java.util.List;

/**
 * 消息分页页面的适配器
 */
public class NoticeMessageBaseAdapter extends BasedAdapter<NotificationDTO> {
    /**
     * The hosting activity, which inflates rows, starts the alarm and launches the dialogue and
     * call screens.
     */
    private Activity context;
    /**
     * Holds the row bound last; getView reassigns it on every call, so nothing relies on it
     * between calls.
     */
    private ViewHolder viewHolder;
    /**
     * Supplies isPlaySound, which is read each time a row with unread messages is bound.
     */
    private NoticeMessageFragment fragment;

    public NoticeMessageBaseAdapter(Activity _context,
                                    NoticeMessageFragment fragment) {
        this.context = _context;
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run once per inflated row.
        if (convertView != null) {
            this.viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_fragment_message_message, null);
            this.viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // The full list and position are passed rather than the item, because the click listeners
        // look the item up again by position.
        this.viewHolder.update(getList(), position);
        return convertView;
    }

    /**
     * 设置消息记录对象数据
     *
     * @param notifyList
     */
    @Override
    public void setList(List<NotificationDTO> notifyList) {
        // A null list is ignored and the current contents stay shown.
        if (notifyList == null) {
            return;
        }
        // The caller's list object itself is stored and then sorted in place, so the caller sees
        // it reordered; NotificationDTO must be Comparable for this sort to compile.
        mList = notifyList;
        Collections.sort(mList);
        notifyDataSetChanged();
    }

    /**
     * 追加消息记录数据
     *
     * @param notifyList
     */
    @Override
    public void appendEntityList(List<NotificationDTO> notifyList) {
        if (notifyList == null) {
            return;
        }
        // New items join the existing ones and the whole list is resorted, so appended items can
        // land anywhere rather than at the end; duplicates are kept.
        mList.addAll(notifyList);
        Collections.sort(mList);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views, which the constructor finds once.
     */
    private class ViewHolder {
        private ImageView imgItemFragmentMessageHeadPhoto;
        private TextView tvItemFragmentMessageAssistantName;
        private TextView tvItemFragmentMessageTime;
        private TextView tvItemFragmentMessageContent;
        private TextView txtItemFragmentMessageUnread;
        private TextView btnItemFragmentMessageTopChat;
        private ImageView imgItemFagmentMessageChat;
        private ImageView imgItemFragmentMessageVoice;
        private ImageView imgItemFragmentMessagePhone;

        ViewHolder(View itemView) {
            imgItemFragmentMessageHeadPhoto = (ImageView) itemView
                    .findViewById(R.id.img_item_fragment_message_headPhoto);
            tvItemFragmentMessageAssistantName = (TextView) itemView
                    .findViewById(R.id.tv_item_fragment_message_assistantName);
            tvItemFragmentMessageTime = (TextView) itemView
                    .findViewById(R.id.tv_item_fragment_message_time);
            tvItemFragmentMessageContent = (TextView) itemView
                    .findViewById(R.id.tv_item_fragment_message_content);
            txtItemFragmentMessageUnread = (TextView) itemView
                    .findViewById(R.id.txt_item_fragment_message_unread);
            btnItemFragmentMessageTopChat = (TextView) itemView
                    .findViewById(R.id.tv_item_fragment_message_topChat);

            imgItemFagmentMessageChat = (ImageView) itemView
                    .findViewById(R.id.img_item_fragment_message_chat);
            imgItemFragmentMessageVoice = (ImageView) itemView
                    .findViewById(R.id.img_item_fragment_message_voice);
            imgItemFragmentMessagePhone = (ImageView) itemView
                    .findViewById(R.id.img_item_fragment_message_phone);

        }

        @SuppressLint("NewApi")
        void update(List<NotificationDTO> list, final int position) {
            NotificationDTO temp = list.get(position);
            // Blank content clears the text instead of leaving a recycled row's old message in
            // place.
            if (!StringUtils.isBlank(temp.getContent())) {
                tvItemFragmentMessageContent.setText(temp.getContent());
            } else {
                tvItemFragmentMessageContent.setText("");
            }
            // A blank nickname falls back to a fixed placeholder name.
            if (!StringUtils.isBlank(temp.getFromNick())) {
                tvItemFragmentMessageAssistantName.setText(temp.getFromNick());
            } else {
                tvItemFragmentMessageAssistantName.setText("匿名用户");
            }
            tvItemFragmentMessageTime.setText(DateUtils.getTimeStr(temp.getLastUpdateTime()));
            // Only a URL that passes verifyUrl is formatted and handed to the image cache;
            // otherwise the default head icon is set, which also replaces a recycled row's
            // previous avatar.
            if (UrlUtils.verifyUrl(temp.getFromAvatarURL())) {
                ImageCacheUtils.handlerCache(
                        UrlUtils.formatUrlForIamgeCache(temp.getFromAvatarURL()),
                        imgItemFragmentMessageHeadPhoto);
            } else {
                imgItemFragmentMessageHeadPhoto.setImageResource(R.drawable.default_head_icon);
            }
            // The count is written even when it is zero; the badge is then hidden below, so a
            // count of 0 never shows, while a count of 3 shows as 3.
            txtItemFragmentMessageUnread.setText(temp.getUnReadCount() + "");
            if (temp.getUnReadCount() > 0) {
                txtItemFragmentMessageUnread.setVisibility(View.VISIBLE);
                // 启动闹铃
                if (fragment.isPlaySound) {
                    // This runs on every bind of a row with unread messages while isPlaySound is
                    // set, so rebinding the same row during scrolling calls it again.
                    AlarmUtils.startAlarm(context);
                }
            } else {
                txtItemFragmentMessageUnread.setVisibility(View.GONE);
            }

            // Any hasFavorite value other than 0 shows the marker; INVISIBLE keeps its space, so
            // the row layout doesn't shift.
            if (temp.getHasFavorite() == 0) {
                btnItemFragmentMessageTopChat.setVisibility(View.INVISIBLE);
            } else {
                btnItemFragmentMessageTopChat.setVisibility(View.VISIBLE);
            }

            // New listeners replace the ones a recycled row held before, so each button acts on
            // the position bound last.
            imgItemFagmentMessageChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle dialogBundle = new Bundle();
                    // The sender's uid is read from the list at click time, so it reflects
                    // whatever item sits at this position then.
                    dialogBundle.putString(DialogueBaseActivity.SERVICE_ID_MARK,
                            getList().get(position).getFromUid());
                    // 文字输入模式
                    dialogBundle.putInt(
                            DialogueBaseActivity.SERVICE_DEFAULT_INPUT_MODE_MARK,
                            0);
                    IntentUtils.skipActivity(context,
                            DialogueBaseActivity.class, dialogBundle);
                }
            });
            imgItemFragmentMessageVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle dialogBundle = new Bundle();
                    dialogBundle.putString(DialogueBaseActivity.SERVICE_ID_MARK,
                            getList().get(position).getFromUid());
                    // 语音输入模式
                    dialogBundle.putInt(
                            DialogueBaseActivity.SERVICE_DEFAULT_INPUT_MODE_MARK,
                            1);
                    IntentUtils.skipActivity(context,
                            DialogueBaseActivity.class, dialogBundle);
                }
            });
            imgItemFragmentMessagePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank service phone makes the tap do nothing.
                    if (!StringUtils.isBlank(getList().get(position)
                            .getServicePhone())) {
                        try {
                            // Any exception from starting the call is printed and swallowed,
                            // leaving the current screen as it was.
                            IntentUtils.enterCallWithoutAgree(
                                    context,
                                    getList().get(position)
                                            .getServicePhone());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }
}
