/*
 * Gives ViewPager.OnPageChangeListener a base whose three callbacks all ignore their arguments, so
 * a listener passed to the pager can override just one of them.
 */
package com.ixvelio.tutu.ui.listener;

import android.support.v4.view.ViewPager;

/**
 * ViewPager页面切换监听的空实现，子类按需重写
 */
public class PageChangedListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
