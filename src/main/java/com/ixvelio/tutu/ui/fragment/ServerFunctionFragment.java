/*
 * Returns no view of its own, so the fragment adds no layout.
 */
package com.ixvelio.tutu.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

/**
 *
 * 服务功能列表
 */
public class ServerFunctionFragment extends AbstractBaseFragment {

    @Override
    public View initView(View view, LayoutInflater inflater) {
      return null;
    }
}
