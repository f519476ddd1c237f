/*
 * Presents consulting feedback as a paged pull-to-refresh list: it loads the newest page on start,
 * reloads when pulled from the top and loads older items when pulled from the bottom. Requests run
 * as GetFeedbackInfoTask on the shared thread pool, and onSuccess merges each page into
 * feedbackList before passing it to the adapter. The pull listener, the task and the event handler
 * all work on the same feedbackList and adapter. Tapping a row opens its detail screen, and
 * consult-change events prepend the new item.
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

public class ConsultLastFeedBackFragment extends AbstractBaseFragment {

    /**
     * ListOnly fragmengt唯一列表View
     */
    private PullToRefreshListView lvFragmentListOnly;

    /**
     * Accumulates the loaded pages and is passed whole to the adapter after every non-empty
     * response. It is cleared when the user pulls from the top.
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
     * Inflates the list-only layout and keeps its pull-to-refresh list view, which initData and
     * addListener rely on being set.
     */
    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_list_only, null);
        lvFragmentListOnly = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_list_only);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Enables both pull directions so onRefreshListener can tell a reload (start) from a
        // next-page load (end).
        lvFragmentListOnly.setMode(PullToRefreshBase.Mode.BOTH);
        feedbackBaseAdapter = new FeedbackBaseAdapter(getCurActivity());
        lvFragmentListOnly.setAdapter(feedbackBaseAdapter);
        // Initial load from cursor 0, with no progress dialog.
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
        // Accepts only items whose type code is the consult code. The item is prepended in the
        // adapter only, and feedbackList is left as is.
        if (event != null && event.getFeedBackDTO() != null && event.getFeedBackDTO().getType() == FeedBackType.Consult.getCode()) {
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
                if (ListUtils.isListNotBlank(feedbackBaseAdapter.getList())) {
                    // Clearing first means the cursor-0 response is appended to an empty list,
                    // which replaces the old content instead of duplicating it.
                    feedbackList.clear();
                }
                ThreadPoolManager.getInstance().submit(new GetFeedbackInfoTask(getCurActivity(), null, 0L));
            }
            if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {
                // The post date of the adapter's last item marks where the next page begins; with
                // none loaded the load starts again from 0.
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
            // Because of the header row, tapping position 3 reads list index 2. The item is passed
            // as a Serializable under KEY_FEEDBACKDTO.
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
         * Cursor for the query: 0 for the newest page, otherwise the post date of the last item
         * already shown.
         */
        private Long index;

        public GetFeedbackInfoTask(Context context, ProgressDialog _httpProgressDialog, Long index) {
            super(context, _httpProgressDialog);
            this.index = index;
        }

        @Override
        protected QueryFeedbackResponse doHttpRequire() {
            // Always requests consult items in the FetchDown direction from index, with the app's
            // default page length.
            return FeedbackDAO.queryFeedBack(FeedBackType.Consult, FetchType.FetchDown, index, AppConstants.App_Default_Query_List_Lenght);
        }

        @Override
        protected void onSuccess(QueryFeedbackResponse response) {
            // With no data in the response, nothing is merged and the adapter keeps its current
            // list.
            if (ListUtils.isListNotBlank(response.getFeedbackList().getData())) {
                // For a page with a non-zero start, any item already present is removed before the
                // page is appended. For example, [X,Y] plus page [Y,Z] becomes [X] and then
                // [X,Y,Z]. Matching uses FeedbackDTO equality.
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
                // Hands over the full merged list on every success.
                feedbackBaseAdapter.setList(feedbackList);
            }
        }

        @Override
        protected void OnCallBack() {
            // Stops the refresh indicator for whichever pull direction started it.
            lvFragmentListOnly.onRefreshComplete();
        }
    }
}
