/*
 * Hosts three feedback tabs (consult, suggest, complaint) in a ViewPager, with a radio group as
 * the tab bar and a sliding cursor view under it. The radio group and the pager listen to each
 * other: checking a button moves the pager, and settling on a page checks the matching button. The
 * cursor moves by a third of the screen width per page as the pager scrolls. When a
 * feedback-change event arrives, the tab for that feedback type is clicked so the user sees the
 * list where the child fragment has just put the item.
 */
package com.ixvelio.tutu.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.entity.event.FeedBackChangeEvent;
import com.ixvelio.tutu.enums.FeedBackType;
import com.ixvelio.tutu.ui.adapter.DefaultFragmentAdapter;
import com.ixvelio.tutu.ui.listener.PageChangedListener;

import java.util.ArrayList;
import java.util.List;

public class LastFeedBackFragment extends AbstractBaseFragment {

    private RadioGroup rgroFragmentFeedbackNewFragmentGroup;

    private RadioButton rbtnFragmentFeedbackNewFragmentConust;

    private RadioButton rbtnFragmentFeedbackNewFragmentSuggest;

    private RadioButton rbtnFragmentFeedbackNewFragmentComplaint;

    private ViewPager ViewPagerFragmentFeedbackFragmentNewFeedback;

    /**
     * The order of this list must match INDEX_CONUST, INDEX_SUGGEST and INDEX_COMPLAINT (0, 1, 2),
     * because both listeners convert between radio ids and pager positions through those
     * constants.
     */
    private List<AbstractBaseFragment> fragmentList;

    private View vFragmentFeedbackNewFragmentCursor;

    /**
     * 咨询
     */
    private static final int INDEX_CONUST = 0;

    /**
     * 建议
     */
    private static final int INDEX_SUGGEST = 1;

    /**
     * 投诉
     */
    private static final int INDEX_COMPLAINT = 2;

    /**
     * 选项卡，游标
     */
    private int currIndex;

    /**
     * 游标宽度
     */
    private int bmpw;


    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        // The inflated layout is stored in the inherited layoutView field, and every view below is
        // looked up from it.
        layoutView = inflater.inflate(R.layout.fragment_last_activity_feedback, null);
        rgroFragmentFeedbackNewFragmentGroup = (RadioGroup) layoutView.findViewById(R.id.rgro_fragment_feedback_new_fragment_group);
        rbtnFragmentFeedbackNewFragmentSuggest = (RadioButton) layoutView.findViewById(R.id.rbtn_fragment_feedback_new_fragment_suggest);
        rbtnFragmentFeedbackNewFragmentConust = (RadioButton) layoutView.findViewById(R.id.rbtn_fragment_feedback_new_fragment_consult);
        rbtnFragmentFeedbackNewFragmentComplaint = (RadioButton) layoutView.findViewById(R.id.rbtn_fragment_feedback_new_fragment_complaint);
        vFragmentFeedbackNewFragmentCursor = layoutView.findViewById(R.id.v_fragment_feedback_new_fragment_cursor);
        ViewPagerFragmentFeedbackFragmentNewFeedback = (ViewPager) layoutView.findViewById(R.id.view_pager_fragment_feedback_fragment_new_feedback);
        vFragmentFeedbackNewFragmentCursor = layoutView.findViewById(R.id.v_fragment_feedback_new_fragment_cursor);
        return layoutView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获得屏幕宽度
        int screeW = dm.widthPixels;
        // Each of the three tabs gets a third of the screen. For example, a width of 1080 px gives
        // a cursor step of 360 px.
        bmpw = screeW / 3;
        // Checks the consult tab at the start so the tab bar matches page 0.
        rbtnFragmentFeedbackNewFragmentConust.setChecked(true);
        fragmentList = new ArrayList<>();
        fragmentList.add(new ConsultLastFeedBackFragment());
        fragmentList.add(new AdviseLastFeedBackFragment());
        fragmentList.add(new ComplainLastFeedBackFragment());
        ViewPagerFragmentFeedbackFragmentNewFeedback.setCurrentItem(0);
        // A limit of 3 with only three pages keeps every child fragment alive, so their loaded
        // lists survive tab switches.
        ViewPagerFragmentFeedbackFragmentNewFeedback.setOffscreenPageLimit(3);
        ViewPagerFragmentFeedbackFragmentNewFeedback.setAdapter(new DefaultFragmentAdapter(getChildFragmentManager(), fragmentList));
    }

    @Override
    public void addListener() {
        rgroFragmentFeedbackNewFragmentGroup.setOnCheckedChangeListener(mCheckedChangeListener);
        ViewPagerFragmentFeedbackFragmentNewFeedback.setOnPageChangeListener(mOnPageChangeListener);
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
        // performClick checks the button, which fires mCheckedChangeListener and moves the pager
        // to that type's page. The child list fragments receive the same event themselves and
        // prepend the item.
        if (event != null && event.getFeedBackDTO() != null) {
            switch (FeedBackType.getTypeByCode(event.getFeedBackDTO().getType())) {
                case Consult:
                    rbtnFragmentFeedbackNewFragmentConust.performClick();
                    break;
                case Suggest:
                    rbtnFragmentFeedbackNewFragmentSuggest.performClick();
                    break;
                case Complaint:
                    rbtnFragmentFeedbackNewFragmentComplaint.performClick();
                    break;
            }
        }
    }

    /**
     * 页面状态监听
     */
    private final PageChangedListener mOnPageChangeListener = new PageChangedListener() {
        @Override
        public void onPageSelected(int position) {
            // Stores the settled page and checks its radio button. Checking then calls
            // mCheckedChangeListener, which sets the pager to the page it already shows, so the
            // round trip stops there.
            currIndex = position;
            switch (currIndex) {
                case INDEX_CONUST:
                    rgroFragmentFeedbackNewFragmentGroup.check(R.id.rbtn_fragment_feedback_new_fragment_consult);
                    break;
                case INDEX_SUGGEST:
                    rgroFragmentFeedbackNewFragmentGroup.check(R.id.rbtn_fragment_feedback_new_fragment_suggest);
                    break;
                case INDEX_COMPLAINT:
                    rgroFragmentFeedbackNewFragmentGroup.check(R.id.rbtn_fragment_feedback_new_fragment_complaint);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The cursor follows the drag continuously. For example, with a 360 px step, position
            // 1 at offset 0.5 puts it at x = 540.
            vFragmentFeedbackNewFragmentCursor.setX(bmpw * (position + positionOffset));
        }
    };

    /**
     * 选项卡变更监听
     */
    private final RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids that match none of the three buttons leave the pager where it is.
            switch (checkedId) {
                case R.id.rbtn_fragment_feedback_new_fragment_consult:
                    ViewPagerFragmentFeedbackFragmentNewFeedback.setCurrentItem(INDEX_CONUST);
                    break;
                case R.id.rbtn_fragment_feedback_new_fragment_suggest:
                    ViewPagerFragmentFeedbackFragmentNewFeedback.setCurrentItem(INDEX_SUGGEST);
                    break;
                case R.id.rbtn_fragment_feedback_new_fragment_complaint:
                    ViewPagerFragmentFeedbackFragmentNewFeedback.setCurrentItem(INDEX_COMPLAINT);
                    break;
            }
        }
    };
}
