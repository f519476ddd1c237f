/*
 * Builds a confirm dialog in fluent steps. builder inflates the layout, hides the title, input,
 * negative button and divider, and creates the Dialog; the setters then fill it and show displays
 * it. Each button handler runs the caller's listener and then dismisses. The negative button and
 * its divider stay hidden unless setNegativeButton was called before show. The input is also
 * published through the static edt_msg, so outside code can read or fill it.
 */
package com.ixvelio.tutu.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;

/**
 * 确认对话框(可带一个输入框)；按钮执行监听后关闭对话框
 */
public class AlertDialog {
    // 当前对话框的输入框(setMsg时显示)
    public static EditText edt_msg;

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    /**
     * Set by setNegativeButton and read by show, so calling setNegativeButton after show leaves
     * the button hidden.
     */
    private boolean showNeg = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // Overwrites the shared static field, so it always points at the input of the most
        // recently built dialog.
        edt_msg = (EditText) view.findViewById(R.id.edt_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        txt_title.setVisibility(View.GONE);
        edt_msg.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        img_line.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        edt_msg.setVisibility(View.VISIBLE);
        edt_msg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // An empty label falls back to the default, while any other text, including one made of
        // spaces, is used as given.
        btn_pos.setText("".equals(text) ? "确定" : text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNeg = true;
        btn_neg.setText("".equals(text) ? "取消" : text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        if (showNeg) {
            btn_neg.setVisibility(View.VISIBLE);
            img_line.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }
}
