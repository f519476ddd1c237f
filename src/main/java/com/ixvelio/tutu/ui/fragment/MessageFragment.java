/*
 * Shows two message pages (notice and service) in a ViewPager kept in step with a two-segment
 * selector. Selecting a page checks the segment at the same child index, and checking a segment
 * moves the pager. The page order in getFragmentList must match the segments' child order for the
 * two to line up.
 */
package com.ixvelio.tutu.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.ui.adapter.DefaultFragmentAdapter;
import com.ixvelio.tutu.ui.listener.PageChangedListener;
import com.ixvelio.tutu.ui.widget.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends AbstractBaseFragment {

    private ViewPager viewPagerFragmentMessage;

    private SegmentedGroup segGroupActivityFragmentMessage;

    private DefaultFragmentAdapter fragmentAdapter;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        viewPagerFragmentMessage = (ViewPager) view.findViewById(R.id.view_pager_fragment_message);
        segGroupActivityFragmentMessage = (SegmentedGroup) view.findViewById(R.id.seg_group_activity_fragment_message);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter takes its pages from getFragmentList, so pager position 0 is notices and
        // position 1 is service messages.
        fragmentAdapter = new DefaultFragmentAdapter(getChildFragmentManager(), getFragmentList());
        viewPagerFragmentMessage.setAdapter(fragmentAdapter);
        // Starts with the first segment checked, which matches page 0.
        segGroupActivityFragmentMessage.check(segGroupActivityFragmentMessage.getChildAt(0).getId());
    }

    @Override
    public void addListener() {
        viewPagerFragmentMessage.setOnPageChangeListener(new PageChangedListener() {
            @Override
            public void onPageSelected(int position) {
                // Uses the page position as a child index, which assumes the segment group has a
                // child for every page.
                segGroupActivityFragmentMessage.check(segGroupActivityFragmentMessage.getChildAt(position).getId());
                super.onPageSelected(position);
            }
        });
        segGroupActivityFragmentMessage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first segment maps to page 0, and any other checked id goes to page 1,
                // so a third segment would also open page 1.
                if (segGroupActivityFragmentMessage.getChildAt(0).getId() == checkedId) {
                    viewPagerFragmentMessage.setCurrentItem(0);
                } else {
                    viewPagerFragmentMessage.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * Builds new page fragments on each call, in the order the segments must follow.
     */
    private List<AbstractBaseFragment> getFragmentList() {
        List<AbstractBaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new NoticeMessageFragment());
        fragmentList.add(new ServiceMessageFragment());
        return fragmentList;
    }

}
