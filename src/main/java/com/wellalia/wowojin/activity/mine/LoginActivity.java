/*
 * Login screen: the user types a username and password, the submit button passes both to
 * UserManager.login, and the LoginEvent that comes back over EventBus either closes the screen or
 * shows its failure reason in a toast. The other listeners only manage input: a clear icon that
 * appears while the username is non-empty, and an eye icon that switches the password field
 * between masked and visible. EventBus is registered in onStart and unregistered in onStop, so a
 * login answer is handled only while the screen is visible.
 */
package com.wellalia.wowojin.activity.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.LoginEvent;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity implements EventListener {
	private HeaderViewDate headerViewDate;
	private ImageView delUserImage;
	private EditText usernameEdit, pswEdit;
	private ImageView pswImage;
	private TextView forgetText, loginSubmit;

	/**
	 * true means the password is masked; each tap on pswImage flips it before applying the
	 * matching input type and icon.
	 */
	private boolean isPsw = true;
	private AQuery aq;
	private UserManager userManager;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.login_activity);
		context = this;
		aq = new AQuery(this);
		initView();
		setHeaderView();
		
		// 用户管理类
		this.userManager = ManagerFactory.getInstance().getUserManager();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		hideIMEPanel(findViewById(R.id.layout_content));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		this.usernameEdit = (EditText) findViewById(R.id.login_username_edit);
		this.pswEdit = (EditText) findViewById(R.id.login_psw_edit);

		this.delUserImage = (ImageView) findViewById(R.id.login_username_del_image);
		this.pswImage = (ImageView) findViewById(R.id.login_psw_del_image);
		this.forgetText = (TextView) findViewById(R.id.login_forget_text);
		this.forgetText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ForgetPswActivity.class));
			}
		});

		this.loginSubmit = (TextView) findViewById(R.id.login_submit);
		this.loginSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//登录
				userManager.login(usernameEdit.getText().toString(), pswEdit.getText().toString());
			}
		});

		this.usernameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible exactly while the username field holds text, so it
				// disappears again once the field is emptied.
				if (StringUtils.isNotEmpty(s.toString())) {
					delUserImage.setVisibility(View.VISIBLE);
				} else {
					delUserImage.setVisibility(View.GONE);
				}
			}
		});

		this.pswImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPsw = !isPsw;
				if (isPsw) {
					pswImage.setImageResource(R.drawable.password_off_botton_3x);
					// Changing the input type can move the cursor, so the selection is set back to
					// the end of the text; after a 6-character password the cursor stays at
					// position 6.
					pswEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = pswEdit.getText();
					Selection.setSelection(etable, etable.length());
				} else {
					pswImage.setImageResource(R.drawable.password_on_botton_3x);
					pswEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = pswEdit.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});

		this.delUserImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which then hides this icon.
				usernameEdit.getText().clear();
			}
		});

	}

	private void setHeaderView() {
		headerViewDate.getHeaderMiddleText().setText("登录");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
		headerViewDate.getHeaderRightText().setText("注册");
		headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing here means backing out of registration does not return to this login
				// screen.
				startActivity(new Intent(context, RegisterActivity.class));
				finish();
			}
		});
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onEvent(EventMessage event) {
		// 用户登录
		if (event instanceof LoginEvent) {
			// On success the screen simply closes and returns to whatever opened it.
			if (event.result.isSuccess()) {
				finish();
			} else {
				// 提示登录错误
				Toast.makeText(aq.getContext(), event.result.getReason(), Toast.LENGTH_LONG).show();
			}
		}
	}

}
