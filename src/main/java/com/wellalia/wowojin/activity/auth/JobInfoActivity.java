/*
 * Edits the user's work information: employer details, address and phone, and the uploaded work
 * photos, then sends them through UserManager. Rows are built in three setup passes and collected
 * in itemViews. A save runs each row's save listener in that order to copy its value into
 * staffInfoForm, and any listener can veto the request. Prefill values come from the StaffInfo
 * held by InfoCacheManager, and the photo screen passes uploaded URLs back through that cache. A
 * save started from the header's right text gets its result as an AuthEvent in onEvent. onDestroy
 * unregisters from EventBus and clears the cached images, info and selections.
 */
package com.wellalia.wowojin.activity.auth;

import android.content.DialogInterface;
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
import com.wellalia.wowojin.model.account.StaffInfo;
import com.wellalia.wowojin.model.event.AuthEvent;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DialogFactory;
import com.wellalia.wowojin.utils.Validator;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作信息
 */
public class JobInfoActivity extends BaseActivity implements EventListener {


    /**
     * 单位名称、单位规模、单位性质、行业性质、任职部门、职务、税后月收入
     */
    private HeaderViewDate headerViewDate;
    /**
     * One row per form field. Each row is built in a setup method, added to its layout, and
     * registered in itemViews with a save listener.
     */
    private AccountConfirmItemView itemViewJobName;
    private AccountConfirmItemView itemViewJobScale;
    private AccountConfirmItemView itemViewProfession;
    private AccountConfirmItemView itemViewIndustry;
    private AccountConfirmItemView itemViewDep;
    private AccountConfirmItemView itemViewOffice;
    private AccountConfirmItemView itemViewIncome;
    private AccountConfirmItemView itemViewAddress;
    private AccountConfirmItemView itemViewPhone;
    private AccountConfirmItemView itemViewPhoto;

    /**
     * Containers for the three row groups: employer details, address and phone, and the photo row.
     */
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;

    /**
     * The order here is the order save listeners run in saveStaffInfo. The first listener that
     * returns false stops the loop, so rows later in the list are not copied into the form.
     */
    private List<AccountConfirmItemView> itemViews = new ArrayList<>();

    /**
     * Each URL is resolved from the cache first and from staffInfo second. This happens at setup
     * and again inside the photo row's save listener.
     */
    private String workCardFrontImageUrl;
    private String creditCardFrontImageUrl;
    private String creditCardInhandImageUrl;
    private String drivingLicenseImageUrl;

    private String socialSecurityCardImageUrl;
    private String wageListPicImageUrl;
    private String accumulationFundRecordsImageUrl;
    private String socialsecurityDepositRecordsImageUrl;

    /**
     * Sends staffInfoForm. The outcome is only observed through the AuthEvent handled in onEvent.
     */
    private UserManager userManager;

    /**
     * Created only on the header right-text save path. onEvent then turns this same dialog into a
     * success or error dialog.
     */
    private SweetAlertDialog pDialog;

    /**
     * True for the back key and the header's left click, false for its right text. When true,
     * saveStaffInfo skips the progress dialog, the photo row skips its toast, and onEvent ignores
     * the result.
     */
    private boolean backClick;

    /**
     * Cached record read once by createInfo. It supplies the prefill values and the fallback image
     * URLs, and the setup methods dereference it without a null check.
     */
    private StaffInfo staffInfo;

    /**
     * Fresh object that collects what is sent. Selection rows and photo URLs are seeded into it
     * during setup; text rows only write it when their save listener runs.
     */
    private StaffInfo staffInfoForm = new StaffInfo();

    @Override
    protected void doOnCreate() {
        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.job_info_activity);
        // context and infoCacheManager are assigned here but not declared in this class. Every
        // setup method and listener below reads them.
        context = this;
        userManager = ManagerFactory.getInstance().getUserManager();
        infoCacheManager = InfoCacheManager.getInstance();
        // Must run before the setup methods, since they all read staffInfo.
        createInfo();
        initView();
        setupHeaderViewDate();
        // The call order fixes itemViews order: the seven employer rows, then address and phone,
        // with the photo row last.
        setupLinearLayout1();
        setupLinearLayout2();
        setupLinearLayout3();
        // Registered until onDestroy, so a save result that arrives while the screen is stopped
        // still ends the progress dialog.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        // Runs on return from JobPhotographListActivity. Only the wage-list picture URL is
        // checked, matching the photo row's rule that this picture decides whether photos count as
        // uploaded.
        super.onResume();
        if (StringUtils.isNotBlank(infoCacheManager.getWageListPicImageUrl()))
            itemViewPhoto.getMiddleText().setText("已上传图片");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay open over the next screen.
        hideIMEPanel(findViewById(R.id.layout_content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in doOnCreate.
        EventBus.getDefault().unregister(this);
        // Wipes the image URLs, info and selections held in the shared cache once this screen is
        // gone.
        infoCacheManager.clearImageUrl();
        infoCacheManager.clearInfo();
        infoCacheManager.clearSelects();
    }

    private void createInfo() {
        staffInfo = infoCacheManager.getStaffInfo();
    }

    private void initView() {
        // All four views must exist in job_info_activity, otherwise the setup methods fail on a
        // null view.
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        linearLayout1 = (LinearLayout) findViewById(R.id.job_info_linear1);
        linearLayout2 = (LinearLayout) findViewById(R.id.job_info_linear2);
        linearLayout3 = (LinearLayout) findViewById(R.id.job_info_linear3);
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("工作信息");
        // The right-hand header text is the explicit save action. It is made visible only in
        // submit mode; otherwise its visibility stays as the layout sets it.
        if (infoCacheManager.isSubmit())
            headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
        headerViewDate.setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before saving so the quiet path is taken. finish runs at once,
                // without waiting for the result or checking whether a listener vetoed.
                backClick = true;
                saveStaffInfo();
                finish();
            }
        });

        headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the flag makes saveStaffInfo show the progress dialog, and makes
                // onEvent handle the reply.
                backClick = false;
                saveStaffInfo();
            }
        });
    }

    private void saveStaffInfo() {
        // Stays true only if every row's listener agrees. Example: income "abc" makes the income
        // listener return false, so the address, phone and photo listeners never run and no
        // request is sent.
        boolean isSave = true;
        for (AccountConfirmItemView itemView : itemViews) {
            // Rows without a listener are skipped. Every row built in this class sets one.
            if (itemView.getSaveListener() != null) {
                if (!itemView.getSaveListener().save()) {
                    isSave = false;
                    break;
                }
            }
        }
        if (isSave) {
            if (backClick) {
                // Back path: the request goes out with no dialog, and its AuthEvent is ignored
                // because backClick stays true.
                userManager.saveStaffInfo(staffInfoForm);
            } else {
                pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.setTitleText("正在保存信息");
                pDialog.show();
                // Not cancelable, so the user stays on the dialog until onEvent turns it into a
                // success or error state.
                pDialog.setCancelable(false);
                userManager.saveStaffInfo(staffInfoForm);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down, so holding back does not send the
        // form repeatedly. The key is passed to super whether or not the save was vetoed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            backClick = true;
            saveStaffInfo();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupLinearLayout1() {

        // Text rows follow one pattern. In submit mode they show an editable field prefilled from
        // staffInfo. Otherwise a stored value is shown as plain middle text with the right image
        // hidden.
        itemViewJobName = new AccountConfirmItemView(context);
        itemViewJobName.getTypeText().setText("单位名称");
        itemViewJobName.setMiddleEditHint("请输入单位名称");
        itemViewJobName.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewJobName.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(staffInfo.getCompany()))
                itemViewJobName.getMiddleEdit().setText(staffInfo.getCompany());
        } else {
            if (StringUtils.isNotBlank(staffInfo.getCompany())) {
                itemViewJobName.getRightImage().setVisibility(View.GONE);
                itemViewJobName.getMiddleText().setText(staffInfo.getCompany());
            }
        }

        itemViewJobName.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                String jobName = getEditText(itemViewJobName.getMiddleEdit());
                if (!StringUtils.isEmpty(jobName)) {
                    // The length limit is 0 to 50. The validator's reason is appended to the field
                    // label in the toast, and a failure vetoes the whole save.
                    Result result = Validator.textLenth(jobName, 0, 50);
                    if (!result.isSuccess()) {
                        Toast.makeText(context, "单位名称" + result.getReason(), Toast.LENGTH_SHORT).show();
                    } else {
                        staffInfoForm.setCompany(jobName);
                        isSave = true;
                    }
                } else isSave = true;
                return isSave;
            }
        });

        // Selection rows store a value code in staffInfoForm and show its label. The label for the
        // code is looked up through the matching InfoCacheManager list.
        itemViewJobScale = new AccountConfirmItemView(context);
        itemViewJobScale.getTypeText().setText("单位规模");
        itemViewJobScale.getMiddleText().setText("请选择单位规模");
        itemViewJobScale.getWranText().setVisibility(View.INVISIBLE);

        if (StringUtils.isNotEmpty(staffInfo.getUnitSize())) {
            // Seeding the form with the existing code means a save without touching the row keeps
            // that code.
            staffInfoForm.setUnitSize(staffInfo.getUnitSize());
            itemViewJobScale.getMiddleText().setText(infoCacheManager.getJobScales().getTextByValue(staffInfo.getUnitSize()));
        }

        itemViewJobScale.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                // The listener reads the displayed label, not the code. If it is empty or still
                // the placeholder, the code is cleared to ""; otherwise the code set by seeding or
                // the dialog is kept. This listener never vetoes.
                String text = getEditText(itemViewJobScale.getMiddleText());
                if (StringUtils.isEmpty(text) || "请选择单位规模".equals(text))
                    staffInfoForm.setUnitSize("");
                return true;
            }
        });

        // The picker is attached only in submit mode, so outside it the row shows its value but
        // opens nothing here.
        if (infoCacheManager.isSubmit()) {
            itemViewJobScale.setConfirmRelativeClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog items are the list's labels in list order.
                    String items[] = infoCacheManager.getJobScales().getTexts().toArray(
                            new String[infoCacheManager.getJobScales().getTexts().size()]);
                    DialogFactory.createChooseDialog(context, "请选择", items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The shown label and the stored code are both taken at position
                            // which, so the label on screen and the code sent come from the same
                            // entry.
                            itemViewJobScale.getMiddleText().setText(infoCacheManager.getJobScales().getTextByValueIndex(which));
                            staffInfoForm.setUnitSize(infoCacheManager.getJobScales().getValueByTextIndex(which));
                        }
                    }).show();
                }
            });
        }

        // Same selection pattern as company scale, using the profession list.
        itemViewProfession = new AccountConfirmItemView(context);
        itemViewProfession.getTypeText().setText("单位性质");
        itemViewProfession.getMiddleText().setText("请选择单位性质");
        itemViewProfession.getWranText().setVisibility(View.INVISIBLE);

        if (StringUtils.isNotEmpty(staffInfo.getProfession())) {
            staffInfoForm.setProfession(staffInfo.getProfession());
            itemViewProfession.getMiddleText().setText(infoCacheManager.getProfession().getTextByValue(staffInfo.getProfession()));
        }

        itemViewProfession.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewProfession.getMiddleText());
                if (StringUtils.isEmpty(text) || "请选择单位性质".equals(text))
                    staffInfoForm.setProfession("");
                return true;
            }
        });

        if (infoCacheManager.isSubmit()) {
            itemViewProfession.setConfirmRelativeClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String items[] = infoCacheManager.getProfession().getTexts().toArray(
                            new String[infoCacheManager.getProfession().getTexts().size()]);
                    DialogFactory.createChooseDialog(context, "请选择", items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            itemViewProfession.getMiddleText().setText(infoCacheManager.getProfession().getTextByValueIndex(which));
                            staffInfoForm.setProfession(infoCacheManager.getProfession().getValueByTextIndex(which));
                        }
                    }).show();
                }
            });
        }

        // Same selection pattern, using the industry list.
        itemViewIndustry = new AccountConfirmItemView(context);
        itemViewIndustry.getTypeText().setText("行业性质");
        itemViewIndustry.getMiddleText().setText("请选择行业性质");
        itemViewIndustry.getWranText().setVisibility(View.INVISIBLE);
        if (StringUtils.isNotEmpty(staffInfo.getIndustry())) {
            staffInfoForm.setIndustry(staffInfo.getIndustry());
            itemViewIndustry.getMiddleText().setText(infoCacheManager.getIndustry().getTextByValue(staffInfo.getIndustry()));
        }

        itemViewIndustry.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewIndustry.getMiddleText());
                if (StringUtils.isEmpty(text) || "请选择行业性质".equals(text))
                    staffInfoForm.setIndustry("");
                return true;
            }
        });

        if (infoCacheManager.isSubmit()) {
            itemViewIndustry.setConfirmRelativeClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String items[] = infoCacheManager.getIndustry().getTexts().toArray(
                            new String[infoCacheManager.getIndustry().getTexts().size()]);
                    DialogFactory.createChooseDialog(context, "请选择", items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            itemViewIndustry.getMiddleText().setText(infoCacheManager.getIndustry().getTextByValueIndex(which));
                            staffInfoForm.setIndustry(infoCacheManager.getIndustry().getValueByTextIndex(which));
                        }
                    }).show();
                }
            });
        }

        // Same editable-or-read-only text pattern as the company name row.
        itemViewDep = new AccountConfirmItemView(context);
        itemViewDep.getTypeText().setText("任职部门");
        itemViewDep.setMiddleEditHint("请输入任职部门");
        itemViewDep.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewDep.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(staffInfo.getOfficeDepartment()))
                itemViewDep.getMiddleEdit().setText(staffInfo.getOfficeDepartment());
        } else {
            if (StringUtils.isNotBlank(staffInfo.getOfficeDepartment())) {
                itemViewDep.getRightImage().setVisibility(View.GONE);
                itemViewDep.getMiddleText().setText(staffInfo.getOfficeDepartment());
            }
        }
        itemViewDep.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewDep.getMiddleEdit());
                // Unlike company, address and phone, the department is always written, so an empty
                // field sends an empty string.
                staffInfoForm.setOfficeDepartment(text);
                return true;
            }
        });

        // Same selection pattern, using the position list.
        itemViewOffice = new AccountConfirmItemView(context);
        itemViewOffice.getTypeText().setText("职务");
        itemViewOffice.getMiddleText().setText("请选择职务");
        itemViewOffice.getWranText().setVisibility(View.INVISIBLE);
        if (StringUtils.isNotEmpty(staffInfo.getPosition())) {
            staffInfoForm.setPosition(staffInfo.getPosition());
            itemViewOffice.getMiddleText().setText(infoCacheManager.getPosition().getTextByValue(staffInfo.getPosition()));
        }

        itemViewOffice.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewOffice.getMiddleText());
                if (StringUtils.isEmpty(text) || "请选择职务".equals(text))
                    staffInfoForm.setPosition("");
                return true;
            }
        });

        if (infoCacheManager.isSubmit()) {
            itemViewOffice.setConfirmRelativeClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String items[] = infoCacheManager.getPosition().getTexts().toArray(
                            new String[infoCacheManager.getPosition().getTexts().size()]);
                    DialogFactory.createChooseDialog(context, "请选择", items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            itemViewOffice.getMiddleText().setText(infoCacheManager.getPosition().getTextByValueIndex(which));
                            staffInfoForm.setPosition(infoCacheManager.getPosition().getValueByTextIndex(which));
                        }
                    }).show();
                }
            });
        }

        itemViewIncome = new AccountConfirmItemView(context);
        itemViewIncome.getTypeText().setText("税后月收入");
        itemViewIncome.setMiddleEditHint("请输入工资税后月收入金额(元)");
        itemViewIncome.getWranText().setVisibility(View.INVISIBLE);
        // Restricts the keyboard to the number class for this field.
        itemViewIncome.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);


        if (infoCacheManager.isSubmit()) {
            itemViewIncome.setMiddleEditVis(true);
            // Income is an object and is checked for null. It is shown by string concatenation, so
            // a stored 3500.0 appears as "3500.0".
            if (staffInfo.getIncome() != null)
                itemViewIncome.getMiddleEdit().setText(staffInfo.getIncome() + "");
        } else {
            if (staffInfo.getIncome() != null) {
                itemViewIncome.getRightImage().setVisibility(View.GONE);
                itemViewIncome.getMiddleText().setText(staffInfo.getIncome() + "");
            }
        }

        itemViewIncome.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = true;
                String income = getEditText(itemViewIncome.getMiddleEdit());
                // An empty field sends 0.0 rather than leaving income unwritten.
                if (StringUtils.isEmpty(income))
                    staffInfoForm.setIncome(0.0);
                else {
                    try {
                        // "12.5" parses to 12.5. Text such as "abc" makes the constructor throw,
                        // which is caught, shown as a toast, and turned into a veto.
                        staffInfoForm.setIncome(new Double(income));
                    } catch (Exception e) {
                        isSave = false;
                        Toast.makeText(context, "税后月收入必须为数字", Toast.LENGTH_SHORT).show();
                    }
                }
                return isSave;
            }
        });

        // The add order here matches the itemViews order below, so rows are validated top to
        // bottom as displayed.
        linearLayout1.addView(itemViewJobName);
        linearLayout1.addView(itemViewJobScale);
        linearLayout1.addView(itemViewProfession);
        linearLayout1.addView(itemViewIndustry);
        linearLayout1.addView(itemViewDep);
        linearLayout1.addView(itemViewOffice);
        linearLayout1.addView(itemViewIncome);

        itemViews.add(itemViewJobName);
        itemViews.add(itemViewJobScale);
        itemViews.add(itemViewProfession);
        itemViews.add(itemViewIndustry);
        itemViews.add(itemViewDep);
        itemViews.add(itemViewOffice);
        itemViews.add(itemViewIncome);

    }

    private void setupLinearLayout2() {
        itemViewAddress = new AccountConfirmItemView(context);
        itemViewAddress.getTypeText().setText("单位地址");
        // Same editable-or-read-only text pattern as the company name row.
        itemViewAddress.setMiddleEditHint("请输入单位地址，如某省某市某区示例路100号示例大厦101室");
        itemViewAddress.getWranText().setVisibility(View.INVISIBLE);

        if (infoCacheManager.isSubmit()) {
            itemViewAddress.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(staffInfo.getCompanyAddress()))
                itemViewAddress.getMiddleEdit().setText(staffInfo.getCompanyAddress());
        } else {
            if (StringUtils.isNotBlank(staffInfo.getCompanyAddress())) {
                itemViewAddress.getRightImage().setVisibility(View.GONE);
                itemViewAddress.getMiddleText().setText(staffInfo.getCompanyAddress());
            }
        }

        itemViewAddress.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String address = getEditText(itemViewAddress.getMiddleEdit());
                // The address is written only when non-empty; an empty field leaves it unwritten
                // in the form.
                if (!StringUtils.isEmpty(address)) {
                    staffInfoForm.setCompanyAddress(address);
                }
                return true;
            }
        });


        itemViewPhone = new AccountConfirmItemView(context);
        itemViewPhone.getTypeText().setText("单位电话");
        itemViewPhone.setMiddleEditHint("请输入单位电话，如：区号-单位电话");
        itemViewPhone.getWranText().setVisibility(View.INVISIBLE);
        // Phone-class input, matching the area-code-and-number hint.
        itemViewPhone.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_PHONE);

        if (infoCacheManager.isSubmit()) {
            itemViewPhone.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(staffInfo.getContactPhone()))
                itemViewPhone.getMiddleEdit().setText(staffInfo.getContactPhone());
        } else {
            if (StringUtils.isNotBlank(staffInfo.getContactPhone())) {
                itemViewPhone.getRightImage().setVisibility(View.GONE);
                itemViewPhone.getMiddleText().setText(staffInfo.getContactPhone());
            }
        }

        itemViewPhone.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String phone = getEditText(itemViewPhone.getMiddleEdit());
                if (!StringUtils.isEmpty(phone)) {
                    // As with the address, an empty phone is simply not written and never vetoes.
                    staffInfoForm.setContactPhone(phone);
                }
                return true;
            }
        });

        linearLayout2.addView(itemViewAddress);
        linearLayout2.addView(itemViewPhone);

        // Appended after the seven employer rows, so these run after income has been validated.
        itemViews.add(itemViewAddress);
        itemViews.add(itemViewPhone);
    }

    private void setupLinearLayout3() {
        itemViewPhoto = new AccountConfirmItemView(context);
        itemViewPhoto.getTypeText().setText("拍照");
        itemViewPhoto.getMiddleText().setText("请上传图片");
        // Each URL prefers the value cached by the photo list screen and falls back to the one
        // already stored in staffInfo.
        workCardFrontImageUrl = StringUtils.isNotEmpty(infoCacheManager.getWorkCardFrontImageUrl()) ?
                infoCacheManager.getWorkCardFrontImageUrl() : staffInfo.getWorkCardFront();
        creditCardFrontImageUrl = StringUtils.isNotEmpty(infoCacheManager.getCreditCardFrontImageUrl()) ?
                infoCacheManager.getCreditCardFrontImageUrl() : staffInfo.getCreditCardFront();
        creditCardInhandImageUrl = StringUtils.isNotEmpty(infoCacheManager.getCreditCardInhandImageUrl()) ?
                infoCacheManager.getCreditCardInhandImageUrl() : staffInfo.getCreditCardInhand();
        drivingLicenseImageUrl = StringUtils.isNotEmpty(infoCacheManager.getDrivingLicenseImageUrl()) ?
                infoCacheManager.getDrivingLicenseImageUrl() : staffInfo.getDrivingLicenseFront();
        socialSecurityCardImageUrl = StringUtils.isNotEmpty(infoCacheManager.getSocialSecurityCardImageUrl()) ?
                infoCacheManager.getSocialSecurityCardImageUrl() : staffInfo.getSocialSecurityCardFront();
        wageListPicImageUrl = StringUtils.isNotEmpty(infoCacheManager.getWageListPicImageUrl()) ?
                infoCacheManager.getWageListPicImageUrl() : staffInfo.getWageListPic();
        accumulationFundRecordsImageUrl = StringUtils.isNotEmpty(infoCacheManager.getAccumulationFundRecordsImageUrl()) ?
                infoCacheManager.getAccumulationFundRecordsImageUrl() : staffInfo.getAccumulationFundRecords();
        socialsecurityDepositRecordsImageUrl = StringUtils.isNotEmpty(infoCacheManager.getSocialsecurityDepositRecordsImageUrl()) ?
                infoCacheManager.getSocialsecurityDepositRecordsImageUrl() : staffInfo.getSocialsecurityDepositRecords();
        // All eight URLs are copied together, and only when the wage-list picture is present. The
        // other seven may still be empty or null when copied.
        if (StringUtils.isNotBlank(wageListPicImageUrl)) {
            staffInfoForm.setWorkCardFront(workCardFrontImageUrl);
            staffInfoForm.setCreditCardFront(creditCardFrontImageUrl);
            staffInfoForm.setCreditCardInhand(creditCardInhandImageUrl);
            staffInfoForm.setDrivingLicenseFront(drivingLicenseImageUrl);
            staffInfoForm.setSocialSecurityCardFront(socialSecurityCardImageUrl);
            staffInfoForm.setWageListPic(wageListPicImageUrl);
            staffInfoForm.setAccumulationFundRecords(accumulationFundRecordsImageUrl);
            staffInfoForm.setSocialsecurityDepositRecords(socialsecurityDepositRecordsImageUrl);
            itemViewPhoto.getMiddleText().setText("已上传图片");
        }

        itemViewPhoto.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                boolean isSave = false;
                // Resolution is repeated at save time so uploads made after setup are picked up.
                workCardFrontImageUrl = StringUtils.isNotEmpty(infoCacheManager.getWorkCardFrontImageUrl()) ?
                        infoCacheManager.getWorkCardFrontImageUrl() : staffInfo.getWorkCardFront();
                creditCardFrontImageUrl = StringUtils.isNotEmpty(infoCacheManager.getCreditCardFrontImageUrl()) ?
                        infoCacheManager.getCreditCardFrontImageUrl() : staffInfo.getCreditCardFront();
                creditCardInhandImageUrl = StringUtils.isNotEmpty(infoCacheManager.getCreditCardInhandImageUrl()) ?
                        infoCacheManager.getCreditCardInhandImageUrl() : staffInfo.getCreditCardInhand();
                drivingLicenseImageUrl = StringUtils.isNotEmpty(infoCacheManager.getDrivingLicenseImageUrl()) ?
                        infoCacheManager.getDrivingLicenseImageUrl() : staffInfo.getDrivingLicenseFront();
                socialSecurityCardImageUrl = StringUtils.isNotEmpty(infoCacheManager.getSocialSecurityCardImageUrl()) ?
                        infoCacheManager.getSocialSecurityCardImageUrl() : staffInfo.getSocialSecurityCardFront();
                wageListPicImageUrl = StringUtils.isNotEmpty(infoCacheManager.getWageListPicImageUrl()) ?
                        infoCacheManager.getWageListPicImageUrl() : staffInfo.getWageListPic();
                accumulationFundRecordsImageUrl = StringUtils.isNotEmpty(infoCacheManager.getAccumulationFundRecordsImageUrl()) ?
                        infoCacheManager.getAccumulationFundRecordsImageUrl() : staffInfo.getAccumulationFundRecords();
                socialsecurityDepositRecordsImageUrl = StringUtils.isNotEmpty(infoCacheManager.getSocialsecurityDepositRecordsImageUrl()) ?
                        infoCacheManager.getSocialsecurityDepositRecordsImageUrl() : staffInfo.getSocialsecurityDepositRecords();
                // Without a wage-list picture this row returns false and the whole save is
                // dropped, because it is the last listener to run.
                if (StringUtils.isNotBlank(wageListPicImageUrl)) {
                    staffInfoForm.setWorkCardFront(workCardFrontImageUrl);
                    staffInfoForm.setCreditCardFront(creditCardFrontImageUrl);
                    staffInfoForm.setCreditCardInhand(creditCardInhandImageUrl);
                    staffInfoForm.setDrivingLicenseFront(drivingLicenseImageUrl);
                    staffInfoForm.setSocialSecurityCardFront(socialSecurityCardImageUrl);
                    staffInfoForm.setWageListPic(wageListPicImageUrl);
                    staffInfoForm.setAccumulationFundRecords(accumulationFundRecordsImageUrl);
                    staffInfoForm.setSocialsecurityDepositRecords(socialsecurityDepositRecordsImageUrl);
                    isSave = true;
                } else {
                    // On the back path the warning is not shown, but the veto still holds, so
                    // nothing is sent before the activity closes.
                    if (!backClick)
                        Toast.makeText(context, "请上传工作照片信息", Toast.LENGTH_SHORT).show();
                }
                return isSave;
            }
        });

        // The photo list screen opens in every mode. Its results come back through
        // InfoCacheManager, read in onResume and in the save listener above.
        itemViewPhoto.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, JobPhotographListActivity.class));
            }
        });
        linearLayout3.addView(itemViewPhoto);

        // Registered last, so its check runs only after every other row has passed and been
        // copied.
        itemViews.add(itemViewPhoto);
    }

    @Override
    public void onEvent(EventMessage event) {
        // Only results of a right-header save are handled. Results of back or left-click saves
        // fall through, since backClick is true for those.
        if (event instanceof AuthEvent && !backClick) {
            if (event.result.isSuccess()) {
                Intent intent = new Intent();
                // Announces the successful save to any receiver registered for this action string.
                intent.setAction("action.LabelInfoSaveSuccess");
                sendBroadcast(intent);
                // Reuses the progress dialog as a success dialog. Its close button dismisses the
                // dialog and then finishes the activity.
                pDialog.setTitleText("保存信息成功!").setConfirmText("关闭").
                        setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                finish();
                            }
                        }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            } else {
                // The failure reason from the result is shown. No confirm listener is set here, so
                // the activity stays open for another attempt.
                pDialog.setTitleText("保存信息失败!").setContentText(event.result.getReason()).
                        setConfirmText("关闭").changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

}
