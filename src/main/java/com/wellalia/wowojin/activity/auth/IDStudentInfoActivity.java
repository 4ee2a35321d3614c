/*
 * Shows the front and handheld student ID photos and lets the user replace and upload each one. On
 * create it reads an optional title from the intent, fills both slots from infoCacheManager and
 * subscribes to EventBus. When infoCacheManager.isSubmit() is true, tapping a slot sets imageType
 * (0 = front, 2 = handheld) and opens either the change dialog or the enlarge/change popup. A file
 * picked through the media base class lands in onMediaFile, which previews and uploads it. onEvent
 * then stores the returned URL back into infoCacheManager under the type the server echoes.
 */
package com.wellalia.wowojin.activity.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidquery.AQuery;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.MediaSupportActivity;
import com.wellalia.wowojin.manager.FileUploadManager;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.ImageUploadEvent;
import com.wellalia.wowojin.ui.view.DropDownDialog;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.SelectPicPopupWindow;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.wellalia.wowojin.utils.FileUtils;
import com.galdador.foundation.apache.lang.StringUtils;
import com.galdador.foundation.utils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IDStudentInfoActivity extends MediaSupportActivity implements EventListener {

    private SelectPicPopupWindow selectPicPopupWindow;

    private RelativeLayout idStudentRelative;

    protected HeaderViewDate headerViewDate;
    private AQuery aq;

    private FileUploadManager fileUploadManager;

    private ImageView mPositiveImage, mHandheldImage; // 正面照片
    private ImageView mExamplePositive, mExampleHandheld;

    private LinearLayout idStudentContentLinear;

    /**
     * The two *ImageFile fields hold the path of the last file picked for each slot. While a path
     * is set, tapping that slot opens the popup instead of the change dialog, and "enlarge" shows
     * that file in preference to the cached URL.
     */
    private String handheldImageFile, positiveImageFile, positiveImageUrl, handheldImageUrl;
    private Bitmap hanBitmap, posBitmap;
    /**
     * Default header text, replaced in createIntent by the "intent_photo_title" extra when that
     * extra is non-empty.
     */
    private String title = "学生证";
    /**
     * Non-cancelable progress dialog, shown once each upload starts and hidden by onEvent when any
     * event arrives.
     */
    private SweetAlertDialog pDialog;

    private ProgressDialog submitDialog;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.idstudent_info_activity);
        context = this;
        aq = new AQuery(this);
        // Must run before setupHeaderViewDate, because the header text is read from title.
        createIntent();
        initView();
        setupHeaderViewDate();
        setupImageView();
        setupExampleImage();
        fileUploadManager = ManagerFactory.getInstance().getFileUploadManager();
        // Registered only after fileUploadManager is assigned, so onEvent never sees a result for
        // an upload this instance has not started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The subscription lasts from doOnCreate to onDestroy, so events posted while the screen is
        // stopped are still delivered here.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void createIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String name = intent.getStringExtra("intent_photo_title");
            if (StringUtils.isNotEmpty(name)) {
                title = name;
            }
        }
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        mPositiveImage = (ImageView) findViewById(R.id.idstudent_positive_image);
        mHandheldImage = (ImageView) findViewById(R.id.idstudent_handheld_image);
        mExamplePositive = (ImageView) findViewById(R.id.idstudent_example_postitive);
        mExampleHandheld = (ImageView) findViewById(R.id.idstudent_example_handheld);
        idStudentContentLinear = (LinearLayout) findViewById(R.id.idstudent_content_linear);
        idStudentRelative = (RelativeLayout) findViewById(R.id.idstudent_relative);
        selectPicPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
        // The content area is dimmed to 0.5 alpha whenever the popup opens. Every way the popup
        // closes, including the dismiss at the start of itemsOnClick, restores full opacity here.
        selectPicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                idStudentContentLinear.setAlpha(1.0f);
            }
        });

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("图片上传中");
        pDialog.setCancelable(false);
    }

    // 修改图片
    private void createChangeDialog() {
        List<DropDownDialog.Item> items = createDropDownDialogItems();
        // The selection listener only defers to the default listener's onSelected, so handling of
        // the chosen item lives there.
        DropDownDialog dialog = new DropDownDialog(context, items, new DefaultDropDownDialogItemSelectedListener() {
            @Override
            public void onSelected(DropDownDialog.Item item) {
                super.onSelected(item);
            }
        });
        dialog.show();
    }

    // 给图片设置范例
    private void setupExampleImage() {
        Bitmap bitmapPos = BitmapFactory.decodeResource(getResources(), R.drawable.ic_student);
        Bitmap bitmapHan = BitmapFactory.decodeResource(getResources(), R.drawable.ic_student_handheld);

        // Both sample pictures are decoded at full size and then shrunk by thumbnail2 to the pixel
        // size DeviceUtils.getPx gives for 70.
        mExamplePositive.setImageBitmap(BitmapUtils.thumbnail2(bitmapPos, DeviceUtils.getPx(context, 70)));
        mExampleHandheld.setImageBitmap(BitmapUtils.thumbnail2(bitmapHan, DeviceUtils.getPx(context, 70)));
    }

    // 给头部赋值
    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText(title);
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The header back button sends a broadcast with the custom action
                // "action.studentImageUpload" before it closes the screen.
                intent.setAction("action.studentImageUpload");
                IDStudentInfoActivity.this.sendBroadcast(intent);//发送自定义广播
                finish();
            }
        });
    }

    // 保存用户信息
    private void saveInfo() {
        // This only acts when either local file is missing. If the cached student info already has
        // both stored URLs, the toast says the images are unchanged; otherwise it says they cannot
        // be empty. When both files are set, nothing happens.
        if (StringUtils.isEmpty(positiveImageFile) || StringUtils.isEmpty(handheldImageFile)) {
            if (StringUtils.isNotBlank(infoCacheManager.getStudentInfo().getStuIdCard())
                    && StringUtils.isNotBlank(infoCacheManager.getStudentInfo().getStuIdCardInhand())) {
                Toast.makeText(context, "学生证图片数据未做修改", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(context, "学生证图片数据不能为空", Toast.LENGTH_SHORT).show();
        }
    }


    private void setupImageView() {
        // Each slot prefers the URL already stored in the student info and falls back to the URL
        // cached from an upload. If both are blank, the slot keeps its layout image.
        if (StringUtils.isNotBlank(infoCacheManager.getStudentInfo().getStuIdCard())) {
            aq.id(mPositiveImage).image(infoCacheManager.getStudentInfo().getStuIdCard());
        } else if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl())) {
            aq.id(mPositiveImage).image(infoCacheManager.getPositiveImageUrl());
        }

        if (StringUtils.isNotBlank(infoCacheManager.getStudentInfo().getStuIdCardInhand())) {
            aq.id(mHandheldImage).image(infoCacheManager.getStudentInfo().getStuIdCardInhand());
        } else if (StringUtils.isNotBlank(infoCacheManager.getHandheldImageUrl())) {
            aq.id(mHandheldImage).image(infoCacheManager.getHandheldImageUrl());
        }

        // Tap handlers are attached only in submit mode; otherwise both images are display-only.
        if (infoCacheManager.isSubmit()) {
            mPositiveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageType = 0;
                    // A slot with neither a picked file nor a cached upload URL goes straight to
                    // the change dialog. A URL stored only in the student info does not count
                    // here.
                    if (StringUtils.isEmpty(positiveImageFile) && StringUtils.isEmpty(infoCacheManager.getPositiveImageUrl())) {
                        createChangeDialog();
                    } else {
                        selectPicPopupWindow.showAtLocation(idStudentRelative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        idStudentContentLinear.setAlpha(0.5f);
                    }
                }
            });

            mHandheldImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 marks the handheld slot. The same code is passed to imageUpload and
                    // read back from the upload result.
                    imageType = 2;
                    if (StringUtils.isEmpty(handheldImageFile) && StringUtils.isEmpty(infoCacheManager.getHandheldImageUrl())) {
                        createChangeDialog();
                    } else {
                        selectPicPopupWindow.showAtLocation(idStudentRelative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        idStudentContentLinear.setAlpha(0.5f);
                    }
                }
            });
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPicPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.enlarge_photo:// 查看大图
                    String sendFile;
                    String sendUrl;
                    // Any imageType other than 0 is treated as the handheld slot.
                    if (imageType == 0) {
                        sendFile = positiveImageFile;
                        sendUrl = infoCacheManager.getPositiveImageUrl();
                    } else {
                        sendFile = handheldImageFile;
                        sendUrl = infoCacheManager.getHandheldImageUrl();
                    }
                    Intent intent = new Intent(context, CheckImageActivity.class);
                    // A local file wins over a URL. If both are blank, neither extra is set and
                    // only the title is passed.
                    if (StringUtils.isNotBlank(sendFile)) {
                        intent.putExtra("intent_image_file", sendFile);
                    } else if (StringUtils.isNotBlank(sendUrl)) {
                        intent.putExtra("intent_image_url", sendUrl);
                    }
                    intent.putExtra("intent_web_title", "学生证");
                    startActivity(intent);
                    break;
                case R.id.change_photo:// 修改图片
                    createChangeDialog();
                    break;
            }
        }
    };

    @Override
    protected void onMedia(int requestCode, Bitmap bitmap) {

    }

    @Override
    protected void onMediaFile(int requestCode, File file) {
        // The slot is chosen by the imageType set on the last tap. Values other than 0 and 2 are
        // ignored silently.
        switch (imageType) {
            case 0:
                if (file.exists()) {
                    // The downscaled bitmap is used only for the preview; the original file is
                    // what gets uploaded.
                    posBitmap = FileUtils.revisionImageSize(file, 500);
                    mPositiveImage.setImageBitmap(posBitmap);
                    positiveImageFile = file.toString();
                    fileUploadManager.imageUpload(file, imageType);
                    pDialog.show();
                } else {
                    Toast.makeText(context, "图片信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (file.exists()) {
                    hanBitmap = FileUtils.revisionImageSize(file, 500);
                    mHandheldImage.setImageBitmap(hanBitmap);
                    handheldImageFile = file.toString();
                    fileUploadManager.imageUpload(file, imageType);
                    pDialog.show();
                } else {
                    Toast.makeText(context, "图片信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected boolean isCropBitmap() {
        return false;
    }

    @Override
    public void onEvent(EventMessage event) {
        // The dialog is hidden before the type check, so any EventMessage posted on the bus closes
        // it.
        pDialog.hide();
        if (event instanceof ImageUploadEvent) {
            if (event.result.isSuccess()) {
                JSONObject resultObject = (JSONObject) event.result.getObject();
                String imageUrl = "";
                // This local variable shadows the field, so the slot is taken from the server's
                // response, not from the user's latest tap. If reading a key throws, the defaults
                // stand. For example, a failed "imageUrl" read leaves type 0 with an empty URL.
                int imageType = 0;
                try {
                    imageUrl = (String) resultObject.get("imageUrl");
                    imageType = (Integer) resultObject.get("imageType");
                } catch (JSONException e) {
                }
                // Types other than 0 and 2 store nothing, but the success toast still appears.
                switch (imageType) {
                    case 0:
                        infoCacheManager.setPositiveImageUrl(imageUrl);
                        break;
                    case 2:
                        infoCacheManager.setHandheldImageUrl(imageUrl);
                        break;
                }
                Toast.makeText(IDStudentInfoActivity.this, "上传照片成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(IDStudentInfoActivity.this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
