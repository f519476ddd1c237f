/*
 * Lets an anonymous subclass be attached with addTextChangedListener while overriding a single
 * callback; each of the three TextWatcher methods here ignores its arguments.
 */
package com.ixvelio.tutu.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框监听的空实现，子类按需重写
 */
public class EditTextWatchListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
