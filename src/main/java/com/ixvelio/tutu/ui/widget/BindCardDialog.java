/*
 * Dialog that inflates dialog_bindcard and forwards clicks on its confirm button to a listener.
 * The views are looked up in onCreate, so the button exists only once the dialog has been created.
 * Only the three-argument constructor sets the listener, so with the other two constructors a
 * click does nothing.
 */
package com.ixvelio.tutu.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixvelio.tutu.R;

public class BindCardDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private Button btnConfirm;
    /**
     * Null unless given to the three-argument constructor; onClick checks for null before
     * forwarding.
     */
    private IBindCardListener listener;

    public BindCardDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BindCardDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public BindCardDialog(Context context, int theme, IBindCardListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bindcard);

        // initView must follow setContentView, and addListener must follow initView, because the
        // button is found in the inflated layout.
        initView();

        addListener();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        btnConfirm = (Button) findViewById(R.id.btn_dialog_bindcard_confirm);
    }

    /**
     * 添加监听事件
     */
    private void addListener() {
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }


    /**
     * Callback that receives the clicked view.
     */
    public interface IBindCardListener {
        void onClick(View view);
    }
}
