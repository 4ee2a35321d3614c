/*
 * Shows the signed-in user's wallet log in an embedded WebView, with an empty-state layout that
 * can be swapped in, and sends Back presses to the WebView's history before closing the screen.
 * doOnCreate sets up the views, then the header, then the WebView. The screen listens on the
 * default EventBus only between onStart and onStop. When it receives an account-filling-state
 * result, it either caches the states and opens AccountConfirmActivity or updates its dialog with
 * the failure reason.
 */
package com.wellalia.wowojin.activity.wallet;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.auth.AccountConfirmActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.account.UserInfoState;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetAccountFillingStateEvent;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WalletRecordsActivity extends BaseActivity implements EventListener {
	private HeaderViewDate headerViewDate;
	private WebView loanOrdersWebView;
	private LinearLayout noLinear;
	private UserManager userManager;
	/**
	 * Read only in onEvent, which does nothing to the dialog while this is null.
	 */
	SweetAlertDialog pDialog;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.loan_order_list_activity);
		context = this;
		userManager = ManagerFactory.getInstance().getUserManager();
		initView();
		setHeaderView();
		setWebView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means onEvent runs only while the screen is
		// started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		loanOrdersWebView = (WebView) findViewById(R.id.loan_orders_content);
		noLinear = (LinearLayout) findViewById(R.id.loan_order_no_linear);
	}

	private void setHeaderView() {
		headerViewDate.getHeaderMiddleText().setText("收支明细");
		headerViewDate.getHeaderMiddleText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Two placeholder objects give refreshList a non-empty list, so a tap always takes
				// its reload branch.
				List<Object> objects = new ArrayList<Object>();
				for (int i = 0; i < 2; i++) {
					objects.add(new Object());
				}
				refreshList(objects);
			}
		});
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header's left button goes back one WebView page while history remains, and
				// closes the activity on the first page.
				if (loanOrdersWebView.canGoBack()) {
					loanOrdersWebView.goBack();
				} else {
					finish();
				}
			}
		});
	}
	
	private void setWebView() {
		loanOrdersWebView.getSettings().setJavaScriptEnabled(true);
		loanOrdersWebView.setWebChromeClient(new WebChromeClient());
		loanOrdersWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this same view and returning true keeps every followed link
				// inside the WebView, not an external browser.
				view.loadUrl(url);
				return true;
			}
		});
		// The user's token is appended as the last path segment, so the page content depends on
		// WWJApplication holding a token when this runs.
		loanOrdersWebView.loadUrl("http://app.example:9090/wwk/wallet/walletLog/" + WWJApplication.getUserToken());
	}
	
	private void refreshList(List<Object> objects) {
		// A null or empty list hides the WebView and shows the empty layout; any other list shows
		// the WebView and reloads the current page.
		if (objects == null || objects.size() == 0) {
			loanOrdersWebView.setVisibility(View.GONE);
			noLinear.setVisibility(View.VISIBLE);
		} else {
			loanOrdersWebView.setVisibility(View.VISIBLE);
			noLinear.setVisibility(View.GONE);
			loanOrdersWebView.reload();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first; other keys, and Back on the first page, take
		// the normal path.
		if (loanOrdersWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			loanOrdersWebView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onEvent(EventMessage event) {
		if (event instanceof GetAccountFillingStateEvent) {
			if (event.result.isSuccess()) {
				// Dialog changes are posted with runOnUiThread so they run on the main thread,
				// whatever thread delivered the event.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (pDialog != null) {
							pDialog.hide();
						}
					}
				});
				@SuppressWarnings("unchecked")
				Map<String, UserInfoState> infoStates = (Map<String, UserInfoState>) event.result.getObject();
				// The state map is cached before AccountConfirmActivity starts.
				infoCacheManager.setUserInfoStates(infoStates);
				startActivity(new Intent(context, AccountConfirmActivity.class));
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (pDialog != null) {
							// On failure the existing dialog is reused and switched to the error
							// style, showing the reason from the result.
							pDialog.setTitleText("进入认证页面失败!").setContentText(event.result.getReason()).setConfirmText("关闭")
									.changeAlertType(SweetAlertDialog.ERROR_TYPE);
						}
					}
				});
			}
		}
	}
}
