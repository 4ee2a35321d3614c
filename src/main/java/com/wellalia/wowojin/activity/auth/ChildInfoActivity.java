/*
 * Lets the user view or edit a child's name, ID number, school, grade and class, plus a
 * parent–child photo, and saves them through UserManager. doOnCreate clears the cached image URL,
 * reads the cached ChildInfo and builds one AccountConfirmItemView per field. Each row carries a
 * SaveListener that checks its input and copies it into childInfoForm. saveBasicInfo runs the
 * listeners in row order and calls saveChildInfo only if all of them pass; the result comes back
 * as an AuthEvent in onEvent. The backClick flag records whether a save comes from leaving the
 * screen, which suppresses the progress dialog, the missing-photo toast and the result handling.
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
import com.wellalia.wowojin.model.account.ChildInfo;
import com.wellalia.wowojin.model.event.AuthEvent;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.Validator;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChildInfoActivity extends BaseActivity implements EventListener {
    private AccountConfirmItemView itemViewChildName;//子女姓名
    private AccountConfirmItemView itemViewChildId;//子女身份证号
    private AccountConfirmItemView itemViewChildSchool;//子女学校
    private AccountConfirmItemView itemViewChildClass;//子女班级
    /**
     * Photo row; its middle text shows whether a picture is known, and onResume refreshes it.
     */
    private AccountConfirmItemView itemViewCamera;

    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private UserManager userManager;
    private boolean backClick;  //判断是按了右上角还是左上角

    private ProgressDialog submitDialog;
    private HeaderViewDate headerViewDate;

    /**
     * Set only by the photo row's save listener, from the cache or else from the stored child
     * photo.
     */
    private String positiveImageUrl;//正面照片的URL
    private String handheldImageUrl;//手持身份证照片的URL

    /**
     * Created only for saves started from the right header text; onEvent uses it only when
     * backClick is false, which is the same case.
     */
    private SweetAlertDialog pDialog;

    /**
     * Holds only the values the save listeners accept; a field whose edit box is empty is left
     * unset, so the form sent to saveChildInfo may carry only some fields.
     */
    private ChildInfo childInfoForm = new ChildInfo();

    /**
     * Previously stored values from the cache, used to prefill the rows and as the fallback photo.
     */
    private ChildInfo childInfo;
    /**
     * Rows in the order their save listeners run; the first listener that fails stops the loop.
     */
    private List<AccountConfirmItemView> itemViews = new ArrayList<AccountConfirmItemView>();

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.child_info_activity);
        context = this;
        userManager = ManagerFactory.getInstance().getUserManager();
        infoCacheManager = InfoCacheManager.getInstance();
        // Clears any image URL left by an earlier screen, so onResume does not mark a photo as
        // uploaded when none was chosen here.
        infoCacheManager.clearImageUrl();
        initView();
        // createInfo must run before the row setup, because every row reads childInfo.
        createInfo();
        setupHeaderViewDate();
        setupLinearLayout1();
        setupLinearLayout2();
        // 注册事件Bus until onDestroy, so a save result that arrives while the screen is stopped is
        // still shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and after returning from OnePicInfoActivity; a non-blank cached URL
        // switches the label to the uploaded text, while a blank one leaves the label from
        // setupLinearLayout2 as it was.
        if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl())) {
            itemViewCamera.getMiddleText().setText("已上传图片");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideIMEPanel(findViewById(R.id.layout_content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解注册事件Bus
        EventBus.getDefault().unregister(this);
        // Empties the shared cache on the way out. A save triggered by a back path has already
        // been requested before this, because saveBasicInfo runs before finish.
        infoCacheManager.clearInfo();
        infoCacheManager.clearImageUrl();
    }

    //primary widget
    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        linearLayout1 = (LinearLayout) findViewById(R.id.student_info_linear1);
        linearLayout2 = (LinearLayout) findViewById(R.id.student_info_linear2);
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("子女信息");
        // The right header text, which starts a save with a progress dialog, is shown only in
        // submit mode; otherwise the rows are read-only and only the back paths save.
        if (infoCacheManager.isSubmit()) {
            headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
        }
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this as a back save before calling it, so no dialog is shown, no
                // missing-photo toast appears, and onEvent ignores the result because the screen
                // finishes right away.
                backClick = true;
                saveBasicInfo();
                finish();
            }
        });
        headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A right-header save keeps the screen open; it closes only when the user confirms
                // the success alert in onEvent.
                backClick = false;
                saveBasicInfo();
            }
        });
    }

    private void createInfo() {
        childInfo = infoCacheManager.getChildInfo();
    }

    /**
     * 保存资料
     */
    private void saveBasicInfo() {
        // Any listener whose save returns false aborts the whole save, so one invalid row blocks
        // every field from being sent. Example: a valid name but no photo makes the last row
        // return false, and saveChildInfo is not called.
        boolean isSave = true;
        for (AccountConfirmItemView itemView : itemViews) {
            if (itemView.getSaveListener() != null)
                if (!itemView.getSaveListener().save()) {
                    isSave = false;
                    break;
                }
        }
        if (isSave) {
            // Both branches send the same form; only the right-header path shows a non-cancelable
            // progress dialog, which onEvent later turns into a success or error alert.
            if (backClick) {
                userManager.saveChildInfo(childInfoForm);
            } else {
                pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.setTitleText("正在保存信息");
                pDialog.show();
                pDialog.setCancelable(false);
                userManager.saveChildInfo(childInfoForm);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat check makes a held back key request the save only once; super.onKeyDown then
        // handles the key as usual, so the screen closes after the save call.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backClick = true;
            saveBasicInfo();
        }
        return super.onKeyDown(keyCode, event);
    }

    //装配linearlayout1
    private void setupLinearLayout1() {
        itemViewChildName = new AccountConfirmItemView(context);
        itemViewChildName.getTypeText().setText("子女姓名");
        itemViewChildName.setMiddleEditHint("请输入孩子真实姓名");
        itemViewChildName.getWranText().setVisibility(View.INVISIBLE);
        // In submit mode the row uses its edit box, prefilled with the stored name. Otherwise a
        // stored name is shown as plain text with the right image hidden, and since the edit box
        // then stays empty, the save listener below sets nothing.
        if (infoCacheManager.isSubmit()) {
            itemViewChildName.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(childInfo.getName())) {
                itemViewChildName.getMiddleEdit().setText(childInfo.getName());
            }
        } else {
            if (StringUtils.isNotBlank(childInfo.getName())) {
                itemViewChildName.getRightImage().setVisibility(View.GONE);
                itemViewChildName.getMiddleText().setText(childInfo.getName());
            }
        }
        //保存当前项目
        itemViewChildName.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                // An empty name is accepted and skipped. A non-empty one is checked by
                // Validator.textLenth with bounds 0 and 20; on failure the toast puts the field
                // label before the validator's reason and the save stops.
                String text = getEditText(itemViewChildName.getMiddleEdit());
                if (!StringUtils.isEmpty(text)) {
                    Result result = Validator.textLenth(text, 0, 20);
                    if (!result.isSuccess()) {
                        Toast.makeText(context, "子女姓名" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    childInfoForm.setName(text);
                }
                return true;
            }
        });

        itemViewChildId = new AccountConfirmItemView(context);
        itemViewChildId.getTypeText().setText("身份证号");
        itemViewChildId.setMiddleEditHint("请输入孩子的身份证号");
        itemViewChildId.getWranText().setVisibility(View.INVISIBLE);
        if (infoCacheManager.isSubmit()) {
            itemViewChildId.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(childInfo.getIdCardNum())) {
                itemViewChildId.getMiddleEdit().setText(childInfo.getIdCardNum());
            }
        } else {
            if (StringUtils.isNotBlank(childInfo.getIdCardNum())) {
                itemViewChildId.getRightImage().setVisibility(View.GONE);
                itemViewChildId.getMiddleText().setText(childInfo.getIdCardNum());
            }
        }
        //保存当前项目
        itemViewChildId.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewChildId.getMiddleEdit());
                if (!StringUtils.isEmpty(text)) {
                    // Same pattern as the name row, with 18 passed as the upper bound to the
                    // validator.
                    Result result = Validator.textLenth(text, 0, 18);
                    if (!result.isSuccess()) {
                        Toast.makeText(context, "身份证号" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    childInfoForm.setIdCardNum(text);
                }
                return true;
            }
        });

        itemViewChildSchool = new AccountConfirmItemView(context);
        itemViewChildSchool.getTypeText().setText("就读学校");
        itemViewChildSchool.setMiddleEditHint("请输入孩子所在学校名称");
        itemViewChildSchool.getWranText().setVisibility(View.INVISIBLE);
        // setRawInputType changes the keyboard type without changing how the text is shown; the
        // school and class rows both use the plain text class.
        itemViewChildSchool.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_TEXT);
        if (infoCacheManager.isSubmit()) {
            itemViewChildSchool.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(childInfo.getSchool())) {
                itemViewChildSchool.getMiddleEdit().setText(childInfo.getSchool());
            }
        } else {
            if (StringUtils.isNotBlank(childInfo.getSchool())) {
                itemViewChildSchool.getRightImage().setVisibility(View.GONE);
                itemViewChildSchool.getMiddleText().setText(childInfo.getSchool());
            }
        }
        //保存当前项目
        itemViewChildSchool.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewChildSchool.getMiddleEdit());
                if (!StringUtils.isEmpty(text)) {
                    // The school and class rows both pass 50 as the upper bound.
                    Result result = Validator.textLenth(text, 0, 50);
                    if (!result.isSuccess()) {
                        Toast.makeText(context, "就读学校" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    childInfoForm.setSchool(text);
                }
                return true;
            }
        });

        itemViewChildClass = new AccountConfirmItemView(context);
        itemViewChildClass.getTypeText().setText("年级班级");
        itemViewChildClass.setMiddleEditHint("请输入孩子在校年级班级");
        itemViewChildClass.getWranText().setVisibility(View.INVISIBLE);
        itemViewChildClass.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_TEXT);
        if (infoCacheManager.isSubmit()) {
            itemViewChildClass.setMiddleEditVis(true);
            if (StringUtils.isNotBlank(childInfo.getGradeClass())) {
                itemViewChildClass.getMiddleEdit().setText(childInfo.getGradeClass());
            }
        } else {
            if (StringUtils.isNotBlank(childInfo.getGradeClass())) {
                itemViewChildClass.getRightImage().setVisibility(View.GONE);
                itemViewChildClass.getMiddleText().setText(childInfo.getGradeClass());
            }
        }
        //保存当前项目
        itemViewChildClass.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                String text = getEditText(itemViewChildClass.getMiddleEdit());
                if (!StringUtils.isEmpty(text)) {
                    Result result = Validator.textLenth(text, 0, 50);
                    if (!result.isSuccess()) {
                        Toast.makeText(context, "年级班级" + result.getReason(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    childInfoForm.setGradeClass(text);
                }
                return true;
            }
        });
        linearLayout1.addView(itemViewChildName);
        linearLayout1.addView(itemViewChildId);
        linearLayout1.addView(itemViewChildSchool);
        linearLayout1.addView(itemViewChildClass);

        // Added in the same order as the views, so validation toasts follow the on-screen order of
        // the fields.
        itemViews.add(itemViewChildName);
        itemViews.add(itemViewChildId);
        itemViews.add(itemViewChildSchool);
        itemViews.add(itemViewChildClass);
    }

    //装配linearlayout2
    private void setupLinearLayout2() {
        itemViewCamera = new AccountConfirmItemView(context);
        itemViewCamera.getTypeText().setText("拍照");
        // The first label depends only on the stored photo; onResume can later replace it based on
        // the cache.
        if (StringUtils.isNotBlank(childInfo.getParentChildPhoto())) {
            itemViewCamera.getMiddleText().setText("已上传图片");
        } else {
            itemViewCamera.getMiddleText().setText("请上传图片");
        }

        itemViewCamera.setConfirmRelativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OnePicInfoActivity.class);
                intent.putExtra("intent_photo_title", "拍照");
                // Puts the stored photo in the cache only when nothing has been chosen yet, so a
                // newly chosen picture is not overwritten by the old one.
                if (StringUtils.isBlank(infoCacheManager.getPositiveImageUrl()))
                    infoCacheManager.setPositiveImageUrl(childInfo.getParentChildPhoto());
                // picCode parentChild marks this photo in the Intent, alongside the title.
                intent.putExtra("picCode", "parentChild");
                startActivity(intent);
            }
        });
        itemViewCamera.setSaveListener(new AccountConfirmItemView.SaveListener() {
            @Override
            public boolean save() {
                // Resolves the photo in order: the cached URL first, then the stored photo. With
                // neither, the save fails. The toast appears only for right-header saves, so a
                // back save without a photo sends nothing and gives no message.
                positiveImageUrl = infoCacheManager.getPositiveImageUrl();
                if (StringUtils.isEmpty(positiveImageUrl)) {
                    positiveImageUrl = childInfo.getParentChildPhoto();
                }
                if (StringUtils.isEmpty(positiveImageUrl)) {
                    if (!backClick) {
                        Toast.makeText(context, "请先上传合照信息", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                childInfoForm.setParentChildPhoto(positiveImageUrl);
                return true;
            }
        });
        linearLayout2.addView(itemViewCamera);
        itemViews.add(itemViewCamera);
    }

    @Override
    public void onEvent(EventMessage event) {
        // Handles only AuthEvent results of right-header saves; back saves finish the screen
        // without waiting for a result.
        if ((event instanceof AuthEvent) && !backClick) {
            if (event.result.isSuccess()) {
                // On success the progress dialog becomes a success alert whose close button hides
                // it and finishes the screen.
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
            } else {
                // On failure the dialog turns into an error alert showing the reason; no close
                // listener is set here, so the screen stays open for another try.
                pDialog.setTitleText("保存信息失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    }
}
