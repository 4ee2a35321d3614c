/*
 * Lets a student view and replace two employment images, the agreement and the contract, and
 * upload a replacement. doOnCreate reads the senior-student flag before building views and shows
 * any stored image URLs. When infoCacheManager reports isSubmit, it also makes each image
 * clickable. A click sets imageType and then opens either the enlarge/change popup or the change
 * dialog directly. A chosen file arrives in onMediaFile, where it is previewed and handed to
 * FileUploadManager while a progress dialog blocks input. The result comes back through EventBus
 * to onEvent, which stores the returned URL in the cache slot named by the response's imageType.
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
 * 类描述：就业协议及就业合同图片上传
 */
public class IDJobProtocolActivity extends MediaSupportActivity implements EventListener {

    protected HeaderViewDate headerViewDate;
    private ImageView mProtocolImage, mExampleProtocol, mContactImage, mExampleContact;
    /**
     * Local path of the last picked agreement image; it wins over any URL when enlarging, and once
     * set a click opens the popup instead of the change dialog.
     */
    private String protocolImageFile;
    private String protocolImageUrl;
    /**
     * Same role as protocolImageFile, for the contract image.
     */
    private String contactImageFile;
    private AQuery aq;
    private SweetAlertDialog pDialog;
    private ProgressDialog submitDialog;
    private SelectPicPopupWindow selectPicPopupWindow;
    private RelativeLayout idprotocolRelative;
    /**
     * Scaled previews of the picked files, created in onMediaFile.
     */
    private Bitmap proBitmap;
    private Bitmap contactBitmap;
    private LinearLayout idprotocolContentLinear;

    /**
     * Value 1 hides the contract section in initView; any other value leaves it visible.
     */
    private int seniorStudentFlag;
    private FileUploadManager fileUploadManager;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.idjob_protocol_activity);
        context = this;
        aq = new AQuery(this);
        // Must run before initView, which reads seniorStudentFlag to decide whether the contract
        // section is hidden.
        createIntent();
        initView();
        setupHeaderViewDate();
        setupImageView();
        setupExampleImage();
        fileUploadManager = ManagerFactory.getInstance().getFileUploadManager();
        EventBus.getDefault().register(this);
    }

    private void createIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 1, which hides the contract section; a null intent leaves the
            // field at 0, which keeps the section shown.
            seniorStudentFlag = intent.getIntExtra("intent_senior_student", 1);
        }
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        mProtocolImage = (ImageView) findViewById(R.id.idprotocol_image);
        mContactImage = (ImageView) findViewById(R.id.contact_image);
        mExampleProtocol = (ImageView) findViewById(R.id.idpro_example);
        mExampleContact = (ImageView) findViewById(R.id.contact_example);
        idprotocolRelative = (RelativeLayout) findViewById(R.id.idprotocol_relative);
        idprotocolContentLinear = (LinearLayout) findViewById(R.id.idprotocol_content_linear);
        selectPicPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
        // Undoes the 0.5 dimming applied when the popup is shown, however the popup gets closed.
        selectPicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                idprotocolContentLinear.setAlpha(1f);
            }
        });
        switch (seniorStudentFlag) {
            case 1:
                findViewById(R.id.contact_title).setVisibility(View.GONE);
                findViewById(R.id.contact_title_line).setVisibility(View.GONE);
                findViewById(R.id.contact_content).setVisibility(View.GONE);
                break;
        }
        // Not cancelable, so it stays up until onEvent hides it when the upload answers.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("图片上传中");
        pDialog.setCancelable(false);
    }

    /**
     * Handles both popup buttons; dismissing first lets the dismiss listener restore the content
     * alpha before the next screen or dialog appears.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            selectPicPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.enlarge_photo:
                    String sendFile = null;
                    String sendUrl = null;
                    // Source priority for the viewer is the file picked in this session, then the
                    // URL cached from the last upload, then the URL in the student info. For
                    // example, after picking a protocol image sendFile holds its path, so only
                    // intent_image_file is sent.
                    if (imageType == 0) {
                        sendFile = protocolImageFile;
                        if (StringUtils.isNotBlank(infoCacheManager.getJobProtocolUrl())) {
                            sendUrl = infoCacheManager.getJobProtocolUrl();
                        } else {
                            sendUrl = infoCacheManager.getStudentInfo().getEmploymentAgreement();
                        }
                    } else if (imageType == 1) {
                        sendFile = contactImageFile;
                        if (StringUtils.isNotBlank(infoCacheManager.getJobContactUrl())) {
                            sendUrl = infoCacheManager.getJobContactUrl();
                        } else {
                            sendUrl = infoCacheManager.getStudentInfo().getEmploymentContract();
                        }
                    }
                    Intent intent = new Intent(context, CheckImageActivity.class);
                    // At most one image extra is added; if both values are blank the viewer
                    // receives neither, only the title.
                    if (StringUtils.isNotBlank(sendFile)) {
                        intent.putExtra("intent_image_file", sendFile);
                    } else if (StringUtils.isNotBlank(sendUrl)) {
                        intent.putExtra("intent_image_url", sendUrl);
                    }
                    intent.putExtra("intent_web_title", "就业协议");
                    startActivity(intent);
                    break;
                case R.id.change_photo:
                    createChangeDialog();
                    break;
            }

        }

    };

    @Override
    protected void onDestroy() {
        // Registered from doOnCreate to here, so an upload that finishes after onStop is still
        // delivered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void createChangeDialog() {
        List<DropDownDialog.Item> items = createDropDownDialogItems();

        // The override only forwards to the default listener, so handling of the chosen item
        // happens there.
        DefaultDropDownDialogItemSelectedListener listener = new DefaultDropDownDialogItemSelectedListener() {
            @Override
            public void onSelected(DropDownDialog.Item item) {
                super.onSelected(item);
            }
        };

        DropDownDialog dropDownDialog = new DropDownDialog(context, items, listener);
        dropDownDialog.show();
    }

    private void setupExampleImage() {
        // Both example views decode the same drawable and scale it with thumbnail2 to the pixel
        // size DeviceUtils returns for 70.
        Bitmap bitmapProtocol = BitmapFactory.decodeResource(getResources(), R.drawable.icon_job_protocol);
        mExampleProtocol.setImageBitmap(BitmapUtils.thumbnail2(bitmapProtocol, DeviceUtils.getPx(context, 70)));
        Bitmap bitmapContact = BitmapFactory.decodeResource(getResources(), R.drawable.icon_job_protocol);
        mExampleContact.setImageBitmap(BitmapUtils.thumbnail2(bitmapContact, DeviceUtils.getPx(context, 70)));
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("就业协议");
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcast before finishing so receivers of action.protocolImageUpload learn the
                // page was left; it is sent whether or not anything was uploaded.
                Intent intent = new Intent();
                intent.setAction("action.protocolImageUpload");
                sendBroadcast(intent);
                finish();
            }
        });
    }

    private void setupImageView() {
        // Display priority is the reverse of the enlarge path: the student info URL wins over a
        // URL cached from an upload.
        if (StringUtils.isNotBlank(infoCacheManager.getStudentInfo().getEmploymentAgreement())) {
            aq.id(mProtocolImage).image(infoCacheManager.getStudentInfo().getEmploymentAgreement());
        } else if (StringUtils.isNotBlank(infoCacheManager.getJobProtocolUrl())) {
            aq.id(mProtocolImage).image(infoCacheManager.getJobProtocolUrl());
        }

        if (StringUtils.isNotBlank(infoCacheManager.getStudentInfo().getEmploymentContract())) {
            aq.id(mContactImage).image(infoCacheManager.getStudentInfo().getEmploymentContract());
        } else if (StringUtils.isNotBlank(infoCacheManager.getJobContactUrl())) {
            aq.id(mContactImage).image(infoCacheManager.getJobContactUrl());
        }

        // Click listeners are attached only when isSubmit() is true; otherwise tapping the images
        // does nothing.
        if (infoCacheManager.isSubmit()) {
            mProtocolImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageType = 0;
                    // With no local file and no cached upload URL, the change dialog opens
                    // directly. An image shown only from the student info URL therefore skips the
                    // popup too.
                    if (StringUtils.isEmpty(protocolImageFile) && StringUtils.isEmpty(infoCacheManager.getJobProtocolUrl())) {
                        createChangeDialog();
                    } else {
                        selectPicPopupWindow.showAtLocation(idprotocolRelative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        idprotocolContentLinear.setAlpha(0.5f);
                    }
                }
            });
        }
        if (infoCacheManager.isSubmit()) {
            mContactImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageType = 1;
                    if (StringUtils.isEmpty(contactImageFile) && StringUtils.isEmpty(infoCacheManager.getJobContactUrl())) {
                        createChangeDialog();
                    } else {
                        selectPicPopupWindow.showAtLocation(idprotocolRelative, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        idprotocolContentLinear.setAlpha(0.5f);
                    }
                }
            });
        }
    }

    /**
     * Only shows a message. With no local agreement file, it reports "not modified" when the
     * student info has an agreement URL and "cannot be empty" otherwise. When a file was picked it
     * does nothing.
     */
    private void saveInfo() {
        if (StringUtils.isEmpty(protocolImageFile)) {
            if (StringUtils.isNotBlank(infoCacheManager.getStudentInfo().getEmploymentAgreement())) {
                Toast.makeText(context, "就业协议图片信息未做修改", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "就业协议图片数据不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Left empty; this class handles picked images in onMediaFile.
     */
    @Override
    protected void onMedia(int requestCode, Bitmap bitmap) {

    }

    @Override
    protected boolean isCropBitmap() {
        return false;
    }

    @Override
    protected void onMediaFile(int requestCode, File file) {

        // imageType was set by the last image tap, so the file goes to that slot. For example,
        // tapping the contract sets 1, so the preview, path and upload tag all belong to the
        // contract.
        switch (imageType) {
            case 0:
                if (!file.exists()) {
                    Toast.makeText(context, "就业协议信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // Only the on-screen preview is scaled, by revisionImageSize with 500; the
                    // original file is what gets uploaded.
                    proBitmap = FileUtils.revisionImageSize(file, 500);
                    mProtocolImage.setImageBitmap(proBitmap);
                    protocolImageFile = file.toString();
                    // imageType travels with the upload so the result names its own slot; onEvent
                    // relies on that value rather than on the field.
                    fileUploadManager.imageUpload(file, imageType);
                    pDialog.show();
                    break;
                }
            case 1:
                if (!file.exists()) {
                    Toast.makeText(context, "就业合同信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    contactBitmap = FileUtils.revisionImageSize(file, 500);
                    mContactImage.setImageBitmap(contactBitmap);
                    contactImageFile = file.toString();
                    fileUploadManager.imageUpload(file, imageType);
                    pDialog.show();
                    break;
                }
        }

    }

    @Override
    public void onEvent(EventMessage event) {
        // Hidden for every event, before the type check, so any message delivered here ends the
        // progress dialog.
        pDialog.hide();
        if (event instanceof ImageUploadEvent) {
            if (event.result.isSuccess()) {
                JSONObject resultObject = (JSONObject) event.result.getObject();
                String imageUrl = "";
                // This local shadows the field, so the slot comes from the response; a result that
                // arrives after the user tapped the other image still updates the right URL.
                int imageType = 0;
                // If a key is missing, the JSONException is swallowed and the defaults stay, so an
                // empty URL is written to the agreement slot.
                try {
                    imageUrl = (String) resultObject.get("imageUrl");
                    imageType = (int) resultObject.get("imageType");
                } catch (JSONException e) {

                }

                switch (imageType) {
                    case 0:
                        // A stored URL makes later taps on this image open the popup, and the
                        // enlarge path uses it when no local file exists.
                        infoCacheManager.setJobProtocolUrl(imageUrl);
                        break;
                    case 1:
                        infoCacheManager.setJobContactUrl(imageUrl);
                        break;
                }
                Toast.makeText(this, "上传照片成功", Toast.LENGTH_LONG).show();
            } else {
                // On failure the cache is left as it was, while the local path and preview set in
                // onMediaFile remain.
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
