/*
 * Shows Suggest-type feedback in a pull-to-refresh list that can be pulled from both ends.
 * initData loads the first page with cursor 0. Pulling from the start clears the local list and
 * loads from 0 again, and pulling from the end loads the page after the last shown item. Each
 * GetFeedbackInfoTask merges its page into feedbackList, hands that list to the adapter, and ends
 * the refresh indicator in OnCallBack. Feedback posted elsewhere arrives as a FeedBackChangeEvent
 * and is put at the top of the adapter.
 */
package com.ixvelio.tutu.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.ixvelio.tutu.app.utils.ListUtils;
import com.ixvelio.tutu.data.dao.FeedbackDAO;
import com.ixvelio.tutu.data.sdk.models.response.QueryFeedbackResponse;
import com.ixvelio.tutu.entity.dto.FeedbackDTO;
import com.ixvelio.tutu.entity.event.FeedBackChangeEvent;
import com.ixvelio.tutu.enums.FeedBackType;
import com.ixvelio.tutu.enums.FetchType;
import com.ixvelio.tutu.ui.activity.FeedbackDetailActivity;
import com.ixvelio.tutu.ui.adapter.FeedbackBaseAdapter;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取最新的意见反馈
 */
public class AdviseLastFeedBackFragment extends AbstractBaseFragment {
    private PullToRefreshListView lvFragmentListOnly;
    private FeedbackBaseAdapter feedbackBaseAdapter;

    /**
     * Accumulates every loaded page and is the list instance given to the adapter; it is cleared
     * only by a pull from the start.
     */
    private List<FeedbackDTO> feedbackList = new ArrayList<FeedbackDTO>();

    private static final String KEY_FEEDBACKDTO = "feedbackDTO";

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.fragment_list_only, null);
        lvFragmentListOnly = (PullToRefreshListView) convertView.findViewById(R.id.lv_fragment_list_only);
        return convertView;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        //设置刷新模式
        lvFragmentListOnly.setMode(PullToRefreshBase.Mode.BOTH);
        feedbackBaseAdapter = new FeedbackBaseAdapter(getCurActivity());
        lvFragmentListOnly.setAdapter(feedbackBaseAdapter);
        // First page: cursor 0 and no progress dialog.
        ThreadPoolManager.getInstance().submit(new GetFeedbackInfoTask(getCurActivity(), null, 0l));
    }

    @Override
    public void addListener() {
        lvFragmentListOnly.setOnRefreshListener(onRefreshListener);
        lvFragmentListOnly.setOnItemClickListener(mItemClickListener);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list view's positions run one ahead of the adapter's indexes, so position 1
            // opens the first feedback item.
            int tempPosition = position - 1;
            FeedbackDTO feedBackDTO = feedbackBaseAdapter.getList().get(tempPosition);
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_FEEDBACKDTO, feedBackDTO);
            IntentUtils.skipActivity(getCurActivity(), FeedbackDetailActivity.class, bundle);
        }
    };

    @Override
    public boolean registerEventBus() {
        // Returning true makes the base class register with EventBus in onCreate, which is what
        // delivers FeedBackChangeEvent to onEventMainThread.
        return true;
    }

    /**
     * 主要更新全部的意见反馈
     */
    public void onEventMainThread(FeedBackChangeEvent event) {
        // A null event, a missing DTO or any type other than Suggest is ignored.
        if (event != null && event.getFeedBackDTO() != null && event.getFeedBackDTO().getType() == FeedBackType.Suggest.getCode()) {
            feedbackBaseAdapter.appendTopEntity(event.getFeedBackDTO());
        }
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {// 下拉刷新
                // The list is cleared only when the adapter already shows items; the reload then
                // refills it.
                if (ListUtils.isListNotBlank(feedbackBaseAdapter.getList())) feedbackList.clear();
                ThreadPoolManager.getInstance().submit(new GetFeedbackInfoTask(getCurActivity(), null, 0l));
            }
            // Pulling from the end uses the postDate of the last shown item as the cursor for the
            // next page, or 0 when none is shown.
            if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {// 上拉加载更多
                ThreadPoolManager.getInstance().submit(new GetFeedbackInfoTask(getCurActivity(), null, ListUtils.isListNotBlank(feedbackBaseAdapter.getList())
                        ? feedbackBaseAdapter.getList().get(feedbackBaseAdapter.getList().size() - 1).getPostDate() : 0L));
            }
        }
    };

    /**
     * 分页查询意向反馈
     */
    class GetFeedbackInfoTask extends NetBaseAsynTask<QueryFeedbackResponse> {
        /**
         * Paging cursor passed to the query: 0 for the first page, otherwise the postDate of the
         * last shown item.
         */
        private Long index;

        public GetFeedbackInfoTask(Context context, ProgressDialog _httpProgressDialog, Long index) {
            super(context, _httpProgressDialog);
            this.index = index;
        }

        @Override
        protected QueryFeedbackResponse doHttpRequire() {
            // Asks for Suggest feedback fetched downward from the cursor, at most
            // App_Default_Query_List_Lenght items per call.
            return FeedbackDAO.queryFeedBack(FeedBackType.Suggest, FetchType.FetchDown, index, AppConstants.App_Default_Query_List_Lenght);
        }

        @Override
        protected void onSuccess(QueryFeedbackResponse response) {
            // A page with no items leaves both the list and the adapter unchanged.
            if (ListUtils.isListNotBlank(response.getFeedbackList().getData())) {
                // On a later page (start not 0), items equal to incoming ones are removed before
                // the page is appended, so none is listed twice. For example, [A, B, C] plus a
                // page [C, D] gives [A, B, C, D]. A page with start 0 is appended as it is.
                if (response.getFeedbackList().getStart() != 0) {
                    for (FeedbackDTO feedbackDTO : response.getFeedbackList().getData()) {
                        if (feedbackList.contains(feedbackDTO)) {
                            feedbackList.remove(feedbackDTO);
                        }
                    }
                    feedbackList.addAll(response.getFeedbackList().getData());
                } else {
                    feedbackList.addAll(response.getFeedbackList().getData());
                }
                // The adapter is handed the same list instance every time, now holding all merged
                // pages.
                feedbackBaseAdapter.setList(feedbackList);
            }
        }

        @Override
        protected void OnCallBack() {
            // Ends the pull-to-refresh animation started by either kind of pull.
            lvFragmentListOnly.onRefreshComplete();
        }


    }
}
