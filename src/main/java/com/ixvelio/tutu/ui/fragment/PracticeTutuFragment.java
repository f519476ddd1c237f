/*
 * Shows a grid of service menus, and a tap on one of them publishes a service request for that
 * menu. initData fills the grid from the local menu table when it has rows, or else from a
 * built-in list with one ticket entry, and it tells the adapter which source it used. The chosen
 * list is kept in serviceMenuList, which the click handler indexes by grid position. When a
 * request succeeds, the waiting screen opens and MainActivity's static notifyChange flag is set.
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
 *  实操兔有兔
 */
public class PracticeTutuFragment extends AbstractBaseFragment{

    private GridView gridFragmentTutuPractice;
    private ClassifyTutuBaseAdapter classifyTutuBaseAdapter;
    /**
     * The list shown in the grid, indexed by position when an item is tapped; both initData
     * branches assign it.
     */
    private List<ServiceMenu> serviceMenuList;

    @Override
    public View initView(View inView, LayoutInflater inflater) {
        layoutView = inflater.inflate(R.layout.fragment_tutu_practice, null);
        gridFragmentTutuPractice = (GridView) layoutView.findViewById(R.id.grid_fragment_tutu_practice);
        return layoutView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        classifyTutuBaseAdapter = new ClassifyTutuBaseAdapter(getCurActivity());
        gridFragmentTutuPractice.setAdapter(classifyTutuBaseAdapter);

        // Any row in the menu table selects the stored menus, read with queryListTwo rather than
        // the queryList used for this count.
        if (MenuDBDAO.getMenuDBDAO().queryList().size() > 0) {
            classifyTutuBaseAdapter.setFromServer(true);
            serviceMenuList = MenuDBDAO.getMenuDBDAO().queryListTwo();
            classifyTutuBaseAdapter.setList(serviceMenuList);
        } else {
            classifyTutuBaseAdapter.setFromServer(false);
            classifyTutuBaseAdapter.setList(getServiceMenuList());
        }
    }

    @Override
    public void addListener() {
        gridFragmentTutuPractice.setOnTouchListener(new View.OnTouchListener() {
                                                        @Override
                                                        public boolean onTouch(View v, MotionEvent event) {
                                                            // Move events are consumed, so the grid does not
                                                            // scroll, while down and up fall through so taps
                                                            // still produce item clicks.
                                                            switch (event.getAction()) {
                                                                case MotionEvent.ACTION_MOVE:
                                                                    return true;
                                                            }
                                                            return false;
                                                        }
                                                    }
        );
        gridFragmentTutuPractice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<RequirePublishResponse>(getCurActivity(), getBindProgressDialog()) {
                    @Override
                    protected RequirePublishResponse doHttpRequire() {
                        // 以所选菜单的描述发布服务需求
                        return ServiceDAO.requestService(serviceMenuList.get(position).getMenuDesc(), 0L, null);
                    }

                    @Override
                    protected void onSuccess(RequirePublishResponse requirePublishResponse) {
                        IntentUtils.skipActivity(getCurActivity(), WaitServerAnsBaseActivity.class);
                        // The static flag is set only after a successful publish, once the waiting
                        // screen has been started.
                        MainActivity.notifyChange = true;
                        super.onSuccess(requirePublishResponse);
                    }
                });
            }
        });


    }

    /**
     * Assigns the field as well as returning it, so the click handler indexes the same one-entry
     * list the adapter shows.
     */
    private List<ServiceMenu> getServiceMenuList() {
        serviceMenuList = new ArrayList<ServiceMenu>();
        // A single TICKET entry using the ticket icon, with its type code passed in two argument
        // positions.
        serviceMenuList.add(new ServiceMenu(ServiceMenuType.TICKET.getCode(), null, "订票", "我要订票", "", ServiceMenuType.TICKET.getCode(), R.drawable.icon_service_ticket, 0L, false));
        return serviceMenuList;
    }


}
