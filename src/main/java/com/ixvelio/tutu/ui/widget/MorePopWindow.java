/*
 * Drop-down menu with two buttons: one follows or unfollows a service through ServiceDAO, the
 * other opens the feedback screen. The constructor inflates the layout once and configures the
 * window. showPopupWindow toggles the window; when opening, it labels the first button and wires
 * click handlers that submit a network task to the shared thread pool. A successful task updates
 * the static flag ServiceDetailsBaseActivity.hasFavorite, posts a ServiceFollowStateChangeEvent on
 * the default EventBus and closes the window.
 */
package com.ixvelio.tutu.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.entity.event.ServiceFollowStateChangeEvent;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.sdk.models.response.FollowCancelResponse;
import com.ixvelio.tutu.data.sdk.models.response.FollowResponse;
import com.ixvelio.tutu.ui.activity.FeedbackBaseActivity;
import com.ixvelio.tutu.ui.activity.ServiceDetailsBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import de.greenrobot.event.EventBus;

/**
 * 更多操作弹出窗口
 */
public class MorePopWindow extends PopupWindow {

    /**
     * PopupWindow contentView
     */
    private View conentView;

    /**
     * 置顶
     */
    private Button btnMorePopupTop;

    /**
     * 投诉
     */
    private Button btnMorePopupComplain;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MorePopWindow(final Activity context) {
        // The view is inflated with a null parent, so the root's layout params are dropped; the
        // size is set below to wrap content instead.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_more_popup, null);

        // 获取按钮控件
        btnMorePopupTop = (Button) conentView.findViewById(R.id.btn_more_popup_top);
        btnMorePopupComplain = (Button) conentView.findViewById(R.id.btn_more_popup_complain);

        // 设置PopupWindow的View
        this.setContentView(conentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // With focusable set, touches outside the window close it. The background drawable set
        // below is also needed for this on older platform versions.
        this.setOutsideTouchable(true);
        this.update();

        // 实例化一个ColorDrawable颜色为透明
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupInOut);
    }

    /**
     * 显示 MorePopWindow
     *
     * @param parent   父组件
     * @param activity 上下文
     */
    public void showPopupWindow(View parent, final Activity activity, final ProgressDialog progressDialog,
                                final String serviceId, final boolean hasFavorite) {

        // Calling this while the window is showing closes it instead, so the same anchor acts as a
        // toggle.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 18);
            // The label and the click action below read the same captured hasFavorite, so both match for
            // this showing.
            if (hasFavorite) {
                btnMorePopupTop.setText("取消置顶");
            } else {
                btnMorePopupTop.setText("消息置顶");
            }
            // Listeners are replaced on every showing, so each click uses the latest serviceId,
            // activity and hasFavorite.
            btnMorePopupTop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (hasFavorite) {
                        // Both tasks use the caller's activity and progress dialog. The dialog
                        // shows while the request runs and is dismissed before onSuccess.
                        ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<FollowCancelResponse>(activity, progressDialog) {
                            // 取消收藏
                            @Override
                            protected FollowCancelResponse doHttpRequire() {
                                return ServiceDAO.cancelFollowService(serviceId);
                            }

                            @Override
                            protected void onSuccess(FollowCancelResponse response) {
                                ServiceDetailsBaseActivity.hasFavorite = false;
                                EventBus.getDefault().post(new ServiceFollowStateChangeEvent());
                                // The window closes only on success. On failure it stays open with
                                // its old label, because onFailed is not overridden here and the
                                // base class only shows its toast.
                                dismiss();
                            }
                        });
                    } else {
                        // 收藏
                        ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<FollowResponse>(activity, progressDialog) {
                            @Override
                            protected FollowResponse doHttpRequire() {
                                return ServiceDAO.followService(serviceId);
                            }

                            @Override
                            protected void onSuccess(FollowResponse response) {
                                ServiceDetailsBaseActivity.hasFavorite = true;
                                EventBus.getDefault().post(new ServiceFollowStateChangeEvent());
                                dismiss();
                            }
                        });
                    }
                }
            });

            btnMorePopupComplain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    IntentUtils.skipActivity(activity, FeedbackBaseActivity.class);
                    dismiss();
                }
            });
        } else {
            this.dismiss();
        }
    }
}
