/*
 * Lets a promoter withdraw promotion balance to an Alipay account. The promoter object and the
 * balance string arrive as Intent extras, and onResume shows the account and the balance. The
 * amount field is trimmed to two decimals as the user types. Submit parses the amount and sends it
 * through PromotionManager with method "aliPay" behind a progress dialog. onEvent handles the
 * PromotionWithdrawDepositEvent answer, closing the screen on success and showing the reason
 * otherwise.
 */
package com.wellalia.wowojin.activity.promoter;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.PromotionManager;
import com.wellalia.wowojin.model.account.Promoter;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.PromotionWithdrawDepositEvent;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DialogFactory;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

public class PromotionWithdrawDepositActivity extends BaseActivity implements
		EventListener {

	private HeaderViewDate headerViewDate;
	private EditText withdrawMoneyEdit;
	private TextView aliPayAccount;
	private TextView promotionBalanceView;
	private TextView withdrawSubmit;
	/**
	 * Required for this screen: doOnCreate finishes the activity when the "promoter" extra is
	 * missing.
	 */
	private Promoter promoter;
	private String promotionBalance;
	private PromotionManager promotionManager;
	private ProgressDialog checkDialog;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.promotion_withdraw_deposit_activity);
		this.context = this;
		promotionManager = ManagerFactory.getInstance().getPromotionManager();
		createPromotionInfo();
		initView();
		setupHeaderViewDate();
		// Registered until onDestroy, so an answer that arrives while the screen is stopped is
		// still handled here.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both values are written on every resume from the fields read in doOnCreate; the balance
		// gets the yuan suffix appended.
		aliPayAccount.setText(promoter.getAlipayAccount());
		promotionBalanceView.setText(promotionBalance
				+ "元");
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void createPromotionInfo() {
		promoter = (Promoter) getIntent().getSerializableExtra("promoter");
		if (promoter == null) {
			// finish only schedules closing, so the rest of doOnCreate still runs after this call.
			finish();
		}
		promotionBalance = getIntent().getStringExtra("promotionBalance");
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		withdrawMoneyEdit = (EditText) findViewById(R.id.withdraw_edit_input);
		withdrawMoneyEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 金额最多保留两位小数
			@Override
			public void afterTextChanged(Editable edt) {
				String temp = edt.toString();
				// Example: "12.345" gives posDot 2 and 6 - 2 - 1 = 3 digits after the dot, so
				// delete(5, 6) removes the trailing 5, leaving "12.34". The delete fires this
				// watcher again, which checks the shortened text. Text that starts with a dot
				// (posDot 0) is not trimmed, because the check needs posDot > 0.
				int posDot = temp.indexOf(".");
				if (posDot > 0) {
					if (temp.length() - posDot - 1 > 2) {
						edt.delete(posDot + 3, posDot + 4);
					}
				}
			}
		});
		aliPayAccount = (TextView) findViewById(R.id.aliPayAccount);
		promotionBalanceView = (TextView) findViewById(R.id.promotionBalance);
		withdrawSubmit = (TextView) findViewById(R.id.withdraw_submit);
		withdrawSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as blank and gets the same prompt as an empty
				// field.
				if (StringUtils.isNotBlank(withdrawMoneyEdit.getText()
						.toString())) {
					checkDialog = DialogFactory.createProgressDialog(
							PromotionWithdrawDepositActivity.this.context,
							"正在提交");
					checkDialog.show();
					try {
						// Input such as "12.5" parses to 12.5. Text that is not a number, such as
						// ".", throws NumberFormatException, which closes the dialog and shows the
						// enter-amount prompt.
						promotionManager.withdrawDeposit(
								"aliPay",
								Double.parseDouble(withdrawMoneyEdit.getText()
										.toString()));
					} catch (NumberFormatException e) {
						checkDialog.dismiss();
						Toast.makeText(
								PromotionWithdrawDepositActivity.this.context,
								"请输入提现金额", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							PromotionWithdrawDepositActivity.this.context,
							"请输入提现金额", Toast.LENGTH_LONG).show();
				}
			}

		});
	}

	private void setupHeaderViewDate() {
		headerViewDate.getHeaderMiddleText().setText("推广提现");
		headerViewDate.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromotionWithdrawDepositActivity.this.finish();
			}
		});
	}

	@Override
	public void onEvent(EventMessage event) {
		if (event instanceof PromotionWithdrawDepositEvent) {
			// checkDialog is null when an answer arrives before any submit from this screen, so
			// the check avoids calling dismiss on null.
			if (checkDialog != null) {
				checkDialog.dismiss();
			}
			if (event.result.isSuccess()) {
				Toast.makeText(
						PromotionWithdrawDepositActivity.this,
						"提现成功", Toast.LENGTH_LONG).show();
				// Success closes the screen; a failure keeps it open so the user can change the
				// amount and submit again.
				finish();
			} else {
				Toast.makeText(PromotionWithdrawDepositActivity.this,
						event.result.getReason(), Toast.LENGTH_LONG).show();
			}
		}

	}
}
