/*
 * Shows a form for a spouse's name, ID number, phone, employer name and employer address, plus a
 * photo row. The form is prefilled from the spouse record in InfoCacheManager, and the values are
 * sent through UserManager.saveSpouseInfo. Each row carries a SaveListener. saveBasicInfo runs the
 * listeners in list order, and each one validates its input and copies it into spouseInfoForm. The
 * backClick flag is set before every save and decides whether a progress dialog appears and
 * whether onEvent acts on the AuthEvent that comes back through EventBus. Image URLs and cached
 * info are shared through InfoCacheManager, which is cleared on create and on destroy.
 */
package com.wellalia.wowojin.activity.auth;

import android.app.ProgressDialog;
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
import com.wellalia.wowojin.model.account.SpouseInfo;
import com.wellalia.wowojin.model.event.AuthEvent;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.Validator;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SpouseInfoActivity extends BaseActivity implements EventListener {

    private HeaderViewDate headerViewDate;

    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;

    private UserManager userManager;

    /**
     * Record read from the cache in createInfo. It is only read here, to prefill rows and as the
     * fallback source of image URLs.
     */
    private SpouseInfo spouseInfo;
    /**
     * Filled in by the row listeners and reused across save attempts. A field stays unset while
     * its input is empty, and a value copied during an earlier failed attempt stays in the object.
     */
    private SpouseInfo spouseInfoForm = new SpouseInfo();

    /**
     * Insertion order fixes the order in which saveBasicInfo validates. The photo row is added
     * last, so a missing photo is reported only after every text row passes.
     */
    private List<AccountConfirmItemView> itemViews = new ArrayList<>();

    private AccountConfirmItemView itemViewSpouseName;
    private AccountConfirmItemView itemViewSpouseId;
    private AccountConfirmItemView itemViewSpouseTel;
    private AccountConfirmItemView itemViewSpouseCompanyName;
    private AccountConfirmItemView itemViewSpouseCompanyAddress;
    private AccountConfirmItemView itemViewCamera;

    /**
     * Written only inside the photo row's listener, holding the URLs chosen at the latest save
     * attempt.
     */
    private String positiveImageUrl;
    private String negativeImageUrl;

    /**
     * True when the save comes from leaving the screen (header left button or back key). In that
     * case no dialog is shown, no toast appears for missing photos, and onEvent ignores the
     * result.
     */
    private boolean backClick = false;

    /**
     * Created only by non-back saves. onEvent touches it only when backClick is false.
     */
    private SweetAlertDialog pDialog;

    private ProgressDialog submitDialog;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.child_info_activity);
        context = this;
        userManager = ManagerFactory.getInstance().getUserManager();
        infoCacheManager = InfoCacheManager.getInstance();
        // Drops image URLs left in the cache before any row is built, so the photo checks see only
        // URLs stored after this point, or otherwise the record's own URLs.
        infoCacheManager.clearImageUrl();
        // Views must be looked up first. createInfo must run before both setupLinearLayout methods
        // because they dereference spouseInfo.
        initView();
        createInfo();
        setupHeaderViewDate();
        this.setupLinearLayout1();
        this.setupLinearLayout2();
        // Registered until onDestroy, so a save result that arrives while the screen is stopped is
        // still delivered; onEvent ignores back saves.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the cache each time the screen returns to the foreground, so the photo row
        // shows the uploaded label once both URLs have been stored after creation. It only ever
        // switches to that label, never back.
        if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl()) &&
                StringUtils.isNotBlank(infoCacheManager.getNegativeImageUrl())) {
            itemViewCamera.getMiddleText().setText("已上传图片");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard for the content area so it does not stay open over the next
        // screen.
        this.hideIMEPanel(findViewById(R.id.layout_content));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cached info and image URLs live only as long as this screen; both are cleared here.
        infoCacheManager.clearInfo();
        infoCacheManager.clearImageUrl();
    }

    private void initView() {
        this.headerViewDate = ((HeaderViewDate) findViewById(R.id.header_view_date));
        this.linearLayout1  = (LinearLayout) findViewById(R.id.student_info_linear1);
        this.linearLayout2  = (LinearLayout) findViewById(R.id.student_info_linear2);
    }

    private void setupHeaderViewDate() {
        this.headerViewDate.getHeaderMiddleText().setText("配偶信息");

        // The right header text is the explicit save button and appears only in submit mode.
        if (infoCacheManager.isSubmit()) {
            this.headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
        }

        this.headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the header saves silently and then finishes at once, without
                // waiting for the result; a failed validation does not keep the screen open.
                backClick = true;
                saveBasicInfo();
                finish();
            }
        });

        headerViewDate.getHeaderRightText().setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // A header save shows the progress dialog. The screen closes only after a
                // successful result in onEvent.
                backClick = false;
                saveBasicInfo();
            }
        });
    }

    private void createInfo() {

        // Must not return null, since every setup method calls getters on it.
        spouseInfo = infoCacheManager.getSpouseInfo();

    }

    private void saveBasicInfo() {
        // Stops at the first listener that returns false, so later rows never copy their values
        // and nothing is sent. For example, an invalid phone leaves company name, company address
        // and photos out of spouseInfoForm. Rows without a listener are skipped.
        boolean isSave = true;

        for (AccountConfirmItemView itemView : itemViews){
            if (itemView.getSaveListener() != null) {
                if (!itemView.getSaveListener().save()) {
                    isSave = false;
                    break;
                }
            }
        }

        if (isSave) {
            // The back path sends without a dialog, matching onEvent, which ignores results while
            // backClick is true.
            if (backClick) {
                userManager.saveSpouseInfo(spouseInfoForm);
            } else {
                pDialog = new SweetAlertDialog(this, SweetAlertDialog
                        .PROGRESS_TYPE);
                pDialog.setTitleText("正在保存信息");
                pDialog.show();
                // Cancelling is disabled so the dialog stays until onEvent turns it into a success
                // or error alert.
                pDialog.setCancelable(false);
                userManager.saveSpouseInfo(spouseInfoForm);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press, so holding the key triggers one
        // save. The key still goes to super, so leaving is not blocked by a failed save.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            backClick = true;
            saveBasicInfo();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 初始化基本信息
     */
    private void setupLinearLayout1() {

        itemViewSpouseName = new AccountConfirmItemView(context);
        itemViewSpouseName.getTypeText().setText("配偶姓名");
        itemViewSpouseName.setMiddleEditHint("请输入配偶姓名");
        itemViewSpouseName.getWranText().setVisibility(View.INVISIBLE);

        // In submit mode the row shows an editable field prefilled with any stored value.
        // Otherwise a stored value is shown as plain text with the right image hidden, and an
        // empty value leaves the row as built.
        if (infoCacheManager.isSubmit()) {
            itemViewSpouseName.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(spouseInfo.getName())) {
                itemViewSpouseName.getMiddleEdit().setText(spouseInfo
                        .getName());
            }

        } else {
            if (StringUtils.isNotBlank(spouseInfo.getName())) {
                itemViewSpouseName.getRightImage().setVisibility(View.GONE);
                itemViewSpouseName.getMiddleText().setText(spouseInfo
                        .getName());
            }
        }

        itemViewSpouseName.setSaveListener(new AccountConfirmItemView
                .SaveListener() {
            @Override
            public boolean save() {
                // An empty name returns true without touching the form. A non-empty one goes
                // through Validator.textLenth with bounds 0 and 20; on failure a toast shows the
                // label followed by the reason, and false stops the save.
                String name = getEditText(itemViewSpouseName.getMiddleEdit());
                if (!StringUtils.isEmpty(name)) {
                    Result result = Validator.textLenth(name, 0, 20);
                    if (result.isSuccess()) {
                        spouseInfoForm.setName(name);
                    } else {
                        Toast.makeText(context, "配偶姓名" + result.getReason(), Toast
                                .LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        });

        itemViewSpouseId = new AccountConfirmItemView(context);
        itemViewSpouseId.getTypeText().setText("身份证号");
        itemViewSpouseId.setMiddleEditHint("请输入配偶的身份证号");
        itemViewSpouseId.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewSpouseId.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(spouseInfo.getIdCardNum())) {
                itemViewSpouseId.getMiddleEdit().setText(spouseInfo
                        .getIdCardNum());
            }

        } else {
            if (StringUtils.isNotBlank(spouseInfo.getIdCardNum())) {
                itemViewSpouseId.getRightImage().setVisibility(View.GONE);
                itemViewSpouseId.getMiddleText().setText(spouseInfo
                        .getIdCardNum());
            }
        }

        itemViewSpouseId.setSaveListener(new AccountConfirmItemView
                .SaveListener() {
            @Override
            public boolean save() {
                String num = getEditText(itemViewSpouseId.getMiddleEdit());
                if (!StringUtils.isEmpty(num)) {
                    // Same pattern as the name row with an upper bound of 18; an 18-character ID
                    // number sits exactly at that bound.
                    Result result = Validator.textLenth(num, 0, 18);
                    if (result.isSuccess()) {
                        spouseInfoForm.setIdCardNum(num);
                    } else {
                        Toast.makeText(context, "身份证号" + result.getReason(), Toast
                                .LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        });

        itemViewSpouseTel = new AccountConfirmItemView(context);
        itemViewSpouseTel.getTypeText().setText("联系电话");
        itemViewSpouseTel.setMiddleEditHint("请输入配偶的联系电话");
        itemViewSpouseTel.getWranText().setVisibility(View.INVISIBLE);
        // setRawInputType changes only the keyboard shown, not which characters are accepted, so
        // the listener's length check is the only check on this input.
        itemViewSpouseTel.getMiddleEdit().setRawInputType(InputType
                .TYPE_CLASS_NUMBER);
        if (infoCacheManager.isSubmit()) {
            itemViewSpouseTel.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(spouseInfo.getContactPhone())) {
                itemViewSpouseTel.getMiddleEdit().setText(spouseInfo
                        .getContactPhone());
            }

        } else {
            if (StringUtils.isNotBlank(spouseInfo.getContactPhone())) {
                itemViewSpouseTel.getRightImage().setVisibility(View.GONE);
                itemViewSpouseTel.getMiddleText().setText(spouseInfo
                        .getContactPhone());
            }
        }

        itemViewSpouseTel.setSaveListener(new AccountConfirmItemView
                .SaveListener() {
            @Override
            public boolean save() {
                String phone = getEditText(itemViewSpouseTel.getMiddleEdit());
                if (!StringUtils.isEmpty(phone)) {
                    // Phone input is length-checked with bounds 0 and 30; the pattern is otherwise
                    // the same as the other text rows.
                    Result result = Validator.textLenth(phone, 0, 30);
                    if (result.isSuccess()) {
                        spouseInfoForm.setContactPhone(phone);
                    } else {
                        Toast.makeText(context, "联系电话" + result.getReason(), Toast
                                .LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        });

        itemViewSpouseCompanyName = new AccountConfirmItemView(context);
        itemViewSpouseCompanyName.getTypeText().setText("单位名称");
        itemViewSpouseCompanyName.setMiddleEditHint("请输入配偶的单位名称");
        itemViewSpouseCompanyName.getWranText().setVisibility(View.INVISIBLE);
        itemViewSpouseCompanyName.getMiddleEdit().setRawInputType(InputType
                .TYPE_CLASS_TEXT);
        if (infoCacheManager.isSubmit()) {
            itemViewSpouseCompanyName.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(spouseInfo.getCompanyName())) {
                itemViewSpouseCompanyName.getMiddleEdit().setText(spouseInfo
                        .getCompanyName());
            }

        } else {
            if (StringUtils.isNotBlank(spouseInfo.getCompanyName())) {
                itemViewSpouseCompanyName.getRightImage().setVisibility(View
                        .GONE);
                itemViewSpouseCompanyName.getMiddleText().setText(spouseInfo
                        .getCompanyName());
            }
        }

        itemViewSpouseCompanyName.setSaveListener(new AccountConfirmItemView
                .SaveListener() {
            @Override
            public boolean save() {
                String name = getEditText(itemViewSpouseCompanyName
                        .getMiddleEdit());
                if (!StringUtils.isEmpty(name)) {
                    // Company name is bounded at 50 characters.
                    Result result = Validator.textLenth(name, 0, 50);
                    if (result.isSuccess()) {
                        spouseInfoForm.setCompanyName(name);
                    } else {
                        Toast.makeText(context, "单位名称" + result.getReason(), Toast
                                .LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        });

        itemViewSpouseCompanyAddress = new AccountConfirmItemView(context);
        itemViewSpouseCompanyAddress.getTypeText().setText("单位地址");
        itemViewSpouseCompanyAddress.setMiddleEditHint("请输入配偶的单位地址");
        itemViewSpouseCompanyAddress.getWranText().setVisibility(View
                .INVISIBLE);
        itemViewSpouseCompanyAddress.getMiddleEdit().setRawInputType
                (InputType.TYPE_CLASS_TEXT);
        if (infoCacheManager.isSubmit()) {
            itemViewSpouseCompanyAddress.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(spouseInfo.getCompanyAddress())) {
                itemViewSpouseCompanyAddress.getMiddleEdit().setText
                        (spouseInfo.getCompanyAddress());
            }

        } else {
            if (StringUtils.isNotBlank(spouseInfo.getCompanyAddress())) {
                itemViewSpouseCompanyAddress.getRightImage().setVisibility
                        (View.GONE);
                itemViewSpouseCompanyAddress.getMiddleText().setText
                        (spouseInfo.getCompanyAddress());
            }
        }

        itemViewSpouseCompanyAddress.setSaveListener(new AccountConfirmItemView
                .SaveListener() {
            @Override
            public boolean save() {
                String address = getEditText(itemViewSpouseCompanyAddress
                        .getMiddleEdit());
                if (!StringUtils.isEmpty(address)) {
                    // Company address shares the 50-character bound of the company name row.
                    Result result = Validator.textLenth(address, 0, 50);
                    if (result.isSuccess()) {
                        spouseInfoForm.setCompanyAddress(address);
                    } else {
                        Toast.makeText(context, "单位地址" + result.getReason(), Toast
                                .LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        });

        // Display order in the layout matches the validation order registered just below.
        this.linearLayout1.addView(itemViewSpouseName);
        this.linearLayout1.addView(itemViewSpouseId);
        this.linearLayout1.addView(itemViewSpouseTel);
        this.linearLayout1.addView(itemViewSpouseCompanyName);
        this.linearLayout1.addView(itemViewSpouseCompanyAddress);

        // Only these rows and the photo row are registered, so they are the only inputs
        // saveBasicInfo validates.
        this.itemViews.add(itemViewSpouseName);
        this.itemViews.add(itemViewSpouseId);
        this.itemViews.add(itemViewSpouseTel);
        this.itemViews.add(itemViewSpouseCompanyName);
        this.itemViews.add(itemViewSpouseCompanyAddress);

    }

    private void setupLinearLayout2() {

        itemViewCamera = new AccountConfirmItemView(context);
        itemViewCamera.getTypeText().setText("拍照");

        // The initial label depends only on the stored record, and both sides must be present.
        // onResume can later switch it using cache values.
        if (StringUtils.isNotBlank(spouseInfo.getSpouseIdCardBack()) &&
                StringUtils.isNotBlank(spouseInfo.getSpouseIdCardFront())) {
            itemViewCamera.getMiddleText().setText("已上传图片");
        } else {
            itemViewCamera.getMiddleText().setText("请上传图片");
        }

        itemViewCamera.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ID-card photo screen with a title extra; nothing is read back from it
                // here except through the shared cache in onResume and the listener.
                Intent intent = new Intent(context, SpouseIDCardInfoActivity
                        .class);
                intent.putExtra("intent_photo_title", "拍照");
                startActivity(intent);
            }
        });

        itemViewCamera.setSaveListener(new AccountConfirmItemView
                .SaveListener() {
            @Override
            public boolean save() {
                // Each side prefers the cache URL and falls back to the stored record. For
                // example, with the cache front blank and the record front "a.jpg", the front
                // becomes "a.jpg". Both sides must end up non-empty.
                positiveImageUrl = infoCacheManager.getPositiveImageUrl();
                if (StringUtils.isEmpty(positiveImageUrl)) {
                    positiveImageUrl = spouseInfo.getSpouseIdCardFront();
                }
                negativeImageUrl = infoCacheManager.getNegativeImageUrl();
                if (StringUtils.isEmpty(negativeImageUrl)) {
                    negativeImageUrl = spouseInfo.getSpouseIdCardBack();
                }
                if (StringUtils.isEmpty(positiveImageUrl) ||
                        StringUtils.isEmpty(negativeImageUrl)) {
                    // On a back save, a missing photo fails without a toast, so the whole save is
                    // dropped quietly as the screen closes.
                    if (backClick) {
                        return false;
                    }
                    Toast.makeText(context, "请先上身份证照片", Toast
                            .LENGTH_SHORT).show();
                    return false;
                }

                // Both URLs are copied only after both are known to be present.
                spouseInfoForm.setSpouseIdCardFront(positiveImageUrl);
                spouseInfoForm.setSpouseIdCardBack(negativeImageUrl);
                return true;
            }
        });

        linearLayout2.addView(itemViewCamera);
        this.itemViews.add(itemViewCamera);
    }

    @Override
    public void onEvent(EventMessage event) {
        if (event instanceof AuthEvent) {
            // Results of back saves are ignored because no dialog was created for them and the
            // screen is already closing.
            if (!backClick) {
                if (event.result.isSuccess()) {
                    // On success the progress dialog becomes a success alert whose close button
                    // hides it and finishes the screen.
                    pDialog.setTitleText("保存信息成功!")
                            .setConfirmText("关闭")
                            .setConfirmClickListener(new
                                    SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog
                                                            sDialog) {
                                    sDialog.hide();
                                    finish();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                } else {
                    // On failure the server reason is shown in an error alert. The screen stays
                    // open, so the user can correct the input and save again.
                    pDialog.setTitleText("保存信息失败!")
                            .setContentText(event.result.getReason())
                            .setConfirmText("关闭")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }
        }
    }
}
