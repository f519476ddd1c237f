/*
 * Activity with no content of its own: initView returns null without setting a layout, and
 * initData and addListener have empty bodies.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;

public class ViPInnervateBaseActivity extends AbstractBaseActivity {

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void addListener() {

    }

}
