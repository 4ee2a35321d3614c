/*
 * Collects a withdrawal amount and a payout method, then passes both to
 * WithdrawDepositConfirmActivity. A TextWatcher trims the amount to two decimals, and the submit
 * button checks that it is present, numeric, above 0 and at most 5000. For TENPAY_TYPE the screen
 * first requests bank names and starts the prepared intent only when a successful GetBankNameEvent
 * arrives, after caching the names. The other types start the intent at once. The shared intent
 * field links the click handler to onEvent, and events are received only between onStart and
 * onStop.
 */
package com.wellalia.wowojin.activity.wallet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.AppDataDictType;
import com.wellalia.wowojin.model.Select;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetBankNameEvent;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WithdrawDepositActivity extends BaseActivity implements EventListener {

	/**
	 * These three values are stored in checkType, sent as the withdraw-type extra and matched in
	 * refreshCheck's switch.
	 */
	public static final int ALIPAY_TYPE = 0;
	public static final int TENPAY_TYPE = 1;
	public static final int WEIXPAY_TYPE = 2;
	/**
	 * Starts as ALIPAY_TYPE and changes only when one of the three method rows is tapped.
	 */
	private int checkType = ALIPAY_TYPE;
	private UserManager userManager;
	private HeaderViewDate headerViewDate;
	private RelativeLayout alipayRel;
	private RelativeLayout tenRel;
	private RelativeLayout weixRel;
	private SweetAlertDialog pDialog;
	private TextView submitText;
	private EditText withdrawEdit;
	private ImageView alipayImage;
	private ImageView tenImage;
	private ImageView weixImage;
	/**
	 * Built by the submit click and later started by onEvent for the TENPAY path, so it must be
	 * set before getBankNames is called.
	 */
	Intent intent = null;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.withdraw_deposit_activity);
		context = this;
		userManager = ManagerFactory.getInstance().getUserManager();
		initView();
		setHeaderView();
		setTypeClick();
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		alipayRel = (RelativeLayout) findViewById(R.id.withdraw_alipay_rel);
		tenRel = (RelativeLayout) findViewById(R.id.withdraw_tenpay_rel);
		weixRel = (RelativeLayout) findViewById(R.id.withdraw_weix_rel);
		alipayImage = (ImageView) findViewById(R.id.withdraw_alipay_check);
		tenImage = (ImageView) findViewById(R.id.withdraw_tenpay_check);
		weixImage = (ImageView) findViewById(R.id.withdraw_weix_check);
		withdrawEdit = (EditText) findViewById(R.id.withdraw_edit_input);
		withdrawEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				String temp = edt.toString();

				// keep at most two digits after the decimal point
				int posDot = temp.indexOf(".");
				// Returns with no trim when there is no dot, or when the dot is the first
				// character (for example ".567").
				if (posDot <= 0) return;
				// For "12.345", posDot is 2 and 6 - 2 - 1 = 3 digits follow the dot, so delete(5,
				// 6) removes the final "5" and leaves "12.34".
				if (temp.length() - posDot - 1 > 2) {
					// Only the one character right after the second decimal digit is removed per
					// call.
					edt.delete(posDot + 3, posDot + 4);
				}
			}
		});
		submitText = (TextView) findViewById(R.id.withdraw_submit);
		submitText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Checks run in order: blank, then not above 0, then above 5000. For example,
					// "5000" passes, but "5000.01" shows the limit toast.
					if (StringUtils.isBlank(withdrawEdit.getText().toString())) {
						Toast.makeText(context, "请输入提现金额", Toast.LENGTH_SHORT).show();
					} else if (Double.parseDouble(withdrawEdit.getText().toString()) <= 0) {
						Toast.makeText(context, "提现金额必须大于0", Toast.LENGTH_SHORT).show();
					} else if (Double.parseDouble(withdrawEdit.getText().toString()) > 5000) {
						Toast.makeText(context, "单次提现金额不能大于5000", Toast.LENGTH_SHORT).show();
					} else {
						// Only this final parse trims the text; the earlier checks parse the raw
						// string.
						Double withdraw = Double.parseDouble(withdrawEdit.getText().toString().trim());
						intent = new Intent(context, WithdrawDepositConfirmActivity.class);
						intent.putExtra("intent_withdraw_money", withdraw);
						intent.putExtra("intent_withdraw_type", checkType);
						// For TENPAY_TYPE the intent is not started here; onEvent starts it after
						// a successful bank-name result.
						if (checkType == TENPAY_TYPE) {
							userManager.getBankNames("Bank");
						} else {
							startActivity(intent);
						}
					}
				} catch (NumberFormatException e) {
					// Text that Double.parseDouble rejects, such as "abc", shows the same toast as
					// an empty field.
					Toast.makeText(context, "请输入提现金额", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void setHeaderView() {
		headerViewDate.getHeaderMiddleText().setText("提现");
		headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
		headerViewDate.getHeaderRightText().setText("提现记录");
		headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new local dialog is built on each tap and shadows the pDialog field.
				// setCancelable(false) stops it being closed by Back or an outside touch.
				SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
				pDialog.setTitleText("敬请期待");
				pDialog.setConfirmText("确定");
				pDialog.show();
				pDialog.setCancelable(false);
			}
		});
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left header button always closes the screen, since this screen has no
				// WebView history.
				finish();
			}
		});
	}

	private void setTypeClick() {
		alipayRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkType = ALIPAY_TYPE;
				refreshCheck(checkType);
			}
		});
		tenRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkType = TENPAY_TYPE;
				refreshCheck(checkType);
			}
		});
		weixRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkType = WEIXPAY_TYPE;
				refreshCheck(checkType);
			}
		});
	}

	/**
	 * Exactly one indicator gets the focused drawable and the other two get the unselected one; an
	 * unknown type leaves all three unchanged.
	 */
	private void refreshCheck(int checkType) {
		switch (checkType) {
		case ALIPAY_TYPE:
			alipayImage.setImageResource(R.drawable.circle_selected_foucs3x);
			tenImage.setImageResource(R.drawable.circle_selected_un3x);
			weixImage.setImageResource(R.drawable.circle_selected_un3x);
			break;
		case TENPAY_TYPE:
			alipayImage.setImageResource(R.drawable.circle_selected_un3x);
			tenImage.setImageResource(R.drawable.circle_selected_foucs3x);
			weixImage.setImageResource(R.drawable.circle_selected_un3x);
			break;
		case WEIXPAY_TYPE:
			alipayImage.setImageResource(R.drawable.circle_selected_un3x);
			tenImage.setImageResource(R.drawable.circle_selected_un3x);
			weixImage.setImageResource(R.drawable.circle_selected_foucs3x);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Same pattern as the other wallet screens: a bank-name result that arrives while stopped
		// is not handled here.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onEvent(EventMessage event) {
		if (event instanceof GetBankNameEvent) {
			if (event.result.isSuccess()) {
				@SuppressWarnings("unchecked")
				List<AppDataDictType> dataDictTypes = (List<AppDataDictType>) event.result.getObject();
				// Only the first dictionary type's entries are cached as the bank-name Select, and
				// then the intent prepared by the submit click is started.
				infoCacheManager.setBankNames(new Select(dataDictTypes.get(0).getDataDicts()));
				startActivity(intent);
			} else {
				// A failure shows the reason in a long toast, and the confirm screen is not
				// opened.
				Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
