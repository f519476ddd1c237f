/*
 * GridView adapter that shows one ServiceMold per cell as an icon and a text. getView reuses the
 * holder stored in a recycled cell's tag, or inflates item_fragment_call_assistants_grid and tags
 * it with a new holder. The holder then reads the item at that position. The icon comes from
 * getCode, which goes straight to setImageResource, so each ServiceMold's code serves as a
 * drawable resource id.
 */
package com.ixvelio.tutu.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.entity.dto.ServiceMold;

import java.util.List;

/**
 * 标题:叫个小秘书
 * 呼叫小秘书的各种模式GridView的Adapter
 */
public class CallAssitantsGridAdapter extends BasedAdapter<ServiceMold> {
    // 指定ViewHolder
    private ViewHolder viewHolder;
    // 指定活动
    private Activity activity;

    /**
     * 构造
     *
     * @param _activity
     */
    public CallAssitantsGridAdapter(Activity _activity) {
        // The activity serves only as the LayoutInflater context.
        this.activity = _activity;
    }

    /**
     * 设置每一项的内容
     *
     * @param position    索引
     * @param convertView 每个item的视图
     * @param parent      整个视图的父节点
     * @return 每个item项的视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A recycled cell already carries its holder, so findViewById runs once per inflated
            // cell; the field keeps only the latest holder.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the GridView.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_fragment_call_assistants_grid, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // The full list and the position go to the holder, which picks the item itself.
        viewHolder.update(this.getList(), position);
        return convertView;
    }

    /**
     * 指定ViewHolder内部类
     */
    private class ViewHolder {
        private ImageView imFragmentCallAssistantsGridIcon;
        private TextView tvFragmentCallAssistantsGridService;


        /**
         * 实例化内部类每个控件
         *
         * @param itemView
         */
        ViewHolder(View itemView) {
            // The ImageView is the view with id iv_fragment_call_assisants_grid_service, and the
            // TextView is the one with id tv_fragment_call_assisants_grid_content.
            imFragmentCallAssistantsGridIcon = (ImageView) itemView.findViewById(R.id.iv_fragment_call_assisants_grid_service);
            tvFragmentCallAssistantsGridService = (TextView) itemView.findViewById(R.id.tv_fragment_call_assisants_grid_content);
        }

        /***
         * 对每个控件进行赋值
         *
         * @param list，整个集合
         * @param position，索引
         */

        void update(List<ServiceMold> list, int position) {
            // The position must be inside the list, or get throws.
            ServiceMold temp = list.get(position);
            // getCode is used as a resource id here, so a code that is not a drawable id makes
            // setImageResource fail to find the resource.
            imFragmentCallAssistantsGridIcon.setImageResource(temp.getCode());
            tvFragmentCallAssistantsGridService.setText(temp.getDesc());
        }
    }
}
