/*
 * ListView adapter for a history of BalanceReportDTO entries. getView reuses the holder from a
 * recycled row's tag or inflates item_fund_detail, then the holder fills a year-month header, a
 * type name, a time and a signed amount. The header is hidden when the previous list entry formats
 * to the same year and month. Only adjacent entries are compared, so each run of same-month
 * neighbours shares one header, and the first row always shows one.
 */
package com.ixvelio.tutu.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.DateUtils;
import com.ixvelio.tutu.app.utils.FormatUtils;
import com.ixvelio.tutu.entity.dto.BalanceReportDTO;
import com.ixvelio.tutu.enums.FundsType;

import java.util.Date;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 资金明细adapter
 */
public class FundDetailAdapter extends BasedAdapter<BalanceReportDTO> {
    // 声明ViewHolder
    private ViewHolder viewHolder;
    // 设置活动
    private Activity activity;
    // 进度条
    private ProgressDialog progressDialog;

    /**
     * 构造
     *
     * @param _activity
     */
    public FundDetailAdapter(Activity _activity, ProgressDialog _progressDialog) {
        // The activity serves only as the LayoutInflater context.
        this.activity = _activity;
        this.progressDialog = _progressDialog;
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
            // A recycled row already carries its holder, so findViewById runs once per inflated
            // row.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_fund_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // The position is passed along with the item so the holder can compare it with the
        // previous entry.
        viewHolder.update(this.getList().get(position), position);

        return convertView;
    }

    /**
     * 实现itemView中每个控件的实例化
     */
    private class ViewHolder {
        // 查看项目中所有控件
        private TextView tvFundDetailMonth, tvFundDetailType, tvFundDetailTime, tvFundDetailMoney; // item_fund_detail

        public ViewHolder(View convertView) {
            tvFundDetailMonth = (TextView) convertView.findViewById(R.id.tv_fund_detail_month);
            tvFundDetailType = (TextView) convertView.findViewById(R.id.tv_fund_detail_type);
            tvFundDetailTime = (TextView) convertView.findViewById(R.id.tv_fund_detail_time);
            tvFundDetailMoney = (TextView) convertView.findViewById(R.id.tv_fund_detail_money);
        }

        /**
         * 控件的赋值设置
         *
         * @param entity
         */
        public void update(BalanceReportDTO entity, int position) {
            // Row 0 has no previous entry, so lastEntity stays null and the header stays visible.
            BalanceReportDTO lastEntity = null;
            if (position > 0) {
                lastEntity = FundDetailAdapter.this.getList().get(position - 1);
            }

            tvFundDetailMonth.setText(ObjectUtils.defaultIfNull(DateUtils.formatDate(new Date(entity.getHappenTime()), "yyyy年MM月"), ""));
            // 复用的视图可能之前被隐藏过
            tvFundDetailMonth.setVisibility(View.VISIBLE);
            // 与上一条同月时不再显示月份
            if (null != lastEntity) {
                // Both times are formatted with the same yyyy年MM月 pattern and compared as strings,
                // so entries in the same month of different years still differ and keep their
                // headers.
                String lastYearMonth = ObjectUtils.defaultIfNull(DateUtils.formatDate(new Date(lastEntity.getHappenTime()), "yyyy年MM月"), "");
                String yearMonth = ObjectUtils.defaultIfNull(DateUtils.formatDate(new Date(entity.getHappenTime()), "yyyy年MM月"), "");
                if (lastYearMonth.equals(yearMonth)) {
                    tvFundDetailMonth.setVisibility(View.GONE);
                }
            }
            // A null name returned by FundsType.getTypeByCode is shown as an empty string.
            tvFundDetailType.setText(ObjectUtils.defaultIfNull(FundsType.getTypeByCode(entity.getReportType()).getName(), ""));
            // The same happen time is shown again at minute precision, with month, day, hour and
            // minute.
            tvFundDetailTime.setText(ObjectUtils.defaultIfNull(DateUtils.formatDate(new Date(entity.getHappenTime()), "MM月dd日 HH:mm"), ""));
            // Only positive amounts get "+ "; zero and negative amounts get "- " followed by the
            // absolute value, so -12.5 is formatted from 12.5 to two decimals, and 0 is shown with
            // a minus sign.
            if (entity.getChangeMoney() > 0) {
                tvFundDetailMoney.setText("+ " + FormatUtils.doubleFormat(ObjectUtils.defaultIfNull(entity.getChangeMoney(), 0D), 2));
            } else {
                tvFundDetailMoney.setText("- " + FormatUtils.doubleFormat(ObjectUtils.defaultIfNull(Math.abs(entity.getChangeMoney()), 0D), 2));
            }
        }
    }
}
