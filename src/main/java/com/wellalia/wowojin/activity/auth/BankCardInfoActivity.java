/*
 * Shows and saves a user's bank card details: the opening bank, the account holder's name and the
 * card number. doOnCreate loads the cached card from infoCacheManager, builds three
 * AccountConfirmItemView rows prefilled from it, and registers for EventBus events. A save runs
 * each row's save listener in order. The listeners validate the input and copy it into
 * bankCardInfoForm, which is then passed to UserManager.saveBankInfo. The shared backClick flag
 * decides whether a save is silent or shows a progress dialog, which onEvent later turns into a
 * success or error message.
 */
package com.wellalia.wowojin.activity.auth;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.account.BankCard;
import com.wellalia.wowojin.model.event.AuthEvent;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.result.Bank;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DialogFactory;
import com.wellalia.wowojin.utils.Validator;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡信息
 */
public class BankCardInfoActivity extends BaseActivity implements EventListener {

    /**
     * 头部
     */
    protected HeaderViewDate headerViewDate;

    /**
     * 表单容器
     */
    private LinearLayout mBankContent;

    /**
     * 开户银行
     */
    private AccountConfirmItemView itemViewBankName;

    /**
     * 开户姓名
     */
    private AccountConfirmItemView itemViewName;

    /**
     * 银行卡号
     */
    private AccountConfirmItemView itemViewBankNumber;


    //添数据时需要
    private BankCard bankCardInfo;

    //所有表单数据
    private List<AccountConfirmItemView> itemViews  = new ArrayList<>();

    //保存基本信息时使用的
    private BankCard bankCardInfoForm = new BankCard();

    private boolean isCheckBank = false;

    /**
     * Filled by createBankInfo with four name/value pairs; the bank chooser takes its options from
     * infoCacheManager.getBankNames() instead.
     */
    private List<Bank> banks = new ArrayList<>();

    // 用户管理类
    private UserManager userManager;

    /**
     * True when the save was started by the header's left button or the back key, and false when
     * it came from the right-hand submit text. When true, the bank row shows no toast, no progress
     * dialog is shown, and onEvent ignores the result.
     */
    private boolean backClick = false;

    private ProgressDialog submitDialog;

    /**
     * Built in initView, then replaced by a new dialog on every submit in saveBasicInfo; onEvent
     * changes whichever instance is current into a result dialog.
     */
    private SweetAlertDialog pDialog;
    /**
     * The order matters. createBankInfo must load bankCardInfo before setupContentView reads it,
     * and initView must find headerViewDate before setupHeaderViewDate uses it.
     */
    @Override
    protected void doOnCreate() {
        setContentView(R.layout.bankcard_info_activity);
        context =this;
        userManager = ManagerFactory.getInstance().getUserManager();
        createBankInfo();
        initView();

        setupHeaderViewDate();
        setupContentView();
        EventBus.getDefault().register(this);
    }

    /**
     * 隐藏虚拟键盘
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideIMEPanel(findViewById(R.id.layout_content));
    }

    @Override
    protected void onDestroy() {
        // Registered from doOnCreate to here, so a save result that arrives while the page is
        // stopped is still delivered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void createBankInfo(){
        // setupContentView calls getters on this object without a null check, so it has to be
        // loaded here first.
        bankCardInfo = infoCacheManager.getBankCardInfo();

        Bank bank = new Bank();
        bank.setName("中国工商银行");
        bank.setValue("ICBC");

        Bank bank2 = new Bank();
        bank2.setName("中国建设银行");
        bank2.setValue("CCB");

        Bank bank3 = new Bank();
        bank3.setName("中国招商银行");
        bank3.setValue("CMB");

        Bank bank4 = new Bank();
        bank4.setName("中国光大银行");
        bank4.setValue("CEB");

        banks.add(bank);
        banks.add(bank2);
        banks.add(bank3);
        banks.add(bank4);
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        mBankContent = (LinearLayout) findViewById(R.id.bankinfo_content_linear);
        // Never shown as built here: saveBasicInfo swaps in a new dialog before showing one, so
        // this bar colour and "Loading" title are not carried over.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText(getString(R.string.bank_card_info));

        // The right-hand submit text appears only in submit mode. Otherwise the only saves come
        // from the left button or the back key, and both are silent.
        if(infoCacheManager.isSubmit()){
            headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
        }

        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before saving so validation failures on the bank row stay quiet.
                // The page then finishes at once, whether or not the save was sent.
                backClick = true;
                saveBasicInfo();
                finish();
            }
        });


        headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit submit: the page stays open, and toasts and the progress dialog show
                // the outcome.
                backClick = false;
                saveBasicInfo();
            }
        });
    }

    /**
     * 保存表单数据
     * 校验表单的数据是否合理
     */
    private void saveBasicInfo(){
        // Each row's listener runs in turn, and the loop stops at the first false. A row without a
        // listener counts as passing. Because the listeners write into bankCardInfoForm as they
        // go, the form is only complete when every one has passed.
        boolean isSave = true;
        for (AccountConfirmItemView view : itemViews){
            if(view.getSaveListener() != null){
                if(!view.getSaveListener().save()){
                    isSave = false;
                    break;
                }
            }
        }
        if(isSave){
            // Both branches send the same form. The only difference is whether a progress dialog
            // is shown for onEvent to update.
            if(backClick){
                userManager.saveBankInfo(bankCardInfoForm);
            }else{
                pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.setTitleText("正在保存信息");
                pDialog.show();
                pDialog.setCancelable(false);
                userManager.saveBankInfo(bankCardInfoForm);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first key-down event saves, so holding the back key does not start
                // repeated saves.
                if (e.getRepeatCount() == 0) {
                    backClick = true;
                    saveBasicInfo();
                }
                break;
        }
        // Returning the superclass result keeps the default back-key handling after the silent
        // save.
        return super.onKeyDown(keycode, e);
    }

    /**
     * 填充数据的地方
     */
    private void setupContentView() {
        //开户银行设置
        itemViewBankName = new AccountConfirmItemView(context);
        itemViewBankName.getTypeText().setText("开户银行");

        itemViewBankName.getHintText().setText("请选择开户银行，如办理现金业务请选择中国农业银行或北京银行");
        itemViewBankName.getHintText().setVisibility(View.VISIBLE);
        itemViewBankName.getMiddleText().setText("请选择开户银行");

        // A cached bank value is copied straight into the form, so saving works without reopening
        // the chooser. The row displays the matching text looked up from the cached bank name
        // list.
        if(StringUtils.isNotEmpty(bankCardInfo.getBankName())){
            bankCardInfoForm.setBankName(bankCardInfo.getBankName());
            itemViewBankName.getMiddleText().setText(infoCacheManager.getBankNames().getTextByValue(bankCardInfo.getBankName()));
        }

        itemViewBankName.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
            String value = getEditText(itemViewBankName.getMiddleText());
                // Until a bank is chosen, the middle text still holds the "请选择开户银行" placeholder
                // set above, so that text counts as no selection.
                if(StringUtils.isEmpty(value) || "请选择开户银行".equals(value)){
                    if(!backClick){
                        Toast.makeText(context, "请选择开户银行", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                return true;
            }
        });

        // Outside submit mode the bank row has no click handler, so the cached value cannot be
        // changed.
        if(infoCacheManager.isSubmit()) {
            itemViewBankName.setConfirmRelativeClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] values = infoCacheManager.getBankNames().getTexts().toArray(new String[infoCacheManager.getBankNames().getTexts().size()]);
                    DialogFactory.createChooseDialog(context, "请选择", values, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The displayed text and the stored form value are both looked up by
                            // the same chosen position, which.
                            itemViewBankName.getMiddleText().setText(infoCacheManager.getBankNames().getTextByValueIndex(which));
                            bankCardInfoForm.setBankName(infoCacheManager.getBankNames().getValueByTextIndex(which));

                        }
                    }).show();
                }
            });
        }

        //开户姓名设置
        itemViewName = new AccountConfirmItemView(context);
        itemViewName.getTypeText().setText("开户人姓名");
        itemViewName.setMiddleEditHint("请输入和身份证相同的开户人姓名");
        itemViewName.getWranText().setVisibility(View.INVISIBLE);

        // In submit mode the name is an editable field prefilled from the cache. Otherwise the
        // cached name is shown as plain text, with the row's right image hidden.
        if(infoCacheManager.isSubmit()){
            itemViewName.setMiddleEditVis(true);
            if(StringUtils.isNotBlank(bankCardInfo.getAccountName())) {
                itemViewName.getMiddleEdit().setText(bankCardInfo.getAccountName());
            }
        }else {
            if(StringUtils.isNotBlank(bankCardInfo.getAccountName())) {
                itemViewName.getRightImage().setVisibility(View.GONE);
                itemViewName.getMiddleText().setText(bankCardInfo.getAccountName());
            }
        }

        itemViewName.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewName.getMiddleEdit());
                // An empty entry passes and leaves the form's account name unset. Unlike the bank
                // row, a failure here shows a toast even when backClick is true.
                if(!StringUtils.isEmpty(value)){
                    // Length is checked with bounds 0 and 10, and the toast prefixes "开户人姓名" to
                    // the validator's reason.
                    Result result = Validator.textLenth(value, 0 ,10);
                    if(!result.isSuccess()){
                        Toast.makeText(context, "开户人姓名"+result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    bankCardInfoForm.setAccountName(value);
                }
                return true;
            }
        });

        //银行卡号设置
        itemViewBankNumber = new AccountConfirmItemView(context);
        itemViewBankNumber.getTypeText().setText("银行卡号");
        itemViewBankNumber.setMiddleEditHint("请输入16或19位银行卡号");
        itemViewBankNumber.getWranText().setVisibility(View.INVISIBLE);
        // Asks for a numeric keyboard; the digits are still checked in the save listener below.
        itemViewBankNumber.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);

        if(infoCacheManager.isSubmit()){
            itemViewBankNumber.setMiddleEditVis(true);
            if(StringUtils.isNotBlank(bankCardInfo.getBankCard())) {
                itemViewBankNumber.getMiddleEdit().setText(bankCardInfo.getBankCard());
            }
        }else {
            if(StringUtils.isNotBlank(bankCardInfo.getBankCard())) {
                itemViewBankNumber.getRightImage().setVisibility(View.GONE);
                itemViewBankNumber.getMiddleText().setText(bankCardInfo.getBankCard());
            }
        }

        itemViewBankNumber.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                // Like the name row, an empty field passes and leaves the form's card number
                // unset.
                String value = getEditText(itemViewBankNumber.getMiddleEdit());
                if(!StringUtils.isEmpty(value)){
                    // The number is checked with bounds 16 and 25. For example, a 19-digit entry
                    // goes to Validator.isNumber with those bounds; on failure the toast shows
                    // "银行卡号" followed by the reason.
                    Result result = Validator.isNumber(value, 16, 25);
                    if(!result.isSuccess()){
                        Toast.makeText(context, "银行卡号"+result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    bankCardInfoForm.setBankCard(value);
                }
                return true;
            }
        });

        //添加到界面
        mBankContent.addView(itemViewBankName);
        mBankContent.addView(itemViewName);
        mBankContent.addView(itemViewBankNumber);

        // The list order sets the validation order in saveBasicInfo: bank, then name, then card
        // number.
        itemViews.add(itemViewBankName);
        itemViews.add(itemViewName);
        itemViews.add(itemViewBankNumber);
    }

    @Override
    public void onEvent(EventMessage event) {
        // Only AuthEvent results are handled; other event messages are ignored.
        if(event instanceof AuthEvent){
            // A back-triggered save has already finished the page and shown no dialog, so its
            // result is dropped.
            if(backClick){
               return;
            }
            if(event.result.isSuccess()){
                final Intent intent = new Intent();
                // Other receivers listening for this action learn that the bank info was saved.
                intent.setAction("action.bankInfoSaveSuccess");
                sendBroadcast(intent);  // 发送广播
                // The progress dialog shown by saveBasicInfo becomes a success dialog, and its
                // close button dismisses it and finishes the page.
                pDialog.setTitleText("保存信息成功!")
                        .setConfirmText("关闭")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                finish();
                            }
                        })
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

            }else{
                // On failure the dialog shows the server's reason and the page stays open, so the
                // user can correct the form and submit again.
                pDialog.setTitleText("保存信息失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    }
}
