/*
 * Collects a user's identity, contact and address details on one screen, checks them, uploads
 * photos of both sides of an ID card, and sends the result through the user manager. When the
 * screen is opened for a product or cash order, it then places that order. Each row is filled from
 * InfoCacheManager's cached basic info, either as an editable field or as read-only text, and each
 * row's save listener checks its input and copies it into one shared AccountInfo form.
 * saveBasicInfo runs those listeners and, if they all pass and both card images are set, sends the
 * form. Results come back later as EventBus events in onEvent, which turns the single progress
 * dialog into a success or error state or goes on to the order call. Picked pictures come back
 * through onMediaFile, which shows a preview and uploads them; backClick marks a silent save made
 * while leaving the screen.
 */
package com.wellalia.wowojin.activity.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidquery.AQuery;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.MediaSupportActivity;
import com.wellalia.wowojin.activity.cash_loan.CashLoanResultActivity;
import com.wellalia.wowojin.activity.mine.LoanOrderListActivity;
import com.wellalia.wowojin.activity.mine.LoanParentOrderListActivity;
import com.wellalia.wowojin.activity.student_loan.OrderFormListActivity;
import com.wellalia.wowojin.manager.FileUploadManager;
import com.wellalia.wowojin.manager.LoanManager;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.ProductManager;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.manager.cach.InfoCacheManager;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.account.AccountInfo;
import com.wellalia.wowojin.model.event.AuthEvent;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.ImageUploadEvent;
import com.wellalia.wowojin.model.event.LoanDebitEvent;
import com.wellalia.wowojin.model.event.ProductOrderEvent;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.AccountIDPicConfirmItemView;
import com.wellalia.wowojin.ui.view.DropDownDialog;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.SelectPicPopupWindow;
import com.wellalia.wowojin.utils.FileUtils;
import com.wellalia.wowojin.utils.Validator;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives save, upload and order results through onEvent. Fields it uses but does not declare,
 * such as imageType, context and logger, come from the superclass chain.
 */
public class BasicInfoActivity extends MediaSupportActivity implements EventListener {

    private HeaderViewDate headerViewDate;

    private LinearLayout linearLayout1, linearLayout2, linearLayout3;

    /**
     * Rows whose save listeners saveBasicInfo runs, in the order they were added. The ID-picture
     * row is a different view type and is not in this list, so its images are checked through the
     * form's card URLs instead.
     */
    private List<AccountConfirmItemView> itemViews = new ArrayList<>();

    private AccountConfirmItemView itemViewName, itemViewIdNumber, itemViewEmail, itemViewPhone, itemViewMailAdd, itemViewMailCode, itemViewHomeAdd, itemViewHomeCode, itemViewCamera;

    private AccountIDPicConfirmItemView itemViewIDPic;

    /**
     * The one form object every row listener, upload result and camera row writes into.
     * saveBasicInfo sends this same instance.
     */
    private AccountInfo baseInfoForm = new AccountInfo();

    /**
     * Shared progress dialog, replaced by each save started from the header or submit button and
     * by each image upload. onEvent then changes whichever instance is current into a success or
     * error dialog instead of creating a new one.
     */
    private SweetAlertDialog pDialog;

    /**
     * orderType is "product", "cash" or blank, and decides what a successful save leads to.
     * orderJson is read only for "product" and passed unchanged to orderProduct.
     */
    private String orderType, orderJson;

    /**
     * Cash-order category from the intent. It is passed to loanDebit and compared against
     * "adolesce", "studyabroad" and "studytour" to pick the label of the result screen.
     */
    private String accountType;

    /**
     * Loan amount from the "money" extra; 0 if the extra is absent.
     */
    private int money;

    /**
     * Repayment months from the "payMonth" extra; 0 if the extra is absent.
     */
    private int payMonth;

    protected InfoCacheManager infoCacheManager;

    /**
     * True while the user is leaving through the back arrow or back key. It hides the "cannot be
     * empty" toasts in some rows and makes onEvent skip the AuthEvent reply, because no dialog is
     * waiting for it.
     */
    private boolean backClick = false;

    /**
     * Set only inside the camera row's save listener, from the cache's image URLs with the basic
     * info's card URLs as fallback.
     */
    private String positiveImageUrl, negativeImageUrl;

    /**
     * Local paths of the pictures picked during this visit. Once one is non-empty, tapping that
     * side opens the enlarge/change popup instead of the source chooser, and enlarging shows the
     * local file.
     */
    private String positiveImageFile, negativeImageFile;

    private AQuery aq;

    /**
     * Downsampled previews shown in the ID-picture row, kept in fields so they stay referenced
     * while displayed.
     */
    private Bitmap posBitmap, negBitmap;

    private UserManager userManager;

    private FileUploadManager fileUploadManager;

    private ProductManager productManager;

    private LoanManager loanManager;

    private SelectPicPopupWindow selectPicPopupWindow;

    private LinearLayout basicInfoContent;

    private RelativeLayout layoutContent;

    private TextView submit;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.basic_info_activity);
        context = this;
        aq = new AQuery(this);
        // The managers are fetched once here and reused for the save, the upload and both kinds of
        // order calls.
        userManager = ManagerFactory.getInstance().getUserManager();
        fileUploadManager = ManagerFactory.getInstance().getFileUploadManager();
        productManager = ManagerFactory.getInstance().getProductManager();
        loanManager = ManagerFactory.getInstance().getLoanManager();
        infoCacheManager = InfoCacheManager.getInstance();
        // The intent extras are read before any view is set up, so orderType, orderJson and the
        // cash values are ready for onResume and onEvent.
        createIntent();
        initView();
        setupHeaderViewDate();
        // Only the first section is built here. setupLinearLayout2 and setupLinearLayout3 add
        // their rows to itemViews only when they run, so saveBasicInfo checks just the rows that
        // exist.
        setupLinearLayout1();
        // Registered until onDestroy, so a save, upload or order result that arrives while the
        // activity is stopped is still handled here.
        EventBus.getDefault().register(this);
    }

    /**
     * A missing intent or a blank orderType leaves every order field unset, and the screen behaves
     * as a plain profile editor that closes after a successful save.
     */
    private void createIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            orderType = intent.getStringExtra("intent_order_type");
            if (StringUtils.isNotBlank(orderType)) {
                // Any value other than "product" or "cash" reads no extras, but it still counts as
                // an order type in onResume, which shows the submit button.
                if (orderType.equals("product")) {
                    orderJson = intent.getStringExtra("productOrderJson");
                } else if (orderType.equals("cash")) {
                    accountType = intent.getStringExtra("intent_cash_type");
                    money = intent.getIntExtra("money", 0);
                    payMonth = intent.getIntExtra("payMonth", 0);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With an order type, the header's save text is hidden and the bottom submit button
        // becomes the save trigger. For "product" its text changes to a submit-order label;
        // otherwise it keeps its layout text.
        if (StringUtils.isNotBlank(orderType)) {
            headerViewDate.getHeaderRightText().setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            if (orderType.equals("product")) {
                submit.setText("提交订单");
            }
            // The listener is set again on each resume, replacing the previous one. It does not
            // touch backClick, so a submit normally runs with it false and shows the progress
            // dialog.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveBasicInfo();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay on screen when another activity, such as the
        // picture chooser or the ID-card screen, comes to the front.
        this.hideIMEPanel(findViewById(R.id.layout_content));
    }

    @Override
    protected void onDestroy() {
        // This pairs with the register in doOnCreate. No results reach onEvent after it, so an
        // order started just before the screen closes gets no dialog update here.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        //Activity结束时清理掉
        infoCacheManager.clearImageUrl();
        infoCacheManager.clearInfo();
    }

    private void initView() {
        // 初始化header
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        linearLayout1 = (LinearLayout) findViewById(R.id.basic_info_linear1);
        linearLayout2 = (LinearLayout) findViewById(R.id.basic_info_linear2);
        linearLayout3 = (LinearLayout) findViewById(R.id.basic_info_linear3);
        layoutContent = (RelativeLayout) findViewById(R.id.layout_content);
        basicInfoContent = (LinearLayout) findViewById(R.id.basic_info_content);
        submit = (TextView) findViewById(R.id.submit_text);
        // The popup offers enlarge and change actions for the ID-card side chosen by imageType;
        // itemsOnClick handles both.
        selectPicPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
        // Showing the popup dims the form to half opacity, and this listener restores full opacity
        // however the popup is closed.
        selectPicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                basicInfoContent.setAlpha(1f);
            }
        });
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("资格认证");
        // In submit mode the header's right text acts as a save button. onResume hides it again
        // when an order type is present.
        if (infoCacheManager.isSubmit()) {
            headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
        }
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow saves silently and finishes at once without waiting for the
                // reply. Because backClick is true, onEvent skips the AuthEvent and no dialog is
                // created.
                backClick = true;
                saveBasicInfo();
                finish();
            }
        });
        headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that a header save shows the progress dialog, the validation toasts
                // and the final success or error state.
                backClick = false;
                saveBasicInfo();
            }
        });
    }

    /**
     * Runs each row listener in itemViews order. Any listener may write its value into
     * baseInfoForm and show a toast. The form is sent only if every listener returns true and both
     * card URLs are present.
     */
    private void saveBasicInfo() {
        boolean isSave = true;
        for (AccountConfirmItemView itemView : itemViews) {
            // The loop stops at the first row that fails, so later rows are not checked, show no
            // toast and copy nothing into the form. For example, a blank name with a bad email
            // shows only the name problem.
            if (itemView.getSaveListener() != null && !itemView.getSaveListener().save()) {
                isSave = false;
                break;
            }
        }
        //两张身份证必须全有
        if (StringUtils.isBlank(baseInfoForm.getIdCardFront()) || StringUtils.isBlank(baseInfoForm.getIdCardBack())) {
            // The front and back URLs come from the cache seed in setupLinearLayout1, the
            // ImageUploadEvent handler or the camera row's save listener. If either is blank,
            // nothing is sent and this case shows no message of its own.
            isSave = false;
        }
        if (isSave) {
            // No dialog is created on this path, because the activity is already finishing and
            // onEvent skips the AuthEvent reply while backClick is true.
            if (backClick) {
                userManager.saveBaseInfo(baseInfoForm);
            } else {
                // The dialog must exist before saveBaseInfo so that onEvent has something to
                // update. Making it non-cancelable stops the user from closing it before the
                // result arrives.
                pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.setTitleText("正在保存信息");
                pDialog.show();
                pDialog.setCancelable(false);
                userManager.saveBaseInfo(baseInfoForm);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of zero means a held back key triggers only one silent save.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backClick = true;
            saveBasicInfo();
        }
        // After the save the key goes on to the normal back handling, so the activity still
        // closes.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the identity section. In submit mode each row becomes an editable field filled with
     * the cached value. Otherwise a cached value is shown as plain text with the right-hand image
     * hidden.
     */
    private void setupLinearLayout1() {
        itemViewName = new AccountConfirmItemView(context);
        itemViewName.getTypeText().setText("真实姓名");
        itemViewName.setMiddleEditHint("请输入和身份证上相同的姓名");
        if (infoCacheManager.isSubmit()) {
            itemViewName.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getName())) {
                itemViewName.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getName());
            }
        } else {
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getName())) {
                itemViewName.getRightImage().setVisibility(View.GONE);
                itemViewName.getMiddleText().setText(infoCacheManager.getBasicInfo().getName());
            }
        }
        // An empty name toasts only when the user is not leaving. A length failure toasts in both
        // cases and appends the validator's reason to the field label. For example, a
        // one-character name fails the 2–10 range.
        itemViewName.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean result = false;
                String realName = getEditText(itemViewName.getMiddleEdit());
                if (StringUtils.isEmpty(realName)) {
                    if (!backClick) {
                        Toast.makeText(context, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Result r = Validator.textLenth(realName, 2, 10);
                    if (r.isSuccess()) {
                        baseInfoForm.setName(realName);
                        result = true;
                    } else {
                        Toast.makeText(context, "真实姓名" + r.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return result;
            }
        });


        itemViewIdNumber = new AccountConfirmItemView(context);
        itemViewIdNumber.getTypeText().setText("身份证号码");
        itemViewIdNumber.setMiddleEditHint("请输入15或18位身份证号码");
        if (infoCacheManager.isSubmit()) {
            itemViewIdNumber.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCard())) {
                itemViewIdNumber.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getIdCard());
            }
        } else {
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCard())) {
                itemViewIdNumber.getRightImage().setVisibility(View.GONE);
                itemViewIdNumber.getMiddleText().setText(infoCacheManager.getBasicInfo().getIdCard());
            }
        }
        itemViewIdNumber.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean result = false;
                String idnumber = getEditText(itemViewIdNumber.getMiddleEdit());
                if (StringUtils.isEmpty(idnumber)) {
                    if (!backClick) {
                        Toast.makeText(context, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only the length is checked. A 17-character entry is rejected, but any 15- or
                    // 18-character text is accepted as it stands.
                    if (idnumber.length() == 18 || idnumber.length() == 15) {
                        baseInfoForm.setIdCard(idnumber);
                        result = true;
                    } else {
                        Toast.makeText(context, "身份证号码必须为15或18位", Toast.LENGTH_SHORT).show();
                    }
                }
                return result;
            }
        });

        itemViewEmail = new AccountConfirmItemView(context);
        itemViewEmail.getTypeText().setText("电子邮箱");
        itemViewEmail.setMiddleEditHint("请输入您的电子邮箱地址");
        if (infoCacheManager.isSubmit()) {
            itemViewEmail.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getEmail())) {
                itemViewEmail.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getEmail());
            }
        } else {
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getEmail())) {
                itemViewEmail.getRightImage().setVisibility(View.GONE);
                itemViewEmail.getMiddleText().setText(infoCacheManager.getBasicInfo().getEmail());
            }
        }
        // Sets only the keyboard layout suggested for the field; the actual format check happens
        // in the save listener through Validator.isEmail.
        itemViewEmail.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS); //邮箱地址输入
        itemViewEmail.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean result = false;
                String email = getEditText(itemViewEmail.getMiddleEdit());
                if (StringUtils.isEmpty(email)) {
                    if (!backClick) {
                        Toast.makeText(context, "电子邮箱不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Result r = Validator.isEmail(email);
                    if (r.isSuccess()) {
                        baseInfoForm.setEmail(email);
                        result = true;
                    } else {
                        // Unlike the name row, the validator's reason is shown on its own, without
                        // the field label in front of it.
                        Toast.makeText(context, r.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return result;
            }
        });

        itemViewPhone = new AccountConfirmItemView(context);
        itemViewPhone.getTypeText().setText("联系电话");
        // The phone row ignores submit mode and is only ever filled as read-only text from the
        // cache.
        if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getContactPhone())) {
            itemViewPhone.getRightImage().setVisibility(View.GONE);
            itemViewPhone.getMiddleText().setText(infoCacheManager.getBasicInfo().getContactPhone());
        }
        itemViewPhone.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // This listener always returns true and never writes into the form, so the phone row can
        // neither block a save nor change the phone value that is sent.
        itemViewPhone.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String phone = getEditText(itemViewPhone.getMiddleEdit());
                if (StringUtils.isEmpty(phone)) {
                }
                return true;
            }
        });

        // Loads any cached front and back URLs into the two image views through AQuery.
        itemViewIDPic = new AccountIDPicConfirmItemView(context);
        if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCardFront())) {
            aq.id(itemViewIDPic.getPositiveImage()).image(infoCacheManager.getBasicInfo().getIdCardFront());
        }
        if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCardBack())) {
            aq.id(itemViewIDPic.getNegativeImage()).image(infoCacheManager.getBasicInfo().getIdCardBack());
        }
        itemViewIDPic.getPositiveImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which side was tapped (0 front, 1 back) in the inherited imageType
                // before any dialog opens. onMediaFile and itemsOnClick read it afterwards.
                imageType = 0;
                // With no local pick and no cached URL, the source chooser opens directly.
                // Otherwise the popup lets the user enlarge the current picture or replace it.
                if (StringUtils.isEmpty(positiveImageFile) && StringUtils.isEmpty(infoCacheManager.getBasicInfo().getIdCardFront())) {
                    createChangeDialog();
                } else {
                    selectPicPopupWindow.showAtLocation(layoutContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    basicInfoContent.setAlpha(0.5f);
                }
            }
        });
        itemViewIDPic.getNegativeImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageType = 1;
                if (StringUtils.isEmpty(negativeImageFile) && StringUtils.isEmpty(infoCacheManager.getBasicInfo().getIdCardBack())) {
                    createChangeDialog();
                } else {
                    selectPicPopupWindow.showAtLocation(layoutContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    basicInfoContent.setAlpha(0.5f);
                }
            }
        });

        // Fills the form with the already-uploaded card URLs, so saveBasicInfo's card check passes
        // without a new upload. New uploads overwrite these values in onEvent.
        baseInfoForm.setIdCardBack(infoCacheManager.getBasicInfo().getIdCardBack());
        baseInfoForm.setIdCardFront(infoCacheManager.getBasicInfo().getIdCardFront());

        // Display order puts the ID pictures between the ID number and email rows. The validation
        // order in itemViews leaves them out.
        linearLayout1.addView(itemViewName);
        linearLayout1.addView(itemViewIdNumber);
        linearLayout1.addView(itemViewIDPic);
        linearLayout1.addView(itemViewEmail);
        linearLayout1.addView(itemViewPhone);

        itemViews.add(itemViewName);
        itemViews.add(itemViewIdNumber);
        itemViews.add(itemViewEmail);
        itemViews.add(itemViewPhone);
    }

    /**
     * Builds the address section the same way as the identity section. These listeners toast on
     * empty input even while backClick is true.
     */
    private void setupLinearLayout2() {
        itemViewMailAdd = new AccountConfirmItemView(context);
        itemViewMailAdd.getTypeText().setText("居住地址");
        itemViewMailAdd.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewMailAdd.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getPostalAddress())) {
                itemViewMailAdd.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getPostalAddress());
            }
        } else {
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getPostalAddress())) {
                itemViewMailAdd.getRightImage().setVisibility(View.GONE);
                itemViewMailAdd.getMiddleText().setText(infoCacheManager.getBasicInfo().getPostalAddress());
            }
        }
        itemViewMailAdd.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean result = false;
                String postalAddress = getEditText(itemViewMailAdd.getMiddleEdit());
                if (StringUtils.isEmpty(postalAddress)) {
                    Toast.makeText(context, "居住地址不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Accepts non-empty addresses up to 100 characters; the lower bound of 0 never
                    // rejects anything here because empty input is caught above.
                    Result r = Validator.textLenth(postalAddress, 0, 100);
                    if (r.isSuccess()) {
                        baseInfoForm.setPostalAddress(postalAddress);
                        result = true;
                    } else {
                        Toast.makeText(context, "居住地址" + r.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return result;
            }
        });


        itemViewMailCode = new AccountConfirmItemView(context);
        itemViewMailCode.getTypeText().setText("居住地址邮编");
        itemViewMailCode.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewMailCode.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getPostcode())) {
                itemViewMailCode.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getPostcode());
            }
        } else {
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getPostcode())) {
                itemViewMailCode.getRightImage().setVisibility(View.GONE);
                itemViewMailCode.getMiddleText().setText(infoCacheManager.getBasicInfo().getPostcode());
            }
        }
        itemViewMailCode.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        itemViewMailCode.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean result = false;
                String postcode = getEditText(itemViewMailCode.getMiddleEdit());
                if (StringUtils.isEmpty(postcode)) {
                    Toast.makeText(context, "居住地址邮编不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Postcodes must pass Validator.isNumber with bounds 0 and 8; the validator's
                    // reason is appended to the field label on failure.
                    Result r = Validator.isNumber(postcode, 0, 8);
                    if (r.isSuccess()) {
                        baseInfoForm.setPostcode(postcode);
                        result = true;
                    } else {
                        Toast.makeText(context, "居住地址邮编" + r.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return result;
            }
        });


        itemViewHomeAdd = new AccountConfirmItemView(context);
        itemViewHomeAdd.getTypeText().setText("户籍地址");
        itemViewHomeAdd.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewHomeAdd.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getHomeAddress())) {
                itemViewHomeAdd.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getHomeAddress());
            }
        } else {
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getHomeAddress())) {
                itemViewHomeAdd.getRightImage().setVisibility(View.GONE);
                itemViewHomeAdd.getMiddleText().setText(infoCacheManager.getBasicInfo().getHomeAddress());
            }
        }
        itemViewHomeAdd.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean result = false;
                String homeAddress = getEditText(itemViewHomeAdd.getMiddleEdit());
                if (StringUtils.isEmpty(homeAddress)) {
                    Toast.makeText(context, "户籍地址不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Result r = Validator.textLenth(homeAddress, 0, 100);
                    if (r.isSuccess()) {
                        baseInfoForm.setHomeAddress(homeAddress);
                        result = true;
                    } else {
                        Toast.makeText(context, "户籍地址" + r.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return result;
            }
        });


        itemViewHomeCode = new AccountConfirmItemView(context);
        itemViewHomeCode.getTypeText().setText("户籍地址邮编");
        if (infoCacheManager.isSubmit()) {
            itemViewHomeCode.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getHomeAddressCode())) {
                itemViewHomeCode.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getHomeAddressCode());
            }
        } else {
            // In read-only mode this row is shown only when the cached postcode is non-blank, and
            // it then displays the cached home-address code.
            if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getPostcode())) {
                itemViewHomeCode.getRightImage().setVisibility(View.GONE);
                itemViewHomeCode.getMiddleText().setText(infoCacheManager.getBasicInfo().getHomeAddressCode());
            }
        }
        itemViewHomeCode.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        itemViewHomeCode.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean result = false;
                String homeAddressCode = getEditText(itemViewHomeCode.getMiddleEdit());
                if (StringUtils.isEmpty(homeAddressCode)) {
                    Toast.makeText(context, "户籍地址邮编不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Result r = Validator.isNumber(homeAddressCode, 0, 8);
                    if (r.isSuccess()) {
                        baseInfoForm.setHomeAddressCode(homeAddressCode);
                        result = true;
                    } else {
                        Toast.makeText(context, "户籍地址邮编" + r.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return result;
            }
        });

        linearLayout2.addView(itemViewMailAdd);
        linearLayout2.addView(itemViewMailCode);
        linearLayout2.addView(itemViewHomeAdd);
        linearLayout2.addView(itemViewHomeCode);

        itemViews.add(itemViewMailAdd);
        itemViews.add(itemViewMailCode);
        itemViews.add(itemViewHomeAdd);
        itemViews.add(itemViewHomeCode);
    }

    /**
     * Builds a single row that opens IDCardInfoActivity and, on save, requires both card image
     * URLs.
     */
    private void setupLinearLayout3() {
        itemViewCamera = new AccountConfirmItemView(context);
        itemViewCamera.getTypeText().setText("身份证");
        itemViewCamera.getMiddleText().setText("请上传图片");
        itemViewCamera.getWranText().setVisibility(View.INVISIBLE);
        if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCardFront()) &&
                StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCardBack())) {
            // The row reads as uploaded only when both cached card URLs are non-blank.
            itemViewCamera.getMiddleText().setText("已上传图片");
        }
        itemViewCamera.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, IDCardInfoActivity.class));
            }
        });
        itemViewCamera.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean result = false;
                // URLs left in the cache by IDCardInfoActivity take precedence, and the basic
                // info's stored card URLs are used for each side still missing.
                positiveImageUrl = infoCacheManager.getPositiveImageUrl();
                negativeImageUrl = infoCacheManager.getNegativeImageUrl();
                if (StringUtils.isEmpty(positiveImageUrl)) {
                    positiveImageUrl = infoCacheManager.getBasicInfo().getIdCardFront();
                }
                if (StringUtils.isEmpty(negativeImageUrl)) {
                    negativeImageUrl = infoCacheManager.getBasicInfo().getIdCardBack();
                }
                if (StringUtils.isEmpty(positiveImageUrl) || StringUtils.isEmpty(negativeImageUrl)) {
                    if (!backClick) {
                        Toast.makeText(context, "请先上传身份证信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    result = true;
                    // Writing both URLs into the form here is what lets the card check in
                    // saveBasicInfo pass after this row runs.
                    baseInfoForm.setIdCardFront(positiveImageUrl);
                    baseInfoForm.setIdCardBack(negativeImageUrl);
                }
                return result;
            }
        });


        linearLayout3.addView(itemViewCamera);

        itemViews.add(itemViewCamera);
    }

    @Override
    public void onEvent(EventMessage event) {
        // An AuthEvent that arrives while backClick is true skips this branch and is otherwise
        // ignored.
        if (event instanceof AuthEvent && !backClick) {
            if (event.result.isSuccess()) {
                if ("product".equals(orderType)) {
                    // For orders, a successful save leaves the progress dialog spinning; the
                    // ProductOrderEvent or LoanDebitEvent branch later turns it into the final
                    // result.
                    productManager.orderProduct(orderJson);  //如果是商品贷，直接下订单
                } else if ("cash".equals(orderType)) {
                    loanManager.loanDebit(money, payMonth, accountType);
                } else {
                    // A plain profile save turns the progress dialog into a success dialog, and
                    // closing it finishes the activity.
                    pDialog.setTitleText("保存信息成功!")
                            .setConfirmText("关闭")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.hide();
                                    finish();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
            } else {
                pDialog
                        .setTitleText("保存信息失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        } else if (event instanceof ImageUploadEvent) {
            if (event.result.isSuccess()) {
                JSONObject resultObject = (JSONObject) event.result.getObject();
                String imageUrl = "";
                // This local imageType hides the inherited field, so the server reply decides
                // which card is updated, not the image last tapped. On JSONException the upload
                // is reported as failed and the form is left as it was.
                int imageType = 0;
                try {
                    imageUrl = (String) resultObject.get("imageUrl");
                    imageType = (Integer) resultObject.get("imageType");
                } catch (JSONException e) {
                    pDialog.setTitleText("上传照片失败!")
                            .setConfirmText("关闭")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    return;
                }
                // Reply type 0 updates the front URL and 1 the back. Any other value changes
                // nothing but still shows the success dialog.
                switch (imageType) {
                    case 0:
                        baseInfoForm.setIdCardFront(imageUrl);
                        break;
                    case 1:
                        baseInfoForm.setIdCardBack(imageUrl);
                        break;
                    default:
                        break;
                }
                pDialog.setTitleText("上传照片成功!")
                        .setConfirmText("关闭")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Unlike the save success, this only hides the dialog and leaves
                                // the user on the form.
                                sweetAlertDialog.hide();
                            }
                        })
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            } else {
                pDialog.setTitleText("上传照片失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        } else if (event instanceof ProductOrderEvent) {
            // The cast gives access to this event's result for the failure text.
            ProductOrderEvent orderEvent = (ProductOrderEvent) event;
            if (event.result.isSuccess()) {
                // A successful product order opens CashLoanResultActivity with a student-loan
                // label and closes this screen.
                Intent intent = new Intent(context, CashLoanResultActivity.class);
                intent.putExtra("intent_cash_name", "学生贷");
                startActivity(intent);
                finish();
            } else {
                if ((event.result.getObject()) != null) {
                    Map<String, String> map = (Map<String, String>) event.result.getObject();
                    // resultCode "3" gets its own dialog with a button that opens the matching
                    // order list; the return below then skips the generic failure dialog.
                    if (map.get("resultCode").equals("3")) {
                        final String orderSource = map.get("orderSource");   //判断订单来源
                        pDialog.setTitleText("订单提交失败!")
                                .setContentText(orderEvent.result.getReason())
                                .setConfirmText("查看订单")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.hide();
                                        String mark;
                                        // An orderSource of "student" opens the student-loan order
                                        // list; any other source opens the family-loan list.
                                        if (orderSource.equals("student")) {
                                            mark = "studentLoan";  //学生贷订单
                                        } else {
                                            mark = "familyLoan";  //亲情借贷款订单
                                        }
                                        Intent intent = new Intent(context, OrderFormListActivity.class);
                                        intent.putExtra("intent_order_type", mark);
                                        startActivity(intent);
                                    }
                                })
                                .setCancelText("关闭")
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        return;
                    }
                }
                pDialog.setTitleText("订单提交失败!")
                        .setContentText(orderEvent.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        } else if (event instanceof LoanDebitEvent) {
            if (event.result.isSuccess()) {
                Intent intent = new Intent(context, CashLoanResultActivity.class);
                // The three parent-loan categories get the parent-loan label, and every other
                // accountType gets the cash-loan label.
                if (accountType.equals("adolesce") || accountType.equals("studyabroad") || accountType.equals("studytour")) {
                    intent.putExtra("intent_cash_name", "家长贷");
                } else {
                    intent.putExtra("intent_cash_name", "现金贷");
                }
                startActivity(intent);
                finish();
            } else {
                if ((event.result.getObject()) != null) {
                    Map<String, String> map = (Map<String, String>) event.result.getObject();
                    // Cash orders use the key "stateCode", not "resultCode", for the same "3"
                    // case. Using "3".equals also treats a missing key as an ordinary failure.
                    if ("3".equals(map.get("stateCode"))) {
                        // This local hides the field of the same name, so the button below picks
                        // the order list from the server's category, not from the intent's.
                        final String accountType = map.get("accountType");   //获取现金贷、亲情借分类标志
                        pDialog.setTitleText("订单提交失败!")
                                .setContentText(event.result.getReason())
                                .setConfirmText("查看订单")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.hide();
                                        if (accountType.equals("adolesce") || accountType.equals("studyabroad") || accountType.equals("studytour")) {
                                            startActivity(new Intent(context, LoanParentOrderListActivity.class));
                                        } else {
                                            startActivity(new Intent(context, LoanOrderListActivity.class));
                                        }
                                    }
                                })
                                .setCancelText("关闭")
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        return;
                    }
                }
                pDialog.setTitleText("订单提交失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    @Override
    protected void onMedia(int requestCode, Bitmap data) {

    }

    @Override
    protected boolean isCropBitmap() {
        return false;
    }

    @Override
    protected void onMediaFile(int requestCode, File file) {
        logger.debug("dev####### copyFile:{} name:{}", file.toString(), file.getName());
        switch (imageType) {
            case 0:
                if (!file.exists()) {
                    Toast.makeText(context, "图片信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
                } else {
                    // The preview is a reduced bitmap made by FileUtils.revisionImageSize with a
                    // limit of 500. The original file is what gets uploaded.
                    posBitmap = FileUtils.revisionImageSize(file, 500);
                    itemViewIDPic.getPositiveImage().setImageBitmap(posBitmap);
                    // Keeping the path makes the next tap on this side open the popup and lets
                    // enlarge show the local file.
                    positiveImageFile = file.toString();
                    // The upload carries imageType. The reply's own imageType then decides which
                    // card URL onEvent updates. The progress dialog created right after is the one
                    // that handler changes.
                    fileUploadManager.imageUpload(file, imageType);
                    pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.setTitleText("图片上传中");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
                break;
            case 1:
                if (!file.exists()) {
                    Toast.makeText(context, "图片信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
                } else {
                    negBitmap = FileUtils.revisionImageSize(file, 500);
                    itemViewIDPic.getNegativeImage().setImageBitmap(negBitmap);
                    negativeImageFile = file.toString();
                    fileUploadManager.imageUpload(file, imageType);

                    pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.setTitleText("图片上传中");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the picture-source chooser built from the inherited item list. The listener only
     * passes the choice on to the default handler, which starts the pick that ends in onMediaFile.
     */
    private void createChangeDialog() {
        List<DropDownDialog.Item> items = createDropDownDialogItems();
        DropDownDialog dialog = new DropDownDialog(context, items, new DefaultDropDownDialogItemSelectedListener() {
            @Override
            public void onSelected(DropDownDialog.Item item) {
                super.onSelected(item);
            }
        });
        dialog.show();
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Closing the popup first fires its dismiss listener, which restores the dimmed form
        // before the next screen or dialog opens.
        public void onClick(View v) {
            selectPicPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.enlarge_photo:
                    String sendFile = "";
                    String sendUrl = "";
                    if (imageType == 0) {
                        sendFile = positiveImageFile;
                        sendUrl = infoCacheManager.getBasicInfo().getIdCardFront();
                    } else if (imageType == 1) {
                        sendFile = negativeImageFile;
                        sendUrl = infoCacheManager.getBasicInfo().getIdCardBack();
                    }
                    Intent intent = new Intent(context, CheckImageActivity.class);
                    // A picture picked during this visit is shown from its local file, because its
                    // new URL is held only in the form and not in the cache. If neither file nor
                    // URL exists, the viewer opens with only the title extra.
                    if (StringUtils.isNotBlank(sendFile)) {
                        intent.putExtra("intent_image_file", sendFile);
                    } else if (StringUtils.isNotBlank(sendUrl)) {
                        intent.putExtra("intent_image_url", sendUrl);
                    }
                    intent.putExtra("intent_web_title", "身份证");
                    startActivity(intent);
                    break;
                case R.id.change_photo:
                    // Replacing a picture reopens the source chooser for the same side; imageType
                    // still holds the side chosen when the popup opened.
                    createChangeDialog();
                    break;
                default:
                    break;
            }
        }

    };

}
