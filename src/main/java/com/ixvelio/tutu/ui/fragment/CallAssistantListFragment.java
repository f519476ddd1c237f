/*
 * Lists service menu entries and publishes a service request when one is tapped. initData takes
 * the menu from MenuDBDAO when it has rows, or otherwise from the default CallAssistantsList data.
 * It tells the adapter which source it got through setFromServer. A tap submits a NetBaseAsynTask
 * that sends that entry's menu description through ServiceDAO.requestService. On success it opens
 * WaitServerAnsBaseActivity and sets MainActivity.notifyChange to false.
 */
package com.ixvelio.tutu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.db.CallAssistantsList;
import com.ixvelio.tutu.data.db.MenuDBDAO;
import com.ixvelio.tutu.data.sdk.models.response.RequirePublishResponse;
import com.ixvelio.tutu.entity.dto.ServiceMenu;
import com.ixvelio.tutu.ui.activity.MainActivity;
import com.ixvelio.tutu.ui.activity.WaitServerAnsBaseActivity;
import com.ixvelio.tutu.ui.adapter.CallAssistantsListAdapter;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import java.util.List;

/**
 * 我要叫（列表）
 */
public class CallAssistantListFragment extends AbstractBaseFragment {
    /**
     * 菜单列表
     */
    private List<ServiceMenu> serviceMenuList;
    /**
     * 菜单列表视图
     */
    private ListView listFragmentCallAssisantsService;
    /**
     * 列表适配器
     */
    CallAssistantsListAdapter callAssistantsListAdapter;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.fragment_call_assistant_list, null);
        listFragmentCallAssisantsService = (ListView) convertView.findViewById(R.id.list_fragment_call_assisants_service);
        return convertView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        callAssistantsListAdapter = new CallAssistantsListAdapter(getCurActivity());
        listFragmentCallAssisantsService.setAdapter(callAssistantsListAdapter);
        //数据库中有菜单时使用数据库数据，否则使用本地默认数据
        if (MenuDBDAO.getMenuDBDAO().queryList().size() > 0) {
            callAssistantsListAdapter.setFromServer(true);
            // The same list is kept in serviceMenuList and given to the adapter, so a row's
            // position indexes the menu entry it shows.
            serviceMenuList = MenuDBDAO.getMenuDBDAO().queryList();
            callAssistantsListAdapter.setList(serviceMenuList);
        } else {
            callAssistantsListAdapter.setFromServer(false);
            serviceMenuList = CallAssistantsList.getServiceMenuData() ;
            callAssistantsListAdapter.setList(serviceMenuList);
        }

    }

    @Override
    public void addListener() {
        listFragmentCallAssisantsService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The request uses the progress dialog shared by the base class.
                ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<RequirePublishResponse>(getCurActivity(), getBindProgressDialog()) {

                    @Override
                    protected RequirePublishResponse doHttpRequire() {
                        return ServiceDAO.requestService(serviceMenuList.get(position).getMenuDesc(), 0L, null);
                    }

                    @Override
                    protected void onSuccess(RequirePublishResponse response) {
                        IntentUtils.skipActivity(getCurActivity(), WaitServerAnsBaseActivity.class);
                        // This list screen sets the flag to false, while ClassifyTutuFragment sets
                        // it to true after the same request.
                        MainActivity.notifyChange = false;
                        // The base success handling still runs after the new Activity has been
                        // started.
                        super.onSuccess(response);
                    }
                });
            }
        });
    }

    @Override
    public void onUIClick(View v) {

    }
}
