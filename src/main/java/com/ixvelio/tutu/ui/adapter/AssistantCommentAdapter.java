/*
 * ListView adapter that shows one user comment per row from the ServiceInfoDTO list held by
 * BasedAdapter. getView either reuses the ViewHolder stored in a recycled row's tag or inflates
 * item_comment_list and tags it with a new holder. The holder then fills in the content, nickname,
 * order-type name and creation date from the item at that position. Null text fields are shown as
 * empty strings, and a null order type falls back to code 0 before the lookup.
 */
package com.ixvelio.tutu.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.DateUtils;
import com.ixvelio.tutu.entity.dto.ServiceInfoDTO;
import com.ixvelio.tutu.enums.RequireOrderType;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 用户评论界面ListView的Adapter
 */

public class AssistantCommentAdapter extends BasedAdapter<ServiceInfoDTO> {
    // 声明ViewHolder
    private ViewHolder viewHolder;
    // 设置活动
    private Activity activity;

    /**
     * 构造
     *
     * @param _activity
     */
    public AssistantCommentAdapter(Activity _activity) {
        // The activity serves only as the LayoutInflater context.
        this.activity = _activity;
    }

    /**
     * 设置ListView每一项的显示
     *
     * @param position    当前的位置索引
     * @param convertView 每个item的视图
     * @param parent      整个ListView的视图父节点
     * @return 每个item项的视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in the tag, so findViewById runs once per
        // inflated row; the viewHolder field is overwritten on every call and holds only the
        // latest row's holder.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating with a null parent means the item root's layout params are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // The whole list and the position are passed, and the holder picks the item itself.
        viewHolder.update(this.getList(), position);
        return convertView;
    }

    /**
     * 内部类ViewHolder，实现每个ListView项的数据填写
     */
    private class ViewHolder {
        // 查看项目中所有控件
        private TextView tvItemCommmentContent, tvItemCommmentUser, tvItemCommmentOrdertype, tvItemCommmentDate; // item_comment_list

        /**
         * 实现itemView中每个控件的实例化
         *
         * @param itemView
         */
        ViewHolder(View itemView) {
            tvItemCommmentContent = (TextView) itemView.findViewById(R.id.tv_item_commment_content);
            tvItemCommmentUser = (TextView) itemView.findViewById(R.id.tv_item_commment_user);
            tvItemCommmentOrdertype = (TextView) itemView.findViewById(R.id.tv_item_commment_ordertype);
            tvItemCommmentDate = (TextView) itemView.findViewById(R.id.tv_item_commment_date);
        }

        /**
         * 每个ListView项中控件的具体设置
         *
         * @param list，评论的集合
         * @param position，当前项的位置索引
         */
        void update(List<ServiceInfoDTO> list, int position) {
            // 获取整个集合中的每一项
            ServiceInfoDTO temp = list.get(position);

            // defaultIfNull turns a null description into an empty string so a recycled row never
            // keeps an earlier comment.
            tvItemCommmentContent.setText(ObjectUtils.defaultIfNull(temp.getEvaluateDesc(), ""));// 评论内容
            tvItemCommmentUser.setText("用户: " + ObjectUtils.defaultIfNull(temp.getNickName(), "")); // 从用户获取
            // A null order type becomes 0 before the lookup; the shown name is whatever
            // RequireOrderType.getTypeByCode returns for that code.
            tvItemCommmentOrdertype.setText(RequireOrderType.getTypeByCode(
                    ObjectUtils.defaultIfNull(temp.getRequireOrderType(), 0)).getName());
            // The creation time is passed straight to new Date without a null default; only a null
            // formatted string is replaced with an empty one.
            tvItemCommmentDate.setText(ObjectUtils.defaultIfNull(
                    DateUtils.formatDate(new Date(temp.getEvaluateCreateTime()), "yyyy.MM.dd"), ""));
        }
    }
}
