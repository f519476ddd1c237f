/*
 * ListView adapter for ServiceMenu rows, each showing a name, a description and an icon. getView
 * reuses the holder from a recycled row's tag or inflates item_fragment_call_assistants_list and
 * tags it with a new holder, then fills the row from the item at that position. The fromServer
 * flag, set through setFromServer, decides where every row's icon comes from. When it is set, the
 * icon is a URL loaded through ImageCacheUtils; otherwise it is a drawable resource id from
 * getMenuIcon.
 */
package com.ixvelio.tutu.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.entity.dto.ServiceMenu;

import java.util.List;

public class CallAssistantsListAdapter extends BasedAdapter<ServiceMenu> {
    // 声明ViewHolder
    private ViewHolder viewHolder;
    // 图标是否来自后台接口
    private boolean fromServer = false;

    /**
     * The new value applies only to rows bound after this call; the setter does not refresh rows
     * already on screen.
     */
    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    // 设置活动
    private Activity activity;


    /**
     * 构造
     *
     * @param _activity
     */
    public CallAssistantsListAdapter(Activity _activity) {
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
        if (convertView != null) {
            // Recycled rows already hold their ViewHolder in the tag, so view lookups happen once
            // per inflated row.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_fragment_call_assistants_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // The holder receives the whole list and looks up the item at this position itself.
        viewHolder.update(this.getList(), position);
        return convertView;
    }

    /**
     * 内部类ViewHolder，实现每个ListView项的数据填写
     */
    public class ViewHolder {
        // 查看项目中所有控件
        private ImageView imFragmentCallAssistantsListIcon;
        private TextView tvFragmentCallAssistantsListService;
        private TextView tvFragmentCallAssistantsListContent;

        /**
         * 实现itemView中每个控件的实例化
         *
         * @param itemView
         */
        ViewHolder(View itemView) {
            imFragmentCallAssistantsListIcon = (ImageView) itemView.findViewById(R.id.im_fragment_call_assistants_list_icon);
            tvFragmentCallAssistantsListService = (TextView) itemView.findViewById(R.id.tv_fragment_call_assistants_list_service);
            tvFragmentCallAssistantsListContent = (TextView) itemView.findViewById(R.id.tv_fragment_call_assistants_list_content);
        }

        /**
         * 每个ListView项中控件的具体设置
         *
         * @param list，服务菜单的集合
         * @param position，当前项的位置索引
         */
        void update(List<ServiceMenu> list, int position) {
            // A position outside the list size makes get throw, so callers rely on getCount
            // matching the list.
            ServiceMenu temp = list.get(position);

            // Name and description are set as returned, with no null default.
            tvFragmentCallAssistantsListService.setText(temp.getMenuName());
            tvFragmentCallAssistantsListContent.setText(temp.getMenuDesc());
            // Server icons load through the image cache from a formatted URL. If the URL fails
            // verification, the ImageView is cleared of any image from a previous row.
            if (fromServer) {
                // Only a URL that passes verifyUrl is reformatted by formatUrlForIamgeCache and
                // handed with this row's ImageView to handlerCache.
                if (UrlUtils.verifyUrl(temp.getMenuIconURL())) {
                    ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(temp.getMenuIconURL()), imFragmentCallAssistantsListIcon);
                } else {
                    imFragmentCallAssistantsListIcon.setImageBitmap(null);
                }
            } else {
                // Local items pass getMenuIcon straight to setImageResource, so that value is read
                // as a drawable resource id.
                imFragmentCallAssistantsListIcon.setImageResource(temp.getMenuIcon());
            }
        }
    }
}
