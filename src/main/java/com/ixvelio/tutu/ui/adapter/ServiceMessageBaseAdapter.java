/*
 * Shows followed contacts from a list of FollowDTO, each row giving a nickname and an avatar.
 * getView reuses the ViewHolder stored in a recycled row's tag, and update fills it from the item
 * at the given position.
 */
package com.ixvelio.tutu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.entity.dto.FollowDTO;

import java.util.List;

/**
 * 消息分页页面的适配器
 */
public class ServiceMessageBaseAdapter extends BasedAdapter<FollowDTO> {
    /**
     * Holds the row bound last; getView sets it again on every call.
     */
    private ViewHolder viewHolder;
    private Context context;

    /**
     * The context is used only to get a LayoutInflater for new rows.
     */
    public ServiceMessageBaseAdapter(Context _context) {
        this.context = _context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their holder in the tag, so view lookups run only when a row is first
        // inflated.
        if (convertView != null) {
            this.viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_fragment_collect_assistant, null);
            this.viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        this.viewHolder.update(getList(), position);
        return convertView;
    }

    private class ViewHolder {
        private ImageView imgItemFragmentMessageHeadPhoto;
        private TextView tvItemFragmentMessageAssistantName;
        private TextView tvItemFragmentMessageContent;

        ViewHolder(View itemView) {
            this.imgItemFragmentMessageHeadPhoto = (ImageView) itemView
                    .findViewById(R.id.img_item_fragment_collect_assistant_headPhoto);
            this.tvItemFragmentMessageAssistantName = (TextView) itemView
                    .findViewById(R.id.tv_item_fragment_collect_assistant_assistantName);
        }

        void update(List<FollowDTO> list, final int position) {
            FollowDTO temp = list.get(position);
            // A blank nickname falls back to a fixed placeholder name, which also overwrites a
            // recycled row's previous name.
            if (!StringUtils.isBlank(temp.getNick())) {
                tvItemFragmentMessageAssistantName.setText(temp.getNick());
            } else {
                tvItemFragmentMessageAssistantName.setText("匿名用户");
            }
            // The avatar is loaded only when its address passes verifyUrl; otherwise the default
            // head shows.
            if (UrlUtils.verifyUrl(temp.getAvatarURL())) {
                ImageCacheUtils.handlerCache(
                        UrlUtils.formatUrlForIamgeCache(temp.getAvatarURL()),
                        imgItemFragmentMessageHeadPhoto);
            } else {
                imgItemFragmentMessageHeadPhoto.setImageResource(R.drawable.default_head_icon);
            }
        }

    }
}
