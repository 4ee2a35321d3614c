/*
 * A form screen that collects a user's identity and contact details, checks each entry, and sends
 * them to the user manager for saving. Each row is an AccountConfirmItemView with its own
 * SaveListener, which checks its input and copies it into the shared baseInfoForm; setup code adds
 * each row to the itemViews list, and saveBasicInfo walks that list in order. When every listener
 * passes, a progress dialog opens and UserManager.saveBaseInfo runs. The outcome comes back as an
 * AuthEvent on EventBus, and onEvent turns the dialog into a success or error state. Cached data
 * from InfoCacheManager decides whether rows open as editable fields or as read-only text.
 */
package com.wellalia.wowojin.activity.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputType;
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
import com.wellalia.wowojin.model.account.AccountInfo;
import com.wellalia.wowojin.model.event.AuthEvent;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView.SaveListener;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.Validator;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoActivityBak extends BaseActivity implements EventListener{

	private LinearLayout linearLayout1;
	private LinearLayout linearLayout2;
	private LinearLayout linearLayout3;
	private AccountConfirmItemView itemViewName;
	private AccountConfirmItemView itemViewIdNumber;
	private AccountConfirmItemView itemViewEmail;
	private AccountConfirmItemView itemViewPhone;
	private AccountConfirmItemView itemViewMailAdd;
	private AccountConfirmItemView itemViewMailCode;
	private AccountConfirmItemView itemViewHomeAdd;
	private AccountConfirmItemView itemViewHomeCode;
	private AccountConfirmItemView itemViewCamera;
	private HeaderViewDate headerViewDate;
	/**
	 * Filled in field by field by the SaveListeners during saveBasicInfo and then passed whole to
	 * saveBaseInfo; a field stays unset if its listener never writes it.
	 */
	private AccountInfo baseInfoForm = new AccountInfo();
	private ProgressDialog submitDialog;
	private SweetAlertDialog pDialog;
	private UserManager userManager;
	/**
	 * Rows in the order their setup methods add them: name, ID number, email and phone, then the
	 * ID-card photo row; saveBasicInfo checks them in that order.
	 */
	private List<AccountConfirmItemView> itemViews = new ArrayList<AccountConfirmItemView>();
	private String  handheldImageUrl;
	private String  positiveImageUrl;
	private String  negativeImageUrl;
	/**
	 * Shared cache that holds the previously saved basic info, the submit flag and the ID-card
	 * image URLs uploaded from the photo screen.
	 */
	protected InfoCacheManager infoCacheManager;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.basic_info_activity);
		context = this;
		userManager=ManagerFactory.getInstance().getUserManager();
		infoCacheManager=InfoCacheManager.getInstance();
		// Clears image URLs left over from an earlier visit, so onResume's label and the photo
		// row's save only count uploads made during this screen's lifetime.
		infoCacheManager.clearImageUrl();
		// initView must run first, since the setup methods below add rows into the layouts it
		// looks up.
		initView();
		setupHeaderViewDate();
		setupLinearLayout1();
		setupLinearLayout3();
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again when the user comes back from the ID-card screen opened by the photo row; the
		// label switches only when both front and back URLs are cached.
		if(StringUtils.isNotBlank(infoCacheManager.getPositiveImageUrl())&&StringUtils.isNotBlank(infoCacheManager.getNegativeImageUrl())){
			itemViewCamera.getMiddleText().setText("已上传图片");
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
		// Registered from doOnCreate to here, so an AuthEvent posted while this screen is stopped
		// still updates the progress dialog.
		EventBus.getDefault().unregister(this);
		// Clears the cached image URLs and info when the screen goes away, so the next form does
		// not open with this session's data.
		infoCacheManager.clearImageUrl();
		infoCacheManager.clearInfo();
	}
	
	private void initView(){
		headerViewDate =(HeaderViewDate) findViewById(R.id.header_view_date);
		linearLayout1=(LinearLayout) findViewById(R.id.basic_info_linear1);
		linearLayout2=(LinearLayout) findViewById(R.id.basic_info_linear2);
		linearLayout3=(LinearLayout) findViewById(R.id.basic_info_linear3);
	}
	
	private void setupHeaderViewDate(){
		headerViewDate.getHeaderMiddleText().setText("基本信息");
		// The save action in the header is made visible only when the cache's submit flag is set;
		// otherwise it keeps the visibility from the layout.
		if(infoCacheManager.isSubmit()){
			headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
			}
		headerViewDate.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveBasicInfo();
			}
		});
	}
	private void saveBasicInfo(){
		boolean isSave=true;
		// The first listener that returns false stops the loop, so only that row's toast shows and
		// no later row writes into baseInfoForm.
		for (AccountConfirmItemView itemView : itemViews) {
			// Rows without a listener are skipped and count as passing.
			if(itemView.getSaveListener()!=null&&itemView.getSaveListener().save()==false){
				isSave=false;
				break;
			}
		}
		if(isSave){
			this.pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
			this.pDialog.setTitleText("正在保存信息");
			this.pDialog.show();
			// Not cancelable, so the dialog stays open until onEvent turns it into the result
			// state.
			this.pDialog.setCancelable(false);
			// The result does not come from this call; it arrives later as an AuthEvent in
			// onEvent, which uses the pDialog made here.
			this.userManager.saveBaseInfo(this.baseInfoForm);
		}
	}
	
	//姓名，身份证，邮箱，手机
	private void setupLinearLayout1(){
		
		itemViewName = new AccountConfirmItemView(context);
		itemViewName.getTypeText().setText("真实姓名");
		itemViewName.setMiddleEditHint("请输入和身份证上相同的姓名");
		itemViewName.getWranText().setVisibility(View.INVISIBLE);
		// With the submit flag set, the row shows an editable field prefilled from the cache.
		// Otherwise a cached value is shown as plain text and the right-hand image is hidden. The
		// other rows follow the same pattern.
		if(infoCacheManager.isSubmit()){
			itemViewName.setMiddleEditVis(true);
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getName())){
				itemViewName.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getName());
			}
		}else{
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getName())){
				itemViewName.getRightImage().setVisibility(View.GONE);
				itemViewName.getMiddleText().setText(infoCacheManager.getBasicInfo().getName());
			}
		}
		itemViewName.setSaveListener(new SaveListener() {
			@Override
			public boolean save() {
				boolean saved = false;
				String realName = getEditText(itemViewName.getMiddleEdit());
				if(StringUtils.isEmpty(realName)){
					Toast.makeText(context, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// Validator.textLenth is called with bounds 2 and 10. On failure, the row
					// label is put in front of the validator's reason in the toast.
					Result result=Validator.textLenth(realName, 2, 10);
					if(result.isSuccess()){
						baseInfoForm.setName(realName);
						saved = true;
					}else{
						Toast.makeText(context, "真实姓名"+(result.getReason()), Toast.LENGTH_SHORT).show();
					}
				}
				return saved;
			}
		});
		
		itemViewIdNumber = new AccountConfirmItemView(context);
		itemViewIdNumber.getTypeText().setText("身份证号码");
		itemViewIdNumber.setMiddleEditHint("请输入15或18位身份证号码");
		itemViewIdNumber.getWranText().setVisibility(View.INVISIBLE);
		if(infoCacheManager.isSubmit()){
			itemViewIdNumber.setMiddleEditVis(true);
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCard())){
				itemViewIdNumber.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getIdCard());
			}
		}else{
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCard())){
				itemViewIdNumber.getRightImage().setVisibility(View.GONE);
				itemViewIdNumber.getMiddleText().setText(infoCacheManager.getBasicInfo().getIdCard());
			}
		}
		itemViewIdNumber.setSaveListener(new SaveListener() {
			@Override
			public boolean save() {
				boolean saved = false;
				String idnumber = getEditText(itemViewIdNumber.getMiddleEdit());
				if(StringUtils.isEmpty(idnumber)){
					Toast.makeText(context, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// Unlike the name, this check gets one length argument, 18.
					Result result=Validator.textLenth(idnumber, 18);
					if(result.isSuccess()){
						baseInfoForm.setIdCard(idnumber);
						saved = true;
					}else{
						Toast.makeText(context, "身份证号码"+(result.getReason()), Toast.LENGTH_SHORT).show();
					}
				}
				return saved;
			}
		});
		
		itemViewEmail= new AccountConfirmItemView(context);
		itemViewEmail.getTypeText().setText("电子邮箱");
		itemViewEmail.setMiddleEditHint("请输入您的电子邮箱地址");
		itemViewEmail.getWranText().setVisibility(View.INVISIBLE);
		if(infoCacheManager.isSubmit()){
			itemViewEmail.setMiddleEditVis(true);
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getEmail())){
				itemViewEmail.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getEmail());
			}
		}else{
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getEmail())){
				itemViewEmail.getRightImage().setVisibility(View.GONE);
				itemViewEmail.getMiddleText().setText(infoCacheManager.getBasicInfo().getEmail());
			}
		}
		// The OR of the text class and the email variation gives a text keyboard suited to email
		// addresses.
		itemViewEmail.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		itemViewEmail.setSaveListener(new SaveListener() {
			@Override
			public boolean save() {
				boolean saved = false;
				String email = getEditText(itemViewEmail.getMiddleEdit());
				if(StringUtils.isEmpty(email)){
					Toast.makeText(context, "电子邮箱不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// The email toast shows the validator's reason without a label in front.
					Result result=Validator.isEmail(email);
					if(result.isSuccess()){
						baseInfoForm.setEmail(email);
						saved = true;
					}else{
						Toast.makeText(context, result.getReason(), Toast.LENGTH_SHORT).show();
					}
				}
				return saved;
			}
		});
		
		itemViewPhone = new AccountConfirmItemView(context);
		itemViewPhone.getTypeText().setText("联系电话");
		itemViewPhone.getWranText().setVisibility(View.INVISIBLE);
		// The phone row has no submit-flag branch; a cached number is always shown as read-only
		// text.
		if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getContactPhone())){
			itemViewPhone.getRightImage().setVisibility(View.GONE);
			itemViewPhone.getMiddleText().setText(infoCacheManager.getBasicInfo().getContactPhone());
		}
		// Asks for a numeric keyboard without changing how the text is displayed, because
		// setRawInputType leaves the transformation method alone.
		itemViewPhone.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
		itemViewPhone.setSaveListener(new SaveListener() {
			@Override
			public boolean save() {
				String phone = getEditText(itemViewPhone.getMiddleEdit());
				if(StringUtils.isEmpty(phone)){
				
				}
				return true;
			}
		});
		
		// Rows show on screen in the order they are added here.
		linearLayout1.addView(itemViewName);
		linearLayout1.addView(itemViewIdNumber);
		linearLayout1.addView(itemViewEmail);
		linearLayout1.addView(itemViewPhone);
		// The same order is kept in itemViews, so save checks match the screen from top to bottom.
		itemViews.add(itemViewName);
		itemViews.add(itemViewIdNumber);
		itemViews.add(itemViewEmail);
		itemViews.add(itemViewPhone);
	}
	
	//居住地址与户籍地址及邮编
	private void setupLinearLayout2(){
		// Address rows follow the same submit-flag and validation pattern as the first group, each
		// writing into baseInfoForm on success.
		itemViewMailAdd = new AccountConfirmItemView(context);
		itemViewMailAdd.getTypeText().setText("居住地址");
		itemViewMailAdd.getWranText().setVisibility(View.INVISIBLE);
		if(infoCacheManager.isSubmit()){
			itemViewMailAdd.setMiddleEditVis(true);
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getPostalAddress())){
				itemViewMailAdd.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getPostalAddress());
			}
		}else{
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getPostalAddress())){
				itemViewMailAdd.getRightImage().setVisibility(View.GONE);
				itemViewMailAdd.getMiddleText().setText(infoCacheManager.getBasicInfo().getPostalAddress());
			}
		}
		itemViewMailAdd.setSaveListener(new SaveListener() {
			@Override
			public boolean save() {
				boolean saved = false;
				String postalAddress = getEditText(itemViewMailAdd.getMiddleEdit());
				if(StringUtils.isEmpty(postalAddress)){
					Toast.makeText(context, "居住地址不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// Both addresses are checked by textLenth with bounds 0 and 100. The empty
					// check before it already rejects blank input, so the lower bound of 0 is
					// never the one that fails.
					Result result=Validator.textLenth(postalAddress, 0, 100);
					if(result.isSuccess()){
						baseInfoForm.setPostalAddress(postalAddress);
						saved = true;
					}else{
						Toast.makeText(context, "居住地址"+(result.getReason()), Toast.LENGTH_SHORT).show();
					}
				}
				return saved;
			}
		});
		
		itemViewMailCode = new AccountConfirmItemView(context);
		itemViewMailCode.getTypeText().setText("居住地址邮编");
		itemViewMailCode.getWranText().setVisibility(View.INVISIBLE);
		if(infoCacheManager.isSubmit()){
			itemViewMailCode.setMiddleEditVis(true);
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getPostcode())){
				itemViewMailCode.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getPostcode());
			}
		}else{
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getPostcode())){
				itemViewMailCode.getRightImage().setVisibility(View.GONE);
				itemViewMailCode.getMiddleText().setText(infoCacheManager.getBasicInfo().getPostcode());
			}
		}
		itemViewMailCode.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
		itemViewMailCode.setSaveListener(new SaveListener() {
			@Override
			public boolean save() {
				boolean saved = false;
				String postcode = getEditText(itemViewMailCode.getMiddleEdit());
				if(StringUtils.isEmpty(postcode)){
					Toast.makeText(context, "居住地址邮编不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// Postcodes are checked by Validator.isNumber with bounds 0 and 8, and the
					// numeric keyboard set above limits what can be typed.
					Result result=Validator.isNumber(postcode, 0, 8);
					if(result.isSuccess()){
						baseInfoForm.setPostcode(postcode);
						saved = true;
					}else{
						Toast.makeText(context, "居住地址邮编"+(result.getReason()), Toast.LENGTH_SHORT).show();
					}
				}
				return saved;
			}
		});
		
		itemViewHomeAdd = new AccountConfirmItemView(context);
		itemViewHomeAdd.getTypeText().setText("户籍地址");
		itemViewHomeAdd.getWranText().setVisibility(View.INVISIBLE);
		if(infoCacheManager.isSubmit()){
			itemViewHomeAdd.setMiddleEditVis(true);
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getHomeAddress())){
				itemViewHomeAdd.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getHomeAddress());
			}
		}else{
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getHomeAddress())){
				itemViewHomeAdd.getRightImage().setVisibility(View.GONE);
				itemViewHomeAdd.getMiddleText().setText(infoCacheManager.getBasicInfo().getHomeAddress());
			}
		}
		itemViewHomeAdd.setSaveListener(new SaveListener() {
			@Override
			public boolean save() {
				boolean saved = false;
				String homeAddress = getEditText(itemViewHomeAdd.getMiddleEdit());
				if(StringUtils.isEmpty(homeAddress)){
					Toast.makeText(context, "户籍地址不能为空", Toast.LENGTH_SHORT).show();
				}else{
					Result result=Validator.textLenth(homeAddress, 0, 100);
					if(result.isSuccess()){
						baseInfoForm.setHomeAddress(homeAddress);
						saved = true;
					}else{
						Toast.makeText(context, "户籍地址"+(result.getReason()), Toast.LENGTH_SHORT).show();
					}
				}
				return saved;
			}
		});
		
		// Unlike its siblings, this row does not hide its warning text, so it keeps whatever
		// visibility the view gives it by default.
		itemViewHomeCode = new AccountConfirmItemView(context);
		itemViewHomeCode.getTypeText().setText("户籍地址邮编");
		if(infoCacheManager.isSubmit()){
			itemViewHomeCode.setMiddleEditVis(true);
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getHomeAddressCode())){
				itemViewHomeCode.getMiddleEdit().setText(infoCacheManager.getBasicInfo().getHomeAddressCode());
			}
		}else{
			if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getHomeAddressCode())){
				itemViewHomeCode.getRightImage().setVisibility(View.GONE);
				itemViewHomeCode.getMiddleText().setText(infoCacheManager.getBasicInfo().getHomeAddressCode());
			}
		}
		itemViewHomeCode.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
		itemViewHomeCode.setSaveListener(new SaveListener() {
			@Override
			public boolean save() {
				boolean saved = false;
				String homeAddressCode = getEditText(itemViewHomeCode.getMiddleEdit());
				if(StringUtils.isEmpty(homeAddressCode)){
					Toast.makeText(context, "户籍地址邮编不能为空", Toast.LENGTH_SHORT).show();
				}else{
					Result result=Validator.isNumber(homeAddressCode, 0, 8);
					if(result.isSuccess()){
						baseInfoForm.setHomeAddressCode(homeAddressCode);
						saved = true;
					}else{
						Toast.makeText(context, "户籍地址邮编"+(result.getReason()), Toast.LENGTH_SHORT).show();
					}
				}
				return saved;
			}
		});
		
		// Rows are added here in the same order as the list below, like the first group.
		linearLayout2.addView(itemViewMailAdd);
		linearLayout2.addView(itemViewMailCode);
		linearLayout2.addView(itemViewHomeAdd);
		linearLayout2.addView(itemViewHomeCode);
		itemViews.add(itemViewMailAdd);
		itemViews.add(itemViewMailCode);
		itemViews.add(itemViewHomeAdd);
		itemViews.add(itemViewHomeCode);
	}
	
	//拍照
	private void setupLinearLayout3() {
		itemViewCamera=new AccountConfirmItemView(context);
		itemViewCamera.getTypeText().setText("身份证");
		// Default label, replaced below when the saved info already has both card images.
		itemViewCamera.getMiddleText().setText("请上传图片");
		itemViewCamera.getWranText().setVisibility(View.INVISIBLE);
		// Both the front and back URL must be present; if only one is saved, the default label
		// stays.
		if(StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCardFront())&&StringUtils.isNotBlank(infoCacheManager.getBasicInfo().getIdCardBack())){
			itemViewCamera.getMiddleText().setText("已上传图片");
		}
		// Tapping the row opens IDCardInfoActivity; onResume then updates the label from the cache
		// when the user comes back.
		itemViewCamera.setConfirmRelativeClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, IDCardInfoActivity.class);
				startActivity(intent);
			}
		});
		itemViewCamera.setSaveListener(new SaveListener() {

			@Override
			public boolean save() {
				boolean saved = false;
				// New uploads in the cache take priority over images from earlier saved info.
				positiveImageUrl = infoCacheManager.getPositiveImageUrl();
				negativeImageUrl = infoCacheManager.getNegativeImageUrl();
				// Each side falls back on its own. For example, a new front upload with no new
				// back upload gives the new front URL and the previously saved back URL.
				if(StringUtils.isEmpty(positiveImageUrl)){
					positiveImageUrl=infoCacheManager.getBasicInfo().getIdCardFront();
				}
				if(StringUtils.isEmpty(negativeImageUrl)){
					negativeImageUrl=infoCacheManager.getBasicInfo().getIdCardBack();
				}
				// If either side is still empty after the fallback, the row fails and nothing is
				// written to the form.
				if(StringUtils.isEmpty(positiveImageUrl)||StringUtils.isEmpty(negativeImageUrl)){
					Toast.makeText(context, "请先上传身份证信息", Toast.LENGTH_SHORT).show();
				}else{
					baseInfoForm.setIdCardFront(positiveImageUrl);
					baseInfoForm.setIdCardBack(negativeImageUrl);
					saved=true;
				}
				return saved;
			}
		});
		
		linearLayout3.addView(itemViewCamera);
		itemViews.add(itemViewCamera);
	}

	@Override
	public void onEvent(EventMessage event) {
		// Only AuthEvent is handled; EventBus may send this screen other EventMessage types, and
		// those are ignored.
		if(event instanceof AuthEvent){
			if(event.result.isSuccess()){
				Intent intent = new Intent();
				// Tells any registered receivers that the basic info was saved, before the user
				// closes the dialog.
				intent.setAction("action.baseInfoSaveSuccess");  
				sendBroadcast(intent); 
				// The progress dialog becomes a success dialog; its close button hides it and ends
				// the screen.
				this.pDialog.setTitleText("保存信息成功!").setConfirmText("关闭").
				setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.hide();
						finish();
					}
				}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			}else{
				// On failure the dialog shows the reason from the result and stays on this screen,
				// so the user can fix the input and save again.
				this.pDialog.setTitleText("保存信息失败!").setContentText(event.result.getReason()).
				setConfirmText("关闭").changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		}
	}
	
}
