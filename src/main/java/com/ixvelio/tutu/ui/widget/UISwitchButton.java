/*
 * Extends CheckBox with only the code and layout-XML constructors, so its checked state and click
 * toggling are those of a plain CheckBox.
 */
package com.ixvelio.tutu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮(外观由布局中的图片决定)
 */
public class UISwitchButton extends CheckBox {
    public UISwitchButton(Context context) {
        super(context);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
