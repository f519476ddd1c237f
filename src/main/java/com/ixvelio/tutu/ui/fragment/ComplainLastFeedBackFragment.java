/*
 * Shows a paged list of complaint feedback that loads its first page on start, reloads from the
 * top on a downward pull and fetches older items on an upward pull. Each request runs as a
 * GetFeedbackInfoTask on the shared thread pool and returns to onSuccess, which merges the page
 * into feedbackList and gives that list to the adapter. The pull listener, the task and the event
 * handler all share feedbackList and the adapter. Tapping a row opens the detail screen for that
 * item, and complaint-change events put the new item at the top.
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

public class ComplainLastFeedBackFragment extends AbstractBaseFragment {

    /**
     * ListOnly fragmengt唯一列表View
     */
    private PullToRefreshListView lvFragmentListOnly;

    /**
     * Holds every page loaded so far. After each non-empty response it is handed to the adapter,
     * and a pull from the top empties it before the reload from 0.
     */
    private List<FeedbackDTO> feedbackList = new ArrayList<>();

    /**
     * 基础Adapter
     */
    private FeedbackBaseAdapter feedbackBaseAdapter;

    /**
     * FeedbackDTO
     */
    private static final String KEY_FEEDBACKDTO = "feedbackDTO";

    /**
     * Inflates the single-list layout with no parent and keeps the pull-to-refresh list, which
     * initData and addListener then use, so this has to run before them.
     */
    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_list_only, null);
        lvFragmentListOnly = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_list_only);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // BOTH turns on the two pull directions that onRefreshListener tells apart: pulling from
        // the start reloads, and pulling from the end loads the next page.
        lvFragmentListOnly.setMode(PullToRefreshBase.Mode.BOTH);
        feedbackBaseAdapter = new FeedbackBaseAdapter(getCurActivity());
        lvFragmentListOnly.setAdapter(feedbackBaseAdapter);
        // First load: cursor 0 and no progress dialog. The result lands in onSuccess.
        ThreadPoolManager.getInstance().submit(new GetFeedbackInfoTask(getCurActivity(), null, 0L));
    }

    @Override
    public void addListener() {
        lvFragmentListOnly.setOnRefreshListener(onRefreshListener);
        lvFragmentListOnly.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * 帖子变更
     * @param event
     */
    public void onEventMainThread(FeedBackChangeEvent event) {
        // Only complaint-type items are taken, and any other type is ignored. The item goes
        // straight to the top of the adapter and is not added to feedbackList.
        if (event != null && event.getFeedBackDTO() != null && event.getFeedBackDTO().getType() == FeedBackType.Complaint.getCode()) {
            feedbackBaseAdapter.appendTopEntity(event.getFeedBackDTO());
        }
    }

    /**
     * 下拉刷新监听
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
                // Emptying the list before the cursor-0 request lets onSuccess rebuild it from the
                // fresh first page instead of appending to the old items.
                if (ListUtils.isListNotBlank(feedbackBaseAdapter.getList())) {
                    feedbackList.clear();
                }
                ThreadPoolManager.getInstance().submit(new GetFeedbackInfoTask(getCurActivity(), null, 0L));
            }
            if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {
                // The last item's post date is the cursor for the next page; with none loaded the
                // load starts again from 0.
                ThreadPoolManager.getInstance().submit(new GetFeedbackInfoTask(getCurActivity(), null, ListUtils.isListNotBlank(feedbackBaseAdapter.getList())
                        ? feedbackBaseAdapter.getList().get(feedbackBaseAdapter.getList().size() - 1).getPostDate() : 0L));
            }
        }
    };

    /**
     * 跳转到帖子详情
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 因为ListView加了HeaderView，getAdapter没有记录它的个数，所以需要计算一下出来。
            final int index = position - 1;
            // With the header offset, tapping position 1 opens list index 0. The chosen item goes
            // to the detail screen as a Serializable under KEY_FEEDBACKDTO.
            FeedbackDTO feedBackDTO = feedbackBaseAdapter.getList().get(index);
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_FEEDBACKDTO, feedBackDTO);
            IntentUtils.skipActivity(getCurActivity(), FeedbackDetailActivity.class, bundle);
        }
    };

    /**
     * 获取帖子列表Task
     */
    class GetFeedbackInfoTask extends NetBaseAsynTask<QueryFeedbackResponse> {

        /**
         * 0 asks for the newest page. Any other value is the post date of the last loaded item,
         * used as the cursor for older items.
         */
        private Long index;

        public GetFeedbackInfoTask(Context context, ProgressDialog _httpProgressDialog, Long index) {
            super(context, _httpProgressDialog);
            this.index = index;
        }

        @Override
        protected QueryFeedbackResponse doHttpRequire() {
            // Always queries complaints in the FetchDown direction from index, asking for the
            // app's default page length.
            return FeedbackDAO.queryFeedBack(FeedBackType.Complaint, FetchType.FetchDown, index, AppConstants.App_Default_Query_List_Lenght);
        }

        @Override
        protected void onSuccess(QueryFeedbackResponse response) {
            // An empty page leaves feedbackList and the adapter unchanged.
            if (ListUtils.isListNotBlank(response.getFeedbackList().getData())) {
                // A non-zero start marks a follow-up page. Items it repeats are removed first (by
                // FeedbackDTO equality) so they are not shown twice. For example, [A,B,C] plus
                // page [C,D] becomes [A,B] and then [A,B,C,D].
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
                // The adapter receives the whole merged list, not just the new page.
                feedbackBaseAdapter.setList(feedbackList);
            }
        }

        @Override
        protected void OnCallBack() {
            // Ends the pull-to-refresh animation started by either pull direction.
            lvFragmentListOnly.onRefreshComplete();
        }
    }
}
