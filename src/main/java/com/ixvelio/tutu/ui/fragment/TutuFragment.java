/*
 * Builds the main request screen: a two-page pager with dot indicators, above a text box and a
 * submit button that publishes the typed request. Typing toggles the submit button, page swipes
 * move the checked dot, and a ServiceDemandEvent from the event bus fills the text box with a menu
 * description. Submitting runs a network request on the thread pool and, on success, moves to the
 * waiting screen. initView must run before initData and addListener, because both use the views it
 * looks up.
 */
package com.ixvelio.tutu.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.KeyBoardUtils;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.sdk.models.response.RequirePublishResponse;
import com.ixvelio.tutu.entity.event.ServiceDemandEvent;
import com.ixvelio.tutu.ui.activity.WaitServerAnsBaseActivity;
import com.ixvelio.tutu.ui.adapter.DefaultFragmentAdapter;
import com.ixvelio.tutu.ui.listener.EditTextWatchListener;
import com.ixvelio.tutu.ui.listener.PageChangedListener;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class TutuFragment extends AbstractBaseFragment {
    private ViewPager vpFragmentTutuServices;
    private EditText etFragmentTutuService;
    private TextView tvFragmentTutuSubmit;
    private LinearLayout linFragmentTutuIndicatorGroup;
    private ScrollView svFragmentTutuContent;
    /**
     * Holds the pages in pager order. Its size also sets the number of indicator dots, so the
     * pages and the dots stay in step.
     */
    private List<AbstractBaseFragment> fragmentList;
    private DefaultFragmentAdapter defaultFragmentAdapter;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        layoutView = inflater.inflate(R.layout.fragment_tutu, null);
        vpFragmentTutuServices = (ViewPager) layoutView.findViewById(R.id.vp_fragment_tutu_services);
        etFragmentTutuService = (EditText) layoutView.findViewById(R.id.et_fragment_tutu_service);
        tvFragmentTutuSubmit = (TextView) layoutView.findViewById(R.id.tv_fragment_tutu_submit);
        linFragmentTutuIndicatorGroup = (LinearLayout) layoutView.findViewById(R.id.lin_fragment_tutu_indicator_group);
        svFragmentTutuContent = (ScrollView) layoutView.findViewById(R.id.sv_fragment_tutu);
        return layoutView;
    }

    /**
     * A null event, or one without a menu, resets the box to the fixed prefix text. Because that
     * prefix is not blank, the text watcher below then shows the submit button.
     */
    public void onEventMainThread(ServiceDemandEvent event) {
        if (event == null || event.getMenu() == null) {
            etFragmentTutuService.setText("我要");
        } else {
            etFragmentTutuService.setText(event.getMenu().getMenuDesc());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initFragmentList();
        // Clearing first keeps the dots from piling up if initData runs again on the same view.
        linFragmentTutuIndicatorGroup.removeAllViews();
        for (int indicatorIndex = 0; indicatorIndex < fragmentList.size(); indicatorIndex++) {
            ImageView indicatorView = new ImageView(getCurActivity());
            indicatorView.setPadding(30, 10, 30, 10);
            indicatorView.setImageResource(R.drawable.indicator_unchecked);
            linFragmentTutuIndicatorGroup.addView(indicatorView);
        }
        ((ImageView) linFragmentTutuIndicatorGroup.getChildAt(0)).setImageResource(R.drawable.indicator_checked);
        // The child fragment manager keeps the pager's pages nested inside this fragment.
        defaultFragmentAdapter = new DefaultFragmentAdapter(getChildFragmentManager(), fragmentList);
        vpFragmentTutuServices.setAdapter(defaultFragmentAdapter);
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    private void initFragmentList() {
        fragmentList = new ArrayList<AbstractBaseFragment>();
        fragmentList.add(new ClassifyTutuFragment());
        fragmentList.add(new PracticeTutuFragment());
    }

    @Override
    public void addListener() {
        etFragmentTutuService.addTextChangedListener(servideMoldListener);
        tvFragmentTutuSubmit.setOnClickListener(this);
        vpFragmentTutuServices.setOnPageChangeListener(new PageChangedListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                for (int indicatorIndex = 0; indicatorIndex < fragmentList.size(); indicatorIndex++) {
                    ImageView itemView = (ImageView) linFragmentTutuIndicatorGroup.getChildAt(indicatorIndex);
                    if (indicatorIndex != position) {
                        itemView.setImageResource(R.drawable.indicator_unchecked);
                        continue;
                    }
                    itemView.setImageResource(R.drawable.indicator_checked);
                }
            }
        });
        svFragmentTutuContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll area hides the keyboard. Returning false lets the
                // ScrollView still handle the touch and scroll.
                KeyBoardUtils.closeKeybord(etFragmentTutuService, getCurActivity());
                return false;
            }
        });
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fragment_tutu_submit:
                ThreadPoolManager.getInstance()
                        .submit(new NetBaseAsynTask<RequirePublishResponse>(getCurActivity(), getBindProgressDialog()) {

                            @Override
                            protected RequirePublishResponse doHttpRequire() {
                                // Sends the trimmed text with fixed values for the other two
                                // arguments. The submit button is only visible when the trimmed
                                // text is non-empty.
                                return ServiceDAO.requestService(etFragmentTutuService.getText().toString().trim()
                                        , 5L, "");
                            }

                            @Override
                            protected void onSuccess(RequirePublishResponse response) {
                                // Only a successful publish leaves for the waiting screen, and
                                // super.onSuccess runs after the navigation starts.
                                IntentUtils.skipActivity(getCurActivity(), WaitServerAnsBaseActivity.class);
                                super.onSuccess(response);
                            }

                        });
                break;
        }
    }

    private EditTextWatchListener servideMoldListener = new EditTextWatchListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the EditText rather than s, trimmed. Example: "  " trims to length 0 and hides
            // the button with GONE, which also frees its space; "a " trims to length 1 and shows
            // it.
            int txtSize = etFragmentTutuService.getText().toString().trim().length();
            if (txtSize > 0) {
                tvFragmentTutuSubmit.setVisibility(View.VISIBLE);
            } else {
                tvFragmentTutuSubmit.setVisibility(View.GONE);
            }
        }
    };

}
