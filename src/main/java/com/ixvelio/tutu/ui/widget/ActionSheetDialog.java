/*
 * Builds a bottom-anchored option sheet in fluent steps. builder inflates the layout and creates
 * the Dialog, the setters and addSheetItem configure it, and show displays it. builder must run
 * first, since every other method uses the views and dialog it assigns. Each item reports its
 * 1-based position to its listener and then dismisses the sheet, while the cancel row only
 * dismisses.
 */
package com.ixvelio.tutu.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvelio.tutu.R;

/**
 * 底部弹出的选项菜单；选项执行监听后关闭菜单
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        ((ScrollView) view.findViewById(R.id.sLayout_content)).setVerticalScrollBarEnabled(false);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is read only when the cancel row is tapped, by which time builder has
                // assigned it below.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Left and bottom gravity pin the window to the lower left of the screen.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // The position is counted before the view is added, so the first item gets 1 and the
        // second gets 2; clicking child index 1 therefore reports 2.
        final int which = lLayout_content.getChildCount() + 1;
        TextView textView = new TextView(context);
        textView.setText(strItem);
        textView.setGravity(Gravity.CENTER);
        // The 30 pixels of padding above and below set each item's tap height.
        textView.setPadding(0, 30, 0, 30);
        // Each enum constant carries a hex string such as "#037BFF", which Color.parseColor turns
        // into an ARGB int.
        textView.setTextColor(Color.parseColor(color.getName()));
        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so an exception thrown in it leaves the sheet
                // open.
                listener.onClick(which);
                dialog.dismiss();
            }
        });
        lLayout_content.addView(textView);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
