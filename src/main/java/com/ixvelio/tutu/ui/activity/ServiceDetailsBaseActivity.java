/*
 * Shows one service assistant's profile header and a paged, pull-to-refresh list of user comments
 * about them, keyed by the service id passed in the launching intent. initView binds the views,
 * initData reads the id and submits the first getServiceInfoTask to the shared thread pool, and
 * addListener wires the clicks and refresh gestures. Each task fetches one page through
 * ServiceDAO. Its onSuccess fills the header once, merges the page into commentList and hands that
 * list to the adapter. The favorite flag from the response is kept for the "more" popup.
 */
package com.ixvelio.tutu.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.common.AppConstants;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.ListUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.sdk.models.response.GetServiceInfoResponse;
import com.ixvelio.tutu.entity.dto.ServiceInfoDTO;
import com.ixvelio.tutu.enums.FetchType;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.adapter.AssistantCommentAdapter;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;
import com.ixvelio.tutu.ui.widget.MorePopWindow;
import com.ixvelio.tutu.ui.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class ServiceDetailsBaseActivity extends AbstractBaseActivity {

    /**
     * Intent extra key under which callers pass the service id; if the extra is absent, serviceId
     * stays null and is still sent with every request.
     */
    public static final String SERVICEID="SERVICEID";

    private String serviceId;

    private LinearLayout linActivityServiceDetailsServiceBack;

    private TextView tvActivityJudgeServerMore;

    private RoundedImageView imgActivityServiceDetailsHeadIcon;

    private TextView tvActivityMoreAssistantName;

    private RatingBar ratActivityMoreAssistantScore;

    private TextView tvActivityMoreAssistantOrder;

    private TextView tvActivityMoreAssistantRank;

    private TextView tvActivityMoreAssistantCommentNumber;

    private PullToRefreshListView lvActivityMoreAssistantCommentList;

    private AssistantCommentAdapter commentAdapter;

    /**
     * Comments gathered across pages; the tasks add to it and then push it into commentAdapter,
     * and a pull from the top empties it.
     */
    private List<ServiceInfoDTO> commentList = new ArrayList<ServiceInfoDTO>();

    /**
     * Static, so one value is shared by every instance of this activity; it is written from the
     * first response carrying service info and handed to MorePopWindow when "more" is clicked.
     */
    public static boolean hasFavorite=false;

    /**
     * Starts true and is set false by the first response that carries service info, so later pages
     * and refreshes leave the header as it was first drawn.
     */
    private boolean updateView=true;


    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_more_assistant_details);

        linActivityServiceDetailsServiceBack = (LinearLayout) findViewById(R.id.lin_activity_service_details_back);  //返回键
        tvActivityJudgeServerMore = (TextView) findViewById(R.id.tv_activity_judge_server_more);  //更多按钮

        imgActivityServiceDetailsHeadIcon = (RoundedImageView) findViewById(R.id.img_activity_service_details_head_icon);  //头像
        tvActivityMoreAssistantName = (TextView)findViewById(R.id.tv_activity_more_assistant_name); //昵称
        ratActivityMoreAssistantScore = (RatingBar)findViewById(R.id.rat_activity_more_assistant_score);//评分
        tvActivityMoreAssistantOrder = (TextView)findViewById(R.id.tv_activity_more_assistant_order);//下单量
        tvActivityMoreAssistantRank = (TextView)findViewById(R.id.tv_activity_more_assistant_rank);//排名

        tvActivityMoreAssistantCommentNumber = (TextView)findViewById(R.id.tv_activity_more_assistant_comment_number);//评论数量
        lvActivityMoreAssistantCommentList = (PullToRefreshListView)findViewById(R.id.lv_activity_more_assistant_comment_list);  //评论列表
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra leaves serviceId untouched rather than overwriting it with null.
        if ( getIntent().getStringExtra(SERVICEID)!=null ){
            serviceId=getIntent().getStringExtra(SERVICEID);
        }
        commentAdapter=new AssistantCommentAdapter(getCurActivity());
        lvActivityMoreAssistantCommentList.setAdapter(commentAdapter);
        // Index 0 asks for the first page; only this initial load passes the bound progress
        // dialog, while the refresh listener passes null.
        ThreadPoolManager.getInstance().submit(new getServiceInfoTask(getCurActivity(), getBindProgressDialog(), 0l));
    }

    @Override
    public void addListener() {
        linActivityServiceDetailsServiceBack.setOnClickListener(this);
        tvActivityJudgeServerMore.setOnClickListener(this);
        lvActivityMoreAssistantCommentList.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()){
            case R.id.lin_activity_service_details_back:
                exitActivity();
                break;
            case R.id.tv_activity_judge_server_more:
                MorePopWindow morePopWindow=new MorePopWindow(this);
                // The popup gets the current serviceId and whatever hasFavorite holds at click
                // time, which is false until a response has set it.
                morePopWindow.showPopupWindow(tvActivityJudgeServerMore,getCurActivity(),getBindProgressDialog(),serviceId,hasFavorite);
                break;
        }
    }

    /**
     * 获取评论列表
     */
    class getServiceInfoTask extends NetBaseAsynTask<GetServiceInfoResponse> {
        /**
         * Paging cursor sent as the query index: 0 for the first page, otherwise the evaluation
         * creation time of the last comment the adapter holds.
         */
        private Long index;

        public getServiceInfoTask(Context context, ProgressDialog _httpProgressDialog, Long index) {
            super(context, _httpProgressDialog);
            this.index = index;
        }
        @Override
        protected GetServiceInfoResponse doHttpRequire() {
            // Fetches downward from index, with the page size taken from
            // AppConstants.App_Default_Query_List_Lenght.
            return ServiceDAO.getServiceInfo(serviceId, FetchType.FetchDown, index, AppConstants.App_Default_Query_List_Lenght);
        }

        @Override
        protected void onSuccess(GetServiceInfoResponse response) {
            if (response.getServiceInfo()!=null&&updateView) {
                updateView=false;
                hasFavorite=response.getServiceInfo().getHasFavorite();
                tvActivityMoreAssistantName.setText("助理"+response.getServiceInfo().getNick());
                if (UrlUtils.verifyUrl(response.getServiceInfo().getAvatarURL())) {
                    ImageCacheUtils.handlerCache(UrlUtils
                            .formatUrlForIamgeCache(response.getServiceInfo().getAvatarURL()),
                            imgActivityServiceDetailsHeadIcon);
                }
                // A null score becomes 0 stars, and a null order count or rank is shown as "0".
                ratActivityMoreAssistantScore.setRating(ObjectUtils.defaultIfNull(response.getServiceInfo().getScore(), 0d).floatValue());
                tvActivityMoreAssistantOrder.setText(ObjectUtils.defaultIfNull(response.getServiceInfo().getOrderCount(),0).toString());
                tvActivityMoreAssistantRank.setText(ObjectUtils.defaultIfNull(response.getServiceInfo().getRank(),0).toString());
            }

            if (response.getCommentList() !=null&&response.getCommentList().getData().size() > 0) {
                // For a page with a nonzero start, each incoming comment already in the list (by
                // equals) is removed and the whole page is then appended, so a repeated item moves
                // to the end instead of appearing twice; for example [A, B, C] plus page [C, D]
                // gives [A, B, C, D]. A start-0 page is appended as it is.
                if (response.getCommentList().getStart() != 0) {
                    for (ServiceInfoDTO serviceInfoDto : response.getCommentList().getData()) {
                        if (commentList.contains(serviceInfoDto)) {
                            commentList.remove(serviceInfoDto);
                        }
                    }
                    commentList.addAll(response.getCommentList().getData());
                } else {
                    commentList.addAll(response.getCommentList().getData());
                }
                commentAdapter.setList(commentList);
            }
            // The total count is shown whenever a comment page object comes back, even when its
            // data is empty.
            if (response.getCommentList() != null) {
                tvActivityMoreAssistantCommentNumber.setText("用户评论(" + response.getCommentList().getTotalCount() + ")条");
            }
        }

        @Override
        protected void OnCallBack() {
            // Ends the pull-to-refresh indicator once the task reports back.
            lvActivityMoreAssistantCommentList.onRefreshComplete();
        }
    }

    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull from the top empties commentList before asking for the first page, so the
            // start-0 page fills it from scratch.
            if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {

                if (ListUtils.isListNotBlank(commentList)) {
                    commentList.clear();
                }
                ThreadPoolManager.getInstance().submit(new getServiceInfoTask(getCurActivity(), null, 0l));
            }
            // A pull from the bottom continues after the last comment in the adapter; if the
            // adapter list is empty, it falls back to the first page.
            if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {
                if(ListUtils.isListNotBlank(commentAdapter.getList())){
                    ThreadPoolManager.getInstance().submit(new getServiceInfoTask(getCurActivity(), null, commentAdapter.getList().get(commentAdapter.getList().size()-1).getEvaluateCreateTime()));
                }else{
                    ThreadPoolManager.getInstance().submit(new getServiceInfoTask(getCurActivity(), null, 0l));
                }
            }
        }
    };

}
