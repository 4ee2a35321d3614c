/*
 * Lets a promoter applicant view the front (type 0) and back (type 1) photos of an ID card, and
 * replace them once the cached flag isProIsSubmit is set. Existing photos are loaded by URL from
 * infoCacheManager, preferring earlier upload URLs over the card pictures in the stored promoter
 * info. A tap records the side in the inherited imageType field and then opens either the
 * drop-down dialog from createChangeDialog or a popup offering enlarge/change. The chosen file
 * returns through onMediaFile, which previews it, starts an upload and shows a blocking progress
 * dialog. The upload answer reaches onEvent on the EventBus, which closes the dialog and stores
 * the returned URL in the cache slot named by the response.
 */
package com.wellalia.wowojin.activity.promoter;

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
import com.wellalia.wowojin.activity.auth.CheckImageActivity;
import com.wellalia.wowojin.manager.FileUploadManager;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.ImageUploadEvent;
import com.wellalia.wowojin.ui.view.DropDownDialog;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.SelectPicPopupWindow;
import com.wellalia.wowojin.utils.FileUtils;
import com.galdador.foundation.apache.lang.StringUtils;
import com.galdador.foundation.utils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IDPromoterActivity extends MediaSupportActivity implements EventListener {

    protected HeaderViewDate headerViewDate;
    private ImageView mExamplePositive;
    private ImageView mExampleNegative;
    private ImageView mPositiveImage;
    private ImageView mNegativeImage;
    private SelectPicPopupWindow selectPicPopupWindow;
    private RelativeLayout idpromoterRelative;
    private LinearLayout idpromoterContentLinear;
    private String positiveImageUrl;
    private String negativeImageUrl;
    /**
     * Local path of the last picked front image. While it is set, a tap on the front image opens
     * the enlarge/change popup, and enlarge shows this file rather than the uploaded URL.
     */
    private String positiveImageFile;
    /**
     * Back-side counterpart of positiveImageFile, used the same way for imageType 1.
     */
    private String negativeImageFile;
    /**
     * Scaled bitmaps of the last picked files, kept while they are shown in the two image views.
     */
    private Bitmap posBitmap;
    private Bitmap negBitmap;
    private FileUploadManager fileUploadManager;
    /**
     * Progress dialog that cannot be cancelled. It is shown after each upload starts and hidden by
     * the next EventMessage delivered to onEvent.
     */
    private SweetAlertDialog pDialog;
    private ProgressDialog submitDialog;
    private AQuery aq;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.idpromoter_activity);
        context = this;
        aq = new AQuery(this);
        fileUploadManager = ManagerFactory.getInstance().getFileUploadManager();
        // initView must run before the setup methods, because they all dereference the view fields
        // it fills.
        initView();
        setupHeaderViewDate();
        setupImageView();
        setupExampleImage();
        // Registered until onDestroy, so an answer that arrives while the screen is stopped is
        // still handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        mPositiveImage = (ImageView) findViewById(R.id.idpromoter_positive_image);
        mNegativeImage = (ImageView) findViewById(R.id.idpromoter_negative_image);
        mExamplePositive = (ImageView) findViewById(R.id.idpro_example_positive);
        mExampleNegative = (ImageView) findViewById(R.id.idpro_example_negative);
        idpromoterRelative = (RelativeLayout) findViewById(R.id.idpromoter_relative);
        idpromoterContentLinear = (LinearLayout) findViewById(R.id.idpromoter_content_linear);
        // Button taps in the popup go to itemsOnClick. The dismiss listener below undoes the 0.5
        // alpha dimming set when the popup is shown, whichever way it closes.
        selectPicPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
        selectPicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                idpromoterContentLinear.setAlpha(1);
            }
        });

        // Built once here and reused for every upload; setCancelable(false) keeps the user from
        // closing it before onEvent hides it.
        pDialog=new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("图片上传中");
        pDialog.setCancelable(false);

    }

    /**
     * Shows a new DropDownDialog on each call, with items from createDropDownDialogItems. The
     * selection handler only defers to the default listener, so what a choice does is defined
     * there.
     */
    private void createChangeDialog() {
        final List<DropDownDialog.Item> items = createDropDownDialogItems();
        final DropDownDialog changeDialog = new DropDownDialog(context, items, new DefaultDropDownDialogItemSelectedListener() {
            @Override
            public void onSelected(DropDownDialog.Item item) {
                super.onSelected(item);
            }
        });
        changeDialog.show();
    }

    /**
     * Decodes the two bundled sample card images and shows thumbnails of them, sized by getPx(70),
     * as guides beside the user's own photos.
     */
    private void setupExampleImage() {

        Bitmap bitmapPos = BitmapFactory.decodeResource(getResources(), R.drawable.ic_idcard_positive);
        Bitmap bitmapNeg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_idcard_negative);

        mExamplePositive.setImageBitmap(BitmapUtils.thumbnail2(bitmapPos, getPx(70)));
        mExampleNegative.setImageBitmap(BitmapUtils.thumbnail2(bitmapNeg, getPx(70)));
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("推广员申请");
        headerViewDate.setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDPromoterActivity.this.finish();
            }
        });
    }

    /**
     * Front and back are handled alike: a non-blank URL from an earlier upload in this cache wins
     * over the card picture in the stored promoter info. If both are blank, the view keeps
     * whatever image it already has.
     */
    private void setupImageView() {
        if (StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl())) {
            aq.id(mPositiveImage).image(infoCacheManager.getPositiveImageUrl());
        } else if (StringUtils.isNotBlank(infoCacheManager.getPromoterInfo().getCardPicFront())) {
            aq.id(mPositiveImage).image(infoCacheManager.getPromoterInfo().getCardPicFront());
        }
        if (StringUtils.isNotBlank(infoCacheManager.getNegativeImageUrl())) {
            aq.id(mNegativeImage).image(infoCacheManager.getNegativeImageUrl());
        } else if (StringUtils.isNotBlank(infoCacheManager.getPromoterInfo().getCardPicBack())) {
            aq.id(mNegativeImage).image(infoCacheManager.getPromoterInfo().getCardPicBack());
        }

        // Click handlers are attached only when isProIsSubmit is true; otherwise this method sets
        // no click listener on the two images.
        if (infoCacheManager.isProIsSubmit()) {

            // Without an existing image pick a new one directly, otherwise offer enlarge/change
            mPositiveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which side the next picked file or enlarge request belongs to;
                    // onMediaFile and itemsOnClick read it later.
                    imageType = 0;

                    if (StringUtils.isEmpty(positiveImageFile) &&
                            StringUtils.isEmpty(infoCacheManager.getPositiveImageUrl())) {
                        createChangeDialog();
                    } else {
                        selectPicPopupWindow.showAtLocation(idpromoterRelative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        idpromoterContentLinear.setAlpha(0.5f);
                    }
                }
            });
            mNegativeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the front image, using type 1 with the back-side file and URL.
                    imageType = 1;
                    if (StringUtils.isEmpty(negativeImageFile) &&
                            StringUtils.isEmpty(infoCacheManager.getNegativeImageUrl())) {
                        createChangeDialog();
                    } else {
                        selectPicPopupWindow.showAtLocation(idpromoterRelative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        idpromoterContentLinear.setAlpha(0.5f);
                    }
                }
            });
        }

    }


    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing first also restores full alpha through the dismiss listener set in
            // initView.
            selectPicPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.enlarge_photo:
                    // For the side in imageType, a file picked in this session is preferred over
                    // the cached upload URL, so enlarge shows the newest image even before its
                    // upload finishes. With neither, CheckImageActivity receives only the title
                    // extra.
                    String sendFile = null;
                    String sendUrl = null;
                    if (imageType == 0) {
                        sendFile = positiveImageFile;
                        sendUrl = infoCacheManager.getPositiveImageUrl();
                    } else if (imageType == 1) {
                        sendFile = negativeImageFile;
                        sendUrl = infoCacheManager.getNegativeImageUrl();
                    }

                    Intent intent = new Intent(context, CheckImageActivity.class);
                    if (StringUtils.isNotBlank(sendFile)) {
                        intent.putExtra("intent_image_file", sendFile);
                    } else if (StringUtils.isNotBlank(sendUrl)) {
                        intent.putExtra("intent_image_url", sendUrl);
                    }
                    intent.putExtra("intent_web_title", "身份证");
                    startActivity(intent);
                    break;
                case R.id.change_photo:
                    // Change reopens the same dialog used when a side has no image yet.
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

    @Override
    protected void onMediaFile(int requestCode, File file) {
        logger.debug("alex####### copyFile:{} name:{}", file.toString(), file.getName());
        // The imageType field set by the last tap decides which side the file fills; any other
        // value ignores the file.
        switch (imageType) {
            case 0:
                if (!file.exists()) {
                    Toast.makeText(context,"图片信息不存在，请重新选择",Toast.LENGTH_SHORT).show();
                } else {
                    // The preview is reduced by FileUtils.revisionImageSize with 500, while the
                    // original file is what gets uploaded. The path is kept for enlarge and for
                    // the tap choice in setupImageView.
                    posBitmap = FileUtils.revisionImageSize(file, 500);
                    mPositiveImage.setImageBitmap(posBitmap);
                    positiveImageFile = file.toString();
                    // The upload carries the side type, and the progress dialog stays up until
                    // onEvent hides it.
                    fileUploadManager.imageUpload(file, imageType);
                    pDialog.show();
                }

                break;
            case 1:
                if (!file.exists()) {
                    Toast.makeText(context,"图片信息不存在，请重新选择",Toast.LENGTH_SHORT).show();
                } else {
                    // Same steps as the front side, for the back.
                    negBitmap = FileUtils.revisionImageSize(file, 500);
                    mNegativeImage.setImageBitmap(negBitmap);
                    negativeImageFile = file.toString();
                    fileUploadManager.imageUpload(file, imageType);
                    pDialog.show();
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onEvent(EventMessage event) {
        // Hidden for any EventMessage, before the type check, so an unrelated event also closes
        // the upload dialog.
        pDialog.hide();
        if (event instanceof ImageUploadEvent) {
            if (event.result.isSuccess()) {
                JSONObject resultObject = (JSONObject) event.result.getObject();
                String imageUrl = "";
                // This local shadows the imageType field, so the cache slot is chosen by the type
                // in the server response rather than by the side last tapped. For example, a
                // response with imageType 1 stores its imageUrl as the negative image URL even if
                // the user has since tapped the front.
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
                    // Type 2 fills the handheld-image slot; onMediaFile here only uploads types 0
                    // and 1, but a reported 2 is still stored.
                    case 2:
                        infoCacheManager.setHandheldImageUrl(imageUrl);
                        break;
                }
                Toast.makeText(this, "上传照片成功", Toast.LENGTH_LONG).show();
            } else {
                // On failure only the reason from the result is shown; the preview and the picked
                // file path set in onMediaFile stay as they are.
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
