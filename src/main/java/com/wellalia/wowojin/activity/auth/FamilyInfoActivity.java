/*
 * Shows and saves two emergency contacts, a lineal one and a spare one. Each contact has four rows
 * built in code: name, phone, work place and relationship. doOnCreate reads cached values into
 * familyInfo, builds the rows and registers on EventBus. When infoCacheManager.isSubmit() is true
 * the rows are editable, and the name rows can fill name and phone from the system contacts picker
 * through FindContactTask. On save, every row's listener checks its text and copies it into
 * familyInfoForm, which is passed to userManager.saveContactInfo; the result returns as an
 * AuthEvent in onEvent, where the shared backClick flag decides whether it is shown or ignored.
 */
package com.wellalia.wowojin.activity.auth;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.Contacts;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.Contact;
import com.wellalia.wowojin.model.Result;
import com.wellalia.wowojin.model.account.EmergencyContact;
import com.wellalia.wowojin.model.event.AuthEvent;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView.SaveListener;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.wellalia.wowojin.utils.DialogFactory;
import com.wellalia.wowojin.utils.Validator;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FamilyInfoActivity extends BaseActivity implements EventListener {

	/**
	 * True when the last save was started by leaving the screen (header left click or hardware
	 * back), false when the header right text started it; onEvent only reports results for the
	 * false case.
	 */
	private boolean backClick;
	
	private HeaderViewDate headerViewDate;
 
	private LinearLayout linearLayout1;
	private LinearLayout linearLayout2;
	
	private AccountConfirmItemView itemViewLinealName;
	private AccountConfirmItemView itemViewLinealTel;
	private AccountConfirmItemView itemViewLinealWork;
	private AccountConfirmItemView itemViewLinealKinship;
	
	private AccountConfirmItemView itemViewSpareName;
	private AccountConfirmItemView itemViewSpareTel;
	private AccountConfirmItemView itemViewSpareWork;
	private AccountConfirmItemView itemViewSpareKinship;
	
	/**
	 * Starts blank and receives only the values that pass their row's check, so fields of blank
	 * rows stay unset. The same instance is kept across save attempts, so a later attempt still
	 * carries values written by an earlier one.
	 */
	private EmergencyContact familyInfoForm = new EmergencyContact();
	
	/**
	 * Cached values read once in createFamilyInfo; the rows only read from it to prefill their
	 * text, and nothing here writes to it.
	 */
	private EmergencyContact familyInfo;
	
	/**
	 * All eight rows in display order, lineal rows first; saveBasicInfo runs their save listeners
	 * in this order, so the first failing row decides which toast appears.
	 */
	private List<AccountConfirmItemView> itemViews = new ArrayList<AccountConfirmItemView>();
	
	/**
	 * Request codes for the contacts picker; onActivityResult and FindContactTask switch on the
	 * literal values 4 and 5, so changing these values requires changing those cases too.
	 */
	private Integer  CALL_BACK_LINEAL_CONTACT = 4;
	
	private int  CALL_BACK_SPARE_CONTACT = 5;
	
	private ProgressDialog submitDialog;
	private SweetAlertDialog pDialog;
	//kinship 
	
	private String kinshipOne[] = {"父母","兄弟","姐妹"};
	
	/**
	 * Choices for the spare contact, while the lineal contact picks from the three-item
	 * kinshipOne. The index the choose dialog returns is applied to the same array the dialog was
	 * built from.
	 */
	private String kinshipTwo[] = {"父母","兄弟","姐妹","朋友","同学"};
	
	private UserManager userManager;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.family_info_activity);
		context = this;
		
		userManager = ManagerFactory.getInstance().getUserManager();
		
		// Order matters here: initView must find the containers before the setup methods add rows
		// to them, and createFamilyInfo must load familyInfo before those methods read it.
		initView();
		
		createFamilyInfo();
		
		setupHeaderViewDate();
		
		setupLinearLayout1();
		
		setupLinearLayout2();
		
		// Registered until onDestroy, so an AuthEvent posted while the screen is stopped is still
		// delivered here.
		EventBus.getDefault().register(this);
	}
	
	
	  @Override 
	  protected void onPause() { 
		  super.onPause(); 
	  // Hides the soft keyboard for the content layout whenever the screen leaves the foreground.
	  hideIMEPanel(findViewById(R.id.layout_content)); }
	 
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in doOnCreate; after this, onEvent receives no more events.
		EventBus.getDefault().unregister(this);
	}

	private void createFamilyInfo(){
		// infoCacheManager is inherited; its cached contact info supplies the values that prefill
		// every row.
		familyInfo = infoCacheManager.getFamilyInfo();
	}
	
	private void initView(){
		
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		 
		linearLayout1 = (LinearLayout)findViewById(R.id.family_info_linear1);
		
		linearLayout2 = (LinearLayout)findViewById(R.id.family_info_linear2);
	}
	
	private void setupHeaderViewDate(){
		headerViewDate.getHeaderMiddleText().setText("联系人信息");
		
		// The right header text starts a save with a progress dialog, and it is made visible only
		// in editable mode.
		if(infoCacheManager.isSubmit()){
			headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
		}
		
		headerViewDate.setLeftClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backClick = true;
				// Does not wait for the save result, and onEvent ignores the result because
				// backClick is true. A row that fails its check keeps the screen open.
				if(saveBasicInfo())
					finish();
				
			}
		});
		
		
		
		headerViewDate.getHeaderRightText().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks this save as one whose AuthEvent result onEvent should display in pDialog.
				backClick = false;
				saveBasicInfo();
			}
		});
		
	}
	
	/**
	 * Runs every row's save listener and stops at the first one returning false. In that case
	 * nothing is sent, but fields written by earlier rows stay in familyInfoForm. Returns whether
	 * all rows passed.
	 */
	private boolean saveBasicInfo(){
		boolean isSave = true;
		
		for (AccountConfirmItemView itemView : itemViews) {
			// Rows without a save listener are skipped; every row built in this class sets one.
			if(itemView.getSaveListener()!=null){
				if(!itemView.getSaveListener().save()){
					isSave = false;
					break;
				}
			}
		}
		
		// Both branches send the same form; only the right-header path opens the progress dialog
		// that onEvent later updates.
		if(isSave){
			if(backClick){
				userManager.saveContactInfo(familyInfoForm);
			}else{
				pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
				pDialog.setTitleText("正在保存信息");
				pDialog.show();
				// Not cancelable, so the dialog stays up until onEvent changes it to a success or
				// error dialog.
				pDialog.setCancelable(false);
				
				userManager.saveContactInfo(familyInfoForm);
			}
		}
		return isSave;
	}
	
	//点击手机回退按钮时保存数据
		@Override
	    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
	        // Only the first key-down of a back press saves; repeats from holding the key go
	        // straight to super without saving.
	        if (keyCode == KeyEvent.KEYCODE_BACK
	                && event.getRepeatCount() == 0) {
	        	backClick = true;
	        	if(!saveBasicInfo())
	        		return true;
	        }

	        // Returning super keeps the default back handling, which closes the activity after the
	        // save is sent; a row that fails its check keeps the screen open instead.
	        return super.onKeyDown(keyCode, event);
	    }
	
		
	/**
	 * Builds the lineal contact rows, adds them to linearLayout1 and appends them to itemViews.
	 * Each row's look depends on isSubmit(): with true it shows edit fields, with false it shows
	 * fixed text.
	 */
	private void setupLinearLayout1(){
		itemViewLinealName = new AccountConfirmItemView(context);
		
		itemViewLinealName.getTypeText().setText("直系亲属姓名");
		itemViewLinealName.getWranText().setVisibility(View.INVISIBLE);
		itemViewLinealName.setTypeWidth(DeviceUtils.getPx(context, 110));
		
		// A cached name fills the edit field in editable mode or the static text otherwise; with
		// no cached name, only the hint is set.
		if(StringUtils.isNotBlank(familyInfo.getName1())){
			if(infoCacheManager.isSubmit()){
				
				itemViewLinealName.getMiddleEdit().setText(familyInfo.getName1());
			}else{
				itemViewLinealName.getMiddleText().setText(familyInfo.getName1());
			}
			
		}else {
			itemViewLinealName.setMiddleEditHint("请输入直系联系人姓名");
		}
		
		if(infoCacheManager.isSubmit()){
			itemViewLinealName.getRightImage2().setVisibility(View.VISIBLE);
			
			itemViewLinealName.setMiddleEditVis(true);
			
			
			// Tapping the name row opens the system contacts picker; the chosen contact arrives in
			// onActivityResult under CALL_BACK_LINEAL_CONTACT.
			itemViewLinealName.setConfirmRelativeClick(new OnClickListener() {
				//打开系统通讯录
				
				@Override
				public void onClick(View v) {
					
					Intent i = new Intent();
					i.setAction(Intent.ACTION_PICK);
					i.setData(Contacts.CONTENT_URI);
					
					startActivityForResult(i, CALL_BACK_LINEAL_CONTACT);
					
				}
			});
		}
		
		itemViewLinealName.setSaveListener(new SaveListener() {
			
			@Override
			public boolean save() {
				
				// Reads the edit field even in read-only mode, where this class puts no text into
				// it; a blank result passes without touching the form.
				String text = getEditText(itemViewLinealName.getMiddleEdit());
				
				if(StringUtils.isBlank(text) || StringUtils.equals(text, "请输入直系联系人姓名")){
					text = getEditText(itemViewLinealName.getMiddleEdit());
				}
				
				if(!StringUtils.isBlank(text)){
					// Non-blank names are checked by Validator.textLenth with bounds 2 and 10; on
					// failure the toast puts the row label before the reason and the whole save
					// stops.
					Result result = Validator.textLenth(text, 2, 10);
					if(result.isSuccess()){
						familyInfoForm.setName1(text);
					}else{
						Toast.makeText(context, "直系联系人姓名"+result.getReason(), Toast.LENGTH_SHORT).show();
						return false;
					}
					
				}
				
				return true;
			}
		});
		
		
		
		itemViewLinealTel = new AccountConfirmItemView(context);
		itemViewLinealTel.getTypeText().setText("手机号码");
		itemViewLinealTel.setMiddleEditHint("请输入11位手机号码");
		itemViewLinealTel.getWranText().setVisibility(View.INVISIBLE);
		itemViewLinealTel.setTypeWidth(DeviceUtils.getPx(context, 110));
		
		// Requests a numeric keyboard by setting the content type directly, without changing other
		// state of the field.
		itemViewLinealTel.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
		
		if(infoCacheManager.isSubmit()){
			itemViewLinealTel.setMiddleEditVis(true);
			if(StringUtils.isNotBlank(familyInfo.getPhone1())){
				itemViewLinealTel.getMiddleEdit().setText(familyInfo.getPhone1());
			}
		}else{
			if(StringUtils.isNotBlank(familyInfo.getPhone1())){
				// Read-only with a cached phone: the right image is hidden and the phone is shown
				// as static text.
				itemViewLinealTel.getRightImage().setVisibility(View.GONE);
				itemViewLinealTel.getMiddleText().setText(familyInfo.getPhone1());
			}
		}
		itemViewLinealTel.setSaveListener(new SaveListener() {
			
			@Override
			public boolean save() {
				
				String text = getEditText(itemViewLinealTel.getMiddleEdit());
				
				if(!StringUtils.isBlank(text)){
					// Bounds 0 and 15; this toast shows only the validator's reason, with no row
					// label.
					Result result = Validator.textLenth(text, 0, 15);
					if(result.isSuccess()){
						familyInfoForm.setPhone1(text);
					}else{
						Toast.makeText(context, result.getReason(), Toast.LENGTH_SHORT).show();
						return false;
					}
				}
				return true;
			}
		});
		
		itemViewLinealWork = new AccountConfirmItemView(context);
		itemViewLinealWork.getTypeText().setText("工作单位");
		itemViewLinealWork.setMiddleEditHint("请输入工作单位名称，如不清楚可根据情况填写务农、退休、个体、经商或在职");
		itemViewLinealWork.getWranText().setVisibility(View.INVISIBLE);
		itemViewLinealWork.setTypeWidth(DeviceUtils.getPx(context, 110));
		if(infoCacheManager.isSubmit()){
			itemViewLinealWork.setMiddleEditVis(true);
			if(StringUtils.isNotBlank(familyInfo.getWorkPlace1())){
				itemViewLinealWork.getMiddleEdit().setText(familyInfo.getWorkPlace1());
			}
		}else{
			if(StringUtils.isNotBlank(familyInfo.getWorkPlace1())){
				itemViewLinealWork.getRightImage().setVisibility(View.GONE);
				itemViewLinealWork.getMiddleText().setText(familyInfo.getWorkPlace1());
			}
			
		}
		itemViewLinealWork.setSaveListener(new SaveListener() {
			
			@Override
			public boolean save() {
				
				String text = getEditText(itemViewLinealWork.getMiddleEdit());
				
				if(!StringUtils.isBlank(text)){
					// Work place bounds are 0 and 30, and a blank entry is accepted without
					// setting the field.
					Result result = Validator.textLenth(text, 0, 30);
					if(result.isSuccess()){
						familyInfoForm.setWorkPlace1(text);
					}else{
						Toast.makeText(context, "工作单位"+result.getReason(), Toast.LENGTH_SHORT).show();
						return false;
					}
				}
				return true;
			}
		});
		
		itemViewLinealKinship = new AccountConfirmItemView(context);
		itemViewLinealKinship.getTypeText().setText("关系");
		itemViewLinealKinship.getWranText().setVisibility(View.INVISIBLE);
		itemViewLinealKinship.setTypeWidth(DeviceUtils.getPx(context, 110));
		// The relationship lives in the middle text in both modes; the prompt text stands in when
		// nothing is cached, and save filters it out again.
		if(StringUtils.isNotBlank(familyInfo.getRelationship1())){
			 
			itemViewLinealKinship.getMiddleText().setText(familyInfo.getRelationship1());
		}else{
			itemViewLinealKinship.getMiddleText().setText("请选择关系");
		}
		if(infoCacheManager.isSubmit()){
			// Tapping the row opens a choose dialog only in editable mode; the picked entry
			// replaces the middle text.
			itemViewLinealKinship.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogFactory.createChooseDialog(context, "请选择关系", kinshipOne, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							itemViewLinealKinship.getMiddleText().setText(kinshipOne[which]);
							
						}
					}).show();
					
				}
			});
		}else{
			itemViewLinealKinship.getRightImage().setVisibility(View.GONE);
		}
		
		itemViewLinealKinship.setSaveListener(new SaveListener() {
			
			@Override
			public boolean save() {
				// Reads the middle text rather than the edit field because the chooser writes
				// there. Any text other than the prompt, a cached value included, is copied into
				// the form, and this row never fails.
				String text = getEditText(itemViewLinealKinship.getMiddleText());
				if(!StringUtils.equals("请选择关系", text)){
					familyInfoForm.setRelationship1(text);
				}
				return true;
			}
		});
		
		linearLayout1.addView(itemViewLinealName);
		linearLayout1.addView(itemViewLinealTel);
		linearLayout1.addView(itemViewLinealWork);
		linearLayout1.addView(itemViewLinealKinship);
		
		itemViews.add(itemViewLinealName);
		itemViews.add(itemViewLinealTel);
		itemViews.add(itemViewLinealWork);
		itemViews.add(itemViewLinealKinship);
	}
	

	/**
	 * Same rows and checks as setupLinearLayout1 for the spare contact, with three differences:
	 * its name row shows the second right image in both modes, its chooser uses kinshipTwo, and
	 * its picker uses CALL_BACK_SPARE_CONTACT.
	 */
	private void setupLinearLayout2(){
		itemViewSpareName = new AccountConfirmItemView(context);
		
		itemViewSpareName.getTypeText().setText("备用联系人姓名");
		itemViewSpareName.getWranText().setVisibility(View.INVISIBLE);
		itemViewSpareName.setTypeWidth(DeviceUtils.getPx(context, 110));
		
		if(StringUtils.isNotBlank(familyInfo.getName2())){
			if(infoCacheManager.isSubmit()){
				
				itemViewSpareName.getMiddleEdit().setText(familyInfo.getName2());
			}else{
				itemViewSpareName.getMiddleText().setText(familyInfo.getName2());
			}
			
		}else {
			itemViewSpareName.setMiddleEditHint("请输入联系人姓名");
		}
		itemViewSpareName.getRightImage2().setVisibility(View.VISIBLE);
		
		if(infoCacheManager.isSubmit()){
			itemViewSpareName.setMiddleEditVis(true);
			// Tapping the name row opens the contacts picker; the result is routed back under
			// CALL_BACK_SPARE_CONTACT.
			itemViewSpareName.setConfirmRelativeClick(new OnClickListener() {
				//打开系统通讯录
				
				@Override
				public void onClick(View v) {
					
					Intent i = new Intent();
					i.setAction(Intent.ACTION_PICK);
					i.setData(Contacts.CONTENT_URI);
					
					startActivityForResult(i, CALL_BACK_SPARE_CONTACT);
					
				}
			});
		}
		
		itemViewSpareName.setSaveListener(new SaveListener() {
			
			@Override
			public boolean save() {
				
				String text = getEditText(itemViewSpareName.getMiddleEdit());
				
				if(StringUtils.isBlank(text) || StringUtils.equals(text, "请输入联系人姓名")){
					text = getEditText(itemViewSpareName.getMiddleEdit());
				}
				
				if(!StringUtils.isBlank(text)){
					// Same 2 to 10 bounds as the lineal name; only the label in the toast differs.
					Result result = Validator.textLenth(text, 2, 10);
					if(result.isSuccess()){
						familyInfoForm.setName2(text);
					}else{
						Toast.makeText(context, "联系人姓名"+result.getReason(), Toast.LENGTH_SHORT).show();
						return false;
					}
					
				}
				
				return true;
			}
		});
		
		
		
		itemViewSpareTel = new AccountConfirmItemView(context);
		itemViewSpareTel.getTypeText().setText("手机号码");
		itemViewSpareTel.setMiddleEditHint("请输入11位手机号码");
		itemViewSpareTel.getWranText().setVisibility(View.INVISIBLE);
		itemViewSpareTel.setTypeWidth(DeviceUtils.getPx(context, 110));
		
		itemViewSpareTel.getMiddleEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
		
		if(infoCacheManager.isSubmit()){
			itemViewSpareTel.setMiddleEditVis(true);
			if(StringUtils.isNotBlank(familyInfo.getPhone2())){
				itemViewSpareTel.getMiddleEdit().setText(familyInfo.getPhone2());
			}
		}else{
			if(StringUtils.isNotBlank(familyInfo.getPhone2())){
				itemViewSpareTel.getRightImage().setVisibility(View.GONE);
				itemViewSpareTel.getMiddleText().setText(familyInfo.getPhone2());
			}
		}
		itemViewSpareTel.setSaveListener(new SaveListener() {
			
			@Override
			public boolean save() {
				
				String text = getEditText(itemViewSpareTel.getMiddleEdit());
				
				if(!StringUtils.isBlank(text)){
					Result result = Validator.textLenth(text, 0, 15);
					if(result.isSuccess()){
						familyInfoForm.setPhone2(text);
					}else{
						Toast.makeText(context, result.getReason(), Toast.LENGTH_SHORT).show();
						return false;
					}
				}
				return true;
			}
		});
		
		itemViewSpareWork = new AccountConfirmItemView(context);
		itemViewSpareWork.getTypeText().setText("工作单位");
		itemViewSpareWork.setMiddleEditHint("请输入工作单位名称，如不清楚可根据情况填写务农、退休、个体、经商或在职");
		itemViewSpareWork.getWranText().setVisibility(View.INVISIBLE);
		itemViewSpareWork.setTypeWidth(DeviceUtils.getPx(context, 110));
		if(infoCacheManager.isSubmit()){
			itemViewSpareWork.setMiddleEditVis(true);
			if(StringUtils.isNotBlank(familyInfo.getWorkPlace2())){
				itemViewSpareWork.getMiddleEdit().setText(familyInfo.getWorkPlace2());
			}
		}else{
			if(StringUtils.isNotBlank(familyInfo.getWorkPlace2())){
				itemViewSpareWork.getRightImage().setVisibility(View.GONE);
				itemViewSpareWork.getMiddleText().setText(familyInfo.getWorkPlace2());
			}
			
		}
		itemViewSpareWork.setSaveListener(new SaveListener() {
			
			@Override
			public boolean save() {
				
				String text = getEditText(itemViewSpareWork.getMiddleEdit());
				if(!StringUtils.isBlank(text)){
					Result result = Validator.textLenth(text, 0, 30);
					if(result.isSuccess()){
						familyInfoForm.setWorkPlace2(text);
					}else{
						Toast.makeText(context, "工作单位"+result.getReason(), Toast.LENGTH_SHORT).show();
						return false;
					}
				}
				return true;
			}
		});
		
		itemViewSpareKinship = new AccountConfirmItemView(context);
		itemViewSpareKinship.getTypeText().setText("关系");
		itemViewSpareKinship.getWranText().setVisibility(View.INVISIBLE);
		itemViewSpareKinship.setTypeWidth(DeviceUtils.getPx(context, 110));
		if(StringUtils.isNotBlank(familyInfo.getRelationship2())){
			itemViewSpareKinship
					.getMiddleText()
					.setText(
							familyInfo.getRelationship2());
		}else{
			itemViewSpareKinship.getMiddleText().setText("请选择关系");
		}
		
		if(infoCacheManager.isSubmit()){
			itemViewSpareKinship.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogFactory.createChooseDialog(context, "请选择关系", kinshipTwo, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							itemViewSpareKinship.getMiddleText().setText(kinshipTwo[which]);
							
						}
					}).show();
					
				}
			});
		}else{
			itemViewSpareKinship.getRightImage().setVisibility(View.GONE);
		}
		
		itemViewSpareKinship.setSaveListener(new SaveListener() {
			
			@Override
			public boolean save() {
				String text = getEditText(itemViewSpareKinship.getMiddleText());
				if(!StringUtils.equals("请选择关系", text)){
					familyInfoForm.setRelationship2(text);
				}
				return true;
			}
		});
		
		// These rows are appended to itemViews after the lineal rows, so they come last in the
		// save order.
		linearLayout2.addView(itemViewSpareName);
		linearLayout2.addView(itemViewSpareTel);
		linearLayout2.addView(itemViewSpareWork);
		linearLayout2.addView(itemViewSpareKinship);
		
		itemViews.add(itemViewSpareName);
		itemViews.add(itemViewSpareTel);
		itemViews.add(itemViewSpareWork);
		itemViews.add(itemViewSpareKinship);
	}
	
	
	
	/**
	 * Looks up the picked contact off the main thread and writes its name and phone into the
	 * matching rows. The type field carries the request code, so one task class serves both
	 * contacts.
	 */
	class FindContactTask extends AsyncTask<Uri, Object, Contact>{
		
		int type;

		FindContactTask(int type){
			this.type = type;
		}
		@Override
		protected Contact doInBackground(Uri... params) {
			// addressBookManager is inherited; params[0] is the URI the picker returned.
			Contact contact = addressBookManager.findContactByDataUrl(context, params[0]);
			return contact;
		}
		
		@Override
		protected void onPostExecute(Contact contact) {
			super.onPostExecute(contact);
			// A failed lookup leaves everything on screen unchanged.
			if(contact==null){
				return ;
			}
			switch(this.type){
			
				case 4:
					// Forces the name edit field visible and hides the right image, so a picked
					// name can still be edited. An empty name or phone leaves that field's current
					// text in place.
					itemViewLinealName.setMiddleEditVis(true);
					itemViewLinealName.getRightImage().setVisibility(View.INVISIBLE);
					if(StringUtils.isNotEmpty(contact.getName())){
						itemViewLinealName.getMiddleEdit().setText(contact.getName());
					}
					if(StringUtils.isNotEmpty(contact.getTelephone())){
						itemViewLinealTel.getMiddleEdit().setText(contact.getTelephone());
					}
					break;
				
				case 5:
					itemViewSpareName.setMiddleEditVis(true);
					itemViewSpareName.getRightImage().setVisibility(View.INVISIBLE);
					if(StringUtils.isNotEmpty(contact.getName())){
						itemViewSpareName.getMiddleEdit().setText(contact.getName());
					}
					
					if(StringUtils.isNotEmpty(contact.getTelephone())){
						itemViewSpareTel.getMiddleEdit().setText(contact.getTelephone());
					}
				break;
			
			}
				
			
		}
	}

	
	//处理系统通讯录的返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A lookup starts only for RESULT_OK with request code 4 or 5. Any other result or code
		// falls through to the final super call, so every path calls super exactly once.
		switch(resultCode){
		
		case RESULT_OK:
			// The picker returns the chosen contact's URI in the intent data.
			Uri uri = data.getData();
			
			switch(requestCode){
			
				case 4:
					new FindContactTask(CALL_BACK_LINEAL_CONTACT).execute(uri);
					super.onActivityResult(requestCode, resultCode, data);
					return ;
				case 5:
					new FindContactTask(CALL_BACK_SPARE_CONTACT).execute(uri);
					super.onActivityResult(requestCode, resultCode, data);
					return ;
			
			}
			break;
			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onEvent(EventMessage event) {
		 // Results of saves started by leaving the screen are dropped, so only the right-header
		 // path, which opened pDialog, updates the dialog.
		 if(event instanceof AuthEvent && !backClick){
			 
			 Result result =  event.result;
			 
			 if(result.isSuccess()){
				 
				 // Broadcasts a success action for other receivers. It then turns the progress
				 // dialog into a success dialog whose close button hides it and finishes the
				 // activity.
				 Intent intent = new Intent();
				 intent.setAction("action.familyInfoSaveSuccess");
				 sendBroadcast(intent);
				 pDialog.setTitleText("保存信息成功!").setConfirmText("关闭").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.hide();
							finish();
						}
						
			        }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					
			 }else{
				 // No confirm listener is set on failure, so closing the dialog does not finish
				 // the activity, and the user can try again with the reason shown.
				 pDialog.setTitleText("保存信息失败!").setContentText(event.result.getReason()).setConfirmText("关闭").changeAlertType(SweetAlertDialog.ERROR_TYPE);
			 }
			 
		 }
		 
	 }

	
	
}
