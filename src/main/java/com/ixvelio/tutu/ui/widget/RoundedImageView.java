/*
 * Extends ImageView with only the two constructors used from code and from layout XML, so as shown
 * it draws like a plain ImageView.
 */
package com.ixvelio.tutu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像/图片控件
 */
public class RoundedImageView extends ImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
