/*
 * Shows the notification list in a pull-to-refresh list backed by the local notification table.
 * After each server fetch from offset zero, the adapter is refilled from NotificationDBDAO rather
 * than from the response, and NotifyDBChangeEvent and NotifyNotNullEvent are posted. This
 * fragment's own NotifyDBChangeEvent handler also re-reads that table. Switching user and changes
 * to a service's follow state trigger the same fetch. Tapping a row opens the dialogue with the
 * row's sender, and a long press confirms a server delete followed by a local delete and a reload.
 */
package com.ixvelio.tutu.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.common.AppConstants;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.ListUtils;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.app.utils.SharedPreferencesUtils;
import com.ixvelio.tutu.data.dao.MessageDAO;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.db.NotificationDBDAO;
import com.ixvelio.tutu.data.sdk.models.response.DeleteNoticeMessageResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryNotifyListResponse;
import com.ixvelio.tutu.entity.dto.NotificationDTO;
import com.ixvelio.tutu.entity.event.NotifyDBChangeEvent;
import com.ixvelio.tutu.entity.event.NotifyNotNullEvent;
import com.ixvelio.tutu.entity.event.RefreshMsgEvent;
import com.ixvelio.tutu.entity.event.ServiceFollowStateChangeEvent;
import com.ixvelio.tutu.entity.event.SwitchUserEvent;
import com.ixvelio.tutu.enums.FetchType;
import com.ixvelio.tutu.ui.activity.DialogueBaseActivity;
import com.ixvelio.tutu.ui.adapter.NoticeMessageBaseAdapter;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;
import com.ixvelio.tutu.ui.widget.AlertDialog;

import de.greenrobot.event.EventBus;

/**
 *通知消息
 */
public class NoticeMessageFragment extends AbstractBaseFragment  implements AdapterView.OnItemLongClickListener{

    private static final String TAG = NoticeMessageFragment.class.getSimpleName();
    private PullToRefreshListView lvFragmentListOnly;
    private NoticeMessageBaseAdapter noticeMessageBaseAdapter;

    /**
     * The sound switch is read from preferences with a default of true, once when the view is
     * built and again on each RefreshMsgEvent. It is public and the adapter receives this
     * fragment.
     */
    public boolean isPlaySound;

    @Override
    public View initView(View view, LayoutInflater inflater) {
        View inView = inflater.inflate(R.layout.fragment_notice_message, null);
        lvFragmentListOnly = (PullToRefreshListView) inView.findViewById(R.id.lv_fragment_list_only);
        isPlaySound = SharedPreferencesUtils.getInstance().getBoolean("is_play_msg_sound",true);
        return inView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG,"initData getRecentList");
        // Only the pull-from-start gesture is enabled on the list.
        lvFragmentListOnly.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter must exist before addListener and the event handlers run, because all of
        // them dereference it.
        noticeMessageBaseAdapter = new NoticeMessageBaseAdapter(getCurActivity(),this);
        lvFragmentListOnly.setAdapter(noticeMessageBaseAdapter);
        getRecentList();
    }

    //消息设置刷新时重新读取提示音开关
    public void onEventMainThread(RefreshMsgEvent refreshMsgEvent){

        // Uses the same key and default as initView, so a missing setting means sound is on.
        isPlaySound = SharedPreferencesUtils.getInstance().getBoolean("is_play_msg_sound", true);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    //切换用户时通知事件
    public void onEventMainThread(SwitchUserEvent switchUserEvent){
        getRecentList();
        Log.i(TAG,"onEventMainThread   切换用户的通知"+"  getRecentList");
    }


    //消息通信数据库变化监听
    public void onEventMainThread(NotifyDBChangeEvent letterEvent){
        // Reloads straight from the local table without a network call, so any code that writes
        // notifications can refresh this list by posting the event.
        noticeMessageBaseAdapter.setList(NotificationDBDAO.getNotificationDBDAO().queryList());
    }


    //服务收藏状态变化
    public void onEventMainThread(ServiceFollowStateChangeEvent serviceFollowStateChangeEvent){
         getRecentList();
        Log.i(TAG,"onEventMainThread  客服收藏状态"+"  getRecentList");
    }




    @Override
    public void addListener() {
        lvFragmentListOnly.getRefreshableView().setOnItemClickListener(dialoguaItemListener);
        lvFragmentListOnly.getRefreshableView().setOnItemLongClickListener(this);
        lvFragmentListOnly.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top reloads the newest page; a pull from the bottom pages onward
                // only when the list already has entries.
                if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) { //下拉
                    getRecentList();
                } else if (ListUtils.isListNotBlank(noticeMessageBaseAdapter.getList())) { //上拉
                    ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<QueryNotifyListResponse>(getCurActivity(), null) {
                        @Override
                        protected QueryNotifyListResponse doHttpRequire() {
                            // The current item count is the offset, so with 20 rows loaded the
                            // request asks for items from offset 20, one default page length long.
                            return MessageDAO.getNotifyList(FetchType.FetchDown, (long) noticeMessageBaseAdapter.getList().size(), AppConstants.App_Default_Query_List_Lenght);
                        }

                        @Override
                        protected void onSuccess(QueryNotifyListResponse queryNotifyListResponse) {
                            // New items are appended and are not written through the local table,
                            // unlike getRecentList's results.
                            noticeMessageBaseAdapter.appendEntityList(queryNotifyListResponse.getNotifyPageKey().getData());
                            super.onSuccess(queryNotifyListResponse);
                        }

                        @Override
                        protected void OnCallBack() {
                            // Ends the pull indicator and then runs the base class's OnCallBack.
                            lvFragmentListOnly.onRefreshComplete();
                            super.OnCallBack();
                        }
                    });

                } else {
                    LogUtils.e(TAG, "不满足上拉加载更多的条件");
                }
            }
        });

    }


    private void getRecentList() {
        ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<QueryNotifyListResponse>(getCurActivity(), null) {

            @Override
            protected QueryNotifyListResponse doHttpRequire() {
                // FetchUp from offset 0 asks for the newest default-length page.
                return MessageDAO.getNotifyList(FetchType.FetchUp, 0L, AppConstants.App_Default_Query_List_Lenght);
            }

            @Override
            protected void OnCallBack() {
                lvFragmentListOnly.onRefreshComplete();
                // The adapter is filled from the local table rather than from the response, so the
                // list shows whatever the table holds after the request.
                noticeMessageBaseAdapter.setList(NotificationDBDAO.getNotificationDBDAO().queryList());
                EventBus.getDefault().post(new NotifyDBChangeEvent());
                EventBus.getDefault().post(new NotifyNotNullEvent());
                super.OnCallBack();
            }
        });
    }




    private AdapterView.OnItemClickListener dialoguaItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // One is subtracted from the row position to get the adapter index, so position 1 maps
            // to entry 0, and the sender uid of that entry becomes the dialogue's service id.
            bundle.putString(DialogueBaseActivity.SERVICE_ID_MARK, noticeMessageBaseAdapter.getList().get(position - 1).getFromUid());
            IntentUtils.skipActivity(getCurActivity(), DialogueBaseActivity.class, bundle);
        }
    };


    //删除通知
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same position-minus-one index as the tap handler.
        final NotificationDTO cusNotify=noticeMessageBaseAdapter.getList().get(position-1);
        if(cusNotify!=null) {
            new AlertDialog(getCurActivity()).builder().setTitle("删除该聊天？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<DeleteNoticeMessageResponse>(getCurActivity(), getBindProgressDialog()) {
                                @Override
                                protected DeleteNoticeMessageResponse doHttpRequire() {
                                    return ServiceDAO.deleteNoticeMessage(cusNotify.getNotifyId());
                                }

                                @Override
                                protected void onSuccess(DeleteNoticeMessageResponse deleteNoticeMessageResponse) {
                                    // The local row is removed only after the server reports
                                    // success, and the list is then reloaded from the server and
                                    // the table.
                                    NotificationDBDAO.getNotificationDBDAO().deleteEntity(cusNotify);
                                    getRecentList();
                                }
                            });
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
        // Returning true consumes the long press, so the item click handler does not also fire.
        return true;
    }
}
