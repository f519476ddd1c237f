/*
 * Hosts two fragments declared in the feedback layout and uses a segmented radio group to show one
 * of them and hide the other. initView binds the group and the close text, initData collects both
 * fragments by id and selects the first button and fragment, and addListener wires the close click
 * and the checked-change listener. Every switch goes through updateFragmentChecked, so
 * initFragmentList must fill the list before any switch happens. A FeedBackChangeEvent from the
 * event bus checks the second button, and through the listener that shows the second fragment.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.entity.event.FeedBackChangeEvent;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseFragmentActivity;
import com.ixvelio.tutu.ui.widget.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class FeedbackBaseActivity extends AbstractBaseFragmentActivity {
    private SegmentedGroup feedbackGroupActivityFragmentNearbyMode;
    private List<Fragment> fragmentList;
    private TextView txtActivityFeedbackClose;

    /**
     * Returning true asks the base activity to register this instance on the event bus, which
     * onEventMainThread below depends on.
     */
    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * The layout is installed here with setContentView, so the returned view is null.
     */
    @Override
    public View initView(View view, LayoutInflater inflater) {
        setContentView(R.layout.activity_feedback);
        feedbackGroupActivityFragmentNearbyMode = (SegmentedGroup) findViewById(R.id.feedback_group_activity_fragment_nearby_mode);
        txtActivityFeedbackClose = (TextView) findViewById(R.id.txt_activity_feedback_close);
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initFragmentList();
        feedbackGroupActivityFragmentNearbyMode.check(feedbackGroupActivityFragmentNearbyMode.getChildAt(0).getId());
        // The first fragment is shown directly because check() only switches fragments once the
        // listener from addListener is attached.
        updateFragmentChecked(0);
    }

    @Override
    public void addListener() {
        txtActivityFeedbackClose.setOnClickListener(this);
        feedbackGroupActivityFragmentNearbyMode.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Order matters: the "want" fragment goes to index 0 and the "last" fragment to index 1,
     * matching the button order used in the listener and the event handler.
     */
    private void initFragmentList() {
        if (fragmentList == null) {
            fragmentList = new ArrayList<Fragment>();
        }

        fragmentList.add(getSupportFragmentManager().findFragmentById(R.id.fragment_activity_feedback_want));
        fragmentList.add(getSupportFragmentManager().findFragmentById(R.id.fragment_activity_feedback_last));
    }


    /**
     * The first child button maps to fragment 0, and any other checked id maps to fragment 1.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (feedbackGroupActivityFragmentNearbyMode.getChildAt(0).getId() == checkedId) {
                updateFragmentChecked(0);
            } else {
                updateFragmentChecked(1);
            }
        }
    };

    /**
     * 切换Fragment
     *
     * @param index
     */
    private void updateFragmentChecked(int index) {
        // Both fragments are hidden before the chosen one is shown, so exactly one is visible
        // after commit; index must be 0 or 1.
        getSupportFragmentManager().beginTransaction().hide(fragmentList.get(0)).hide(fragmentList.get(1)).show(fragmentList.get(index)).commit();
    }

    @Override
    public void onUIClick(View v) {
        switch (v.getId()) {
            case R.id.txt_activity_feedback_close:
                exitActivity();
                break;
        }

    }

    public void onEventMainThread(FeedBackChangeEvent event) {
        if (event != null) {
            // Checking the second child fires the checked-change listener, which switches to
            // fragment 1 without a direct call here.
            feedbackGroupActivityFragmentNearbyMode.check(feedbackGroupActivityFragmentNearbyMode.getChildAt(1).getId());
        }
    }

    @Override
    public void exitActivity() {
        super.exitActivity();
    }
}
