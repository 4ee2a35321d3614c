/*
 * Shows a promoter application form and submits it. Setup first reads the cached promoter record:
 * a record under review ("unchecked") makes the form read-only by clearing isSubmit, and one that
 * failed review shows a resubmit prompt. Three sections are then built from AccountConfirmItemView
 * rows. Each row has a SaveListener that checks its input and copies it into promoterForm.
 * Pressing the header's right text runs those listeners in order and, if all pass, sends
 * promoterForm through PromotionManager while a progress dialog is shown. The reply arrives as a
 * PromoterApplyInfoEvent on the EventBus, and ID photo URLs are shared through infoCacheManager
 * until this screen is destroyed.
 */
package com.wellalia.wowojin.activity.promoter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.PromotionManager;
import com.wellalia.wowojin.model.account.Promoter;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.PromoterApplyInfoEvent;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DialogFactory;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *  提交推广员申请
 */
public class ApplyPromoterActivity extends BaseActivity implements EventListener {

    private HeaderViewDate headerViewDate;
    private LinearLayout linearLayout1, linearLayout2, linearLayout3;
    private AccountConfirmItemView itemViewPromoterNum, itemViewName, itemViewCardId, itemViewPhoto;
    private AccountConfirmItemView itemViewBankName, itemViewBankNumber, itemViewAlipay;
    private AccountConfirmItemView itemViewPhone, itemViewQQ, itemViewEmail, itemViewAdd;
    /**
     * Rows in the order saveBasicInfo checks them; only rows added to this list take part in
     * submission, and the setup methods fill it in the same order they add rows to the screen.
     */
    private List<AccountConfirmItemView> itemViews = new ArrayList<>();
    private TextView applyPromptText;
    /**
     * Object sent to the server. It starts empty and is filled by the rows' save listeners, except
     * the bank name, which setupLinearLayout2 or the bank chooser writes directly.
     */
    private Promoter promoterForm = new Promoter();
    /**
     * Cached record used to prefill rows and as the fallback source for ID photo URLs; it is read
     * once in createPromoter, so it must be set before any setupLinearLayout method runs.
     */
    private Promoter promoter;
    /**
     * Created on each submit press that passes checks and dismissed in onEvent; null until the
     * first such press.
     */
    private ProgressDialog submitDialog;
    /**
     * Set only inside the photo row's save listener, from the cache or else from the cached
     * record.
     */
    private String positiveImageUrl, negativeImageUrl; // 身份证正面图片地址，背面图片地址
    private PromotionManager promotionManager;
    /**
     * Cleared only by createPromoter for a record under review. It decides whether rows get
     * editable inputs or read-only text and whether the submit label is set up, so createPromoter
     * must run before setupHeaderViewDate and the layout setups.
     */
    private boolean isSubmit = true;  // 是否可以提交,默认可以提交
    private boolean isCheckBank = false;  // 是否检验过银行卡号

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.apply_promoter_activity);
        // Assigned before any row is built, because every row constructor, dialog and toast below
        // takes context.
        context = this;
        promotionManager = ManagerFactory.getInstance().getPromotionManager();

        // initView must come first: createPromoter writes to applyPromptText, and the setup
        // methods add rows to the three layouts it looks up.
        initView();
        createPromoter();
        setupHeaderViewDate();
        //姓名，身份证，照片
        setupLinearLayout1();
        //银行名称、银行卡、支付宝
        setupLinearLayout2();
        //手机、qq、邮箱、联系地址
        setupLinearLayout3();
        // Registered until onDestroy, so an answer that arrives while the screen is stopped is
        // still handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from IDPromoterActivity. The
        // label changes only when both front and back URLs are cached, so caching just one side
        // leaves the label as setupLinearLayout1 set it.
        if (StringUtils.isNotBlank(infoCacheManager.getNegativeImageUrl())
                && StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl())) {
            itemViewPhoto.getMiddleText().setText("已上传图片");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        hideIMEPanel(findViewById(R.id.layout_content));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops further events from reaching an activity that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Clearing here means a later application starts without this session's photos; while this
        // screen lives, the URLs stay cached across onResume calls.
        infoCacheManager.clearImageUrl();    //退出申请，清除曾经的图片url
    }

    /**
     * 初始化推广员，需要申请的或者审核失败的
     */
    private void createPromoter() {
        // The status string picks the mode. "unchecked" locks the form, and "checkFailed" keeps it
        // editable with a resubmit note. Any other value leaves the prompt text as the layout
        // defines it and the form editable.
        promoter = infoCacheManager.getPromoterInfo();
        // 审核中
        if (StringUtils.equals(promoter.getChecked(), "unchecked")) {
            applyPromptText.setVisibility(View.VISIBLE);
            applyPromptText.setText("正在审核...");
            isSubmit = false;
            // Also recorded in infoCacheManager, not just in the local flag.
            infoCacheManager.setProIsSubmit(false);
        }
        // 审核失败
        else if (StringUtils.equals(promoter.getChecked(), "checkFailed")) {
            applyPromptText.setVisibility(View.VISIBLE);
            applyPromptText.setText("审核失败，请重新提交。");
        }
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        linearLayout1 = (LinearLayout) findViewById(R.id.apply_promoter_linear1);
        linearLayout2 = (LinearLayout) findViewById(R.id.apply_promoter_linear2);
        linearLayout3 = (LinearLayout) findViewById(R.id.apply_promoter_linear3);
        applyPromptText = (TextView) findViewById(R.id.apply_prompt_text);
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("申请推广员");
        // With isSubmit false, the right header text is neither given text nor made visible here,
        // so it stays as the layout defines it.
        if (isSubmit) {
            headerViewDate.getHeaderRightText().setText("提交");
            headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
        }

        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBasicInfo();
            }
        });
    }

    /**
     * 保存基本资料
     */
    private void saveBasicInfo() {
        boolean isSave = true;
        // Rows are checked in itemViews order and the loop stops at the first failure, so only one
        // toast appears. Rows before the failing one have already written their values into
        // promoterForm.
        for (AccountConfirmItemView itemView : itemViews) {//这里逻辑和正常的不同，对于没有设置监听的项目，会认为不需要保存也有效
            if (itemView.getSaveListener() != null && itemView.getSaveListener().save() == false) {
                isSave = false;
                break;
            }
        }

        // promoterForm is never reset, so pressing submit again after a failed reply resends the
        // same object with whatever the rows overwrote on this pass.
        if (isSave) {
            submitDialog = DialogFactory.createProgressDialog(context, "正在提交信息");
            submitDialog.show();
            // Any return value is ignored; the outcome is handled in onEvent once a
            // PromoterApplyInfoEvent is posted.
            promotionManager.promoterApply(promoterForm);
        }
    }


    /**
     * 基本信息
     * 真实姓名、身份证号码、身份证照片
     */
    private void setupLinearLayout1() {
        /**
         * 推广帐号
         */
        itemViewPromoterNum = new AccountConfirmItemView(context);
        itemViewPromoterNum.getTypeText().setText("推广帐号");
        // 输入框
        itemViewPromoterNum.setMiddleEditVis(true);
        itemViewPromoterNum.getMiddleEdit().setHint("请输入推广帐号");

        // Requires a non-empty account and copies it into promoterForm as the username when
        // called.
        itemViewPromoterNum.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                String promoterNum = getEditText(itemViewPromoterNum.getMiddleEdit());
                if (StringUtils.isEmpty(promoterNum)) {
                    Toast.makeText(context, "推广员帐号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    promoterForm.setUsername(promoterNum);
                    isSave = true;
                }

                return isSave;
            }
        });
        /**
         * 真实姓名
         */
        itemViewName = new AccountConfirmItemView(context);
        itemViewName.getTypeText().setText("真实姓名");
        // When submitting is allowed, the row gets a visible edit box prefilled from the cached
        // record. Otherwise the stored value is shown as plain middle text and the edit box is not
        // made visible.
        if (isSubmit) {
            itemViewName.setMiddleEditVis(true);
            itemViewName.getMiddleEdit().setHint("请输入姓名");

            if (StringUtils.isNotEmpty(promoter.getRealname())) {
                itemViewName.getMiddleEdit().setText(promoter.getRealname());
            }
        } else {
            if (StringUtils.isNotEmpty(promoter.getRealname())) {
                itemViewName.getMiddleText().setText(promoter.getRealname());
            }
        }

        itemViewName.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                String name = getEditText(itemViewName.getMiddleEdit());
                // isEmpty fails only on null or zero-length text, so input made of spaces passes
                // this check and is copied as typed; the other text rows use the same test.
                if (StringUtils.isEmpty(name)) {
                    Toast.makeText(context, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    promoterForm.setRealname(name);
                    isSave = true;
                }
                return isSave;
            }
        });
        /**
         * 身份证号码
         */
        itemViewCardId = new AccountConfirmItemView(context);
        itemViewCardId.getTypeText().setText("身份证号码");
        // setRawInputType changes only the keyboard type; the field's key listener is not
        // replaced, so typed characters are not filtered to digits.
        itemViewCardId.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Same editable or read-only split as the name row, prefilled from the stored ID number.
        if (isSubmit) {
            itemViewCardId.setMiddleEditVis(true);
            itemViewCardId.getMiddleEdit().setHint("请输入身份证号码");

            if (StringUtils.isNotEmpty(promoter.getUserCard())) {
                itemViewCardId.getMiddleEdit().setText(promoter.getUserCard());
            }
        } else {
            if (StringUtils.isNotEmpty(promoter.getUserCard())) {
                itemViewCardId.getMiddleText().setText(promoter.getUserCard());
            }
        }

        itemViewCardId.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                String cardId = getEditText(itemViewCardId.getMiddleEdit());
                if (StringUtils.isEmpty(cardId)) {
                    Toast.makeText(context, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    promoterForm.setUserCard(cardId);
                    isSave = true;
                }
                return isSave;
            }
        });
        /**
         * 身份证照片
         */
        itemViewPhoto = new AccountConfirmItemView(context);
        itemViewPhoto.getTypeText().setText("身份证拍照");
        itemViewPhoto.getMiddleText().setText("请上传图片");
        // Both sides must be present on the cached record for the label to read as uploaded;
        // onResume applies the same rule to freshly cached URLs.
        if (StringUtils.isNotBlank(promoter.getCardPicBack()) && StringUtils.isNotBlank(promoter.getCardPicFront())) {
            itemViewPhoto.getMiddleText().setText("已上传图片");
        }

        itemViewPhoto.setConfirmRelativeClick(new View.OnClickListener() {//点击上传图片,进入拍照页面
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, IDPromoterActivity.class));
            }
        });

        itemViewPhoto.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                positiveImageUrl = infoCacheManager.getPositiveImageUrl();
                negativeImageUrl = infoCacheManager.getNegativeImageUrl();
                // Example: with a new front photo cached and no new back photo, the form gets the
                // new front URL and the record's old back URL. The front check uses isBlank, so a
                // whitespace-only cached front URL also falls back, while the back check uses
                // isEmpty.
                if (StringUtils.isBlank(positiveImageUrl)) {//优先使用当前上传的文件
                    positiveImageUrl = promoter.getCardPicFront();
                }
                if (StringUtils.isEmpty(negativeImageUrl)) {//优先使用当前上传的文件
                    negativeImageUrl = promoter.getCardPicBack();
                }

                // Passes only when each side resolves to a non-empty URL from either the cache or
                // the record.
                if (StringUtils.isEmpty(positiveImageUrl) || StringUtils.isEmpty(negativeImageUrl)) {
                    Toast.makeText(context, "请先上传身份证信息", Toast.LENGTH_SHORT).show();
                } else {
                    promoterForm.setCardPicFront(positiveImageUrl);
                    promoterForm.setCardPicBack(negativeImageUrl);
                    isSave = true;
                }
                return isSave;
            }
        });

        linearLayout1.addView(itemViewName);
        linearLayout1.addView(itemViewCardId);
        linearLayout1.addView(itemViewPhoto);
        itemViews.add(itemViewName);
        itemViews.add(itemViewCardId);
        itemViews.add(itemViewPhoto);

    }

    /**
     * 绑定银行卡
     * 银行名称、银行卡号、支付宝帐号
     */
    private void setupLinearLayout2() {

        /**
         * 银行名称
         */
        itemViewBankName = new AccountConfirmItemView(context);
        itemViewBankName.getTypeText().setText("开户银行");
        // A stored bank name is copied into promoterForm here, not in the save listener, because
        // that listener only checks the label. Without this, keeping the old bank would leave the
        // form's bank name unset.
        if (StringUtils.isNotEmpty(promoter.getBankName())) {
            promoterForm.setBankName(promoter.getBankName());
            itemViewBankName.getMiddleText().setText(infoCacheManager.getBankNames().getTextByValue(promoter.getBankName()));
        } else {
            itemViewBankName.getMiddleText().setText("请选择开户银行");
        }

        // Only an editable form gets the chooser; in read-only mode the row keeps the stored bank
        // or the placeholder.
        if (isSubmit) {
            itemViewBankName.setConfirmRelativeClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Choices are the display texts of the cached bank list. The tapped index
                    // drives both the label and the value: tapping the third entry gives which =
                    // 2, so the label comes from getTextByValueIndex(2) and promoterForm gets
                    // getValueByTextIndex(2).
                    String[] banks = infoCacheManager.getBankNames().getTexts().toArray(new String[infoCacheManager.getBankNames().getTexts().size()]);
                    DialogFactory.createChooseDialog(context, "请选择", banks, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            itemViewBankName.getMiddleText().setText(infoCacheManager.getBankNames().getTextByValueIndex(which));
                            promoterForm.setBankName(infoCacheManager.getBankNames().getValueByTextIndex(which));
                        }
                    }).show();
                }
            });
        }

        itemViewBankName.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                // Validity is judged by the label text. If it still shows the placeholder, neither
                // the cached record nor the chooser supplied a bank; otherwise the value is
                // already in promoterForm.
                String bankName = getEditText(itemViewBankName.getMiddleText());
                if (StringUtils.equals(bankName, "请选择开户银行")) {
                    Toast.makeText(context, "请选择开户银行", Toast.LENGTH_SHORT).show();
                } else {
                    isSave = true;
                }

                return isSave;
            }
        });
        /**
         * 银行卡号
         */
        itemViewBankNumber = new AccountConfirmItemView(context);
        itemViewBankNumber.getTypeText().setText("银行卡号");
        // Numeric keyboard only, as with the ID number row; characters are not filtered.
        itemViewBankNumber.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Same editable or read-only split, prefilled from the stored card number.
        if (isSubmit) {
            itemViewBankNumber.setMiddleEditVis(true);
            itemViewBankNumber.getMiddleEdit().setHint("请输入银行卡号");

            if (StringUtils.isNotEmpty(promoter.getBankCardCode())) {
                itemViewBankNumber.getMiddleEdit().setText(promoter.getBankCardCode());
            }
        } else {
            if (StringUtils.isNotEmpty(promoter.getBankCardCode())) {
                itemViewBankNumber.getMiddleText().setText(promoter.getBankCardCode());
            }
        }

        itemViewBankNumber.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                String bankCardNum = getEditText(itemViewBankNumber.getMiddleEdit());
                if (StringUtils.isEmpty(bankCardNum)) {
                    Toast.makeText(context, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    promoterForm.setBankCardCode(bankCardNum);
                    isSave = true;
                }
                return isSave;
            }
        });

        /**
         * 支付宝帐号
         */
        itemViewAlipay = new AccountConfirmItemView(context);
        itemViewAlipay.getTypeText().setText("支付宝帐号");
        // Email-style text keyboard, the same type as the email row.
        itemViewAlipay.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Same editable or read-only split, prefilled from the stored account.
        if (isSubmit) {
            itemViewAlipay.setMiddleEditVis(true);
            itemViewAlipay.getMiddleEdit().setHint("请输入支付宝帐号");

            if (StringUtils.isNotEmpty(promoter.getAlipayAccount())) {
                itemViewAlipay.getMiddleEdit().setText(promoter.getAlipayAccount());
            }
        } else {
            if (StringUtils.isNotEmpty(promoter.getAlipayAccount())) {
                itemViewAlipay.getMiddleText().setText(promoter.getAlipayAccount());
            }
        }
        itemViewAlipay.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                String alipayAccount = getEditText(itemViewAlipay.getMiddleEdit());
                if (StringUtils.isEmpty(alipayAccount)) {
                    Toast.makeText(context, "支付宝帐号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    promoterForm.setAlipayAccount(alipayAccount);
                    isSave = true;
                }
                return isSave;
            }
        });

        // The order of these adds sets both the on-screen order and the checking order within this
        // section.
        linearLayout2.addView(itemViewBankName);
        linearLayout2.addView(itemViewBankNumber);
        linearLayout2.addView(itemViewAlipay);
        itemViews.add(itemViewBankName);
        itemViews.add(itemViewBankNumber);
        itemViews.add(itemViewAlipay);
    }

    /**
     * 联系方式
     * 手机、qq、邮箱、联系地址
     */
    private void setupLinearLayout3() {

        /**
         * 电话
         */
        itemViewPhone = new AccountConfirmItemView(context);
        itemViewPhone.getTypeText().setText("联系电话");
        itemViewPhone.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Same editable or read-only split, prefilled from the stored phone number.
        if (isSubmit) {
            itemViewPhone.setMiddleEditVis(true);
            itemViewPhone.getMiddleEdit().setHint("请输入电话号码");

            if (StringUtils.isNotEmpty(promoter.getTel())) {
                itemViewPhone.getMiddleEdit().setText(promoter.getTel());
            }
        } else {
            if (StringUtils.isNotEmpty(promoter.getTel())) {
                itemViewPhone.getMiddleText().setText(promoter.getTel());
            }
        }
        itemViewPhone.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                String phone = getEditText(itemViewPhone.getMiddleEdit());
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(context, "联系电话不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    promoterForm.setTel(phone);
                    isSave = true;
                }
                return isSave;
            }
        });

        /**
         * qq号
         */
        itemViewQQ = new AccountConfirmItemView(context);
        itemViewQQ.getTypeText().setText("联系QQ");
        itemViewQQ.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Same editable or read-only split, prefilled from the stored QQ number.
        if (isSubmit) {
            itemViewQQ.setMiddleEditVis(true);
            itemViewQQ.getMiddleEdit().setHint("请输入QQ号");

            if (StringUtils.isNotEmpty(promoter.getQq())) {
                itemViewQQ.getMiddleEdit().setText(promoter.getQq());
            }
        } else {
            if (StringUtils.isNotEmpty(promoter.getQq())) {
                itemViewQQ.getMiddleText().setText(promoter.getQq());
            }
        }

        itemViewQQ.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                String QQ = getEditText(itemViewQQ.getMiddleEdit());
                if (StringUtils.isEmpty(QQ)) {
                    Toast.makeText(context, "联系QQ不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    promoterForm.setQq(QQ);
                    isSave = true;
                }
                return isSave;
            }
        });
        /**
         * 邮箱
         */
        itemViewEmail = new AccountConfirmItemView(context);
        itemViewEmail.getTypeText().setText("联系邮箱");
        itemViewEmail.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Same editable or read-only split, prefilled from the stored email.
        if (isSubmit) {
            itemViewEmail.setMiddleEditVis(true);
            itemViewEmail.getMiddleEdit().setHint("请输入邮箱地址");

            if (StringUtils.isNotEmpty(promoter.getEmail())) {
                itemViewEmail.getMiddleEdit().setText(promoter.getEmail());
            }
        } else {
            if (StringUtils.isNotEmpty(promoter.getEmail())) {
                itemViewEmail.getMiddleText().setText(promoter.getEmail());
            }
        }
        itemViewEmail.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                String email = getEditText(itemViewEmail.getMiddleEdit());
                if (StringUtils.isEmpty(email)) {
                    Toast.makeText(context, "联系邮箱不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    promoterForm.setEmail(email);
                    isSave = true;
                }
                return isSave;
            }
        });

        /**
         * 联系地址
         */
        itemViewAdd = new AccountConfirmItemView(context);
        itemViewAdd.getTypeText().setText("联系地址");
        // Same editable or read-only split, prefilled from the stored address.
        if (isSubmit) {
            itemViewAdd.setMiddleEditVis(true);
            itemViewAdd.getMiddleEdit().setHint("请输入联系地址");

            if (StringUtils.isNotEmpty(promoter.getAddress()))
                itemViewAdd.getMiddleEdit().setText(promoter.getAddress());
        } else {
            if (StringUtils.isNotEmpty(promoter.getAddress())) {
                itemViewAdd.getMiddleText().setText(promoter.getAddress());
            }
        }
        itemViewAdd.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                String address = getEditText(itemViewAdd.getMiddleEdit());
                if (StringUtils.isEmpty(address)) {
                    Toast.makeText(context, "联系地址不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    promoterForm.setAddress(address);
                    isSave = true;
                }
                return isSave;
            }
        });

        // Added last, so the contact rows are checked only after every basic and bank row has
        // passed.
        linearLayout3.addView(itemViewPhone);
        linearLayout3.addView(itemViewQQ);
        linearLayout3.addView(itemViewEmail);
        linearLayout3.addView(itemViewAdd);
        itemViews.add(itemViewPhone);
        itemViews.add(itemViewQQ);
        itemViews.add(itemViewEmail);
        itemViews.add(itemViewAdd);
    }

    @Override
    public void onEvent(EventMessage event) {

        // Other EventMessage types delivered to this subscriber are ignored.
        if (event instanceof PromoterApplyInfoEvent) {
            // The null check covers a reply arriving when this instance never opened the dialog.
            if (submitDialog != null) {
                submitDialog.dismiss();
            }
            // On failure the screen stays open with the entered values, so the user can correct
            // them and submit again; the server's reason is shown as given.
            if (event.result.isSuccess()) {
                Toast.makeText(this, "推广申请提交成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
