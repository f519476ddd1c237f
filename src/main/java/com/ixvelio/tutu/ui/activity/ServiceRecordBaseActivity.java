/*
 * Lists the user's service order records in a pull-to-refresh list that can be pulled from either
 * end. initData enables both pull modes, hides the filter button and submits the first
 * getServiceRecordTask. Each task fetches one page through ServiceDAO, merges it into orderList
 * and pushes that list to ServiceRecordBaseAdapter. An OrderStateChangeEvent from the event bus
 * clears the list and reloads from the first page.
 */
package com.ixvelio.tutu.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.common.AppConstants;
import com.ixvelio.tutu.app.utils.ListUtils;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.sdk.models.response.QueryRequiredOrderResponse;
import com.ixvelio.tutu.entity.dto.RequireOrderDTO;
import com.ixvelio.tutu.entity.event.OrderStateChangeEvent;
import com.ixvelio.tutu.enums.FetchType;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.adapter.ServiceRecordBaseAdapter;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class ServiceRecordBaseActivity extends AbstractBaseActivity {

    private LinearLayout llytActivityServiceRecordBack;
    private TextView tvActivityServiceRecordFilter;
    private PullToRefreshListView listActivityServiceRecord;
    /**
     * Order records gathered across pages; the tasks, the refresh listener and the event handler
     * all read or reset it.
     */
    private List<RequireOrderDTO> orderList=new ArrayList<RequireOrderDTO>();
    private ServiceRecordBaseAdapter serviceRecordBaseAdapter;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_service_record);

        llytActivityServiceRecordBack = (LinearLayout) findViewById(R.id.llyt_activity_service_record_back);//返回键
        tvActivityServiceRecordFilter = (TextView) findViewById(R.id.tv_activity_service_record_filter); //多选按钮
        listActivityServiceRecord = (PullToRefreshListView) findViewById(R.id.list_activity_service_record); //服务记录

        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // BOTH lets the user pull from the top to reload and from the bottom to load more.
        listActivityServiceRecord.setMode(PullToRefreshBase.Mode.BOTH);
        serviceRecordBaseAdapter=new ServiceRecordBaseAdapter(getCurActivity(),getBindProgressDialog());
        listActivityServiceRecord.setAdapter(serviceRecordBaseAdapter);
        tvActivityServiceRecordFilter.setVisibility(View.GONE);
        // The first page (index 0) is requested without a progress dialog.
        ThreadPoolManager.getInstance().submit(new getServiceRecordTask(getCurActivity(),null,0l));
    }

    @Override
    public void addListener() {
        llytActivityServiceRecordBack.setOnClickListener(this);
        listActivityServiceRecord.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * Runs on the main thread; clearing the list and pushing it to the adapter blanks the screen
     * until the reloaded first page arrives.
     */
    public void onEventMainThread(OrderStateChangeEvent event){
        if (ListUtils.isListNotBlank(orderList)){
            orderList.clear();
            serviceRecordBaseAdapter.setList(orderList);
        }
        ThreadPoolManager.getInstance().submit(new getServiceRecordTask(getCurActivity(), null, 0l));
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()){
            case R.id.llyt_activity_service_record_back:
                exitActivity();
                break;
        }
    }

    class getServiceRecordTask extends NetBaseAsynTask<QueryRequiredOrderResponse> {
        /**
         * Paging cursor: 0 for the first page, otherwise the createTime of the last record in the
         * adapter's list.
         */
        private Long index;
        public getServiceRecordTask(Context context, ProgressDialog _httpProgressDialog,Long index) {
            super(context, _httpProgressDialog);
            this.index=index;
        }

        @Override
        protected QueryRequiredOrderResponse doHttpRequire() {
            return ServiceDAO.getRequiredOrderList(FetchType.FetchDown,index,AppConstants.App_Default_Query_List_Lenght);
        }

        @Override
        protected void onSuccess(QueryRequiredOrderResponse response) {
            // An empty page leaves the list untouched; the adapter shows the list either way.
            if (response.getOrderPageKey()!=null&&response.getOrderPageKey().getData().size()>0){
                // A page with a nonzero start first drops any incoming record already held (by
                // equals) and then appends the page; for example [A, B] plus page [B, C] gives [A]
                // and then [A, B, C].
                if ( response.getOrderPageKey().getStart()!=0){
                    for ( RequireOrderDTO requireOrderDTO:response.getOrderPageKey().getData() ){
                        if (orderList.contains(requireOrderDTO)){
                            orderList.remove(requireOrderDTO);
                        }
                    }
                    orderList.addAll(response.getOrderPageKey().getData());
                }else{
                    // A start-0 page replaces the list, so overlapping reloads do not double it.
                    orderList.clear();
                    orderList.addAll(response.getOrderPageKey().getData());
                }
            }
            serviceRecordBaseAdapter.setList(orderList);
        }

        @Override
        protected void OnCallBack() {
            // Stops the pull-to-refresh indicator once the task reports back.
            listActivityServiceRecord.onRefreshComplete();
        }
    }

    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener=new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull from the top clears orderList and then asks for index 0.
            if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {

                if (ListUtils.isListNotBlank(orderList)) {
                    orderList.clear();
                }
                ThreadPoolManager.getInstance().submit(new getServiceRecordTask(getCurActivity(), null, 0l));
            }
            // A pull from the bottom continues from the last record in the adapter, or falls back
            // to the first page when the adapter list is empty.
            if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {
                if(ListUtils.isListNotBlank(serviceRecordBaseAdapter.getList())){
                    ThreadPoolManager.getInstance().submit(new getServiceRecordTask(getCurActivity(), null, serviceRecordBaseAdapter.getList().get(serviceRecordBaseAdapter.getList().size()-1).getCreateTime()));
                }else{
                    ThreadPoolManager.getInstance().submit(new getServiceRecordTask(getCurActivity(), null, 0l));
                }
            }
        }
    };

}
