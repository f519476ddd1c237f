/*
 * Feeds a ViewPager through FragmentPagerAdapter, answering getItem and getCount straight from the
 * list handed to the constructor. The list is kept by reference, not copied, so getCount reads the
 * caller's list on each call.
 */
package com.ixvelio.tutu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixvelio.tutu.ui.fragment.AbstractBaseFragment;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */
public class DefaultFragmentAdapter extends FragmentPagerAdapter {
    private List<AbstractBaseFragment> fragments;

    public DefaultFragmentAdapter(FragmentManager fm, List<AbstractBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
