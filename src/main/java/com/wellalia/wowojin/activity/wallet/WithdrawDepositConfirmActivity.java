/*
 * Lets the user confirm a withdrawal of an amount passed in by the calling screen, entering payee
 * details for the payout method picked by an integer extra (0 Alipay, 1 bank card, 2 WeChat).
 * doOnCreate reads the extras, binds the views, sets up the header and shows only the input
 * section for that method. The submit button checks that section's fields, fills an
 * AppWithDrawRequest, hands it to WalletManager and opens a progress dialog that the user cannot
 * dismiss. The result arrives as a WalletWithdrawEvent over EventBus, and onEvent turns that same
 * dialog into a success or failure message.
 */
package com.wellalia.wowojin.activity.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.HomeActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.WalletManager;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.WalletWithdrawEvent;
import com.wellalia.wowojin.model.wallet.AppWithDrawRequest;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DialogFactory;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

public class WithdrawDepositConfirmActivity extends BaseActivity implements
		EventListener {

	public static final int ALIPAY_TYPE = 0;
	public static final int TENPAY_TYPE = 1;
	public static final int WEIXPAY_TYPE = 2;

	private HeaderViewDate headerViewDate;

	// up 支付宝
	private LinearLayout withdrawAlipayLayout;

	private EditText withdrawNameAlipay;

	private EditText withdrawAccountAlipay;

	// up 微信
	private LinearLayout withdrawWeixinLayout;

	private EditText withdrawNameWeixin;

	private EditText withdrawAccountWeixin;

	// up 银行卡
	private LinearLayout withdrawBankLayout;

	private EditText withdrawNameBank;

	private EditText withdrawAccountBank;

	/** 中间的提交 */
	private TextView submitText;

	/**
	 * Created on each submit and reused by onEvent, which restyles it in place rather than opening
	 * a new dialog.
	 */
	private SweetAlertDialog pDialog;

	private WalletManager walletManager;

	// 默认为支付宝
	private int checkType = ALIPAY_TYPE;

	// 待提现金额
	private Double withdraw = 0.0;

	// 提现方式
	private int withdrawType = 0;

	/**
	 * Shows the chosen bank's display text; submit maps this text back to a bank value, so it must
	 * hold an entry from the bank list or the placeholder.
	 */
	private TextView withdrawBank;

	private LinearLayout withdrawBankLinear;

	/**
	 * The order matters: the extras must be read before setWithdrawContent picks a section, and
	 * initView must run before the header and section setup, which use the bound views.
	 */
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.withdraw_deposit_confirm_activity);
		context = this;
		walletManager = ManagerFactory.getInstance().getWalletManager();
		// 读取传递过来的钱信息
		createIntentData();
		initView();// 初始化控件
		setHeaderView();
		setWithdrawContent();
		// Events are received for the whole life of the screen, so a withdrawal result posted while
		// it is stopped still reaches onEvent.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Missing extras fall back to an amount of 0.0 and type 0, so a bare launch shows the Alipay
	 * section.
	 */
	private void createIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// 读取传过来进来的数据
			withdraw = intent.getDoubleExtra(
					"intent_withdraw_money", 0.0);
			withdrawType = intent.getIntExtra(
					"intent_withdraw_type", 0);
		}
	}

	/**
	 * 根据不同的提现方式，设置不同的填写内容
	 */
	private void setWithdrawContent() {
		// Exactly one section is made visible for types 0 to 2; for any other value all three keep
		// their layout-defined visibility.
		switch (withdrawType) {
		case 0:
			withdrawAlipayLayout.setVisibility(View.VISIBLE);
			withdrawWeixinLayout.setVisibility(View.GONE);
			withdrawBankLayout.setVisibility(View.GONE);
			break;
		// Type 1 shows the bank section, matching the "bankCard" branch in the submit handler.
		case 1:
			withdrawAlipayLayout.setVisibility(View.GONE);
			withdrawWeixinLayout.setVisibility(View.GONE);
			withdrawBankLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			withdrawAlipayLayout.setVisibility(View.GONE);
			withdrawWeixinLayout.setVisibility(View.VISIBLE);
			withdrawBankLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		withdrawAlipayLayout = (LinearLayout) findViewById(R.id.withdraw_confirm_alipay);
		withdrawWeixinLayout = (LinearLayout) findViewById(R.id.withdraw_confirm_weixin);
		withdrawBankLayout = (LinearLayout) findViewById(R.id.withdraw_confirm_bank);

		withdrawNameAlipay = (EditText) findViewById(R.id.withdraw_alipay_name_input);
		// Each of the six inputs gets the same watcher, which caps the text at 30 characters.
		withdrawNameAlipay.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 限制输入不超过30个字符
				if (s.length() > 30) {
					// Typing a 31st character gives length 31, and deleting index 30 brings it
					// back to 30. This edit fires afterTextChanged again, so a 35-character paste
					// is cut one character at a time until the length is 30.
					s.delete(30, 31);
				}

			}
		});
		withdrawAccountAlipay = (EditText) findViewById(R.id.withdraw_alipay_account_input);
		withdrawAccountAlipay.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 限制输入不超过30个字符
				if (s.length() > 30) {
					s.delete(30, 31);
				}

			}
		});

		withdrawNameWeixin = (EditText) findViewById(R.id.withdraw_wx_name_input);
		withdrawNameWeixin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 限制输入不超过30个字符
				if (s.length() > 30) {
					s.delete(30, 31);
				}

			}
		});
		withdrawAccountWeixin = (EditText) findViewById(R.id.withdraw_wx_account_input);
		withdrawAccountWeixin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 限制输入不超过30个字符
				if (s.length() > 30) {
					s.delete(30, 31);
				}

			}
		});

		withdrawNameBank = (EditText) findViewById(R.id.withdraw_bank_name_input);
		withdrawNameBank.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 限制输入不超过30个字符
				if (s.length() > 30) {
					s.delete(30, 31);
				}

			}
		});
		withdrawAccountBank = (EditText) findViewById(R.id.withdraw_bank_account_input);
		withdrawAccountBank.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 限制输入不超过30个字符
				if (s.length() > 30) {
					s.delete(30, 31);
				}

			}
		});
		
		withdrawBank = (TextView) findViewById(R.id.withdraw_bank);
		withdrawBankLinear  = (LinearLayout) findViewById(R.id.withdraw_bank_linear);
		// Tapping the bank row opens a chooser filled with the cached bank display names, in list
		// order.
		withdrawBankLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] values = infoCacheManager.getBankNames().getTexts()
						.toArray(new String[infoCacheManager.getBankNames().getTexts().size()]);
				DialogFactory.createChooseDialog(context, "请选择", values,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// The picked index is turned back into display text
										// through the same cache, and that text is what submit
										// later converts to a bank value.
										withdrawBank.setText(infoCacheManager.getBankNames().getTextByValueIndex(which));
									}
								}).show();
			}
		});

		submitText = (TextView) findViewById(R.id.withdraw_submit);
		submitText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The amount is set first, but any failed check below returns before the request
				// is sent, with a toast naming the first missing field.
				AppWithDrawRequest request = new AppWithDrawRequest();
				// 把待提现金额赋值过去
				request.setWithdrawMoney(withdraw);
				switch (withdrawType) {
				// For Alipay the account is checked before the name, so if both are blank only the
				// account prompt appears.
				case 0:
					request.setType("aliPay");
					if (StringUtils.isBlank(withdrawAccountAlipay.getText()
							.toString())) {
						Toast.makeText(context, "请输入支付宝账号",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						request.setWithdrawAccount(withdrawAccountAlipay
								.getText().toString());
					}
					if (StringUtils.isBlank(withdrawNameAlipay.getText()
							.toString())) {
						Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT)
								.show();
						return;
					} else {
						request.setWithdrawName(withdrawNameAlipay.getText()
								.toString());
					}
					break;
				// WeChat follows the same order as Alipay: account first, then name.
				case 2:
					request.setType("weixinPay");
					if (StringUtils.isBlank(withdrawAccountWeixin.getText()
							.toString())) {
						Toast.makeText(context, "请输入微信账号",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						request.setWithdrawAccount(withdrawAccountWeixin
								.getText().toString());
					}
					if (StringUtils.isBlank(withdrawNameWeixin.getText()
							.toString())) {
						Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT)
								.show();
						return;
					} else {
						request.setWithdrawName(withdrawNameWeixin.getText()
								.toString());
					}
					break;
					
				// For a bank card the checks run as bank, payee name, then card number.
				case 1:
					request.setType("bankCard");
					// Besides blank text, the placeholder text "请选择开户银行" counts as not chosen.
					// Otherwise the shown text is converted by getValueByText into the value
					// stored as the bank name.
					if (StringUtils.isBlank(withdrawBank.getText()
							.toString())
							|| "请选择开户银行".equals(withdrawBank.getText()
									.toString())) {
						Toast.makeText(context, "请选择开户银行",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						// 获取银行类型
						request.setBankName(infoCacheManager.getBankNames().getValueByText(withdrawBank.getText().toString()));
					}
					if (StringUtils.isBlank(withdrawNameBank.getText()
							.toString())) {
						Toast.makeText(context, "请输入收款人",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						request.setWithdrawName(withdrawNameBank.getText()
								.toString());
					}
					if (StringUtils.isBlank(withdrawAccountBank.getText()
							.toString())) {
						Toast.makeText(context, "请输入银行卡号", Toast.LENGTH_SHORT)
								.show();
						return;
					} else {
						request.setWithdrawAccount(withdrawAccountBank.getText()
								.toString());
					}
					break;

				// For any other type no check runs, and the request goes out with only the amount
				// set.
				default:
					break;
				}
				// 提交提现
				walletManager.withdraw(request);
				// The progress dialog is created after the request is handed off; onEvent needs
				// this field to be set.
				pDialog = new SweetAlertDialog(
						WithdrawDepositConfirmActivity.this,
						SweetAlertDialog.PROGRESS_TYPE);
				pDialog.setTitleText("正在提交信息");
				pDialog.show();
				// Because the dialog cannot be cancelled, the user stays blocked until a
				// withdrawal event turns it into a result dialog with a close button.
				pDialog.setCancelable(false);
			}
		});
	}

	/**
	 * Sets the title, a right-hand "提现记录" action and a back action on the shared header view.
	 */
	private void setHeaderView() {
		headerViewDate.getHeaderMiddleText().setText("提现");
		headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
		headerViewDate.getHeaderRightText().setText("提现记录");
		headerViewDate.getHeaderRightText().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This local dialog hides the field of the same name, so it does not touch
						// the submit progress dialog.
						SweetAlertDialog pDialog = new SweetAlertDialog(
								WithdrawDepositConfirmActivity.this,
								SweetAlertDialog.NORMAL_TYPE);
						pDialog.setTitleText("敬请期待");
						pDialog.setConfirmText("确定");
						pDialog.show();
						pDialog.setCancelable(false);
					}

				});
		// The left header area closes this screen without submitting anything.
		headerViewDate.getHeaderLeftLinear().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Called through EventBus for every registered EventMessage, but only WalletWithdrawEvent is
	 * handled; other events are ignored.
	 */
	@Override
	public void onEvent(EventMessage event) {
		if (event instanceof WalletWithdrawEvent) {
			if (event.result.isSuccess()) {
				// On success the progress dialog becomes a success dialog whose close button
				// leaves the screen.
				pDialog.setTitleText("提现申请成功!").setConfirmText("关闭")
						.setConfirmClickListener(

						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.hide();
								// CLEAR_TOP together with SINGLE_TOP brings an existing
								// HomeActivity to the front, removing the activities above it,
								// instead of creating a new instance. This screen then finishes
								// itself.
								Intent intent = new Intent(context,
										HomeActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent); // 开启页面
								finish();
							}
						}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

			} else {
				// On failure the server's reason is shown as the message and the screen stays
				// open, so the user can correct the input and submit again.
				pDialog.setTitleText("提现申请失败!")
						.setContentText(event.result.getReason())
						.setConfirmText("关闭")
						.changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		}
	}

}
