/*
 * Lets the user pick which part of their account profile to edit: the intent's "intent_order_type"
 * extra decides which editor rows go in the first list, and contact and bank-card rows always go
 * in the second. Tapping a row shows a blocking progress dialog and asks UserManager for that
 * section's data. The reply comes back through EventBus to onEvent. On success, onEvent stores the
 * data in the shared infoCacheManager and starts the matching editor screen. Staff and bank-card
 * rows first make a second request for their dropdown options and only open the editor after that
 * reply arrives.
 */
package com.wellalia.wowojin.activity.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.HomeActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.AppDataDictType;
import com.wellalia.wowojin.model.Select;
import com.wellalia.wowojin.model.account.AssetInfo;
import com.wellalia.wowojin.model.account.BankCard;
import com.wellalia.wowojin.model.account.BusinessInformation;
import com.wellalia.wowojin.model.account.ChildInfo;
import com.wellalia.wowojin.model.account.EmergencyContact;
import com.wellalia.wowojin.model.account.SpouseInfo;
import com.wellalia.wowojin.model.account.StaffInfo;
import com.wellalia.wowojin.model.account.StudentInfo;
import com.wellalia.wowojin.model.account.UserInfoState;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetAccountFillingStateEvent;
import com.wellalia.wowojin.model.event.GetBankInfoEvent;
import com.wellalia.wowojin.model.event.GetBankNameEvent;
import com.wellalia.wowojin.model.event.GetBusinessInfoEvent;
import com.wellalia.wowojin.model.event.GetChildrenInfoEvent;
import com.wellalia.wowojin.model.event.GetContactInfoEvent;
import com.wellalia.wowojin.model.event.GetDataDictEvent;
import com.wellalia.wowojin.model.event.GetHouseInfoEvent;
import com.wellalia.wowojin.model.event.GetLoadingImageEvent;
import com.wellalia.wowojin.model.event.GetSpouseInfoEvent;
import com.wellalia.wowojin.model.event.GetStaffInfoEvent;
import com.wellalia.wowojin.model.event.GetStudentInfoEvent;
import com.wellalia.wowojin.model.result.AgreementLookResult;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * [账户信息填写管理]
 */

public class MyInfomationActivity extends BaseActivity implements EventListener {
	/**
	 * Title bar whose left button returns to the home screen.
	 */
	private HeaderViewDate headerViewDate;
	/**
	 * Holds the rows chosen by orderType, added in the order the if blocks run.
	 */
	private LinearLayout linearLayout1;
	/**
	 * Holds the contact and bank-card rows, which are shown for every orderType.
	 */
	private LinearLayout linearLayout2;
	
	/**
	 * Each of these rows is only created when orderType allows it, so any of them can stay null
	 * for the life of the screen.
	 */
	private AccountConfirmItemView itemViewStudentInfo;
	private AccountConfirmItemView itemViewStaffInfo;
	private AccountConfirmItemView itemViewHouseInfo;
	private AccountConfirmItemView itemViewChildrenInfo;
	private AccountConfirmItemView itemViewSpouseInfo;
	private AccountConfirmItemView itemViewBusinessInfo;

	
	private AccountConfirmItemView itemViewContactPersonInfo;
	private AccountConfirmItemView itemViewBankCardInfo;
	
	
	/**
	 * Progress dialog shared by every request on this screen. It is shown before each request and
	 * hidden at the start of onEvent, so only one request is expected to be in flight at a time.
	 */
	private SweetAlertDialog pDialog;

	/**
	 * Used by every row click and by the follow-up requests in onEvent; its replies arrive as
	 * EventMessage subclasses.
	 */
	private UserManager userManager;

	/**
	 * Replaced in createInfo by the intent extra, which is null when the extra is absent.
	 */
	String orderType = "";

	@Override
	protected void doOnCreate() {
		super.setContentView(R.layout.my_infomation_activity);

		// The inherited context field is used by the row listeners and by every Intent built in
		// onEvent.
		context = this;

		userManager = ManagerFactory.getInstance().getUserManager();

		initView();
		createInfo();
		setupHeaderViewDate();
		setupLinearLayout1();
		setupLinearLayout2();
		// Registered for the whole life of the screen, so a reply that arrives while it is stopped
		// still hides the dialog and opens its editor.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes the content root to the base class helper when the screen loses focus.
		hideIMEPanel(this.findViewById(R.id.layout_content));
	}

	@Override
	protected void onDestroy() {
		// Unregistering here matches the registration in doOnCreate, so no replies reach a
		// destroyed screen. Dismissing the dialog keeps its window from outliving the activity.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		pDialog.dismiss();
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		
		linearLayout1 = (LinearLayout) findViewById(R.id.student_info_linear1);
		linearLayout2 = (LinearLayout) findViewById(R.id.student_info_linear2);
		
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		pDialog.setTitleText("Loading");
		// Not cancelable, so the user cannot close it while a request is pending. onEvent is the
		// only place that hides it.
		pDialog.setCancelable(false);
	}

	private void setupHeaderViewDate() {
		headerViewDate.getHeaderMiddleText().setText("我的资料");
		// CLEAR_TOP together with SINGLE_TOP brings an existing HomeActivity back to the front and
		// removes the screens above it, instead of starting a new copy. finish() then closes this
		// screen.
		headerViewDate.setLeftClick(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * getStringExtra returns null when the extra is missing. Callers below rely on
	 * StringUtils.isBlank treating null as blank.
	 */
	private void createInfo() {
		Intent intent = getIntent();
		if (null != intent) {
			orderType = intent.getStringExtra("intent_order_type");
		}
	}

	private void setupLinearLayout1() {
		// The isBlank check comes first, so equals is never called on a null orderType. If no type
		// is given, every row is shown. Examples: "mall" gives the work, house and business rows;
		// "studyabroad" gives the work, house, children and spouse rows; "student" gives only this
		// row; any other value leaves this list empty.
		if(StringUtils.isBlank(orderType) || orderType.equals("student") ){
			//学生信息  
			itemViewStudentInfo = new AccountConfirmItemView(context);
			itemViewStudentInfo.getTypeText().setText("学生信息");
			itemViewStudentInfo.getWranText().setVisibility(View.INVISIBLE);
			itemViewStudentInfo.getMiddleText().setTextSize(11);
			itemViewStudentInfo.getMiddleText().setText("\"学生贷\"或\"现金贷\"业务补充");
			itemViewStudentInfo.setConfirmRelativeClick(new View.OnClickListener() {
				
				public void onClick(View v) {
					pDialog.show();
					// The reply arrives as GetStudentInfoEvent in onEvent.
					userManager.getStudentInfo();
				}
				
			});
			linearLayout1.addView(itemViewStudentInfo);
		}
			
		
		if(StringUtils.isBlank(orderType) || orderType.equals("mall") || orderType.equals("staff") || orderType.equals("adolesce") || orderType.equals("studyabroad") || orderType.equals("studytour")){
			//工作信息
			itemViewStaffInfo = new AccountConfirmItemView(context);
			itemViewStaffInfo.getTypeText().setText("工作信息");
			itemViewStaffInfo.getWranText().setVisibility(View.INVISIBLE);
			itemViewStaffInfo.getMiddleText().setText("\"现金贷\"或\"家长贷\"业务补充");
			itemViewStaffInfo.getMiddleText().setTextSize(11);
			itemViewStaffInfo.setConfirmRelativeClick(new View.OnClickListener() {
				
				public void onClick(View v) {
					pDialog.show();
					// The reply is GetStaffInfoEvent. Its handler then requests dictionaries
					// before opening the editor.
					userManager.getStaffInfo();
				
				}
				
			});
			linearLayout1.addView(itemViewStaffInfo);
		}
		

		if(StringUtils.isBlank(orderType) || orderType.equals("mall") || orderType.equals("asset") || orderType.equals("adolesce") || orderType.equals("studyabroad") || orderType.equals("studytour")){
			//房产信息
			itemViewHouseInfo = new AccountConfirmItemView(context);
			itemViewHouseInfo.getTypeText().setText("房产信息");
			itemViewHouseInfo.getWranText().setVisibility(View.INVISIBLE);
			itemViewHouseInfo.getMiddleText().setText("\"现金贷\"或\"家长贷\"业务补充");
			itemViewHouseInfo.getMiddleText().setTextSize(11);
			itemViewHouseInfo.setConfirmRelativeClick(new View.OnClickListener() {
				
				public void onClick(View v) {
					pDialog.show();
					// Answered by GetHouseInfoEvent, which opens MoneyInfoActivity.
					userManager.getAssetInfo();
				}
				
			});
			linearLayout1.addView(itemViewHouseInfo);
		}
		
		
		if(StringUtils.isBlank(orderType) || orderType.equals("adolesce") || orderType.equals("studyabroad")  || orderType.equals("studytour")){
			//子女信息
			itemViewChildrenInfo = new AccountConfirmItemView(context);
			itemViewChildrenInfo.getTypeText().setText("子女信息");
			itemViewChildrenInfo.getWranText().setVisibility(View.INVISIBLE);
			itemViewChildrenInfo.getMiddleText().setText("\"家长贷\"业务补充");
			itemViewChildrenInfo.getMiddleText().setTextSize(11);
			itemViewChildrenInfo.setConfirmRelativeClick(new View.OnClickListener() {
				
				public void onClick(View v) {
					pDialog.show();
					userManager.getChildrenInfo();
				}
				
			});
			linearLayout1.addView(itemViewChildrenInfo);
		}
		
		
		if(StringUtils.isBlank(orderType) || orderType.equals("studyabroad")){
			//配偶信息
			itemViewSpouseInfo = new AccountConfirmItemView(context);
			itemViewSpouseInfo.getTypeText().setText("配偶信息");
			itemViewSpouseInfo.getWranText().setVisibility(View.INVISIBLE);
			itemViewSpouseInfo.getMiddleText().setText("\"家长贷\"业务补充");
			itemViewSpouseInfo.getMiddleText().setTextSize(11);
			itemViewSpouseInfo.setConfirmRelativeClick(new View.OnClickListener() {
				
				public void onClick(View v) {
					pDialog.show();
					userManager.getSpouseInfo();
				}
				
			});
			linearLayout1.addView(itemViewSpouseInfo);
		}
			
	
		if(StringUtils.isBlank(orderType) || orderType.equals("mall")  || orderType.equals("business")){
			//商户信息
			itemViewBusinessInfo = new AccountConfirmItemView(context);
			itemViewBusinessInfo.getTypeText().setText("商户信息");
			itemViewBusinessInfo.getWranText().setVisibility(View.INVISIBLE);
			itemViewBusinessInfo.getMiddleText().setText("\"现金贷\"业务补充");
			itemViewBusinessInfo.getMiddleText().setTextSize(11);
			itemViewBusinessInfo.setConfirmRelativeClick(new View.OnClickListener() {
				
				public void onClick(View v) {
					pDialog.show();
					// Answered by GetBusinessInfoEvent, which opens BossInfoActivity.
					userManager.getBussinessInfo();
				}
				
			});
			linearLayout1.addView(itemViewBusinessInfo);
		}
		
		
	}
	
	/**
	 * Builds its rows for every order type, so this list always ends with contact first and bank
	 * card second.
	 */
	private void setupLinearLayout2() {
		//联系人信息
		itemViewContactPersonInfo = new AccountConfirmItemView(context);
		itemViewContactPersonInfo.getTypeText().setText("联系人信息");
		itemViewContactPersonInfo.getWranText().setVisibility(View.INVISIBLE);
		itemViewContactPersonInfo.getMiddleText().setText("用于衡量还款意愿");
		itemViewContactPersonInfo.getMiddleText().setTextSize(11);
		itemViewContactPersonInfo.setConfirmRelativeClick(new View.OnClickListener() {
			
			public void onClick(View v) {
				pDialog.show();
				userManager.getContactInfo();
			}
			
		});
		
		//银行卡信息
		itemViewBankCardInfo = new AccountConfirmItemView(context);
		itemViewBankCardInfo.getTypeText().setText("银行卡信息");
		itemViewBankCardInfo.getWranText().setVisibility(View.INVISIBLE);
		itemViewBankCardInfo.getMiddleText().setText("用于还款放款");
		itemViewBankCardInfo.getMiddleText().setTextSize(11);
		itemViewBankCardInfo.setConfirmRelativeClick(new View.OnClickListener() {
			
			public void onClick(View v) {
				pDialog.show();
				// Answered by GetBankInfoEvent, which then requests bank names before the editor
				// opens.
				userManager.getBankInfo();
			}
			
		});
		
		linearLayout2.addView(itemViewContactPersonInfo);
		linearLayout2.addView(itemViewBankCardInfo);
	}

	@Override
	public void onEvent(EventMessage event) {
		pDialog.hide();
		if (event instanceof GetStudentInfoEvent) {
			// 请求获取用户信息
			if (event.result.isSuccess()) {
				infoCacheManager.setStudentInfo((StudentInfo) event.result.getObject());
				Intent intent = new Intent(context,StudentInfoActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
			}
		} else if (event instanceof GetStaffInfoEvent) {
			if (event.result.isSuccess()) {
				// The dialog was hidden at the top of this method, so it is shown again for the
				// dictionary request that follows.
				pDialog.show();
				infoCacheManager.setStaffInfo((StaffInfo) event.result.getObject());
				// The reply is GetDataDictEvent. Its handler reads the lists by position, so this
				// order of names must match the indices used there.
				userManager.getDataDicts(
						new String[]{
								"Position", 
								"Profession", 
								"UnitSize",
								"Industry"
						});
				
			} else {
				Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
			}
		}else if (event instanceof GetHouseInfoEvent) {
			if (event.result.isSuccess()) {
				infoCacheManager.setAssetInfo((AssetInfo) event.result.getObject());
				Intent intent = new Intent(context,MoneyInfoActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
			}
		} else if (event instanceof GetBusinessInfoEvent) {
			if (event.result.isSuccess()) {
				infoCacheManager.setBusinessInfo((BusinessInformation) event.result.getObject());
				Intent intent = new Intent(context,BossInfoActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
			}
		} else if (event instanceof GetContactInfoEvent) {
			if (event.result.isSuccess()) {
				infoCacheManager.setFamilyInfo((EmergencyContact) event.result.getObject());
				Intent intent = new Intent(context,FamilyInfoActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
			}
		} else if (event instanceof GetBankInfoEvent) {
			if (event.result.isSuccess()) {
				infoCacheManager.setBankCardInfo((BankCard) event.result.getObject());
				// This is the second step of the bank-card chain: the editor opens only after
				// GetBankNameEvent arrives. Unlike the staff chain, the dialog is not shown again
				// for this request.
				userManager.getBankNames("Bank");
			} else {
				Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
			}
		} else if (event instanceof GetChildrenInfoEvent) {
			if (event.result.isSuccess()) {
				infoCacheManager.setChildInfo((ChildInfo) event.result.getObject());
				Intent intent = new Intent(context,ChildInfoActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
			}
		} else if (event instanceof GetSpouseInfoEvent) {
			if (event.result.isSuccess()) {
				infoCacheManager.setSpouseInfo((SpouseInfo) event.result.getObject());
				Intent intent = new Intent(context,SpouseInfoActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
			}
		}  else if (event instanceof GetAccountFillingStateEvent) {
			// 请求获取用户信息
			if (event.result.isSuccess()) {
				@SuppressWarnings("unchecked")
				Map<String, UserInfoState> infoStates = (Map<String, UserInfoState>)event.result.getObject();
				infoCacheManager.setUserInfoStates(infoStates);
				this.onResume();
			} else {
				Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
			}
		}else if (event instanceof GetLoadingImageEvent) { 
			if (event.result.isSuccess()) {
				Intent intent = new Intent(context,AgreementInfoActivity.class);
				Bundle bundle = new Bundle();
				// The agreement result is passed to the next screen as a Serializable extra under
				// "contractImages", not through infoCacheManager.
				bundle.putSerializable("contractImages", (AgreementLookResult) event.result.getObject());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
			}
		}else if (event instanceof GetDataDictEvent) {
			if (event.result.isSuccess()) {
				// Each list element carries the entries of one requested dictionary type.
				List<AppDataDictType> dataDictTypes = (List<AppDataDictType>)event.result.getObject();				
				
				// Index 0 is Position, 1 is Profession, 2 is UnitSize (stored as job scales) and 3
				// is Industry. This mapping depends on the reply keeping the request order and
				// holding at least four entries; a shorter list throws IndexOutOfBoundsException.
				infoCacheManager.setPosition(new Select(dataDictTypes.get(0).getDataDicts()));
				infoCacheManager.setProfession(new Select(dataDictTypes.get(1).getDataDicts()));
				infoCacheManager.setJobScales(new Select(dataDictTypes.get(2).getDataDicts()));
				infoCacheManager.setIndustry(new Select(dataDictTypes.get(3).getDataDicts()));
				
				// JobInfoActivity opens only once the staff data and all four option lists are
				// cached.
				Intent intent = new Intent(context,JobInfoActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
			}
		}else if (event instanceof GetBankNameEvent) {
				if (event.result.isSuccess()) {
					List<AppDataDictType> dataDictTypes = (List<AppDataDictType>)event.result.getObject();
					// Only the single "Bank" type was requested, so its options are at index 0.
					infoCacheManager.setBankNames(new Select(dataDictTypes.get(0).getDataDicts()));
					Intent intent = new Intent(context,BankCardInfoActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(this, event.result.getReason(),Toast.LENGTH_LONG).show();
				}
		}
	}
}
