/*
 * Shows a merchant business-information form, lets the user edit it or view it read-only,
 * validates the input and sends it through UserManager.saveBusinessInfo. doOnCreate reads a
 * BusinessInformation snapshot from InfoCacheManager and builds nine AccountConfirmItemView rows
 * across three layouts. Each row gets a SaveListener that checks its own input and copies it into
 * businessInfoForm. saveBusinessInfo runs those listeners in order and sends the form only if
 * every one passes. The backClick flag, set by the header back button and the hardware back key,
 * hides the progress dialog and makes onEvent ignore the result; onDestroy clears the shared
 * cache.
 */
package com.wellalia.wowojin.activity.auth;

import android.content.Intent;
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
import com.wellalia.wowojin.manager.cach.InfoCacheManager;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.account.BusinessInformation;
import com.wellalia.wowojin.model.event.AuthEvent;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.Validator;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户信息
 */
public class BossInfoActivity extends BaseActivity implements EventListener {

    private HeaderViewDate headerViewDate;
    private LinearLayout linearLayout1, linearLayout2, linearLayout3;
    /**
     * Insertion order sets validation order: name, scale, nature, position, duration, address,
     * phone, postcode, then photo.
     */
    private List<AccountConfirmItemView> itemViews = new ArrayList<>();

    private AccountConfirmItemView itemViewName, itemViewPhoto, itemViewScale, itemViewNature, itemViewOffice,
            itemViewAge, itemViewAddress, itemViewPhone, itemViewCode;

    /**
     * The three image URLs are resolved cache-first, falling back to the value in the stored
     * BusinessInformation.
     */
    private String businessLicenseImageUrl;
    private String rentContractImageUrl;
    private String paymentRecordsImageUrl;
    /**
     * Snapshot taken once in createInfo and used only to prefill rows; it is never written back
     * to.
     */
    private BusinessInformation businessInfo;
    /**
     * Accumulates validated values across save attempts. A field left empty is never set, so a
     * value written by an earlier attempt stays in the form.
     */
    private BusinessInformation businessInfoForm = new BusinessInformation();
    /**
     * True when the current save came from a back action. It suppresses the progress dialog, the
     * missing-image toast and onEvent handling.
     */
    private boolean backClick;
    /**
     * Created only for non-back saves; onEvent relies on it being set by the time an AuthEvent
     * arrives.
     */
    private SweetAlertDialog pDialog;
    private UserManager userManager;

    @Override
    protected void doOnCreate() {
        // Order matters: createInfo must fill businessInfo and initView must find the layouts
        // before the setup methods read and add to them. context and infoCacheManager are assigned
        // here but declared outside this class.
        setContentView(R.layout.boss_info_activity);
        context = this;
        userManager = ManagerFactory.getInstance().getUserManager();
        infoCacheManager = InfoCacheManager.getInstance();
        createInfo();
        initView();
        setupHeaderViewDate();
        setupLinearLayout1();
        setupLinearLayout2();
        setupLinearLayout3();
        // Registered until onDestroy, so save results that arrive while stopped are still
        // delivered here.
        EventBus.getDefault().register(this);
    }

    private void createInfo() {
        // Reads whatever business info the cache holds at creation; later changes to the cache are
        // not reflected in the row prefills.
        businessInfo = infoCacheManager.getBusinessInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from the photo screen. The label changes only when all three image
        // URLs are non-blank, and nothing here resets it, so a label set earlier by
        // setupLinearLayout3 stays.
        if (StringUtils.isNotBlank(infoCacheManager.getPaymentRecordsImageUrl()) &&
                StringUtils.isNotBlank(infoCacheManager.getBusinessLicenseImageUrl()) &&
                StringUtils.isNotBlank(infoCacheManager.getRentContractImageUrl())) {
            itemViewPhoto.getMiddleText().setText("已上传图片");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay up when another screen opens or this one
        // finishes.
        hideIMEPanel(findViewById(R.id.layout_content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here, not in onPause, matches the register in doOnCreate.
        EventBus.getDefault().unregister(this);
        // After this the cached image URLs and business info are cleared, so they do not outlive
        // this screen's instance.
        infoCacheManager.clearImageUrl();
        infoCacheManager.clearInfo();
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        linearLayout1 = (LinearLayout) findViewById(R.id.boss_info_linear1);
        linearLayout2 = (LinearLayout) findViewById(R.id.boss_info_linear2);
        linearLayout3 = (LinearLayout) findViewById(R.id.boss_info_linear3);
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("商户信息");
        // The save text on the right is made visible only in submit mode; otherwise it keeps its
        // layout visibility, though its click listener is still attached.
        if (infoCacheManager.isSubmit()) {
            headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
        }
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before saving so the photo row stays silent and onEvent ignores
                // the result. finish() runs whether or not validation passed, so invalid input on
                // back is simply not sent.
                backClick = true;
                saveBusinessInfo();
                finish();
            }
        });
        headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag so the dialog appears and onEvent handles the result; the screen
                // stays open until the user confirms success.
                backClick = false;
                saveBusinessInfo();
            }
        });
    }

    private void saveBusinessInfo() {
        boolean isSave = true;
        // Stops at the first failing listener, so at most one error toast appears. Rows before it
        // have already written into businessInfoForm; rows after it do not run.
        for (AccountConfirmItemView itemView : itemViews) {

            if (itemView.getSaveListener() != null && !itemView.getSaveListener().save()) {
                isSave = false;
                break;
            }
        }
        if (isSave) {
            // Back saves send the form with no progress dialog. onEvent ignores results while
            // backClick is true, and after finish() the unregister in onDestroy means the result may
            // never reach this activity.
            if (backClick) {
                userManager.saveBusinessInfo(businessInfoForm);
            } else {
                // Not cancelable, so the user waits for onEvent to turn it into a success or error
                // dialog.
                pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.setTitleText("正在保存信息");
                pDialog.show();
                pDialog.setCancelable(false);
                userManager.saveBusinessInfo(businessInfoForm);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first event of a key press, not on auto-repeats. super.onKeyDown still
        // handles back afterwards, so the screen closes as with the header back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backClick = true;
            saveBusinessInfo();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupLinearLayout1() {
        itemViewName = new AccountConfirmItemView(context);
        itemViewName.getTypeText().setText("企业名称");
        itemViewName.getMiddleEdit().setHint("请输入企业名称");
        itemViewName.getWranText().setVisibility(View.INVISIBLE);
        // In submit mode the row is editable and prefilled; otherwise an existing value is shown
        // as read-only text and the right arrow is hidden.
        if (infoCacheManager.isSubmit()) {
            itemViewName.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(businessInfo.getCompanyName())) {
                itemViewName.getMiddleEdit().setText(businessInfo.getCompanyName());
            }
        } else {
            if (StringUtils.isNotBlank(businessInfo.getCompanyName())) {
                itemViewName.getRightImage().setVisibility(View.GONE);
                itemViewName.getMiddleText().setText(businessInfo.getCompanyName());
            }
        }
        itemViewName.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewName.getMiddleEdit());
                boolean isSave = true;
                if (!StringUtils.isEmpty(value)) {
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        businessInfoForm.setCompanyName(value);
                    } else {
                        isSave = false;
                        Toast.makeText(context, "企业名称" + result.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return isSave;
            }
        });

        itemViewScale = new AccountConfirmItemView(context);
        itemViewScale.getTypeText().setText("企业规模");
        itemViewScale.getMiddleText().setHint("请输入企业规模");
        itemViewScale.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewScale.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(businessInfo.getEnterpriseScale())) {
                itemViewScale.getMiddleEdit().setText(businessInfo.getEnterpriseScale());
            }
        } else {
            if (StringUtils.isNotBlank(businessInfo.getEnterpriseScale())) {
                itemViewScale.getRightImage().setVisibility(View.GONE);
                itemViewScale.getMiddleText().setText(businessInfo.getEnterpriseScale());
            }
        }
        itemViewScale.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewScale.getMiddleEdit());
                boolean isSave = true;
                if (!StringUtils.isEmpty(value)) {
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        businessInfoForm.setEnterpriseScale(value);
                    } else {
                        isSave = false;
                        Toast.makeText(context, "企业规模" + result.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return isSave;
            }
        });

        itemViewNature = new AccountConfirmItemView(context);
        itemViewNature.getTypeText().setText("企业性质");
        itemViewNature.getMiddleEdit().setHint("请输入企业性质");
        itemViewNature.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewNature.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(businessInfo.getEnterpriseNature())) {
                itemViewNature.getMiddleEdit().setText(businessInfo.getEnterpriseNature());
            }
        } else {
            if (StringUtils.isNotBlank(businessInfo.getEnterpriseNature())) {
                itemViewNature.getRightImage().setVisibility(View.GONE);
                itemViewNature.getMiddleText().setText(businessInfo.getEnterpriseNature());
            }
        }
        itemViewNature.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewNature.getMiddleEdit());
                boolean isSave = true;
                if (!StringUtils.isEmpty(value)) {
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        businessInfoForm.setEnterpriseNature(value);
                    } else {
                        isSave = false;
                        Toast.makeText(context, "企业性质" + result.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return isSave;
            }
        });

        itemViewOffice = new AccountConfirmItemView(context);
        itemViewOffice.getTypeText().setText("职位");
        itemViewOffice.getMiddleText().setHint("请输入择职位");
        itemViewOffice.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewOffice.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(businessInfo.getPosition())) {
                itemViewOffice.getMiddleEdit().setText(businessInfo.getPosition());
            }
        } else {
            if (StringUtils.isNotBlank(businessInfo.getPosition())) {
                itemViewOffice.getRightImage().setVisibility(View.GONE);
                itemViewOffice.getMiddleText().setText(businessInfo.getPosition());
            }
        }
        itemViewOffice.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewOffice.getMiddleEdit());
                boolean isSave = true;
                if (!StringUtils.isEmpty(value)) {
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        businessInfoForm.setPosition(value);
                    } else {
                        isSave = false;
                        Toast.makeText(context, "职位" + result.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return isSave;
            }
        });

        itemViewAge = new AccountConfirmItemView(context);
        itemViewAge.getTypeText().setText("营业年限");
        itemViewAge.getMiddleText().setHint("请选择营业年限");
        itemViewAge.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewAge.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(businessInfo.getBusinessDuration())) {
                itemViewAge.getMiddleEdit().setText(businessInfo.getBusinessDuration());
            }
        } else {
            if (StringUtils.isNotBlank(businessInfo.getBusinessDuration())) {
                itemViewAge.getRightImage().setVisibility(View.GONE);
                itemViewAge.getMiddleText().setText(businessInfo.getBusinessDuration());
            }
        }
        itemViewAge.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewAge.getMiddleEdit());
                boolean isSave = true;
                if (!StringUtils.isEmpty(value)) {
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        businessInfoForm.setBusinessDuration(value);
                    } else {
                        isSave = false;
                        Toast.makeText(context, "营业年限" + result.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return isSave;
            }
        });


        // Adding a view to a layout does not put it in itemViews; both lists are kept in step by
        // hand.
        linearLayout1.addView(itemViewName);
        linearLayout1.addView(itemViewScale);
        linearLayout1.addView(itemViewNature);
        linearLayout1.addView(itemViewOffice);
        linearLayout1.addView(itemViewAge);
        itemViews.add(itemViewName);
        itemViews.add(itemViewScale);
        itemViews.add(itemViewNature);
        itemViews.add(itemViewOffice);
        itemViews.add(itemViewAge);
    }

    private void setupLinearLayout2() {
        itemViewAddress = new AccountConfirmItemView(context);
        itemViewAddress.getTypeText().setText("企业地址");
        itemViewAddress.getMiddleEdit().setHint("请输入企业地址");
        itemViewAddress.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewAddress.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(businessInfo.getCompanyAddress())) {
                itemViewAddress.getMiddleEdit().setText(businessInfo.getCompanyAddress());
            }
        } else {
            if (StringUtils.isNotBlank(businessInfo.getCompanyAddress())) {
                itemViewAddress.getRightImage().setVisibility(View.GONE);
                itemViewAddress.getMiddleText().setText(businessInfo.getCompanyAddress());
            }
        }
        itemViewAddress.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewAddress.getMiddleEdit());
                boolean isSave = true;
                if (!StringUtils.isEmpty(value)) {
                    Result result = Validator.textLenth(value, 0, 100);
                    if (result.isSuccess()) {
                        businessInfoForm.setCompanyAddress(value);
                    } else {
                        isSave = false;
                        Toast.makeText(context, "企业地址" + result.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return isSave;
            }
        });

        itemViewPhone = new AccountConfirmItemView(context);
        itemViewPhone.getTypeText().setText("企业电话");
        itemViewPhone.getMiddleEdit().setHint("请输入企业电话");
        itemViewPhone.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewPhone.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(businessInfo.getContactPhone())) {
                itemViewPhone.getMiddleEdit().setText(businessInfo.getContactPhone());
            }
        } else {
            if (StringUtils.isNotBlank(businessInfo.getContactPhone())) {
                itemViewPhone.getRightImage().setVisibility(View.GONE);
                itemViewPhone.getMiddleText().setText(businessInfo.getContactPhone());
            }
        }
        itemViewPhone.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewPhone.getMiddleEdit());
                boolean isSave = true;
                if (!StringUtils.isEmpty(value)) {
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        businessInfoForm.setContactPhone(value);
                    } else {
                        isSave = false;
                        Toast.makeText(context, "企业电话" + result.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return isSave;
            }
        });

        itemViewCode = new AccountConfirmItemView(context);
        itemViewCode.getTypeText().setText("企业邮编");
        itemViewCode.getMiddleEdit().setHint("请输入企业邮编");
        itemViewCode.getWranText().setVisibility(View.INVISIBLE);
        // setRawInputType asks for a numeric keyboard without adding an input filter, so other
        // characters can still reach validation.
        itemViewCode.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        if (infoCacheManager.isSubmit()) {
            itemViewCode.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(businessInfo.getPostcode())) {
                itemViewCode.getMiddleEdit().setText(businessInfo.getPostcode());
            }
        } else {
            if (StringUtils.isNotBlank(businessInfo.getPostcode())) {
                itemViewCode.getRightImage().setVisibility(View.GONE);
                itemViewCode.getMiddleText().setText(businessInfo.getPostcode());
            }
        }
        itemViewCode.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewCode.getMiddleEdit());
                boolean isSave = true;
                if (!StringUtils.isEmpty(value)) {
                    Result result = Validator.textLenth(value, 0, 10);
                    if (result.isSuccess()) {
                        businessInfoForm.setPostcode(value);
                    } else {
                        isSave = false;
                        Toast.makeText(context, "企业邮编" + result.getReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                return isSave;
            }
        });


        linearLayout2.addView(itemViewAddress);
        linearLayout2.addView(itemViewPhone);
        linearLayout2.addView(itemViewCode);
        itemViews.add(itemViewAddress);
        itemViews.add(itemViewPhone);
        itemViews.add(itemViewCode);
    }

    private void setupLinearLayout3() {
        itemViewPhoto = new AccountConfirmItemView(context);
        itemViewPhoto.getTypeText().setText("拍照");
        itemViewPhoto.getMiddleText().setText("请上传图片");
        // Cache-first with a fallback to the stored record. For example, if the cache has no
        // license URL but the stored record has one, the stored URL is used and the label below
        // reads as uploaded.
        businessLicenseImageUrl = StringUtils.isNotEmpty(infoCacheManager.getBusinessLicenseImageUrl())
                ? infoCacheManager.getBusinessLicenseImageUrl() : infoCacheManager.getBusinessInfo().getBusinessLicense();
        rentContractImageUrl = StringUtils.isNotEmpty(infoCacheManager.getRentContractImageUrl())
                ? infoCacheManager.getRentContractImageUrl() : infoCacheManager.getBusinessInfo().getRentLeaseContract();
        paymentRecordsImageUrl = StringUtils.isNotEmpty(infoCacheManager.getPaymentRecordsImageUrl())
                ? infoCacheManager.getPaymentRecordsImageUrl() : infoCacheManager.getBusinessInfo().getPaymentRecords();

        // Only the business license URL decides the initial label; onResume applies a stricter
        // check on all three.
        if (StringUtils.isNotEmpty(businessLicenseImageUrl)) {
            itemViewPhoto.getMiddleText().setText("已上传图片");
        }
        // Opens the photo list screen; when it returns, onResume checks the cache again.
        itemViewPhoto.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BossPhotographListActivity.class);
                startActivity(intent);
            }
        });

        itemViewPhoto.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                businessLicenseImageUrl = StringUtils.isNotEmpty(infoCacheManager.getBusinessLicenseImageUrl())
                        ? infoCacheManager.getBusinessLicenseImageUrl() : infoCacheManager.getBusinessInfo().getBusinessLicense();
                rentContractImageUrl = StringUtils.isNotEmpty(infoCacheManager.getRentContractImageUrl())
                        ? infoCacheManager.getRentContractImageUrl() : infoCacheManager.getBusinessInfo().getRentLeaseContract();
                paymentRecordsImageUrl = StringUtils.isNotEmpty(infoCacheManager.getPaymentRecordsImageUrl())
                        ? infoCacheManager.getPaymentRecordsImageUrl() : infoCacheManager.getBusinessInfo().getPaymentRecords();
                boolean isSave = true;
                if (StringUtils.isEmpty(businessLicenseImageUrl)) {
                    isSave = false;
                    // Leaving by back with no license silently skips the send, since this listener
                    // returns false and the screen still finishes.
                    if (!backClick) {
                        Toast.makeText(context, "请上传商户证件信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    businessInfoForm.setBusinessLicense(businessLicenseImageUrl);
                    businessInfoForm.setRentLeaseContract(rentContractImageUrl);
                    businessInfoForm.setPaymentRecords(paymentRecordsImageUrl);
                }
                return isSave;
            }
        });

        // The photo row is added last, so a missing license is reported only after every text row
        // has passed.
        linearLayout3.addView(itemViewPhoto);
        itemViews.add(itemViewPhoto);
    }

    @Override
    public void onEvent(EventMessage event) {
        // Any AuthEvent that arrives while backClick is false is treated as the result of this
        // screen's save.
        if (event instanceof AuthEvent && !backClick) {
            if (event.result.isSuccess()) {
                Intent intent = new Intent();
                // Tells broadcast receivers registered for this action that the save succeeded.
                intent.setAction("action.LabelInfoSaveSuccess");
                sendBroadcast(intent);
                // The progress dialog is turned into a success dialog; its confirm button
                // dismisses it and finishes this screen.
                pDialog.setTitleText("保存信息成功!")
                        .setConfirmText("关闭")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                finish();
                            }
                        }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            } else {
                // On failure the dialog shows the reason, and the screen stays open so the user
                // can fix the input and save again.
                pDialog.setTitleText("保存信息失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }

    }
}
