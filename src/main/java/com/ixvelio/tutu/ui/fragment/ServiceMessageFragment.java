/*
 * Shows the user's followed services in a pull-to-refresh list and opens a dialogue screen for the
 * tapped service. The list is loaded by a background network fetch on start, on pull-down and on a
 * user switch, and after each fetch the adapter is refilled from the local follow table. A
 * follow-state change only rereads that table and does not fetch. The adapter field is shared by
 * the fetch callback, the event handlers and the click listener, so initData must run before any
 * of them.
 */
package com.ixvelio.tutu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.common.AppConstants;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.db.FollowDBDAO;
import com.ixvelio.tutu.data.sdk.models.response.QueryFollowListResponse;
import com.ixvelio.tutu.entity.event.ServiceFollowStateChangeEvent;
import com.ixvelio.tutu.entity.event.SwitchUserEvent;
import com.ixvelio.tutu.enums.FetchType;
import com.ixvelio.tutu.ui.activity.DialogueBaseActivity;
import com.ixvelio.tutu.ui.adapter.ServiceMessageBaseAdapter;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

public class ServiceMessageFragment extends AbstractBaseFragment {
    private PullToRefreshListView lvFragmentListOnly;
    private ServiceMessageBaseAdapter serviceMessageBaseAdapter;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_list_only, null);
        lvFragmentListOnly = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_list_only);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the pull-down gesture from the top triggers a refresh; there is no pull-up loading
        // of further pages.
        lvFragmentListOnly.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        serviceMessageBaseAdapter = new ServiceMessageBaseAdapter(getCurActivity());
        lvFragmentListOnly.setAdapter(serviceMessageBaseAdapter);
        getServiceList();
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * Unlike the follow-state handler below, this handler runs a full network fetch instead of
     * only rereading the local table.
     */
    public void onEventMainThread(SwitchUserEvent event) {
        getServiceList();
    }

    public void onEventMainThread(ServiceFollowStateChangeEvent event) {
        serviceMessageBaseAdapter.setList(FollowDBDAO.getFollowDBDAO().queryList());
    }

    @Override
    public void addListener() {
        lvFragmentListOnly.getRefreshableView().setOnItemClickListener(dialoguaItemListener);
        lvFragmentListOnly.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getServiceList();
            }
        });
    }

    /**
     * Always asks for the first page, FetchUp from offset 0 with the default page length, so
     * pulling again never loads further pages.
     */
    private void getServiceList() {
        ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<QueryFollowListResponse>(getCurActivity(), null) {

            @Override
            protected QueryFollowListResponse doHttpRequire() {
                return ServiceDAO.getFollowList(FetchType.FetchUp, 0L, AppConstants.App_Default_Query_List_Lenght);
            }

            // The adapter is filled from the local follow table, not from the response object. The
            // pull indicator is closed here so that it stops once the task has called back.
            @Override
            protected void OnCallBack() {
                serviceMessageBaseAdapter.setList(FollowDBDAO.getFollowDBDAO().queryList());
                lvFragmentListOnly.onRefreshComplete();
                super.OnCallBack();
            }

        });
    }

    private AdapterView.OnItemClickListener dialoguaItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Bundle dialogBundle = new Bundle();
            // Positions from the refreshable view are taken as one higher than adapter indices.
            // For example, tapping position 3 reads list element 2, and that entry's service ID is
            // passed under SERVICE_ID_MARK.
            dialogBundle.putString(DialogueBaseActivity.SERVICE_ID_MARK, serviceMessageBaseAdapter.getList()
                    .get(i - 1).getServiceId());
            IntentUtils.skipActivity(getCurActivity(), DialogueBaseActivity.class, dialogBundle);
        }

    };

}
