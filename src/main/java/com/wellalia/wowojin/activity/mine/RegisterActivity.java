/*
 * Runs a sign-up form: the user picks a province and then one of its cities from WWJApplication's
 * area lists, requests an SMS code for the phone number, and submits. Submitting goes through the
 * Saripaar Validator. Its success callback builds an AppUser and passes it to UserManager.register
 * while a progress dialog blocks the screen. Answers arrive as EventBus events in onEvent, which
 * keeps reusing that same pDialog. A successful RegisterEvent offers to load account info, and a
 * later GetAccountFillingStateEvent or GetBaseInfoEvent stores its result in infoCacheManager and
 * opens the matching verification screen. onEvent dereferences pDialog, which is only created in
 * onValidationSucceeded.
 */
package com.wellalia.wowojin.activity.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.auth.AccountConfirmActivity;
import com.wellalia.wowojin.activity.auth.BasicInfoActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.AppArea;
import com.wellalia.wowojin.model.AppUser;
import com.wellalia.wowojin.model.account.AccountInfo;
import com.wellalia.wowojin.model.account.UserInfoState;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetAccountFillingStateEvent;
import com.wellalia.wowojin.model.event.GetBaseInfoEvent;
import com.wellalia.wowojin.model.event.RegisterEvent;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.ChannelUtil;
import com.wellalia.wowojin.utils.Des3;
import com.wellalia.wowojin.utils.DialogFactory;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements Validator.ValidationListener, EventListener{
	
	private HeaderViewDate headerViewDate;
	
	/**
	 * Reports results back to this activity through onValidationSucceeded or onValidationFailed,
	 * based on the annotations on the fields below.
	 */
	private Validator validator;
	
	/**
	 * Saripaar reads these field annotations when validate() runs, and their messages reach the
	 * user through onValidationFailed.
	 */
	@NotEmpty(message="登录账号不能为空")
	private EditText registerUsernameEdit;
	
	@NotEmpty(message="区域不能为空")
	private TextView registerCityEdit;
	
	@NotEmpty(message="手机号码不能为空")
	private EditText registerPhoneEdit;
	
	@NotEmpty(message="验证码不能为空")
	private EditText registerCodeEdit;
	
	@Password(min = 6,message="无效的密码格式")
	private EditText registerPswEdit;
	
	@ConfirmPassword(message="两次输入的密码不一致")
	private EditText registerPswAgainEdit;
	
	private TextView registerPswSubmit;
	
	private UserManager userManager; 
	
	/**
	 * Used both to post the SMS-code request and as the context for its toasts.
	 */
	private AQuery aq;
	
	private SweetAlertDialog pDialog;
	
	private TextView sendCodeText;
	
	private TextView registerProvinceEdit;
	/**
	 * The AppArea chosen in the province dialog; it is null until then, and while it is null the
	 * city dialog refuses to open.
	 */
	private AppArea province;
	
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.register_activity);
		context = this;
		initView();
		setHeaderView();
		validator = new Validator(this);
		validator.setValidationListener(this);
		userManager = ManagerFactory.getInstance().getUserManager();
		// The validator, user manager and AQuery are all set here, before any click handler
		// created in initView can run.
		aq = new AQuery(this);
		// Registered until onDestroy, so an answer that arrives while the screen is stopped is
		// still handled here.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		hideIMEPanel(findViewById(R.id.layout_content));
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date); 
		sendCodeText = (TextView) findViewById(R.id.register_send_code);
		sendCodeText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected; spaces or a malformed number are still sent.
				if (TextUtils.isEmpty(registerPhoneEdit.getText())) {
					Toast.makeText(aq.getContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
				} else {
					JSONObject input = new JSONObject();
					try {
						input.put("telPhone", registerPhoneEdit.getText().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// json is null when the request fails or the body is not JSON. Only a
					// stateCode of "0" counts as sent, and a missing stateCode throws
					// JSONException, which ends in the same error toast.
					aq.post("http://api.example:9090/wwk/user/registercode", input, JSONObject.class, new AjaxCallback<JSONObject>() {
					    public void callback(String url, JSONObject json, AjaxStatus status) {
					    	if (json != null) {
					    		try {
									String code = json.getString("stateCode");
									if ("0".equals(code)) {
										Toast.makeText(aq.getContext(), "已发送短信", Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(aq.getContext(), "发送短信异常", Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									Toast.makeText(aq.getContext(), "发送短信异常", Toast.LENGTH_LONG).show();
								}
					    	} else {
					    		Toast.makeText(aq.getContext(), "发送短信异常", Toast.LENGTH_LONG).show();
					    	}
					    }
					});
					
					// The countdown starts as soon as the request is posted, without waiting for
					// its answer. It runs 60000 ms in 1000 ms ticks, so the label counts down from
					// about 60s and the button stays unclickable until onFinish.
					TimeCount time = new TimeCount(sendCodeText, 60000, 1000);
					time.start();
				}
			}
		});
		
		registerProvinceEdit = (TextView) findViewById(R.id.register_province_edit);
		registerProvinceEdit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Names are collected in the same order as WWJApplication.getAreas(), so the index
				// i picked in the dialog maps back to the same AppArea below.
				List<String> areaList = new ArrayList<String>();
				for (AppArea area: WWJApplication.getAreas()) {
					areaList.add(area.getAreaName());
				}
				final String[] values = areaList.toArray(new String[areaList.size()]);
				Dialog dialog = DialogFactory.createChooseDialog(context, "请选择所在省份", values, new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialogInterface, int i) {
                    	registerProvinceEdit.setText(values[i]);
                    	// The old city belonged to the previous province, so it is cleared and has
                    	// to be chosen again.
                    	registerCityEdit.setText("");
                    	province = WWJApplication.getAreas().get(i);
                    }  
				});
				dialog.show();
			}
		});
		
		registerCityEdit = (TextView) findViewById(R.id.register_city_edit);
		registerCityEdit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (province != null) {
					List<String> areaList = new ArrayList<String>();
					// Cities come from the selected province only, indexed the same way as the
					// names shown.
					for (AppArea area: province.getCities()) {
						areaList.add(area.getAreaName());
					}
					final String[] values = areaList.toArray(new String[areaList.size()]);
					Dialog dialog = DialogFactory.createChooseDialog(context, "请选择所在城市", values, new DialogInterface.OnClickListener() {  
                        public void onClick(DialogInterface dialogInterface, int i) {  
                        	registerCityEdit.setText(values[i]);
                        }  
                    });
				
					dialog.show();
				} else {
					Toast.makeText(getApplicationContext(), "请选择省份后才能选择城市", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		registerUsernameEdit = (EditText) findViewById(R.id.register_username_edit);
		registerPhoneEdit = (EditText) findViewById(R.id.register_phone_edit);
		registerCodeEdit = (EditText) findViewById(R.id.register_code_edit);
		registerPswEdit = (EditText) findViewById(R.id.register_psw_edit);
		registerPswAgainEdit = (EditText) findViewById(R.id.register_psw_again_edit);
		
		registerPswSubmit = (TextView) findViewById(R.id.register_psw_submit);
		
		registerPswSubmit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Runs the annotation checks, which call back into onValidationSucceeded or
				// onValidationFailed.
				validator.validate(); 
			}
		});
	}
	
	private void setHeaderView(){
		headerViewDate.getHeaderMiddleText().setText("注册");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
		headerViewDate.getHeaderRightText().setText("登录");
		headerViewDate.getHeaderRightText().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The login screen replaces this one instead of stacking on top of it.
				startActivity(new Intent(context, LoginActivity.class));
				RegisterActivity.this.finish();
			}
		});
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				RegisterActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onEvent(EventMessage event) {
		// Events are told apart by their runtime type; an event of any other type is ignored.
		if (event instanceof RegisterEvent) {
			if (event.result.isSuccess()) {
				// The progress dialog turns into a success dialog. "Go verify" triggers an
				// account-info load, and the cancel button just closes the screen.
				pDialog.setTitleText("注册成功，您还没有认证")
				 .setConfirmText("去认证")
				 .setConfirmClickListener(new OnSweetClickListener(){
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// The next screen depends on which event type, GetAccountFillingStateEvent
						// or GetBaseInfoEvent, this method handles afterwards.
						userManager.getAccountInfo();
						
						// The same dialog goes back to a progress state with no content or cancel
						// button while that answer is awaited.
						pDialog
							.setTitleText("Loading")
							.showContentText(false)
							.showCancelButton(false)
							.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
					}
				})
				.setCancelText("关闭")
				.setCancelClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						RegisterActivity.this.finish();
					}
				})
				.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			} else {
				 // The server's reason is shown, and the form stays open so the user can correct
				 // it and submit again.
				 pDialog.setTitleText("提交信息失败!")
				  .setContentText(event.result.getReason())
				  .setConfirmText("关闭")
				  .changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		} else if (event instanceof GetAccountFillingStateEvent) {
			if (event.result.isSuccess()) {
				// The dialog is hidden and the activity finished before the next screen starts, so
				// Back does not return to the sign-up form.
				pDialog.hide();
				finish();
				
				@SuppressWarnings("unchecked")
				Map<String, UserInfoState> infoStates = (Map<String, UserInfoState>) event.result.getObject();
				// The result object is cast to a map keyed by String and stored before
				// AccountConfirmActivity is started.
				infoCacheManager.setUserInfoStates(infoStates);
				startActivity(new Intent(context, AccountConfirmActivity.class));
			} else {
				 pDialog.setTitleText("进入认证页面失败!")
				  .setContentText(event.result.getReason())
				  .setConfirmText("关闭")
				  .changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		} else if (event instanceof GetBaseInfoEvent) {
			if (event.result.isSuccess()) {
				pDialog.hide();
				finish();
				// Same pattern as above, but with a single AccountInfo and the basic-info screen
				// as the target.
				infoCacheManager.setBasicInfo((AccountInfo) event.result.getObject());
				startActivity(new Intent(context, BasicInfoActivity.class));
			} else {
				 pDialog.setTitleText("进入认证页面失败!")
				  .setContentText(event.result.getReason())
				  .setConfirmText("关闭")
				  .changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		}
	}

	@Override
	public void onValidationSucceeded() {
		// Only runs once every annotated field has passed.
		AppUser appUser = new AppUser();
		appUser.setUsername(registerUsernameEdit.getText().toString());
		try {
			// The password is Des3-encoded before it leaves the form; if encoding throws, the
			// stack trace is printed and the password stays unset.
			appUser.setPassword(Des3.encode(registerPswEdit.getText().toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the city text is sent as the area name; the chosen province is not part of AppUser.
		appUser.setAreaname(registerCityEdit.getText().toString());
		appUser.setCode(registerCodeEdit.getText().toString());
		appUser.setTelphone(registerPhoneEdit.getText().toString());
		// A non-blank channel is parsed as the promoter id, so it must be a decimal number:
		// Long.valueOf throws NumberFormatException otherwise.
		String channel = ChannelUtil.getChannel(context);
		if (StringUtils.isNotBlank(channel)) {
			appUser.setPromoterId(Long.valueOf(channel));
		}
		
		// A new dialog is made for each submit. Making it non-cancelable keeps Back from
		// dismissing it while the register event is pending.
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.setTitleText("正在提交注册信息");
		pDialog.show();
		pDialog.setCancelable(false);
		
		userManager.register(appUser);
	}

	@Override
	public void onValidationFailed(List<ValidationError> errors) {
		 // EditText fields get an inline error. The city field is a plain TextView, so its error
		 // is shown as a toast instead.
		 for (ValidationError error : errors) {
	            View view = error.getView();
	            String message = error.getCollatedErrorMessage(this);

	            if (view instanceof EditText) {
	                ((EditText) view).setError(message);
	            } else {
	                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	            }
	        }
	}
	
	/** Countdown that keeps the send-code button disabled until it expires. */
	class TimeCount extends CountDownTimer {
		/**
		 * The send-code button whose label and state this countdown drives.
		 */
		private TextView view;
		
		public TimeCount(View view, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.view = (TextView) view;
		}
		@Override
		public void onFinish() {
			view.setText("获取验证码");
			view.setBackgroundColor(getResources().getColor(R.color.recharge_submit));
			view.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick re-applies the disabled state. For example, with 45300 ms left the label
			// shows 45s, since integer division drops the remainder.
			view.setClickable(false);
			view.setBackgroundColor(getResources().getColor(R.color.cash_edit_bg_line));
			view.setText("获取中" + millisUntilFinished / 1000 + "s");
		}
	}
}
