/*
 * Changes the login password through form validation and a server round trip. Saripaar annotations
 * on the three fields hold the rules, and submit runs validator.validate(). When every rule
 * passes, onValidationSucceeded opens a progress dialog kept in pDialog and hands the old and new
 * passwords to UserManager. The answer arrives on EventBus in onEvent, which turns that same
 * dialog into a success or error alert. On success, confirming clears the session and sends the
 * user to the login page.
 */
package com.wellalia.wowojin.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.androidquery.AQuery;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.ValidationActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.RegisterEvent;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.ResultDialog;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.wellalia.wowojin.utils.DialogFactory;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import de.greenrobot.event.EventBus;

/**
 * 修改登录密码
 * 
 */
public class UpdateLoginPswActivity extends ValidationActivity implements
		EventListener {

	private AQuery aq;
	private HeaderViewDate headerViewDate;
	private TextView submitText;
	@NotEmpty(message = "请输入原密码")
	private EditText oldPasswordEdit;
	@Password(min = 6, message = "无效的密码格式")
	private EditText newPaswordEdit;
	@ConfirmPassword(message = "两次输入的密码不一致")
	private EditText newConfirmPaswordEdit;
	private Validator validator;
	private UserManager userManager;
	private SweetAlertDialog pDialog;

	@Override
	protected void doOnCreate() {
		super.doOnCreate();
		setContentView(R.layout.update_login_psw_activity);
		context = this;

		initView();
		setHeaderView();
		// Taken from ValidationActivity only after super.doOnCreate has run and the annotated
		// fields are assigned in initView.
		validator = super.getValidator();
		aq = new AQuery(this);
		userManager = ManagerFactory.getInstance().getUserManager();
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
		// Pairs with the register call in doOnCreate and runs before super.onDestroy, so the bus
		// drops this activity before it is torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		submitText = (TextView) findViewById(R.id.update_psw_submit);
		submitText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交信息
				validator.validate();
			}
		});
		oldPasswordEdit = (EditText) findViewById(R.id.update_old_psw_edit);
		newPaswordEdit = (EditText) findViewById(R.id.update_new_psw_edit);
		newConfirmPaswordEdit = (EditText) findViewById(R.id.update_new_psw_again_edit);

	}

	/**
	 * 设置headerview的所有view
	 */
	private void setHeaderView() {
		headerViewDate.getHeaderMiddleText().setText("修改登录密码");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderLeftLinear().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back does not just close the page: it finishes it and opens
						// SecuritySettingActivity as a new screen.
						UpdateLoginPswActivity.this.finish();
						startActivity(new Intent(
								UpdateLoginPswActivity.this.context,
								SecuritySettingActivity.class));
					}
				});
	}

	/**
	 * 创建弹出框
	 */
	private void createResultDialog() {
		final ResultDialog resultDialog = new ResultDialog(context,
				DeviceUtils.getPx(context, 234));
		resultDialog.getCancelText().setVisibility(View.GONE);

		LinearLayout contentLinear = resultDialog.getContentLinear();
		final Dialog dialog = DialogFactory.createViewDialog(context,
				resultDialog);
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, DeviceUtils.getPx(context, 10), 0,
				DeviceUtils.getPx(context, 10));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView.setTextColor(getResources().getColor(R.color.result_text));
		textView.setText("修改成功！");

		contentLinear.addView(textView);
		resultDialog.getOkText().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		resultDialog.getCloseImage().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public void onValidationSucceeded() {
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.setTitleText("正在提交密码信息");
		pDialog.show();
		// Not cancelable, so the user cannot close the dialog before onEvent replaces its content
		// with the result.
		pDialog.setCancelable(false);
		// Only old and new passwords go to the server; the confirm field is checked locally by
		// @ConfirmPassword.
		userManager.updatePwd(oldPasswordEdit.getText().toString(),
				newPaswordEdit.getText().toString());
	}

	@Override
	public void onEvent(EventMessage event) {
		// Only RegisterEvent is acted on; any other EventMessage reaching this listener is
		// ignored.
		if (event instanceof RegisterEvent) {
			if (event.result.isSuccess()) {
				// The progress dialog is reused and switched to SUCCESS_TYPE. Its confirm action
				// clears the account and token, finishes this page and opens LoginActivity, so the
				// user must sign in with the new password.
				pDialog.setTitleText("修改密码成功,请重新登录")
						.setConfirmText("确定")
						.setConfirmClickListener(
								new OnSweetClickListener() {

									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										sDialog.hide();
										WWJApplication.setAccount(null);
										WWJApplication.setUserToken(null);
										UpdateLoginPswActivity.this.finish();
										startActivity(new Intent(
												UpdateLoginPswActivity.this.context,
												LoginActivity.class));

									}
								}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			} else {
				// On failure the dialog turns into an error showing the reason from the result.
				// The page stays open so the form can be submitted again.
				pDialog.setTitleText("修改密码失败!")
						.setContentText(event.result.getReason())
						.setConfirmText("关闭")
						.changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		}
	}

}
