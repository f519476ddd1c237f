/*
 * Hosts child fragments in a ViewPager, with a row of dot indicators that follows the selected
 * page. initData builds the fragment list, adds one unchecked dot per fragment, checks the first
 * dot, and then attaches the adapter. The page-change listener repaints the dots on every
 * selection. The list now holds only ClassifyTutuFragment, and the indicator row is made
 * invisible.
 */
package com.ixvelio.tutu.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.ui.adapter.DefaultFragmentAdapter;
import com.ixvelio.tutu.ui.listener.PageChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要叫
 */
public class CallAssistantGridFragment extends AbstractBaseFragment{
    private ViewPager vpFragmentCallAssistant;
    private LinearLayout linFragmentCallIndicatorGroup;
    private DefaultFragmentAdapter defaultFragmentAdapter;
    /**
     * Its order is the page order and the dot order, so page i matches the dot at child index i.
     */
    private List<AbstractBaseFragment> fragmentList;
    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.fragment_call_assistant_grid,null);
        vpFragmentCallAssistant=(ViewPager)convertView.findViewById(R.id.vp_fragment_call_assisants_service);
        linFragmentCallIndicatorGroup=(LinearLayout)convertView.findViewById(R.id.lin_fragment_call_indicator_group);
        return convertView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initFragmentList();
        // Clearing first keeps the dot count equal to the page count when initData runs again.
        linFragmentCallIndicatorGroup.removeAllViews();
        for(int i=0;i<fragmentList.size();i++){
        //动态添加点指示符
            ImageView indicatorImg=new ImageView(getCurActivity());
            indicatorImg.setPadding(30,10,30,10);
            indicatorImg.setImageResource(R.drawable.indicator_unchecked);
            linFragmentCallIndicatorGroup.addView(indicatorImg);
        }
        //默认选中第一个
        ImageView currentImg=(ImageView)linFragmentCallIndicatorGroup.getChildAt(0);
        currentImg.setImageResource(R.drawable.indicator_checked);
        // Uses the child fragment manager because the pages live inside this fragment.
        defaultFragmentAdapter=new DefaultFragmentAdapter(getChildFragmentManager(),fragmentList);
        vpFragmentCallAssistant.setAdapter(defaultFragmentAdapter);
    }

    /**
     * 初始化加载fragment数据
     */
    private void initFragmentList(){
        fragmentList=new ArrayList<AbstractBaseFragment>();
        fragmentList.add(new ClassifyTutuFragment());
        // INVISIBLE hides the dots for this single page but keeps their space in the layout.
        linFragmentCallIndicatorGroup.setVisibility(View.INVISIBLE);
    }

    @Override
    public void addListener() {

        vpFragmentCallAssistant.setOnPageChangeListener(new PageChangedListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every dot is repainted, and only the dot matching the new position is checked;
                // selecting position 1 checks the second dot and unchecks all others.
                for(int i=0;i<fragmentList.size();i++){
                    ImageView img=(ImageView)linFragmentCallIndicatorGroup.getChildAt(i);
                    if(i!=position){
                        img.setImageResource(R.drawable.indicator_unchecked);
                    }else{
                        img.setImageResource(R.drawable.indicator_checked);
                    }
                }
            }
        });
    }
}
