/*
 * Shows and collects a student's school details: school name, address and phone, enrollment and
 * graduation dates, department, graduate status, and the student ID photos. The form is filled
 * from the StudentInfo cached in InfoCacheManager; in submit mode the fields can be edited,
 * otherwise they are shown as plain text. A save runs each item view's SaveListener in turn, and
 * each listener validates its field and copies the value into studentInfoForm. When every listener
 * passes, the form goes to UserManager.saveStudentInfo. The outcome comes back as an AuthEvent
 * through EventBus and is shown in the progress dialog, but only when the save was started by the
 * header's right button. Photo URLs flow in from IDStudentInfoActivity through InfoCacheManager
 * and are read again in onResume and at save time.
 */
package com.wellalia.wowojin.activity.auth;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import com.wellalia.wowojin.model.account.StudentInfo;
import com.wellalia.wowojin.model.event.AuthEvent;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.UcspDatePickerDialog;
import com.wellalia.wowojin.utils.DateFormat;
import com.wellalia.wowojin.utils.DialogFactory;
import com.wellalia.wowojin.utils.Validator;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 学生基本信息页面
 */
public class StudentInfoActivity extends BaseActivity implements EventListener {

    private HeaderViewDate headerViewDate;
    private LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4;
    private UserManager userManager;
    /**
     * studentInfo is the cached source used only to fill the views; studentInfoForm starts empty
     * and receives only the values whose listeners accept non-empty input, so it is what is sent
     * when saving.
     */
    private StudentInfo studentInfo, studentInfoForm = new StudentInfo();
    /**
     * The order items are added here is the order saveBasicInfo validates them, and the first
     * failing listener stops the rest from running, so only one error toast appears per attempt.
     */
    private List<AccountConfirmItemView> itemViews = new ArrayList<AccountConfirmItemView>();

    //学校信息
    private AccountConfirmItemView itemViewSchoolName;
    private AccountConfirmItemView itemViewSchoolAdd;
    private AccountConfirmItemView itemViewSchoolPhone;
    private AccountConfirmItemView itemViewSchoolIn;
    private AccountConfirmItemView itemViewSchoolOut;

    //所在院系
    private AccountConfirmItemView itemViewFaculty;

    //是否应届生
    private AccountConfirmItemView itemViewSenior;

    //学生证照片
    private AccountConfirmItemView itemViewCamera;

    /**
     * Only created when saving from the header's right button; onEvent later changes this same
     * dialog into a success or error alert.
     */
    private SweetAlertDialog pDialog;
    /**
     * True when a save was triggered by leaving the screen (back arrow or back key). While true,
     * no progress dialog is shown, the photo warning toast is suppressed, and onEvent ignores the
     * result.
     */
    private boolean backClick = false;
    /**
     * Filled during the photo item's save check, preferring freshly uploaded cache values over the
     * stored ones.
     */
    private String positiveImageUrl, handheldImageUrl;

    /**
     * Pattern used to parse the date text shown in the two date items and to format what the date
     * picker returns, so both directions agree on the yyyy-MM-dd layout.
     */
    public static final SimpleDateFormat DATE_FMT = new SimpleDateFormat("yyyy-MM-dd");
    private String jobContactUrl, jobProtocolUrl;

    private ProgressDialog submitDialog;


    @Override
    protected void doOnCreate() {
        // Order matters here: initView must bind the layouts and createInfo must load studentInfo
        // before the setup methods run, because those methods read both.
        setContentView(R.layout.student_info_activity);

        context = this;
        userManager = ManagerFactory.getInstance().getUserManager();
        infoCacheManager = InfoCacheManager.getInstance();
        // Clears any photo URLs left from earlier, so onResume shows "uploaded" only for photos
        // added during this visit.
        infoCacheManager.clearImageUrl();
        initView();
        createInfo();
        setupHeaderViewDate();
        setupLinearLayout1();
        setupLinearLayout2();
        setupLinearLayout3();
        setupLinearLayout4();
        // Registered until onDestroy, so a save result that arrives while the screen is stopped
        // is still shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including the return from IDStudentInfoActivity. The
        // photo label changes only when both front and handheld URLs are non-blank in the cache;
        // if only one is present the label is left as it was.
        super.onResume();
        if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl()) &&
                StringUtils.isNotBlank(infoCacheManager.getHandheldImageUrl())) {
            this.itemViewCamera.getMiddleText().setText("已上传图片");
        }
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
        EventBus.getDefault().unregister(this);
        // The shared cache is cleared only after the screen is destroyed, so the photo screen it
        // launches can still read and write it while this screen is in the background.
        infoCacheManager.clearInfo();
        infoCacheManager.clearImageUrl();
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        linearLayout1 = (LinearLayout) findViewById(R.id.student_info_linear1);
        linearLayout2 = (LinearLayout) findViewById(R.id.student_info_linear2);
        linearLayout3 = (LinearLayout) findViewById(R.id.student_info_linear3);
        linearLayout4 = (LinearLayout) findViewById(R.id.student_info_linear4);
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("学生信息");

        // The right header text is the explicit save button, so it appears only in submit mode
        // where fields are editable.
        if (infoCacheManager.isSubmit()) {
            headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
        }
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick = true;
                // Validation and the save request run first, but finish is called whatever the
                // outcome, so a field that fails validation shows its toast as the screen closes
                // and nothing is saved.
                saveBasicInfo();
                finish();
            }
        });
        headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so onEvent reports the result and the progress dialog is shown for this
                // save.
                backClick = false;
                saveBasicInfo();
            }
        });
    }

    /**
     * 获取数据信息
     */
    private void createInfo() {
        studentInfo = infoCacheManager.getStudentInfo();
    }

    /**
     * Runs every listener in itemViews order and stops at the first one that returns false; items
     * without a listener are skipped. Only when all pass is the form sent, with or without a
     * progress dialog depending on backClick.
     */
    private void saveBasicInfo() {
        boolean isSave = true;
        for (AccountConfirmItemView itemView : itemViews) {
            if (itemView.getSaveListener() != null) {
                if (itemView.getSaveListener().save() == false) {
                    isSave = false;
                    break;
                }
            }
        }
        if (isSave) {
            if (backClick == true) {
                userManager.saveStudentInfo(studentInfoForm);
            } else {
                // The dialog is created before the save call so it already exists if the result
                // event arrives right away. setCancelable(false) keeps the user from dismissing it
                // before the result replaces its content.
                pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.setTitleText("正在保存信息");
                pDialog.show();
                pDialog.setCancelable(false);
                userManager.saveStudentInfo(studentInfoForm);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held-down back key saves only once. The key is still passed
        // to super, so the normal back handling goes ahead whether or not the save passed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backClick = true;
            saveBasicInfo();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the five school items. Text items follow one pattern: in submit mode the edit box is
     * shown and pre-filled. Otherwise the cached value is shown as read-only text, and the right
     * arrow is hidden only when there is a value.
     */
    private void setupLinearLayout1() {
        itemViewSchoolName = new AccountConfirmItemView(context);
        itemViewSchoolName.getTypeText().setText("学校名称");
        itemViewSchoolName.setMiddleEditHint("请输入所在学校名称");
        itemViewSchoolName.getWranText().setVisibility(View.INVISIBLE);
        //根据页面显示操作，处理不同逻辑
        if (infoCacheManager.isSubmit()) {
            itemViewSchoolName.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(studentInfo.getSchoolName())) {
                itemViewSchoolName.getMiddleEdit().setText(studentInfo.getSchoolName());
            }
        } else {
            if (StringUtils.isNotBlank(studentInfo.getSchoolName())) {
                itemViewSchoolName.getRightImage().setVisibility(View.GONE);
                itemViewSchoolName.getMiddleText().setText(studentInfo.getSchoolName());
            }
        }
        itemViewSchoolName.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                // Empty input is not an error: the field is skipped and the form keeps no value
                // for it. Non-empty text over 20 characters fails Validator.textLenth. That shows
                // the field label plus the validator's reason and aborts the whole save.
                String text = getEditText(itemViewSchoolName.getMiddleEdit());
                if (!StringUtils.isEmpty(text)) {
                    Result result = Validator.textLenth(text, 0, 20);
                    if (!result.isSuccess()) {
                        Toast.makeText(context, "学校名称" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    studentInfoForm.setSchoolName(text);
                }
                return true;
            }
        });

        itemViewSchoolAdd = new AccountConfirmItemView(context);
        itemViewSchoolAdd.getTypeText().setText("学校地址");
        itemViewSchoolAdd.setMiddleEditHint("请输入学校地址，如浙江省杭州市滨江区南环路");
        itemViewSchoolAdd.getWranText().setVisibility(View.INVISIBLE);
        //根据页面显示操作，处理不同逻辑
        if (infoCacheManager.isSubmit()) {
            itemViewSchoolAdd.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(studentInfo.getSchoolAddr())) {
                itemViewSchoolAdd.getMiddleEdit().setText(studentInfo.getSchoolAddr());
            }
        } else {
            if (StringUtils.isNotBlank(studentInfo.getSchoolAddr())) {
                itemViewSchoolAdd.getRightImage().setVisibility(View.GONE);
                itemViewSchoolAdd.getMiddleText().setText(studentInfo.getSchoolAddr());
            }
        }
        itemViewSchoolAdd.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewSchoolAdd.getMiddleEdit());
                if (!StringUtils.isEmpty(text)) {
                    // The address allows up to 100 characters; the same skip-on-empty and
                    // abort-on-failure rules apply as for the school name.
                    Result result = Validator.textLenth(text, 0, 100);
                    if (!result.isSuccess()) {
                        Toast.makeText(context, "学校地址" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    studentInfoForm.setSchoolAddr(text);
                }
                return true;
            }
        });

        itemViewSchoolPhone = new AccountConfirmItemView(context);
        itemViewSchoolPhone.getTypeText().setText("学校官网电话");
        itemViewSchoolPhone.setMiddleEditHint("请输入学校官网上的联系电话,例如：区号-学校电话");
        itemViewSchoolPhone.getWranText().setVisibility(View.INVISIBLE);
        // A raw input type only asks for a numeric keyboard and adds no digit filter, so text such
        // as an area code with a dash can still be entered. The save check below limits the phone
        // to 15 characters.
        itemViewSchoolPhone.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        //根据页面显示操作，处理不同逻辑
        if (infoCacheManager.isSubmit()) {
            itemViewSchoolPhone.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(studentInfo.getSchoolTel())) {
                itemViewSchoolPhone.getMiddleEdit().setText(studentInfo.getSchoolTel());
            }
        } else {
            if (StringUtils.isNotBlank(studentInfo.getSchoolTel())) {
                itemViewSchoolPhone.getRightImage().setVisibility(View.GONE);
                itemViewSchoolPhone.getMiddleText().setText(studentInfo.getSchoolTel());
            }
        }
        itemViewSchoolPhone.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewSchoolPhone.getMiddleEdit());
                if (!StringUtils.isEmpty(text)) {
                    Result result = Validator.textLenth(text, 0, 15);
                    if (!result.isSuccess()) {
                        Toast.makeText(context, "学校官网电话" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    studentInfoForm.setSchoolTel(text);
                }
                return true;
            }
        });

        //入学时间，日期选择
        itemViewSchoolIn = new AccountConfirmItemView(context);
        itemViewSchoolIn.getTypeText().setText("入学时间");
        // The placeholder sits in the same text view as the chosen date, so the save check below
        // must filter it out by exact string match.
        itemViewSchoolIn.getMiddleText().setText("请输入入学时间");
        itemViewSchoolIn.getWranText().setVisibility(View.INVISIBLE);
        if (studentInfo.getEnrollmentTime() != null) {
            itemViewSchoolIn.getMiddleText().setText(DateFormat.formatToString(studentInfo.getEnrollmentTime()));
        }
        itemViewSchoolIn.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewSchoolIn.getMiddleText());
                // The field is left unset in the form if the text is still the placeholder or
                // empty. Any other text is turned into a Date by DateFormat.formatToDate.
                if (!StringUtils.equals(text, "请输入入学时间") && !StringUtils.isEmpty(text)) {
                    studentInfoForm.setEnrollmentTime(DateFormat.formatToDate(text));
                }
                return true;
            }
        });
        // The date picker is wired only in submit mode; otherwise tapping the item does nothing
        // and the shown date is read-only.
        if (infoCacheManager.isSubmit()) {
            itemViewSchoolIn.setConfirmRelativeClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = new GregorianCalendar();
                    try {
                        // If the text is still the placeholder, parsing throws ParseException and
                        // the calendar keeps the current date, so the picker opens on today. A
                        // stored date opens the picker on that date.
                        calendar.setTime(DATE_FMT.parse(StringUtils.trimToEmpty(itemViewSchoolIn.getMiddleText().getText().toString())));
                    } catch (ParseException e) {
                        // 解析失败时使用当前日期
                    }
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    new UcspDatePickerDialog(StudentInfoActivity.this.context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // The picker's month is zero-based, as GregorianCalendar expects, so
                            // passing it straight through is correct. For example, month index 2
                            // with day 5 formats as "-03-05" after the year.
                            Calendar cal = new GregorianCalendar(year, month, dayOfMonth);
                            String timeText = DATE_FMT.format(cal.getTime());
                            itemViewSchoolIn.getMiddleText().setText(timeText);
                        }
                    }, year, month, day).show();
                }
            });
        }

        itemViewSchoolOut = new AccountConfirmItemView(context);
        itemViewSchoolOut.getTypeText().setText("毕业时间");
        itemViewSchoolOut.getWranText().setVisibility(View.INVISIBLE);
        if (studentInfo.getGraduationTime() != null) {
            itemViewSchoolOut.getMiddleText().setText(DateFormat.formatToString(studentInfo.getGraduationTime()));
        } else {
            // Unlike enrollment, the placeholder is set only when there is no stored date, so the
            // text starts as either the date or the placeholder, never both.
            itemViewSchoolOut.getMiddleText().setText("请输入毕业时间");
        }
        itemViewSchoolOut.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewSchoolOut.getMiddleText());
                if (!StringUtils.equals(text, "请输入毕业时间") && !StringUtils.isEmpty(text)) {
                    studentInfoForm.setGraduationTime(DateFormat.formatToDate(text));
                }
                return true;
            }
        });
        if (infoCacheManager.isSubmit()) {
            itemViewSchoolOut.setConfirmRelativeClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = new GregorianCalendar();
                    // The placeholder is compared before parsing, so the picker opens on today
                    // without relying on the parse failure. Any other text that fails to parse
                    // also falls back to today.
                    if (!StringUtils.equals(getEditText(itemViewSchoolOut.getMiddleText()), "请输入毕业时间")) {
                        try {
                            calendar.setTime(DATE_FMT.parse(StringUtils.trimToEmpty(getEditText(itemViewSchoolOut.getMiddleText()))));
                        } catch (ParseException e) {
                            // 解析失败时使用当前日期
                        }
                    }
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    new UcspDatePickerDialog(StudentInfoActivity.this.context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar cal = new GregorianCalendar(year, month, dayOfMonth);
                            String timeText = DATE_FMT.format(cal.getTime());
                            itemViewSchoolOut.getMiddleText().setText(timeText);
                        }
                    }, year, month, day).show();
                }
            });
        }
        // The order views are added here sets their order on screen.
        linearLayout1.addView(itemViewSchoolName);
        linearLayout1.addView(itemViewSchoolAdd);
        linearLayout1.addView(itemViewSchoolPhone);
        linearLayout1.addView(itemViewSchoolIn);
        linearLayout1.addView(itemViewSchoolOut);

        // The listener order here is also the order in which errors are reported on save.
        itemViews.add(itemViewSchoolName);
        itemViews.add(itemViewSchoolAdd);
        itemViews.add(itemViewSchoolPhone);
        itemViews.add(itemViewSchoolIn);
        itemViews.add(itemViewSchoolOut);
    }

    //所在院系
    private void setupLinearLayout2() {
        itemViewFaculty = new AccountConfirmItemView(context);
        itemViewFaculty.getTypeText().setText("所在院系");
        itemViewFaculty.setMiddleEditHint("请输入您所在院系");
        itemViewFaculty.getWranText().setVisibility(View.INVISIBLE);
        //根据页面显示操作，处理不同逻辑
        if (infoCacheManager.isSubmit()) {
            itemViewFaculty.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(studentInfo.getDepartment())) {
                itemViewFaculty.getMiddleEdit().setText(studentInfo.getDepartment());
            }
        } else {
            if (StringUtils.isNotBlank(studentInfo.getDepartment())) {
                itemViewFaculty.getRightImage().setVisibility(View.GONE);
                itemViewFaculty.getMiddleText().setText(studentInfo.getDepartment());
            }
        }
        itemViewFaculty.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewFaculty.getMiddleEdit());
                if (!StringUtils.isEmpty(text)) {
                    // The department is limited to 20 characters, like the school name; empty
                    // input is skipped.
                    Result result = Validator.textLenth(text, 0, 20);
                    if (!result.isSuccess()) {
                        Toast.makeText(context, "所在院系" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    studentInfoForm.setDepartment(text);
                }
                return true;
            }
        });
        linearLayout2.addView(itemViewFaculty);
        itemViews.add(itemViewFaculty);
    }

    //是否应届生
    private void setupLinearLayout3() {
        itemViewSenior = new AccountConfirmItemView(context);
        itemViewSenior.getTypeText().setText("是否应届生");
        itemViewSenior.getWranText().setVisibility(View.INVISIBLE);
        // Flag 0 shows "否", 1 shows "是", and any other non-null value shows the half-year graduate
        // text. A null flag leaves the view's default text in place.
        if (studentInfo.getSeniorStudentFlag() != null) {
            if (studentInfo.getSeniorStudentFlag() == 0) {
                itemViewSenior.getMiddleText().setText("否");
            } else if (studentInfo.getSeniorStudentFlag() == 1) {
                itemViewSenior.getMiddleText().setText("是");
            } else {
                itemViewSenior.getMiddleText().setText("已毕业半年(含半年)");
            }
        }
        itemViewSenior.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                // This maps the shown text back to a flag: "否" becomes 0, "是" becomes 1, and any
                // other non-empty text becomes 2. It always returns true, so this item never
                // blocks a save.
                String text = getEditText(itemViewSenior.getMiddleText());
                if (!StringUtils.isEmpty(text)) {
                    if (StringUtils.equals(text, "否")) {
                        studentInfoForm.setSeniorStudentFlag(0);
                    } else if (StringUtils.equals(text, "是")) {
                        studentInfoForm.setSeniorStudentFlag(1);
                    } else {
                        studentInfoForm.setSeniorStudentFlag(2);
                    }
                }
                return true;
            }
        });
        if (infoCacheManager.isSubmit()) {
            itemViewSenior.setConfirmRelativeClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog lists "是" first, so its index does not match the flag numbers.
                    // Only the chosen text is written to the view, and the save listener maps that
                    // text to the flag.
                    final String[] values = new String[]{"是", "否", "已毕业半年(含半年)"};
                    DialogFactory.createChooseDialog(context, "请选择", values, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            itemViewSenior.getMiddleText().setText(values[which]);
                        }
                    }).show();
                }
            });
        }
        linearLayout3.addView(itemViewSenior);
        itemViews.add(itemViewSenior);
    }

    //学生证照片
    private void setupLinearLayout4() {
        itemViewCamera = new AccountConfirmItemView(context);
        itemViewCamera.getTypeText().setText("学生证");
        // Both the front and handheld image URLs must be non-blank for the item to read as
        // uploaded.
        if (StringUtils.isNotBlank(studentInfo.getStuIdCard()) &&
                StringUtils.isNotBlank(studentInfo.getStuIdCardInhand())) {
            itemViewCamera.getMiddleText().setText("已上传图片");
        } else {
            itemViewCamera.getMiddleText().setText("请上传图片");
        }
        // The tap works in both modes. The photo screen is given only a title, and the uploaded
        // URLs are read back from InfoCacheManager in onResume and at save time.
        itemViewCamera.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IDStudentInfoActivity.class);
                intent.putExtra("intent_photo_title", "学生证");
                startActivity(intent);
            }
        });
        itemViewCamera.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                // Each URL is resolved on its own: the cache value wins, and the stored
                // StudentInfo value fills in when the cache value is empty. For example, a new
                // front photo plus an old handheld photo still passes. If either URL is missing,
                // the check returns false and blocks the save. Because this item is added last, it
                // runs only after every text field has passed.
                boolean flag = false;
                positiveImageUrl = infoCacheManager.getPositiveImageUrl();
                handheldImageUrl = infoCacheManager.getHandheldImageUrl();
                //如果infoCacheManager为空时，则取studentInfo
                if (StringUtils.isEmpty(positiveImageUrl)) {
                    positiveImageUrl = studentInfo.getStuIdCard();
                }
                if (StringUtils.isEmpty(handheldImageUrl)) {
                    handheldImageUrl = studentInfo.getStuIdCardInhand();
                }
                if (StringUtils.isEmpty(positiveImageUrl)
                        || StringUtils.isEmpty(handheldImageUrl)) {
                    // When leaving the screen the toast is skipped, but the save is still blocked.
                    if (backClick == false) {
                        Toast.makeText(context, "请先上传学生证信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    flag = true;
                    studentInfoForm.setStuIdCard(positiveImageUrl);
                    studentInfoForm.setStuIdCardInhand(handheldImageUrl);
                }
                return flag;
            }
        });
        linearLayout4.addView(itemViewCamera);
        itemViews.add(itemViewCamera);
    }

    //递归查找视图树中的DatePicker
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null) {
                        return result;
                    }
                }

            }
        }
        return null;
    }

    //根据保存学生基本信息情况，分别显示结果
    @Override
    public void onEvent(EventMessage event) {
        // Only AuthEvent results from a save started by the right header button are handled.
        // Results of saves made while leaving, when no dialog was created for them, are ignored.
        if (event instanceof AuthEvent && backClick == false) {
            if (event.result.isSuccess()) {
                Intent intent = new Intent();
                // On success a broadcast with this action is sent before the dialog changes, so
                // other registered receivers learn that the info was saved.
                intent.setAction("action.LabelInfoSaveSuccess");
                sendBroadcast(intent);
                // The progress dialog is turned into a success alert in place. Its close button
                // dismisses it and finishes the screen, which then clears the cache in onDestroy.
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
            } else {
                // On failure the dialog shows the reason from the result and the screen stays
                // open, so the user can correct the fields and save again.
                pDialog.setTitleText("保存信息失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    }
}
