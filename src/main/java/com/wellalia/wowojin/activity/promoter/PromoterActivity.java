/*
 * Shows the signed-in user's promoter application status and lets the user start an application.
 * Each onResume asks PromotionManager for the promoter record, tagged with this class, and shows a
 * progress dialog. onEvent turns the record's check state into message and flag, and setText
 * displays them. Tapping the apply text requests apply info; on success the promoter is cached and
 * bank names are requested, and only when those arrive are they cached and ApplyPromoterActivity
 * opened. Answers reach onEvent only while the activity is registered on the default EventBus,
 * between onStart and onStop.
 */
package com.wellalia.wowojin.activity.promoter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.PromotionManager;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.AppDataDictType;
import com.wellalia.wowojin.model.Select;
import com.wellalia.wowojin.model.account.Promoter;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetApplyPromotorInfoEvent;
import com.wellalia.wowojin.model.event.GetBankNameEvent;
import com.wellalia.wowojin.model.event.GetPromotorInfoEvent;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.DialogFactory;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PromoterActivity extends BaseActivity implements EventListener {

	private HeaderViewDate headerViewDate;
	private TextView mPromoterApplyText;
	/**
	 * message and flag start from Intent extras and are overwritten by the promoter-info answer;
	 * flag "0" hides the apply text.
	 */
	private String message;
	private String flag;
	private TextView messageText;
	private PromotionManager promotionManager;
	private ProgressDialog checkDialog;
	private UserManager userManager;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.promoter_activity);
		this.context = this;
		promotionManager = ManagerFactory.getInstance().getPromotionManager();
		userManager = ManagerFactory.getInstance().getUserManager();
		createPromotionInfo();
		initView();
		setupHeaderViewDate();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration pairs with the unregister in onStop, so answers that arrive while the
		// screen is stopped are not delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		promotionManager.getPromoterInfo(PromoterActivity.class);
		// A dialog left from an earlier resume is dismissed first, so only one progress dialog is
		// on screen at a time.
		if (checkDialog != null) {
			checkDialog.dismiss();
		}
		checkDialog = DialogFactory.createProgressDialog(context, "正在查询信息");
		checkDialog.show();
	}

	/**
	 * A blank message leaves the layout's text as it is. The apply text is only ever set to GONE
	 * here, so once flag "0" hides it, it stays hidden for this activity instance.
	 */
	private void setText() {
		if (StringUtils.isNotBlank(message)) {
			messageText.setText(message);

			if ("0".equals(flag)) {
				mPromoterApplyText.setVisibility(View.GONE);
			}
		}
	}

	private void createPromotionInfo() {

		message = getIntent().getStringExtra("message");
		flag = getIntent().getStringExtra("flag");
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		mPromoterApplyText = (TextView) findViewById(R.id.promoter_apply_text);
		mPromoterApplyText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				promotionManager.getApplyPromoterInfo();
			}
		});
		messageText = (TextView) findViewById(R.id.message);
		setText();
	}

	private void setupHeaderViewDate() {
		headerViewDate.getHeaderMiddleText().setText("推广员");
		headerViewDate.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromoterActivity.this.finish();
			}
		});
	}

	@Override
	public void onEvent(EventMessage event) {
		if (event instanceof GetApplyPromotorInfoEvent) {

			if (event.result.isSuccess()) {
				infoCacheManager.setPromoterInfo((Promoter) event.result
						.getObject());
				// Bank names are requested only after the promoter info is cached, so
				// ApplyPromoterActivity opens with both values in infoCacheManager.
				userManager.getBankNames("Bank");
			} else {
				Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
			}

		} else if (event instanceof GetBankNameEvent) {
			if (event.result.isSuccess()) {
				@SuppressWarnings("unchecked")
				List<AppDataDictType> dataDictTypes = (List<AppDataDictType>) event.result
						.getObject();
				// Only the first dictionary type in the answer is used; get(0) throws on an empty
				// list.
				infoCacheManager.setBankNames(new Select(
						dataDictTypes.get(0).getDataDicts()));
				startActivity(new Intent(context, ApplyPromoterActivity.class));
			} else {
				Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
			}
		} else if (event instanceof GetPromotorInfoEvent) {

			Class<?> reciver = ((GetPromotorInfoEvent) event).getReciver();
			// The same event type can answer requests made by other screens, so the receiver class
			// limits handling to the request sent from onResume.
			if (PromoterActivity.class == reciver) {
				if (checkDialog != null) {
					checkDialog.dismiss();
				}
				if (event.result.isSuccess()) {
					if (event.result.getObject() != null) {
						Promoter promoter = (Promoter) event.result.getObject();
						// A checkSuccess record that is not forbidden leaves message and flag
						// unchanged, so setText shows the previous text again.
						switch (promoter.getChecked()) {
						case "unchecked":
							message = "推广员申请审核中";
							flag = "0";
							break;
						case "checkFailed":
							message = "推广员审核失败，原因：" + promoter.getCheckReason();
							flag = "1";
							break;
						case "checkSuccess":
							if (promoter.getForbidded()) {
								message = "您的推广员权限被禁止，请与客服联系";
								flag = "0";
							}
							break;
						}
						setText();
					}
				} else {
					Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
				}
			}

		}

	}

}
