/*
 * Lets the user view and replace three ID card photos (front, back and hand-held) and uploads each
 * newly picked picture on its own. Each displayed image comes from the URL cached in
 * infoCacheManager after an upload, or else from the matching URL in its basic info. Tapping a
 * photo sets the inherited imageType field (0 front, 1 back, 2 hand-held). That value then decides
 * which URL the enlarge action opens and which slot onMediaFile fills. A picked file is previewed,
 * its path is kept and it is uploaded. The EventBus result in onEvent then stores the returned URL
 * under the image type reported in the response.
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
 * Receives picked files through the MediaSupportActivity hooks and upload results through
 * EventListener.onEvent.
 */
public class IDCardInfoActivity extends MediaSupportActivity implements EventListener {

    private AQuery aq;
    private LinearLayout idCardContentLinear;
    private RelativeLayout idCardRelative;
    private ImageView mPositiveImage;
    private ImageView mNegativeImage;
    private ImageView mHandheldImage;
    private ImageView mExamplePositive;
    private ImageView mExampleNegative;
    private ImageView mExampleHandheld;
    /**
     * Local paths of photos picked on this screen; a non-empty path means a new photo exists and
     * it takes priority over any URL.
     */
    private String positiveImageFile;
    private String negativeImageFile;
    private String handheldImageFile;
    /**
     * Downscaled previews made from the picked files and shown in the three image views.
     */
    private Bitmap posBitmap;
    private Bitmap negBitmap;
    private Bitmap hanBitmap;
    private String positiveImageUrl;
    private String negativeImageUrl;
    private String handheldImageUrl;
    protected HeaderViewDate headerViewDate;
    private SelectPicPopupWindow selectPicPopupWindow;
    private ProgressDialog submitDialog;//进度对话框
    private SweetAlertDialog pDialog;
    private FileUploadManager fileUploadManager;


    /**
     * Handles the two popup actions; the popup is dismissed first so its dismiss listener restores
     * the content's full opacity.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            selectPicPopupWindow.dismiss();
            String sendFile;
            String sendUrl;
            switch (v.getId()) {
                case R.id.enlarge_photo:
                    // 0 reads the front fields, 1 the back fields, and any other value falls to
                    // the hand-held fields.
                    if (imageType == 0) {
                        sendFile = positiveImageFile;
                        if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl()))
                            sendUrl = infoCacheManager.getPositiveImageUrl();
                        else
                            sendUrl = infoCacheManager.getBasicInfo().getIdCardFront();
                    } else if (imageType == 1) {
                        sendFile = negativeImageFile;
                        if (StringUtils.isNotBlank(infoCacheManager.getNegativeImageUrl()))
                            sendUrl = infoCacheManager.getNegativeImageUrl();
                        else
                            sendUrl = infoCacheManager.getBasicInfo().getIdCardBack();
                    } else {
                        sendFile = handheldImageFile;
                        if (StringUtils.isNotBlank(infoCacheManager.getHandheldImageUrl()))
                            sendUrl = infoCacheManager.getHandheldImageUrl();
                        else
                            sendUrl = infoCacheManager.getBasicInfo().getIdCardInhand();
                    }
                    Intent intent = new Intent(context, CheckImageActivity.class);
                    // A local file wins over a URL; if both are blank, CheckImageActivity receives
                    // only the title extra.
                    if (StringUtils.isNotBlank(sendFile))
                        intent.putExtra("intent_image_file", sendFile);
                    else if (StringUtils.isNotBlank(sendUrl))
                        intent.putExtra("intent_image_url", sendUrl);
                    intent.putExtra("intent_web_title", "身份证");
                    startActivity(intent);
                    break;
                case R.id.change_photo:
                    createChangeDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.idcard_info_activity);
        // Set before setupExampleImage and createChangeDialog, which both pass context on.
        context = this;
        aq = new AQuery(this);
        initView();
        setupHeaderViewDate();
        setupImageView();
        setupExampleImage();
        // Fetched after the image views are set up, which is enough because the manager is first
        // used from later click and media callbacks.
        fileUploadManager = ManagerFactory.getInstance().getFileUploadManager();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Paired with the register in doOnCreate, so upload results also arrive while the screen
        // is stopped.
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

        selectPicPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
        // Undoes the 0.5 alpha applied when the popup is opened from an image tap.
        selectPicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                idCardContentLinear.setAlpha(1f);
            }
        });
        // Non-cancelable progress dialog: it is shown when an upload starts and hidden when any
        // event arrives in onEvent.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("图片上传中");
        pDialog.setCancelable(false);
    }

    /**
     * The item list and the selection behaviour come from createDropDownDialogItems and
     * DefaultDropDownDialogItemSelectedListener; the override only defers to super.
     */
    private void createChangeDialog() {
        List<DropDownDialog.Item> items = createDropDownDialogItems();
        DropDownDialog dropDownDialog = new DropDownDialog(context, items, new DefaultDropDownDialogItemSelectedListener() {
            @Override
            public void onSelected(DropDownDialog.Item item) {
                super.onSelected(item);
            }
        });
        dropDownDialog.show();
    }

    private void setupImageView() {
        // Order of precedence for each image: the URL cached after an upload, then the basic-info
        // URL, else the view keeps its layout image.
        if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl())) {
            aq.id(mPositiveImage).image(infoCacheManager.getPositiveImageUrl());
        } else if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCardFront())) {
            aq.id(mPositiveImage).image(infoCacheManager.getBasicInfo().getIdCardFront());
        }
        if (StringUtils.isNotBlank(infoCacheManager.getNegativeImageUrl())) {
            aq.id(mNegativeImage).image(infoCacheManager.getNegativeImageUrl());
        } else if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCardBack())) {
            aq.id(mNegativeImage).image(infoCacheManager.getBasicInfo().getIdCardBack());
        }
        if (StringUtils.isNotBlank(infoCacheManager.getHandheldImageUrl())) {
            aq.id(mHandheldImage).image(infoCacheManager.getHandheldImageUrl());
        } else if (StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCardInhand())) {
            aq.id(mHandheldImage).image(infoCacheManager.getBasicInfo().getIdCardInhand());
        }

        // Taps are wired only when isSubmit() is true; otherwise the three images do not respond.
        if (infoCacheManager.isSubmit()) {
            mPositiveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageType = 0;
                    // With no new file and no basic-info front URL, the change dialog opens
                    // directly; otherwise the enlarge/change popup opens. The cached upload URL is
                    // not checked here.
                    if (StringUtils.isEmpty(positiveImageFile)
                            && StringUtils.isEmpty(infoCacheManager.getBasicInfo().getIdCardFront())) {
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
                    if (StringUtils.isEmpty(negativeImageFile)
                            && StringUtils.isEmpty(infoCacheManager.getBasicInfo().getIdCardBack())) {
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
                    if (StringUtils.isEmpty(handheldImageFile)
                            && StringUtils.isEmpty(infoCacheManager.getBasicInfo().getIdCardInhand())) {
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
     * Each sample drawable is decoded at full size and passed to BitmapUtils.thumbnail2 with 70 dp
     * converted to pixels for this device.
     */
    private void setupExampleImage() {
        Bitmap bitmapPos = BitmapFactory.decodeResource(getResources(), R.drawable.ic_idcard_positive);
        Bitmap bitmapNeg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_idcard_negative);
        Bitmap bitmapHan = BitmapFactory.decodeResource(getResources(), R.drawable.ic_idcard_handheld);
        mExamplePositive.setImageBitmap(BitmapUtils.thumbnail2(bitmapPos, DeviceUtils.getPx(context, 70)));
        mExampleNegative.setImageBitmap(BitmapUtils.thumbnail2(bitmapNeg, DeviceUtils.getPx(context, 70)));
        mExampleHandheld.setImageBitmap(BitmapUtils.thumbnail2(bitmapHan, DeviceUtils.getPx(context, 70)));
    }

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
     * Uploads all three files together only when all three paths are set. For example, if only a
     * new front photo was picked and all three cached URLs exist, the user sees the unchanged
     * message and nothing is uploaded.
     */
    private void saveInfo() {
        if (!StringUtils.isEmpty(positiveImageFile)
                && !StringUtils.isEmpty(negativeImageFile)
                && !StringUtils.isEmpty(handheldImageFile)) {
            fileUploadManager.idCardFileUpload(new File(positiveImageFile),
                    new File(negativeImageFile),
                    new File(handheldImageFile));
        } else if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl()) && StringUtils.isNotBlank(infoCacheManager.getNegativeImageUrl())
                && StringUtils.isNotBlank(infoCacheManager.getHandheldImageUrl())) {
            Toast.makeText(context, "身份证图片数据未做修改", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "身份证图片数据不能为空", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onMedia(int requestCode, Bitmap bitmap) {

    }

    @Override
    protected boolean isCropBitmap() {
        return false;
    }

    @Override
    protected void onMediaFile(int requestCode, File file) {
        logger.debug("kai####### copyFile:{} name:{}", file.toString(), file.getName());
        // imageType is whatever the most recent image tap set; a value outside 0–2 leaves
        // everything untouched.
        switch (imageType) {
            case 0:
                if (file.exists()) {
                    // The path is stored before the upload starts, so enlarging right away shows
                    // the local file rather than an older URL.
                    posBitmap = FileUtils.revisionImageSize(file, 500);
                    mPositiveImage.setImageBitmap(posBitmap);
                    positiveImageFile = file.toString();
                    // The image type is sent with the file so the upload result can name the slot
                    // it belongs to.
                    fileUploadManager.imageUpload(file, imageType);
                    pDialog.show();
                } else {
                    Toast.makeText(context, "图片信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (file.exists()) {
                    negBitmap = FileUtils.revisionImageSize(file, 500);
                    mNegativeImage.setImageBitmap(negBitmap);
                    negativeImageFile = file.toString();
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
    public void onEvent(EventMessage event) {
        // Hidden for every EventMessage, before the type check, so any delivered event ends the
        // progress display.
        pDialog.hide();
        if (event instanceof ImageUploadEvent) {
            if (event.result.isSuccess()) {
                JSONObject resultObject = (JSONObject) event.result.getObject();
                String imageUrl = "";
                // This local shadows the field, so the URL goes to the slot named in the response,
                // even if the user has tapped another image since. If reading either key throws,
                // the defaults remain and slot 0 receives an empty URL.
                int imageType = 0;
                try {
                    imageUrl = (String) resultObject.get("imageUrl");
                    imageType = (Integer) resultObject.get("imageType");
                } catch (JSONException e) {
                }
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
                // On failure the server's reason is shown and the cached URLs keep their previous
                // values.
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
