/*
 * ListView adapter for feedback entries, each row showing the user's message and the reply to it.
 * getView inflates item_fragment_feedback_new only for new rows and keeps a ViewHolder in the
 * view's tag, then fills it from the FeedbackDTO at that position. Both text fields are written on
 * every bind, so a recycled row keeps no text from an earlier entry.
 */
package com.ixvelio.tutu.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.entity.dto.FeedbackDTO;

/**
 * 用户首页意见反馈listView的Adapter
 */

public class FeedbackBaseAdapter extends BasedAdapter<FeedbackDTO> {
    private LayoutInflater inflater;


    public FeedbackBaseAdapter(Activity _activity) {
        // The inflater is built once from the activity and reused for every new row.
        this.inflater = LayoutInflater.from(_activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view gets a holder stored in its tag; a recycled view already has one.
        ViewHolder holder = null;
        if (view == null) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the ListView.
            view = inflater.inflate(R.layout.item_fragment_feedback_new, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An index outside the list makes get throw.
        holder.update(getList().get(i));
        return view;
    }

    /**
     * itemView 里面每个控件的实例化
     */
    static class ViewHolder {
        TextView tvItemFragmentFeedbackNewAsk;
        TextView tvItemFragmentFeedbackNewAnswer;

        public ViewHolder(View itemView) {
            tvItemFragmentFeedbackNewAsk = (TextView) itemView.findViewById(R.id.tv_item_fragment_feedback_new_ask);
            tvItemFragmentFeedbackNewAnswer = (TextView) itemView.findViewById(R.id.tv_item_fragment_feedback_new_answer);
        }

        /**
         * 控件赋值相关操作
         *
         * 在这里实现了反馈内容和处理结果没出来时的不同显示
         * @param entity
         */

        void update(FeedbackDTO entity){
            // With null content the ask text is cleared, so a recycled row shows no earlier text.
            if (entity.getContent() != null) {
                tvItemFragmentFeedbackNewAsk.setText(entity.getContent());
            } else {
                tvItemFragmentFeedbackNewAsk.setText("");
            }
            // A null reply shows the waiting placeholder instead of an empty field.
            if (entity.getDealContent() != null){
                tvItemFragmentFeedbackNewAnswer.setText(entity.getDealContent());
            } else {
                tvItemFragmentFeedbackNewAnswer.setText("等待处理");
            }
        }
    }
}
