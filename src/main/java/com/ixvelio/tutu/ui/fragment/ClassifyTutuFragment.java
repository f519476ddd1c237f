/*
 * Shows the service menu as a grid and publishes a service request when an item is tapped. If
 * MenuDBDAO has any rows, the grid shows MenuDBDAO.queryListOne; otherwise it shows eight default
 * entries built locally. A tap submits a NetBaseAsynTask that calls ServiceDAO.requestService with
 * that item's menu description. On success it opens WaitServerAnsBaseActivity and sets
 * MainActivity.notifyChange to true. A touch listener consumes move events on the grid.
 */
package com.ixvelio.tutu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.db.MenuDBDAO;
import com.ixvelio.tutu.data.sdk.models.response.RequirePublishResponse;
import com.ixvelio.tutu.entity.dto.ServiceMenu;
import com.ixvelio.tutu.enums.ServiceMenuType;
import com.ixvelio.tutu.ui.activity.MainActivity;
import com.ixvelio.tutu.ui.activity.WaitServerAnsBaseActivity;
import com.ixvelio.tutu.ui.adapter.ClassifyTutuBaseAdapter;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过图片项展现need
 */
public class ClassifyTutuFragment extends AbstractBaseFragment {
    private GridView gridFragmentTutuClassify;
    /**
     * 菜单列表
     */
    private List<ServiceMenu> serviceMenuList;
    private ClassifyTutuBaseAdapter classifyTutuBaseAdapter;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        // Writes layoutView directly and also returns it; the base class then assigns the same
        // view to the field again.
        layoutView = inflater.inflate(R.layout.fragment_tutu_classify, null);
        gridFragmentTutuClassify = (GridView) layoutView.findViewById(R.id.grid_fragment_tutu_classify);

        return layoutView;
    }

    /**
     * 初始化赋值
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        classifyTutuBaseAdapter = new ClassifyTutuBaseAdapter(getCurActivity());
        gridFragmentTutuClassify.setAdapter(classifyTutuBaseAdapter);
        // Whether any rows exist is tested with queryList, but the rows shown come from
        // queryListOne.
        if (MenuDBDAO.getMenuDBDAO().queryList().size() > 0) {
            classifyTutuBaseAdapter.setFromServer(true);
            // Kept in serviceMenuList so the click handler indexes the same list the adapter
            // shows.
            serviceMenuList = MenuDBDAO.getMenuDBDAO().queryListOne();
            classifyTutuBaseAdapter.setList(serviceMenuList);
        } else {
            classifyTutuBaseAdapter.setFromServer(false);
            // getServiceMenuList also stores its list in serviceMenuList, so clicks stay aligned
            // with the grid in this branch too.
            classifyTutuBaseAdapter.setList(getServiceMenuList());
        }

    }

    /**
     * 监听事件设置
     */
    @Override
    public void addListener() {
        gridFragmentTutuClassify.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for ACTION_MOVE consumes drags so the grid does not get
                // them, while down and up events pass through and taps still reach the item click
                // listener.
                boolean flag = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        flag = true;
                        break;
                }
                return flag;
            }
        });
        gridFragmentTutuClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<RequirePublishResponse>(getCurActivity(), getBindProgressDialog()) {

                    @Override
                    protected RequirePublishResponse doHttpRequire() {
                        // The grid position indexes serviceMenuList directly, with no header
                        // offset.
                        return ServiceDAO.requestService(serviceMenuList.get(position).getMenuDesc(), 0L, null);
                    }

                    @Override
                    protected void onSuccess(RequirePublishResponse response) {
                        IntentUtils.skipActivity(getCurActivity(), WaitServerAnsBaseActivity.class);
                        // Set to true here, while CallAssistantListFragment sets it to false after
                        // the same request.
                        MainActivity.notifyChange = true;
                        super.onSuccess(response);
                    }
                });
            }
        });
    }

    /**
     * 获取菜单列表
     */
    private List<ServiceMenu> getServiceMenuList() {
        // Builds a fresh list on each call and replaces the field.
        serviceMenuList = new ArrayList<ServiceMenu>();
        // Entries are added in grid order; each one uses its ServiceMenuType code as both the
        // first and sixth constructor arguments and a local drawable as its icon.
        serviceMenuList.add(new ServiceMenu(ServiceMenuType.PTINT.getCode(), null, "免费照片冲印", "免费照片冲印", "", ServiceMenuType.PTINT.getCode(), R.drawable.icon_service_print, 0L, false));
        serviceMenuList.add(new ServiceMenu(ServiceMenuType.KEY.getCode(), null, "上门配钥匙", "我要配钥匙", "", ServiceMenuType.KEY.getCode(), R.drawable.icon_service_key, 0L, false));
        serviceMenuList.add(new ServiceMenu(ServiceMenuType.UNLOCK.getCode(), null, "上门开锁", "我要开锁", "", ServiceMenuType.UNLOCK.getCode(), R.drawable.icon_service_unlock, 0L, false));
        serviceMenuList.add(new ServiceMenu(ServiceMenuType.LAUNDRY.getCode(), null, "上门洗衣", "我要洗衣服", "", ServiceMenuType.LAUNDRY.getCode(), R.drawable.icon_service_luandry, 0L, false));
        serviceMenuList.add(new ServiceMenu(ServiceMenuType.CARCLEAN.getCode(), null, "上门洗车", "我要上门洗车", "", ServiceMenuType.CARCLEAN.getCode(), R.drawable.icon_service_carclean, 0L, false));
        serviceMenuList.add(new ServiceMenu(ServiceMenuType.MEDICINE.getCode(), null, "上门送药", "我要上门送药", "", ServiceMenuType.MEDICINE.getCode(), R.drawable.icon_service_medicine, 0L, false));
        serviceMenuList.add(new ServiceMenu(ServiceMenuType.EAT.getCode(), null, "订餐", "我要订餐", "", ServiceMenuType.EAT.getCode(), R.drawable.icon_service_eat, 0L, false));
        serviceMenuList.add(new ServiceMenu(ServiceMenuType.TICKET.getCode(), null, "订票", "我要订票", "", ServiceMenuType.TICKET.getCode(), R.drawable.icon_service_ticket, 0L, false));
        return serviceMenuList;

    }

}
