/*
 * Lists the user's balance records in a pull-to-refresh list that loads in both directions. Each
 * load is a getFundDetailTask on the thread pool that carries a cursor: 0 for the first page, or
 * the happenTime of the last loaded record when pulling from the end. Non-empty pages are appended
 * to balanceList, and the whole list is handed to the adapter. Pulling from the start clears the
 * list and reloads from 0. Each task's OnCallBack ends the refresh indicator.
 */
package com.ixvelio.tutu.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.common.AppConstants;
import com.ixvelio.tutu.app.utils.ListUtils;
import com.ixvelio.tutu.data.dao.FundsDAO;
import com.ixvelio.tutu.data.sdk.models.response.QueryFundDetailResponse;
import com.ixvelio.tutu.entity.dto.BalanceReportDTO;
import com.ixvelio.tutu.enums.FetchType;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.adapter.FundDetailAdapter;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class FundDetailActivity extends AbstractBaseActivity {
    private LinearLayout llytActivityFundDetailBack;
    private PullToRefreshListView listActivityFundDetail;

    /**
     * This list accumulates every page loaded so far and is the list given to the adapter.
     */
    private List<BalanceReportDTO> balanceList = new ArrayList<BalanceReportDTO>();
    private FundDetailAdapter fundDetailAdapter;

    @Override
    public View initView(View view, LayoutInflater inflater) {
        setContentView(R.layout.activity_fund_detail);
        llytActivityFundDetailBack = (LinearLayout) findViewById(R.id.llyt_activity_fund_detail_back);
        listActivityFundDetail = (PullToRefreshListView) findViewById(R.id.list_activity_fund_detail);

        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // BOTH enables pulling from the start to refresh and pulling from the end to load the next
        // page.
        listActivityFundDetail.setMode(PullToRefreshBase.Mode.BOTH);

        fundDetailAdapter = new FundDetailAdapter(getCurActivity(), getBindProgressDialog());
        listActivityFundDetail.setAdapter(fundDetailAdapter);

        // The first page is requested with cursor 0 and no progress dialog.
        ThreadPoolManager.getInstance().submit(new getFundDetailTask(getCurActivity(), null, 0L));
    }

    @Override
    public void addListener() {
        llytActivityFundDetailBack.setOnClickListener(this);
        listActivityFundDetail.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void onUIClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_activity_fund_detail_back:
                exitActivity();
                break;
        }
    }

    class getFundDetailTask extends NetBaseAsynTask<QueryFundDetailResponse> {
        /**
         * This is the paging cursor sent to FundsDAO. It is 0 for the first page, otherwise the
         * happenTime of the last record already shown.
         */
        private Long index;

        public getFundDetailTask(Context _context, ProgressDialog _httpProgressDialog, Long index) {
            super(_context, _httpProgressDialog);
            this.index = index;
        }

        @Override
        protected QueryFundDetailResponse doHttpRequire() {
            // Every request uses FetchDown from the cursor, with the default page size from
            // AppConstants.
            return FundsDAO.getFundDetailList(FetchType.FetchDown, index,
                    AppConstants.App_Default_Query_List_Lenght);
        }

        @Override
        protected void onSuccess(QueryFundDetailResponse response) {
            // A missing or empty page leaves the list and the adapter untouched, so pulling past
            // the last record changes nothing on screen.
            if (response.getBalancePageKey() != null
                    && response.getBalancePageKey().getData().size() > 0) {
                balanceList.addAll(response.getBalancePageKey().getData());

                fundDetailAdapter.setList(balanceList);
            }
        }

        @Override
        protected void OnCallBack() {
            // Ends the pull indicator so the list accepts the next pull.
            listActivityFundDetail.onRefreshComplete();
        }
    }

    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A refresh discards the loaded records before requesting the first page again, so the
            // new page is not appended to stale data.
            if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
                if (ListUtils.isListNotBlank(balanceList)) {
                    balanceList.clear();
                }

                ThreadPoolManager.getInstance().submit(new getFundDetailTask(getCurActivity(), null, 0L));
            }
            if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {

                // The cursor is read from the adapter's last item. For example, if that record has
                // happenTime 5000, the next request passes 5000. With no loaded records it falls
                // back to 0, just like a refresh.
                if (ListUtils.isListNotBlank(fundDetailAdapter.getList())) {
                    ThreadPoolManager.getInstance().submit(new getFundDetailTask(getCurActivity(), null, fundDetailAdapter.getList().get(fundDetailAdapter.getList().size() - 1).getHappenTime()));
                } else {
                    ThreadPoolManager.getInstance().submit(new getFundDetailTask(getCurActivity(), null, 0L));
                }
            }
        }
    };

}
