/*
 * Shows the parent-loan order list as a web page in a WebView and lets that page start the
 * account-certification flow. The page calls goAuthPage through the JavaScript bridge, which shows
 * a progress dialog, caches the account type and asks UserManager for the account filling state.
 * The answer comes back over EventBus to onEvent, which either opens AccountConfirmActivity or
 * turns the dialog into an error. pDialog is the state shared by the bridge call and onEvent, and
 * back navigation walks the WebView history before closing the screen.
 */
package com.wellalia.wowojin.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**家长贷 父订单列表
 *
 */
public class LoanParentOrderListActivity extends BaseActivity implements EventListener {
	private HeaderViewDate headerViewDate;
	private WebView loanOrdersWebView;
	private LinearLayout noLinear;//无数据线性布局
	
	private UserManager userManager;
	/**
	 * Created by each goAuthPage call; onEvent checks whether it is showing to decide that an
	 * answer belongs to this screen.
	 */
	SweetAlertDialog pDialog;
	
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.loan_order_list_activity);
		context = this;
		this.userManager = ManagerFactory.getInstance().getUserManager();
		
		initView();
		setHeaderView();
		setWebView();
		// Registered until onDestroy, so an answer that arrives while the screen is stopped is
		// still handled here.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private void initView(){
		this.headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		this.loanOrdersWebView = (WebView) findViewById(R.id.loan_orders_content);
		this.noLinear = (LinearLayout) findViewById(R.id.loan_order_no_linear);
		
	}
	private void setHeaderView() {
		headerViewDate.getHeaderMiddleText().setText("家长贷订单");
		// Tapping the title passes a two-element placeholder list, so refreshList takes its
		// non-empty branch: the WebView is shown and reloaded.
		headerViewDate.getHeaderMiddleText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				List<Object> objects = new ArrayList<Object>();
				for (int i = 0; i < 2; i++){
					objects.add(new Object());
				}
				refreshList(objects);
			}
		});
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header back arrow steps back through WebView history first and closes the
				// screen only when there is no earlier page.
				if (loanOrdersWebView.canGoBack()) {
					loanOrdersWebView.goBack();
				} else {
					finish();
				}
				
			}
		});
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setWebView(){
		this.loanOrdersWebView.getSettings().setJavaScriptEnabled(true);
		this.loanOrdersWebView.setWebViewClient(new WebViewClient() {
	        // Loading the URL here and returning true keeps every link the page follows inside
	        // this WebView.
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }
	    });
		//让WebView和JS可进行交互
		this.loanOrdersWebView.addJavascriptInterface(new Object() {    
	        // Only methods annotated @JavascriptInterface can be called from the page, which
	        // reaches this one as service.goAuthPage(type).
	        @JavascriptInterface     
	        public void goAuthPage(String accountType) {  
	        	
	        	// WebView calls bridge methods on a background thread, so the dialog is built and
	        	// shown on the UI thread.
	        	runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// 使用SweetAlertDialog
						pDialog = new SweetAlertDialog(LoanParentOrderListActivity.this, SweetAlertDialog.PROGRESS_TYPE);
						pDialog.setTitleText("Loading");
						pDialog.show();
						pDialog.setCancelable(false);
					}
				});
	        	
	        	//账户类型
	        	if (StringUtils.isNotEmpty(accountType)) {
	        		// A null or empty type leaves the cached account type as it was.
	        		infoCacheManager.setAccountType(accountType);
				}
	        	// 获取用户信息填充状态
	        	userManager.getAccountFillingState();
	        	
	        }  
	    }, "service");
		
		// The user's token is appended as the last path segment of the page URL.
		this.loanOrdersWebView.loadUrl("http://www.app.example:9090/wwk/loan/showParentOrders/android/" + WWJApplication.getUserToken());
	}
	
	// 刷新数据之后，控制无订单列表页面和订单列表页面的显示切换
	private void refreshList (List<Object> objects){
		// A null or empty list hides the WebView and shows the no-orders layout; any other list
		// shows the WebView and reloads the page.
		if (objects != null && objects.size() != 0) {
			this.loanOrdersWebView.setVisibility(View.VISIBLE);
			this.noLinear.setVisibility(View.GONE);
			this.loanOrdersWebView.reload();
		} else {
			this.loanOrdersWebView.setVisibility(View.GONE);
			this.noLinear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed here, and only when the WebView has history; every other
		// key goes to the default handling.
		if (loanOrdersWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			loanOrdersWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onEvent(EventMessage event) {
		// Registered until onDestroy: only answers while this screen's own dialog is up are its own,
		// not those of the certification screens opened above it.
		if (pDialog == null || !pDialog.isShowing()) {
			return;
		}
		// 获取用户信息填充状态
		if (event instanceof GetAccountFillingStateEvent) {
			if (event.result.isSuccess()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() { 
						// hide() leaves pDialog non-null but no longer showing, so later answers
						// fail the guard above.
						pDialog.hide();
					}
				}); 
				
				// The result object is cast unchecked to a string-keyed map of UserInfoState and
				// cached in infoCacheManager before AccountConfirmActivity is started.
				Map<String, UserInfoState> infoStates = (Map<String, UserInfoState>) event.result.getObject();
				infoCacheManager.setUserInfoStates(infoStates);
				
				startActivity(new Intent(context, AccountConfirmActivity.class));
				
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() { 
						// On failure the same progress dialog becomes an error alert with the
						// result's reason and a close button.
						pDialog.setTitleText("进入认证页面失败!").setContentText(event.result.getReason()).setConfirmText("关闭").changeAlertType(SweetAlertDialog.ERROR_TYPE);
					}
				});
			}
		}
	}
}
