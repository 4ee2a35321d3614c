/*
 * Lets the user view, pick and upload one photo for a document type chosen by the "picCode" intent
 * extra. doOnCreate reads the extras, binds the views, fills the header, the current image, the
 * example thumbnail and the title, then registers for EventBus events. A tap on the photo opens
 * either the change dialog or the enlarge/change popup. A picked file arrives in onMediaFile,
 * which previews it, starts the upload and shows a progress dialog. onEvent then turns that same
 * dialog into a success or failure message, and closing a success copies the uploaded URL into the
 * infoCacheManager field that picCode selects.
 */
package com.wellalia.wowojin.activity.auth;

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
import android.widget.TextView;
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

public class OnePicInfoActivity extends MediaSupportActivity implements EventListener {

    /**
     * Default header text, replaced by a non-empty "intent_photo_title" extra; it is also sent to
     * CheckImageActivity as "intent_web_title".
     */
    private String title = "学生证";

    //所有数据均保存到infoCacheManager，picCode决定保存到哪个字段
    private String picCode="work";

    private ImageView mPositiveImage;
    private ImageView mExamplePositive;
    private Bitmap posBitmap;
    /**
     * Path of the last locally picked file; it wins over the cached URL when enlarging, and
     * together with that URL it decides which tap action runs.
     */
    private String positiveImageFile;
    /**
     * Created anew for each upload in onMediaFile and reused by onEvent to show the outcome, so
     * onMediaFile must run before a result can be displayed.
     */
    private SweetAlertDialog pDialog;
    private AQuery aq;
    private LinearLayout idStudentContentLinear;
    private RelativeLayout idStudentRelative;
    private FileUploadManager fileUploadManager;
    protected HeaderViewDate headerViewDate;

    private SelectPicPopupWindow selectPicPopupWindow;
    private TextView picTip;
    private TextView picTitle;

    //弹窗
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing first also fires the dismiss listener set in initView, which restores the
            // content's opacity before either action starts.
            selectPicPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.enlarge_photo:
                    // Both stay empty unless imageType is 0, in which case the intent carries
                    // neither image extra.
                    String sendFile = "";
                    String sendUrl = "";
                    if(imageType==0) {
                        sendFile = positiveImageFile;
                        sendUrl = infoCacheManager.getPositiveImageUrl();
                    }

                    Intent intent = new Intent(context, CheckImageActivity.class);
                    // A local file takes priority; for example, right after a pick whose upload is
                    // still running, the enlarged view shows the local file, not the older URL.
                    if (StringUtils.isNotBlank(sendFile)) {
                        intent.putExtra("intent_image_file", sendFile);
                    } else if (StringUtils.isNotBlank(sendUrl)) {
                        intent.putExtra("intent_image_url",
                                sendUrl);
                    }
                    intent.putExtra("intent_web_title", title);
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
        setContentView(R.layout.onepic_info_activity);
        // Assigned before the setup calls because setupExampleImage and the change dialog use
        // context.
        context = this;
        aq = new AQuery(this);
        // Must run before setupHeaderViewDate and setPicTitle, which read title and picCode.
        createIntent();
        initView();
        setupHeaderViewDate();
        setupImageView();
        // Default example; setPicTitle replaces it for "WageList" and "parentChild".
        setupExampleImage(R.drawable.ic_student);
        setPicTitle();

        fileUploadManager = ManagerFactory.getInstance().getFileUploadManager();
        // Registered last, once every view the event handler touches has been bound.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Upload results are received from doOnCreate to onDestroy, so an event posted while the
        // screen is stopped still reaches onEvent here.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void createIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String name = intent.getStringExtra("intent_photo_title");
            // isNotEmpty accepts whitespace-only values, unlike the isNotBlank checks used
            // elsewhere in this class.
            if (StringUtils.isNotEmpty(name)) {
                title = name;
            }
            // This local shadows the field, hence the explicit this.picCode assignment.
            String picCode = intent.getStringExtra("picCode");
            if (StringUtils.isNotEmpty(picCode)) {
                this.picCode = picCode;
            }


        }
    }

    private void initView() {

        headerViewDate=(HeaderViewDate)findViewById(R.id.header_view_date);
        mPositiveImage = (ImageView) findViewById(R.id.idstudent_positive_image);
        mExamplePositive = (ImageView) findViewById(R.id.idstudent_example_postitive);
        //弹窗的布局是以它做参照
        idStudentContentLinear=(LinearLayout)findViewById(R.id.idstudent_content_linear);
        idStudentRelative=(RelativeLayout)findViewById(R.id.idstudent_relative);

        picTip=(TextView)findViewById(R.id.pic_tip);
        picTitle=(TextView)findViewById(R.id.pic_title);

        //实例化SelectPicPopupWindow
        selectPicPopupWindow = new SelectPicPopupWindow(this, itemsOnClick);
        //关闭弹窗时恢复背景不透明
        selectPicPopupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                idStudentContentLinear.setAlpha(1);
            }
        });

    }

    private void setPicTitle(){
        // Codes without a title branch ("drivingLicensePic", "carRegistration", or unknown values)
        // keep the layout's own title text; the last two also keep the tip visible.
        switch (picCode) {
            case "drivingLicense":
                picTitle.setText("行驶证");
                picTip.setVisibility(View.GONE);
                break;
            case "SocialSecurityCard":
                picTitle.setText("社保卡照片");
                picTip.setVisibility(View.GONE);
                break;
            case "WageList":
                picTitle.setText("请提供至少6个月代发工资流水照");
                picTip.setVisibility(View.GONE);
                setupExampleImage(R.drawable.wage_list);
                break;
            case "AccumulationFundRecords":
                picTitle.setText("公积金缴存记录照");
                picTip.setVisibility(View.GONE);
                break;
            case "SocialsecurityDepositRecords":
                picTitle.setText("社保缴存记录照");
                picTip.setVisibility(View.GONE);
                break;
            case "BusinessLicense":
                picTitle.setText("营业执照");
                picTip.setVisibility(View.GONE);
                break;
            case "RentContract":
                picTitle.setText("房屋租赁合同");
                picTip.setVisibility(View.GONE);
                break;
            case "PaymentRecords":
                picTip.setVisibility(View.GONE);
                picTitle.setText("水电煤缴费");
                break;
            case "drivingLicensePic":
                picTip.setVisibility(View.GONE);
                break;
            case "work":
                picTip.setVisibility(View.GONE);
                picTitle.setText("工作证照片");
                break;
            case "parentChild":
                picTip.setVisibility(View.GONE);
                picTitle.setText("和子女合照");
                setupExampleImage(R.drawable.parent_child);
                break;
            case "carRegistration":

                break;
            default:
                break;
        }
    }

    private void createChangeDialog() {
        List<DropDownDialog.Item> items = createDropDownDialogItems();
        // The override only delegates to super, so what happens on selection is the default
        // listener's behaviour.
        DropDownDialog dialog = new DropDownDialog(context, items, new DefaultDropDownDialogItemSelectedListener() {
            @Override
            public void onSelected(DropDownDialog.Item item) {
                super.onSelected(item);
            }
        });
        dialog.show();
    }

    /**
     * 学生证
     */
    private void setupExampleImage() {
         // Same result as setupExampleImage(R.drawable.ic_student).
         Bitmap bitmapPos = BitmapFactory.decodeResource(getResources(), R.drawable.ic_student);
        //产生缩略图
        mExamplePositive.setImageBitmap(BitmapUtils.thumbnail2(bitmapPos, DeviceUtils.getPx(context, 70)));

    }

    /**
     * 按照传过来的drawable的数据加载图片
     */
    private void setupExampleImage(int imageResId) {
        // Decodes the full resource each call and replaces whatever example thumbnail was shown
        // before.
        Bitmap bitmapPos = BitmapFactory.decodeResource(getResources(), imageResId);
        //产生缩略图
        mExamplePositive.setImageBitmap(BitmapUtils.thumbnail2(bitmapPos, DeviceUtils.getPx(context, 70)));

    }

    private void setupHeaderViewDate(){
        // Uses title, so createIntent must already have applied the extra.
        headerViewDate.getHeaderMiddleText().setText(title);
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupImageView() {

        // Shows a previously uploaded image through AQuery when the cache holds a non-blank URL.
        if(StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl())) {
            aq.id(mPositiveImage).image(infoCacheManager.getPositiveImageUrl());
        }

        // The tap listener is attached only when isSubmit() is true; otherwise the photo is
        // display-only.
        if (infoCacheManager.isSubmit()) {
            mPositiveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before either branch so the enlarge handler and onMediaFile both take
                    // their imageType 0 path.
                    imageType=0;
                    // With neither a local file nor an uploaded URL there is nothing to enlarge,
                    // so the picker opens directly; otherwise the enlarge/change popup is shown.
                    if(StringUtils.isEmpty(positiveImageFile) && StringUtils.isEmpty(infoCacheManager.getPositiveImageUrl())){
                        createChangeDialog();
                    } else{
                        //显示窗口
                        selectPicPopupWindow.showAtLocation(idStudentRelative, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                        // Dims the content while the popup is open; the dismiss listener sets it
                        // back to 1.
                        idStudentContentLinear.setAlpha(0.5f);
                    }
                }
            });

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
        // Only imageType 0 is handled; any other value ignores the picked file.
        switch (imageType) {
            case 0:
                //文件是否存在，其实应该判断file是否有图片数据
                if (!file.exists()) {
                    Toast.makeText(context, "图片信息不存在，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The scaled bitmap is used only for the preview; the untouched file is what gets
                // uploaded.
                posBitmap = FileUtils.revisionImageSize(file, 500);

                mPositiveImage.setImageBitmap(posBitmap);
                // Kept so the enlarge action can show the local file.
                positiveImageFile = file.toString();

                //upload
                fileUploadManager.imageUpload(file, imageType);

                //show message
                pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                pDialog.setTitleText("图片上传中");
                // Non-cancelable, so the user waits until onEvent turns the dialog into a result.
                pDialog.setCancelable(false);
                pDialog.show();
                break;

            default:
                break;
        }


    }


    @Override
    public void onEvent(EventMessage event) {
        // Other EventMessage types are ignored.
        if (event instanceof ImageUploadEvent) {
            if (event.result.isSuccess()) {
                JSONObject resultObject = (JSONObject) event.result.getObject();
                String imageUrl = "";
                // This local shadows the field; the type comes from the upload response rather
                // than from the current tap.
                int imageType = 0;
                try {
                    imageUrl = (String) resultObject.get("imageUrl");
                    imageType = (Integer) resultObject.get("imageType");
                } catch (JSONException e1) {
                }
                //set value

                switch (imageType) {
                    case 0:
                        // Only the shared positive URL is stored here; the picCode-specific field
                        // is filled later, when the user closes the success dialog.
                        infoCacheManager.setPositiveImageUrl(imageUrl);
                        break;
                    default:
                        break;
                }

                // The progress dialog is reused; switching it to SUCCESS_TYPE is chained last,
                // after the text and listener are set.
                pDialog.setTitleText("上传照片成功!")
                        .setConfirmText("关闭")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Hides the dialog, then copies the URL, so the stored field
                                // changes only after the user confirms.
                                sweetAlertDialog.hide();
                                //传值
                                setImageInfo();
                            }
                        })
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            } else {
                // On failure the server's reason is shown and setImageInfo is not called, so the
                // picCode field keeps its old value while the preview still shows the new local
                // pick.
                pDialog.setTitleText("上传照片失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }

    }

    private void setImageInfo(){
        // Copies the positive URL into the field chosen by picCode; "parentChild" and unknown
        // codes have no case, so for them only the positive URL is set.
        switch (picCode) {
            case "drivingLicense":
                infoCacheManager.setDrivingLicenseImageUrl(infoCacheManager.getPositiveImageUrl());
                break;
            case "SocialSecurityCard":
                infoCacheManager.setSocialSecurityCardImageUrl(infoCacheManager.getPositiveImageUrl());
                break;
            case "WageList":
                infoCacheManager.setWageListPicImageUrl(infoCacheManager.getPositiveImageUrl());
                break;
            case "AccumulationFundRecords":
                infoCacheManager.setAccumulationFundRecordsImageUrl(infoCacheManager.getPositiveImageUrl());
                break;
            case "SocialsecurityDepositRecords":
                infoCacheManager.setSocialsecurityDepositRecordsImageUrl(infoCacheManager.getPositiveImageUrl());
                break;
            case "BusinessLicense":
                infoCacheManager.setBusinessLicenseImageUrl(infoCacheManager.getPositiveImageUrl());
                break;
            case "RentContract":
                infoCacheManager.setRentContractImageUrl(infoCacheManager.getPositiveImageUrl());
                break;
            case "PaymentRecords":
                infoCacheManager.setPaymentRecordsImageUrl(infoCacheManager.getPositiveImageUrl());
                break;
            case "drivingLicensePic":
                infoCacheManager.setDrivingLicensePicImageUrl(infoCacheManager.getPositiveImageUrl());
                break;
            case "carRegistration":
                infoCacheManager.setRegistrationPicImageUrl(infoCacheManager.getPositiveImageUrl());
                break;
            case "work":
                infoCacheManager.setWorkCardFrontImageUrl(infoCacheManager.getPositiveImageUrl());
                break;
        }
    }
}
