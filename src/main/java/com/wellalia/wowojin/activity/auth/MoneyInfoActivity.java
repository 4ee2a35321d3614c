/*
 * Shows a form for house and vehicle asset details and saves it through UserManager. Each row is
 * filled from the cached AssetInfo, as an editable field when the cache reports submit mode or as
 * plain text otherwise. Photo URLs come from InfoCacheManager, which separate picture screens
 * fill. Every row carries a save listener, and saveAssetInfo runs them in list order. Each value
 * that passes validation lands in assetInfoForm, and the two fill flags are shared between
 * listeners, so a filled field can make its sibling fields required. A header-button save shows a
 * progress dialog, which onEvent then turns into a success or failure message.
 */
package com.wellalia.wowojin.activity.auth;

import android.content.Intent;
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
import com.wellalia.wowojin.model.account.AssetInfo;
import com.wellalia.wowojin.model.event.AuthEvent;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.wellalia.wowojin.utils.Validator;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产信息activity
 */
public class MoneyInfoActivity extends BaseActivity implements EventListener {

    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private HeaderViewDate headerViewDate;
    private AccountConfirmItemView itemViewHomeAdd;     //房屋坐落
    private AccountConfirmItemView itemViewHomeName;    //房屋所有权人
    private AccountConfirmItemView itemViewHomeNum;     //房屋所属权证号
    private AccountConfirmItemView itemViewCarName;     //机动车所有权人
    private AccountConfirmItemView itemViewCarLicense;                //机动车行驶证号
    private AccountConfirmItemView itemViewCarNum;      //机动车登记号
    private AccountConfirmItemView itemViewCarPhoto;
    private AccountConfirmItemView itemViewHomePhoto;

    /**
     * Holds the four house rows and then the four car rows, in the order setupLinearLayout1 and
     * setupLinearLayout2 add them. saveAssetInfo walks it in this order, so house checks always
     * run before car checks.
     */
    private List<AccountConfirmItemView> itemViews = new ArrayList<>();

    private SweetAlertDialog pDialog;
    /**
     * Created once and only ever written by setters in the save listeners. A value accepted in an
     * earlier pass stays here even if a later pass leaves that field empty.
     */
    private AssetInfo assetInfoForm = new AssetInfo();
    /**
     * Snapshot taken from the cache in createInfo. It fills the rows at setup and is the fallback
     * source for photo URLs when the cache holds no newer ones.
     */
    private AssetInfo assetInfo;
    /**
     * True when a save comes from the header's left button or the back key. On that path no dialog
     * is made, onEvent ignores the result, and the house photo listener does not demand pictures.
     */
    private boolean backClick;

    private UserManager userManager;
    /**
     * The four photo URL fields are recomputed in the photo save listeners. Each one prefers the
     * URL held in the cache and falls back to the one stored in assetInfo.
     */
    private String housingPropertyPicImageUrl;
    private String reverseHousingPropertyPicImageUrl;
    private String drivingLicensePicImageUrl;
    private String registrationPicImageUrl;
    /**
     * Marks whether the house section must be complete. Listeners only ever set it to true, and
     * saveAssetInfo resets it at the start of each pass.
     */
    private boolean houseFillingFlag = true;
    /**
     * Marks whether the car section must be complete. The first non-empty car field or the
     * presence of both car photos sets it, and later car rows then reject empty values.
     */
    private boolean carFillingFlag = false;

    /**
     * The order of these steps matters. createInfo must run before the setup methods because they
     * read assetInfo, and initView must run before setupHeaderViewDate because headerViewDate is
     * looked up there.
     */
    @Override
    protected void doOnCreate() {
        setContentView(R.layout.money_info_activity);
        context = this;
        userManager = ManagerFactory.getInstance().getUserManager();
        // The setup methods and listeners below use this manager for the cached asset data, the
        // submit mode and the picture URLs.
        infoCacheManager = InfoCacheManager.getInstance();
        createInfo();
        initView();
        setupHeaderViewDate();
        setupLinearLayout1();
        setupLinearLayout2();
        // Registered until onDestroy, so an AuthEvent posted while the screen is stopped is still
        // delivered here.
        EventBus.getDefault().register(this);
    }

    private void createInfo() {
        assetInfo = infoCacheManager.getAssetInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from a picture screen the cache may hold new URLs. The label switches to
        // uploaded only when both pictures of a pair are present, and nothing here sets it back to
        // the not-uploaded text.
        if (StringUtils.isNotBlank(infoCacheManager.getHousingPropertyPicImageUrl())
                && StringUtils.isNotBlank(infoCacheManager.getReverseHousingPropertyPicImageUrl())) {
            itemViewHomePhoto.getMiddleText().setText("已上传图片");
        }

        // Same rule for the car pair: the driving licence picture and the registration picture
        // must both be present.
        if (StringUtils.isNotBlank(infoCacheManager.getDrivingLicensePicImageUrl())
                && StringUtils.isNotBlank(infoCacheManager.getRegistrationPicImageUrl()))
            itemViewCarPhoto.getMiddleText().setText("已上传图片");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard for the form's content view whenever the screen loses focus.
        hideIMEPanel(findViewById(R.id.layout_content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, the cached image URLs and asset info are cleared. Pictures picked
        // but never saved are lost, and the next opening starts from whatever the cache is
        // reloaded with.
        EventBus.getDefault().unregister(this);
        infoCacheManager.clearImageUrl();
        infoCacheManager.clearInfo();
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        linearLayout1 = (LinearLayout) findViewById(R.id.money_info_linear1);
        linearLayout2 = (LinearLayout) findViewById(R.id.money_info_linear2);
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("房产信息");

        // The right header text, which triggers the dialog save, is shown only in submit mode. Its
        // click listener is attached below in either mode.
        if (infoCacheManager.isSubmit())
            headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // backClick must be set before saveAssetInfo runs, because the listeners and
                // onEvent read it.
                backClick = true;
                saveAssetInfo();
                // The screen closes whether or not every listener accepted. If one fails, its
                // toast shows, UserManager is not called, and the page still finishes.
                finish();
            }
        });

        headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing backClick selects the dialog path, so the house photo rule applies and
                // onEvent will handle the AuthEvent.
                backClick = false;
                saveAssetInfo();
            }
        });
    }

    /**
     * Runs each item's save listener in itemViews order and stops at the first that returns false,
     * so the failing field and every later one are not copied into assetInfoForm. Listeners read
     * and set the fill flags, so earlier items decide what later ones require. houseFillingFlag is
     * reset to true first, which makes the property pictures mandatory on the header save, and
     * carFillingFlag to false, so only this pass's car fields make the car section required.
     */
    private void saveAssetInfo() {
        houseFillingFlag = true;
        carFillingFlag = false;
        boolean isSave = true;
        for (AccountConfirmItemView itemView : itemViews) {
            // Rows without a listener are skipped. All eight rows built here set one.
            if (itemView.getSaveListener() != null)
                if (!itemView.getSaveListener().save()) {
                    // The failing listener has already shown its own toast, so nothing more is
                    // reported here.
                    isSave = false;
                    break;
                }
        }

        if (isSave) {
            if (backClick) {
                // The form's car and house flags are not updated on this path. They keep whatever
                // an earlier header save set on assetInfoForm.
                userManager.saveAssetInfo(assetInfoForm);
            } else {
                // The dialog must exist before the request goes out, because onEvent updates this
                // same instance when the AuthEvent arrives.
                pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.setTitleText("正在保存信息");
                pDialog.show();
                // Being non-cancelable keeps the progress dialog up until onEvent replaces it with
                // a result the user confirms.
                pDialog.setCancelable(false);

                // The flags reflect only this pass. For example, if only the house fields and both
                // house pictures are filled, this sends carFlag false and houseFlag true.
                assetInfoForm.setCarFlag(carFillingFlag);
                assetInfoForm.setHouseFlag(houseFillingFlag);
                userManager.saveAssetInfo(assetInfoForm);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero means holding the back key triggers one save, not one per repeat
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backClick = true;
            saveAssetInfo();
        }
        // Returning super's result lets the normal back handling continue after the save.
        return super.onKeyDown(keyCode, event);
    }

    private void setupLinearLayout1() {

        // Each row follows the same pattern. In submit mode it shows an editable field prefilled
        // with the stored value. Otherwise a non-blank stored value becomes plain text and the
        // right image is hidden.
        itemViewHomeName = new AccountConfirmItemView(context);
        itemViewHomeName.getTypeText().setText("房屋所有权人");
        itemViewHomeName.getMiddleEdit().setHint("请输入所有权人");
        itemViewHomeName.setTypeWidth(DeviceUtils.getPx(context, 110));
        itemViewHomeName.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewHomeName.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(assetInfo.getHousingPropertyName()))
                itemViewHomeName.getMiddleEdit().setText(assetInfo.getHousingPropertyName());
        } else if (StringUtils.isNotBlank(assetInfo.getHousingPropertyName())) {
            itemViewHomeName.getRightImage().setVisibility(View.GONE);
            itemViewHomeName.getMiddleText().setText(assetInfo.getHousingPropertyName());
        }
        itemViewHomeName.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                // getEditText reads the row's edit field, and the listener validates that value
                // before copying it into assetInfoForm.
                String value = getEditText(itemViewHomeName.getMiddleEdit());
                String carName = "";
                // carName is a local empty string, so this test reduces to both flags being false
                // and value being empty. Because saveAssetInfo resets houseFillingFlag to true
                // first, a pass through that method does not take this return, and an empty value
                // reaches the final return true.
                if (!houseFillingFlag && !carFillingFlag
                        && StringUtils.isEmpty(value) && StringUtils.isEmpty(carName))
                    return true;

                if (StringUtils.isNotEmpty(value)) {
                    houseFillingFlag = true;
                    // The owner name is checked with Validator.textLenth over 0 to 50. On failure,
                    // the field label plus the validator's reason is toasted and the pass stops
                    // here.
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        assetInfoForm.setHousingPropertyName(value);
                    } else {
                        Toast.makeText(context, "房屋所有权人" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        });

        itemViewHomeAdd = new AccountConfirmItemView(context);
        itemViewHomeAdd.getTypeText().setText("房屋坐落");
        itemViewHomeAdd.getMiddleEdit().setHint("请输入房屋坐落");
        itemViewHomeAdd.setTypeWidth(DeviceUtils.getPx(context, 110));
        itemViewHomeAdd.getWranText().setVisibility(View.INVISIBLE);

        if (infoCacheManager.isSubmit()) {
            itemViewHomeAdd.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(assetInfo.getHouseAddress()))
                itemViewHomeAdd.getMiddleEdit().setText(assetInfo.getHouseAddress());
        } else if (StringUtils.isNotBlank(assetInfo.getHouseAddress())) {
            itemViewHomeAdd.getRightImage().setVisibility(View.GONE);
            itemViewHomeAdd.getMiddleText().setText(assetInfo.getHouseAddress());
        }
        itemViewHomeAdd.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewHomeAdd.getMiddleEdit());
                // An empty address is accepted without a toast and leaves any earlier address in
                // assetInfoForm unchanged. A non-empty one sets houseFillingFlag and is
                // length-checked like the owner name.
                if (StringUtils.isEmpty(value)) {
                    if (houseFillingFlag) {
                    }
                } else {
                    if (!houseFillingFlag)
                        houseFillingFlag = true;
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        assetInfoForm.setHouseAddress(value);
                    } else {
                        Toast.makeText(context, "房屋坐落" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        });
        itemViewHomeNum = new AccountConfirmItemView(context);

        itemViewHomeNum.getTypeText().setText("产权证号");
        itemViewHomeNum.getMiddleEdit().setHint("请输入产权证号");
        itemViewHomeNum.setTypeWidth(DeviceUtils.getPx(context, 110));
        itemViewHomeNum.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewHomeNum.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(assetInfo.getHousingPropertyNo()))
                itemViewHomeNum.getMiddleEdit().setText(assetInfo.getHousingPropertyNo());
        } else if (StringUtils.isNotBlank(assetInfo.getHousingPropertyNo())) {
            itemViewHomeNum.getRightImage().setVisibility(View.GONE);
            itemViewHomeNum.getMiddleText().setText(assetInfo.getHousingPropertyNo());
        }

        itemViewHomeNum.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                // The certificate number follows the same rule as the address: empty passes
                // silently, and non-empty is checked against 0 to 50.
                String value = getEditText(itemViewHomeNum.getMiddleEdit());
                if (StringUtils.isEmpty(value)) {
                    if (houseFillingFlag) {
                    }
                } else {
                    if (!houseFillingFlag)
                        houseFillingFlag = true;
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        assetInfoForm.setHousingPropertyNo(value);
                    } else {
                        Toast.makeText(context, "产权证号" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        });

        itemViewHomePhoto = new AccountConfirmItemView(context);
        itemViewHomePhoto.getTypeText().setText("产权证拍照");
        itemViewHomePhoto.getMiddleText().setText("请上传图片");
        // The initial label uses the cache URL when it is non-empty, else the stored picture. For
        // example, with no cached front URL but a stored front picture and a cached back URL, both
        // resolve as non-empty and the row reads as uploaded.
        housingPropertyPicImageUrl = StringUtils.isNotEmpty(infoCacheManager.getHousingPropertyPicImageUrl())
                ? infoCacheManager.getHousingPropertyPicImageUrl() : infoCacheManager.getAssetInfo().getHousingPropertyPic();
        reverseHousingPropertyPicImageUrl = StringUtils.isNotEmpty(infoCacheManager.getReverseHousingPropertyPicImageUrl())
                ? infoCacheManager.getReverseHousingPropertyPicImageUrl() : infoCacheManager.getAssetInfo().getReverseHousingPropertyPic();
        if (StringUtils.isNotEmpty(housingPropertyPicImageUrl) && StringUtils.isNotEmpty(reverseHousingPropertyPicImageUrl))
            itemViewHomePhoto.getMiddleText().setText("已上传图片");
        itemViewHomePhoto.setTypeWidth(DeviceUtils.getPx(context, 110));

        itemViewHomePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 产权证拍照
                Intent intent = new Intent(context, TwoPicInfoActivity.class);
                intent.putExtra("intent_photo_title", "产权证");
                /*除title外，传入picCode以标示不同页面照片信息*/
                intent.putExtra("picCode", "HousingPropertyPic");
                // Before the picture screen opens, the cache's positive and handheld URLs are
                // seeded with the current front and back property pictures, using the same
                // cache-then-stored fallback. picCode tells that screen which picture set it is
                // handling.
                infoCacheManager.setPositiveImageUrl(StringUtils.isNotEmpty(infoCacheManager.getHousingPropertyPicImageUrl())
                        ? infoCacheManager.getHousingPropertyPicImageUrl() : infoCacheManager.getAssetInfo().getHousingPropertyPic());
                infoCacheManager.setHandheldImageUrl(StringUtils.isNotEmpty(infoCacheManager.getReverseHousingPropertyPicImageUrl())
                        ? infoCacheManager.getReverseHousingPropertyPicImageUrl() : infoCacheManager.getAssetInfo().getReverseHousingPropertyPic());
                startActivity(intent);
            }
        });

        itemViewHomePhoto.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                // This recomputes at save time, so pictures chosen after the screen was built are
                // picked up. The fallback uses assetInfo, the snapshot taken in createInfo.
                housingPropertyPicImageUrl = StringUtils.isNotEmpty(infoCacheManager.getHousingPropertyPicImageUrl())
                        ? infoCacheManager.getHousingPropertyPicImageUrl() : assetInfo.getHousingPropertyPic();
                reverseHousingPropertyPicImageUrl = StringUtils.isNotEmpty(infoCacheManager.getReverseHousingPropertyPicImageUrl())
                        ? infoCacheManager.getReverseHousingPropertyPicImageUrl() : assetInfo.getReverseHousingPropertyPic();
                if (!StringUtils.isEmpty(housingPropertyPicImageUrl) && !StringUtils.isEmpty(reverseHousingPropertyPicImageUrl)) {
                    if (!houseFillingFlag)
                        houseFillingFlag = true;
                    assetInfoForm.setHousingPropertyPic(housingPropertyPicImageUrl);
                    assetInfoForm.setReverseHousingPropertyPic(reverseHousingPropertyPicImageUrl);
                } else {
                    // If either picture is missing on a header save, houseFillingFlag is always
                    // true here, so the toast shows and the car rows never run. On a back save,
                    // missing pictures are accepted and nothing is copied.
                    if (houseFillingFlag && !backClick) {
                        Toast.makeText(context, "请上传产权证信息", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        });

        // Display order and itemViews order match, so the first failing row in the save pass is
        // also the topmost failing one on screen.
        linearLayout1.addView(itemViewHomeName);
        linearLayout1.addView(itemViewHomeAdd);
        linearLayout1.addView(itemViewHomeNum);
        linearLayout1.addView(itemViewHomePhoto);
        itemViews.add(itemViewHomeName);
        itemViews.add(itemViewHomeAdd);
        itemViews.add(itemViewHomeNum);
        itemViews.add(itemViewHomePhoto);

    }

    private void setupLinearLayout2() {
        // The car rows reuse the house row layout. Their listeners drive carFillingFlag instead of
        // houseFillingFlag.
        itemViewCarName = new AccountConfirmItemView(context);
        itemViewCarName.getTypeText().setText("机动车所有权人");
        itemViewCarName.getMiddleEdit().setHint("请输入所有权人");
        itemViewCarName.setTypeWidth(DeviceUtils.getPx(context, 110));
        itemViewCarName.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewCarName.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(assetInfo.getCarPropertyName()))
                itemViewCarName.getMiddleEdit().setText(assetInfo.getCarPropertyName());
        } else if (StringUtils.isNotBlank(assetInfo.getCarPropertyName())) {
            itemViewCarName.getRightImage().setVisibility(View.GONE);
            itemViewCarName.getMiddleText().setText(assetInfo.getCarPropertyName());
        }
        itemViewCarName.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewCarName.getMiddleEdit());
                // The house owner name is read here too, so the car owner check depends on the
                // house row created in setupLinearLayout1.
                String houseName = getEditText(itemViewHomeName.getMiddleEdit());
                // When both flags are false and both names are empty, the toast shows and the row
                // fails. After the reset in saveAssetInfo, houseFillingFlag is true, so a normal
                // pass takes the else branch.
                if (!houseFillingFlag && !carFillingFlag
                        && StringUtils.isEmpty(value) && StringUtils.isEmpty(houseName))
                    Toast.makeText(context, "机动车所有权人不能为空", Toast.LENGTH_SHORT).show();
                else {
                    if (StringUtils.isNotEmpty(value))
                        carFillingFlag = true;
                    // Unlike the other rows, an empty value also goes through Validator.textLenth
                    // here. That result alone decides whether the row returns true, and the final
                    // return false covers both the toast branch and a failed check.
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        assetInfoForm.setCarPropertyName(value);
                        return true;
                    } else
                        Toast.makeText(context, "机动车所有权人" + result.getReason(), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        itemViewCarLicense = new AccountConfirmItemView(context);
        itemViewCarLicense.getTypeText().setText("机动车行驶证号");
        itemViewCarLicense.getMiddleEdit().setHint("请输入行驶证号");
        itemViewCarLicense.setTypeWidth(DeviceUtils.getPx(context, 110));
        itemViewCarLicense.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewCarLicense.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(assetInfo.getDrivingLicenseNo()))
                itemViewCarLicense.getMiddleEdit().setText(assetInfo.getDrivingLicenseNo());
        } else if (StringUtils.isNotBlank(assetInfo.getDrivingLicenseNo())) {
            itemViewCarLicense.getRightImage().setVisibility(View.GONE);
            itemViewCarLicense.getMiddleText().setText(assetInfo.getDrivingLicenseNo());
        }
        itemViewCarLicense.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewCarLicense.getMiddleEdit());
                if (StringUtils.isEmpty(value)) {
                    // An empty licence number fails only once an earlier car field set
                    // carFillingFlag. For example, a filled car owner name makes an empty licence
                    // stop the pass. An empty owner with a filled licence sets the flag here, so
                    // the registration number and car photos become required.
                    if (carFillingFlag) {
                        Toast.makeText(context, "行驶证号不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    if (!carFillingFlag)
                        carFillingFlag = true;
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        assetInfoForm.setDrivingLicenseNo(value);
                    } else {
                        Toast.makeText(context, "行驶证号" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        });

        itemViewCarNum = new AccountConfirmItemView(context);
        itemViewCarNum.getTypeText().setText("机动车登记号");
        itemViewCarNum.getMiddleEdit().setHint("请输入登记号");
        itemViewCarNum.setTypeWidth(DeviceUtils.getPx(context, 110));
        // This is called before the submit-mode check, unlike the other rows, so it runs in both
        // modes.
        itemViewCarNum.setMiddleEditVis(true);
        itemViewCarNum.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewCarNum.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(assetInfo.getRegistrationNo()))
                itemViewCarNum.getMiddleEdit().setText(assetInfo.getRegistrationNo());
        } else if (StringUtils.isNotBlank(assetInfo.getRegistrationNo())) {
            itemViewCarNum.getRightImage().setVisibility(View.GONE);
            itemViewCarNum.getMiddleText().setText(assetInfo.getRegistrationNo());
        }

        itemViewCarNum.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String value = getEditText(itemViewCarNum.getMiddleEdit());
                // The registration number has the same rule as the licence: it is required only
                // after carFillingFlag is set, and when present it marks the car section as
                // started.
                if (StringUtils.isEmpty(value)) {
                    if (carFillingFlag) {
                        Toast.makeText(context, "机动车登记号不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    if (!carFillingFlag)
                        carFillingFlag = true;
                    Result result = Validator.textLenth(value, 0, 50);
                    if (result.isSuccess()) {
                        assetInfoForm.setRegistrationNo(value);
                    } else {
                        Toast.makeText(context, "机动车登记号" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        });

        itemViewCarPhoto = new AccountConfirmItemView(context);
        itemViewCarPhoto.getTypeText().setText("拍照");
        itemViewCarPhoto.getMiddleText().setText("请上传图片");
        // The car pair is resolved with the same fallback as the house pair: the cache URL if
        // non-empty, else the picture stored in the cached AssetInfo.
        drivingLicensePicImageUrl = StringUtils.isNotEmpty(infoCacheManager.getDrivingLicensePicImageUrl())
                ? infoCacheManager.getDrivingLicensePicImageUrl() : infoCacheManager.getAssetInfo().getDrivingLicensePic();
        registrationPicImageUrl = StringUtils.isNotEmpty(infoCacheManager.getRegistrationPicImageUrl())
                ? infoCacheManager.getRegistrationPicImageUrl() : infoCacheManager.getAssetInfo().getRegistrationPic();
        if (StringUtils.isNotEmpty(drivingLicensePicImageUrl) && StringUtils.isNotEmpty(registrationPicImageUrl))
            itemViewCarPhoto.getMiddleText().setText("已上传图片");
        itemViewCarPhoto.setTypeWidth(DeviceUtils.getPx(context, 110));
        itemViewCarPhoto.getWranText().setVisibility(View.INVISIBLE);
        itemViewCarPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the house photo row, this passes only a title and does not seed any cache
                // URLs before opening the picture list.
                Intent intent = new Intent(context, AssetPhotographListActivity.class);
                intent.putExtra("intent_photo_title", "机动车");
                startActivity(intent);

            }

        });

        itemViewCarPhoto.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                drivingLicensePicImageUrl = StringUtils.isNotEmpty(infoCacheManager.getDrivingLicensePicImageUrl())
                        ? infoCacheManager.getDrivingLicensePicImageUrl() : assetInfo.getDrivingLicensePic();
                registrationPicImageUrl = StringUtils.isNotEmpty(infoCacheManager.getRegistrationPicImageUrl())
                        ? infoCacheManager.getRegistrationPicImageUrl() : assetInfo.getRegistrationPic();
                // A missing picture fails only if carFillingFlag is already set. If both pictures
                // are present, the flag is set and both URLs are copied, so photos alone mark the
                // car section as filled for the header save.
                if (StringUtils.isEmpty(drivingLicensePicImageUrl) || StringUtils.isEmpty(registrationPicImageUrl)) {
                    if (carFillingFlag) {
                        Toast.makeText(context, "请上传机动车信息", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    if (!carFillingFlag)
                        carFillingFlag = true;
                    assetInfoForm.setDrivingLicensePic(drivingLicensePicImageUrl);
                    assetInfoForm.setRegistrationPic(registrationPicImageUrl);

                }
                return true;
            }
        });
        linearLayout2.addView(itemViewCarName);
        linearLayout2.addView(itemViewCarLicense);
        linearLayout2.addView(itemViewCarNum);
        linearLayout2.addView(itemViewCarPhoto);
        // Because the car rows come after the house rows, the flags the house listeners leave
        // behind are in place when the car owner check runs.
        itemViews.add(itemViewCarName);
        itemViews.add(itemViewCarLicense);
        itemViews.add(itemViewCarNum);
        itemViews.add(itemViewCarPhoto);
    }

    @Override
    public void onEvent(final EventMessage event) {
        // Events are ignored after a back save, since that path never created pDialog. Only
        // AuthEvent results are handled.
        if (event instanceof AuthEvent && !backClick)
            if (event.result.isSuccess()) {
                Intent intent = new Intent();
                // Announces a successful save by broadcasting this action to any registered
                // receivers.
                intent.setAction("action.LabelInfoSaveSuccess");
                sendBroadcast(intent);

                // The progress dialog is turned into a success dialog in place, and its confirm
                // button closes this screen.
                pDialog.setTitleText("保存信息成功!")
                        .setConfirmText("关闭")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The dialog is hidden before finishing so it does not outlive the
                                // activity's window.
                                sDialog.hide();
                                MoneyInfoActivity.this.finish();
                            }
                        })
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            } else
                pDialog.setTitleText("保存信息失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }
}
