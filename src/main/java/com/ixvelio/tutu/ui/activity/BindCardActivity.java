/*
 * Collects a bank name, card number, city, branch and account holder name, and submits them
 * through BankCardDAO.bindCard to bind a bank card. initView finds the views. addListener wires
 * the back and confirm clicks, the card-number text watcher and the scroll view's touch listener,
 * and onUIClick routes the clicks. A confirm tap runs checkParams first and submits a
 * NetBaseAsynTask only if it passes; on success the task closes the screen and shows a toast.
 * While the card field has focus, each edit copies a formatted version of the number into a label
 * and caps the number at 20 characters.
 */
package com.ixvelio.tutu.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.FormatUtils;
import com.ixvelio.tutu.app.utils.SafetyUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.app.utils.ToastUtils;
import com.ixvelio.tutu.data.dao.BankCardDAO;
import com.ixvelio.tutu.data.sdk.models.response.BindCardResponse;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

/**
 * 绑定银行卡
 */
public class BindCardActivity extends AbstractBaseActivity implements TextWatcher, View.OnTouchListener {

    /**
     * 返回
     */
    private LinearLayout llytActivityBindcardBack;

    /**
     * 银行名称
     */
    private EditText etActivityBindcardBankname;
    
    /**
     * 银行卡号
     */
    private EditText etActivityBindcardCardcode;
    
    /**
     * 银行卡号显示
     */
    private TextView tvActivityBindcardCardcode;
    
    /**
     * 银行城市
     */
    private EditText etActivityBindcardBankcity;
    
    /**
     * 银行网点
     */
    private EditText etActivityBindcardBankbranch;
    
    /**
     * 开户姓名
     */
    private EditText etActivityBindcardRealname;
    
    /**
     * 确定
     */
    private Button btnActivityBindcardConfirm;
    
    /**
     * Scroll container for the form. Touching it hides the soft keyboard, and it is invalidated
     * after every card-number edit.
     */
    private ScrollView svActivityBindcardContent;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        // addListener and every callback dereference these fields, so this lookup must run before
        // any of them.
        setContentView(R.layout.activity_bindcard);
        llytActivityBindcardBack = (LinearLayout) findViewById(R.id.llyt_activity_bindcard_back);
        etActivityBindcardBankname = (EditText) findViewById(R.id.et_activity_bindcard_bankname);
        etActivityBindcardCardcode = (EditText) findViewById(R.id.et_activity_bindcard_cardcode);
        tvActivityBindcardCardcode = (TextView) findViewById(R.id.tv_activity_bindcard_cardcode);
        etActivityBindcardBankcity = (EditText) findViewById(R.id.et_activity_bindcard_bankcity);
        etActivityBindcardBankbranch = (EditText) findViewById(R.id.et_activity_bindcard_bankbranch);
        etActivityBindcardRealname = (EditText) findViewById(R.id.et_activity_bindcard_realname);
        btnActivityBindcardConfirm = (Button) findViewById(R.id.btn_activity_bindcard_confirm);
        svActivityBindcardContent = (ScrollView) findViewById(R.id.sv_activity_bindcard_content);
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void addListener() {
        // The activity itself is the click, text-change and touch listener. Only the card-number
        // field is watched, so afterTextChanged runs only for its edits.
        llytActivityBindcardBack.setOnClickListener(this);
        btnActivityBindcardConfirm.setOnClickListener(this);
        etActivityBindcardCardcode.addTextChangedListener(this);
        svActivityBindcardContent.setOnTouchListener(this);
        super.addListener();
    }

    @Override
    public void onUIClick(View view) {
        // Every click, matched or not, still reaches super.onUIClick after the switch.
        switch (view.getId()) {
        case R.id.llyt_activity_bindcard_back:
            exitActivity();
            break;
        case R.id.btn_activity_bindcard_confirm:
            // When checkParams fails nothing is sent, because it has already shown a toast for the
            // first bad field.
            if (checkParams()) {
                ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<BindCardResponse>(getCurActivity(), null) {

                    @Override
                    protected BindCardResponse doHttpRequire() {
                        // The fields are read when the task runs, not at tap time, so they hold
                        // whatever text is there then. The city field is passed as the province
                        // argument.
                        String bankName = etActivityBindcardBankname.getText().toString();
                        String cardNo = etActivityBindcardCardcode.getText().toString();
                        String province = etActivityBindcardBankcity.getText().toString();
                        String openingBank = etActivityBindcardBankbranch.getText().toString();
                        String realName = etActivityBindcardRealname.getText().toString();
                        return BankCardDAO.bindCard(bankName, cardNo, province, openingBank, realName);
                    }

                    @Override
                    protected void onSuccess(BindCardResponse response) {
                        // The screen is closed before the success toast is shown.
                        exitActivity();
                        ToastUtils.show("绑卡成功");
                    }

                });
            }
            break;

        default:
            break;
        }
        super.onUIClick(view);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made while the card field lacks focus skip the label update and the length cap;
        // only the redraw below still runs.
        if(etActivityBindcardCardcode.hasFocus()){
            String cardno = SafetyUtils.getEditStr(etActivityBindcardCardcode);
            // The label is set before the cap is applied. Cutting the value with setText fires
            // this watcher again, which refreshes the label. Example: pasting 22 digits shows all
            // 22 formatted, cuts to the first 20, and the nested call then shows 20 and stops
            // because 20 is not over the cap.
            tvActivityBindcardCardcode.setText(FormatUtils.showCardNum(cardno));
            if (!StringUtils.isBlank(cardno) && cardno.length() > 20) {
                etActivityBindcardCardcode.setText(cardno.substring(0, 20));
            }
            // Moves the cursor to the end, since replacing the text with setText does not keep it
            // there.
            etActivityBindcardCardcode.setSelection(etActivityBindcardCardcode.length());
        }
        // Redraws the scroll content after every edit, whether or not the field has focus.
        svActivityBindcardContent.invalidate();
    }

    /**
     * Checks fields in on-screen order and reports only the first failure, so each tap shows at
     * most one toast. The blank checks use the raw text. The card length rule uses
     * SafetyUtils.getEditStr and accepts 4 to 20 characters: 3 fails, 4 and 20 pass, 21 fails.
     */
    private boolean checkParams() {
        if (StringUtils.isBlank(etActivityBindcardBankname.getText().toString())) {
                ToastUtils.show("请输入开户银行");
                return false;
            }
            if (StringUtils.isBlank(etActivityBindcardCardcode.getText().toString())) {
                ToastUtils.show("请输入银行卡号");
                return false;
            }
            if (StringUtils.isBlank(etActivityBindcardBankcity.getText().toString())) {
                ToastUtils.show("请输入开户城市");
                return false;
            }
            if (StringUtils.isBlank(etActivityBindcardBankbranch.getText().toString())) {
                ToastUtils.show("请输入开户网点");
                return false;
            }
            if (StringUtils.isBlank(etActivityBindcardRealname.getText().toString())) {
                ToastUtils.show("请输入开户姓名");
                return false;
            }
            if(!(4<=SafetyUtils.getEditStr(etActivityBindcardCardcode).length()&&20>=SafetyUtils.getEditStr(etActivityBindcardCardcode).length())){
                ToastUtils.show("银行卡号格式不正确");
                return false;
            }
           
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard only on the first touch of a gesture, and only when some view has
        // focus and is attached to a window.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Returning false leaves the event unconsumed, so the scroll view's own touch handling
        // still runs.
        return false;
    }
}
