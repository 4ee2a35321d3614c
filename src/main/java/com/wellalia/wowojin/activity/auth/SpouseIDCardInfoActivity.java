/*
 * Lets the user view and replace three photos of a spouse's ID card: front, back and a handheld
 * shot, kept in slots 0, 1 and 2. On start, each slot is filled from a URL cached by an earlier
 * upload or from the saved spouse info. If infoCacheManager.isSubmit() is true, tapping a slot
 * records its index in the inherited imageType field and opens either a picker dialog or an
 * enlarge/change popup. A picked file comes back through onMediaFile, which previews it, keeps its
 * path and starts an upload while a progress dialog is shown. The upload result arrives on the
 * EventBus in onEvent, which hides the dialog and stores the returned URL in infoCacheManager
 * under the slot named in the response.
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

/**
 * Relies on MediaSupportActivity for picking media and for the inherited context,
 * infoCacheManager, logger and imageType members.
 */
public class SpouseIDCardInfoActivity extends MediaSupportActivity implements EventListener {
    protected HeaderViewDate headerViewDate;
    private RelativeLayout idCardRelative;
    private LinearLayout idCardContentLinear;
    /**
     * The three slot views are addressed by imageType 0 (front), 1 (back) and 2 (handheld)
     * everywhere in this class.
     */
    private ImageView mPositiveImage;
    private ImageView mNegativeImage;
    private ImageView mHandheldImage;
    private ImageView mExamplePositive;
    private ImageView mExampleNegative;
    private ImageView mExampleHandheld;

    private AQuery aq;
    /**
     * Hold the downsized previews of the most recently picked files, one per slot.
     */
    private Bitmap negBitmap;
    private Bitmap posBitmap;
    private Bitmap hanBitmap;

    private String positiveImageUrl;
    private String negativeImageUrl;
    private String handheldImageUrl;

    /**
     * Local paths of files picked in this session; a non-empty value means the slot was replaced
     * here, which the tap handlers, the enlarge branch and saveInfo all test.
     */
    private String positiveImageFile;
    private String negativeImageFile;
    private String handheldImageFile;
    private SelectPicPopupWindow selectPicPopupWindow;

    private FileUploadManager fileUploadManager;

    /**
     * Shown after each imageUpload call and hidden by onEvent when any event arrives.
     */
    private SweetAlertDialog pDialog;
    private ProgressDialog submitDialog;

    @Override
    protected void doOnCreate() {
        // The layout must be set before initView looks up views, and the views must exist before
        // the header and image setup dereference them.
        setContentView(R.layout.spouse_idcard_info_activity);

        this.context = this;
        aq = new AQuery(this);

        initView();
        setupHeaderViewDate();

        setupImageView();
        setupExampleImage();

        fileUploadManager = ManagerFactory.getInstance().getFileUploadManager();
        // Registering comes last, so pDialog, which onEvent uses, already exists when an event can
        // arrive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The activity is subscribed from doOnCreate to onDestroy, so an upload result posted
        // while it is stopped still hides the dialog and is cached by this screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        idCardRelative = (RelativeLayout) findViewById(R.id.idcard_relative);
        idCardContentLinear = (LinearLayout) findViewById(R.id.idcard_content_linear);
        mPositiveImage = (ImageView) findViewById(R.id.idcard_positive_image);
        mNegativeImage = (ImageView) findViewById(R.id.idcard_negative_image);
        mHandheldImage = (ImageView) findViewById(R.id.idcard_handheld_image);
        mExamplePositive = (ImageView) findViewById(R.id.idcard_example_positive);
        mExampleNegative = (ImageView) findViewById(R.id.idcard_example_negative);
        mExampleHandheld = (ImageView) findViewById(R.id.idcard_example_handheld);

        // Opening the popup dims the content to 0.5 alpha, and the dismiss listener restores full
        // opacity, however the popup is closed.
        selectPicPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
        selectPicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                idCardContentLinear.setAlpha(1.0f);
            }
        });

        // The dialog is not cancelable, so it stays up until onEvent hides it; its title says an
        // image is uploading.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("图片上传中");
        pDialog.setCancelable(false);
    }


    /**
     * Builds the inherited item list; the overriding listener only delegates to the default, so
     * the choice is handled by MediaSupportActivity.
     */
    private void createChangeDialog() {
        List<DropDownDialog.Item> items = createDropDownDialogItems();
        DropDownDialog dialog = new DropDownDialog(context, items, new MediaSupportActivity.DefaultDropDownDialogItemSelectedListener() {
            @Override
            public void onSelected(DropDownDialog.Item item) {
                super.onSelected(item);
            }
        });
        dialog.show();
    }

    /**
     * Front and back prefer the URL cached from this session's upload and fall back to the stored
     * spouse info. For example, if no front upload has happened but getSpouseIdCardFront() is set,
     * that stored URL is loaded. The handheld slot uses only the cached URL.
     */
    private void setupImageView() {
        // 数据显示
        if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl())) {
            aq.id(mPositiveImage).image(infoCacheManager.getPositiveImageUrl());
        } else if (StringUtils.isNotBlank(infoCacheManager.getSpouseInfo().getSpouseIdCardFront())) {
            aq.id(mPositiveImage).image(infoCacheManager.getSpouseInfo().getSpouseIdCardFront());
        }
        if (StringUtils.isNotBlank(infoCacheManager.getNegativeImageUrl())) {
            aq.id(mNegativeImage).image(infoCacheManager.getNegativeImageUrl());
        } else if (StringUtils.isNotBlank(infoCacheManager.getSpouseInfo().getSpouseIdCardBack())) {
            aq.id(mNegativeImage).image(infoCacheManager.getSpouseInfo().getSpouseIdCardBack());
        }
        if (StringUtils.isNotBlank(infoCacheManager.getHandheldImageUrl())) {
            aq.id(mHandheldImage).image(infoCacheManager.getHandheldImageUrl());
        }

        // Outside this state no tap listeners are attached, so the images are display-only.
        if (infoCacheManager.isSubmit()) {
            mPositiveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot index must be set before any dialog opens, because onMediaFile and
                    // the enlarge branch read it later.
                    imageType = 0;

                    // With neither a freshly picked file nor the spouse's stored URL there is
                    // nothing to enlarge, so the picker opens directly and the enlarge/change popup
                    // is skipped.
                    if (StringUtils.isEmpty(positiveImageFile) && StringUtils.isEmpty(infoCacheManager.getSpouseInfo().getSpouseIdCardFront())) {
                        createChangeDialog();
                    } else {
                        selectPicPopupWindow.showAtLocation(idCardRelative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        idCardContentLinear.setAlpha(0.5f);
                    }
                }
            });

            mNegativeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageType = 1;

                    if (StringUtils.isEmpty(negativeImageFile) && StringUtils.isEmpty(infoCacheManager.getSpouseInfo().getSpouseIdCardBack())) {
                        createChangeDialog();
                    } else {
                        selectPicPopupWindow.showAtLocation(idCardRelative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        idCardContentLinear.setAlpha(0.5f);
                    }
                }
            });

            mHandheldImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageType = 2;

                    // Unlike the other two slots, this test falls back to the session-cached URL
                    // instead of the spouse info.
                    if (StringUtils.isEmpty(handheldImageFile) && StringUtils.isEmpty(infoCacheManager.getHandheldImageUrl())) {
                        createChangeDialog();
                    } else {
                        selectPicPopupWindow.showAtLocation(idCardRelative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        idCardContentLinear.setAlpha(0.5f);
                    }
                }
            });
        }

    }

    /**
     * Decodes the bundled sample images for each slot and scales each with thumbnail2, passing
     * DeviceUtils.getPx(context, 70) as the size.
     */
    private void setupExampleImage() {
        Bitmap bitmapPos = BitmapFactory.decodeResource(getResources(), R.drawable.ic_idcard_positive);
        Bitmap bitmapNeg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_idcard_negative);
        Bitmap bitmapHan = BitmapFactory.decodeResource(getResources(), R.drawable.ic_idcard_handheld);

        mExamplePositive.setImageBitmap(BitmapUtils.thumbnail2(bitmapPos, DeviceUtils.getPx(context, 70)));
        mExampleNegative.setImageBitmap(BitmapUtils.thumbnail2(bitmapNeg, DeviceUtils.getPx(context, 70)));
        mExampleHandheld.setImageBitmap(BitmapUtils.thumbnail2(bitmapHan, DeviceUtils.getPx(context, 70)));
    }

    /**
     * Sets the header title to "ID card" and makes the left header button close the screen.
     */
    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("身份证");
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the combined three-file upload only when all three slots were replaced this session.
     * If any path is empty but all three cached URLs are present, it reports that the images were
     * not changed; otherwise it reports that they cannot be empty.
     */
    private void saveInfo() {
        if (!StringUtils.isEmpty(positiveImageFile) && !StringUtils.isEmpty(negativeImageFile) && !StringUtils.isEmpty(handheldImageFile)) {
            fileUploadManager.idCardFileUpload(new File(positiveImageFile), new File(negativeImageFile), new File(handheldImageFile));
        } else if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl()) &&
                StringUtils.isNotBlank(infoCacheManager.getNegativeImageUrl()) &&
                StringUtils.isNotBlank(infoCacheManager.getHandheldImageUrl())) {
            Toast.makeText(context, "身份证图片数据未做修改", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "身份证图片数据不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 隐藏弹出Window
            selectPicPopupWindow.dismiss();
            // The picked local file and the remote URL are resolved separately for the current
            // slot, then one of them is passed to the viewer.
            String sendFile;
            String sendUrl;

            switch (v.getId()) {
                case R.id.enlarge_photo:
                    // A URL cached from this session's upload is preferred over the one in the
                    // saved spouse info, which holds no handheld image.
                    if (imageType == 0) {
                        sendFile = positiveImageFile;
                        if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl())) {
                            sendUrl = infoCacheManager.getPositiveImageUrl();
                        } else {
                            sendUrl = infoCacheManager.getSpouseInfo().getSpouseIdCardFront();
                        }
                    } else if (imageType == 1) {
                        sendFile = negativeImageFile;
                        if (StringUtils.isNotBlank(infoCacheManager.getNegativeImageUrl())) {
                            sendUrl = infoCacheManager.getNegativeImageUrl();
                        } else {
                            sendUrl = infoCacheManager.getSpouseInfo().getSpouseIdCardBack();
                        }
                    } else {
                        sendFile = handheldImageFile;
                        if (StringUtils.isNotBlank(infoCacheManager.getHandheldImageUrl())) {
                            sendUrl = infoCacheManager.getHandheldImageUrl();
                        } else {
                            sendUrl = null;
                        }
                    }
                    // A local file wins over a URL: after picking a new front image, the viewer
                    // opens the file even if a cached URL exists. If neither is set, only the
                    // title extra is sent.
                    Intent intent = new Intent(context, CheckImageActivity.class);
                    if (StringUtils.isNotBlank(sendFile)) {
                        intent.putExtra("intent_image_file", sendFile);
                    } else if (StringUtils.isNotBlank(sendUrl)) {
                        intent.putExtra("intent_image_url", sendUrl);
                    }
                    intent.putExtra("intent_web_title", "身份证");
                    startActivity(intent);
                    break;

                // Replacing a photo uses the same dialog as tapping an empty slot.
                case R.id.change_photo:
                    createChangeDialog();
                    break;

                default:
                    break;
            }
        }

    };


    @Override
    protected void onMedia(int requestCode, Bitmap bitmap) {

    }

    @Override
    protected boolean isCropBitmap() {
        return false;
    }

    /**
     * Branches on the inherited imageType set by the last tap; values other than 0, 1 and 2 do
     * nothing. Each slot checks that the copied file exists, previews a downsized bitmap, records
     * the path, then uploads.
     */
    @Override
    protected void onMediaFile(int requestCode, File copyFile) {
        logger.debug("dev####### copyFile:{} name:{}", copyFile.toString(), copyFile.getName());

        switch (imageType) {
            case 0:
                if (!copyFile.exists()) {
                    Toast.makeText(context, "图片信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
                } else {
                    posBitmap = FileUtils.revisionImageSize(copyFile, 500);
                    mPositiveImage.setImageBitmap(posBitmap);
                    positiveImageFile = copyFile.toString();
                    //上传
                    fileUploadManager.imageUpload(copyFile, imageType);
                    // The dialog is shown after the upload call and stays until onEvent hides it.
                    pDialog.show();
                }
                break;

            case 1:
                if (!copyFile.exists()) {
                    Toast.makeText(context, "图片信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
                } else {
                    negBitmap = FileUtils.revisionImageSize(copyFile, 500);
                    mNegativeImage.setImageBitmap(negBitmap);
                    negativeImageFile = copyFile.toString();
                    //上传
                    fileUploadManager.imageUpload(copyFile, imageType);
                    pDialog.show();
                }
                break;

            case 2:
                if (!copyFile.exists()) {
                    Toast.makeText(context, "图片信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
                } else {
                    hanBitmap = FileUtils.revisionImageSize(copyFile, 500);
                    mHandheldImage.setImageBitmap(hanBitmap);
                    handheldImageFile = copyFile.toString();
                    // 上传
                    fileUploadManager.imageUpload(copyFile, imageType);
                    pDialog.show();
                }
                break;
        }
    }

    /**
     * Hides the progress dialog for every incoming event, then handles only ImageUploadEvent. The
     * local imageType shadows the field, so the URL is stored in the slot named in the response,
     * not the slot selected now. If a key cannot be read, the caught JSONException leaves the
     * defaults: an empty URL and slot 0.
     */
    @Override
    public void onEvent(EventMessage event) {
        pDialog.hide();
        if (event instanceof ImageUploadEvent) {
            if (event.result.isSuccess()) {
                JSONObject resultObject = (JSONObject) event.result.getObject();
                String imageUrl = "";
                int imageType = 0;
                try {
                    imageUrl = (String) resultObject.get("imageUrl");
                    imageType = (Integer) resultObject.get("imageType");
                } catch (JSONException e) {
                }

                // URLs cached here are what setupImageView, the tap handlers and the enlarge
                // branch read on later visits.
                switch (imageType) {
                    case 0:
                        infoCacheManager.setPositiveImageUrl(imageUrl);
                        break;

                    case 1:
                        infoCacheManager.setNegativeImageUrl(imageUrl);
                        break;

                    case 2:
                        infoCacheManager.setHandheldImageUrl(imageUrl);
                        break;
                }

                Toast.makeText(this, "上传照片成功", Toast.LENGTH_LONG).show();
            } else {
                // On failure the server-provided reason is shown, and no cached URL changes.
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
