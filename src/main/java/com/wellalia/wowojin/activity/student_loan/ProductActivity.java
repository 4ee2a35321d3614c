/*
 * Shows one shop product page in a WebView and runs the order flow that page starts through a
 * JavaScript bridge named "service". The page calls orderProduct, which shows a progress dialog
 * and hands the JSON to ProductManager. The answer comes back as an EventBus event in onEvent.
 * Depending on the account state or result code, onEvent either finishes, opens the order list, or
 * asks UserManager for account data and opens a certification screen. The progress dialog pDialog
 * is shared by every branch, and its being shown is what lets an event through. The WebView only
 * loads pages on the shop origin.
 */
package com.wellalia.wowojin.activity.student_loan;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.auth.AccountConfirmActivity;
import com.wellalia.wowojin.activity.auth.BasicInfoActivity;
import com.wellalia.wowojin.activity.cash_loan.CashLoanResultActivity;
import com.wellalia.wowojin.activity.mine.LoginActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.ProductManager;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.account.AccountInfo;
import com.wellalia.wowojin.model.account.UserInfoState;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetAccountFillingStateEvent;
import com.wellalia.wowojin.model.event.GetBaseInfoEvent;
import com.wellalia.wowojin.model.event.ProductOrderEvent;
import com.wellalia.wowojin.ui.view.HeaderView;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 商品详情界面
 * 
 */
public class ProductActivity extends BaseActivity implements EventListener {

	/**
	 * Origin that isShopUrl compares against. Scheme, host and the explicit port must all match.
	 */
	private static final String SHOP_ORIGIN = "http://www.loan-shop.example:9090";

	private HeaderView headerView;
	private WebView mWebView;
	/**
	 * Product id from the "intent_c_id" extra, 0 when the extra is absent. It is used only to
	 * build the fallback page URL.
	 */
	private Long pid = 0L;
	/**
	 * Page to load. It ends up either as the caller's shop URL or as the fallback product URL.
	 */
	private String url = "";
	/**
	 * JSON of the last order the page submitted. It is forwarded to BasicInfoActivity when the
	 * order answer carries resultCode "4".
	 */
	private String orderJson;
	private int i = -1;
	private RelativeLayout noConnectionLayout;
	private Handler handler = null;
	/**
	 * Single dialog reused through the whole order flow. Every onEvent branch edits or hides it,
	 * and onEvent ignores events while it is null or hidden.
	 */
	SweetAlertDialog pDialog;

	private ProductManager productManager;
	private UserManager userManager;

	/**
	 * 当Activity第一次被创建的时候被调用
	 * 
	 */
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.student_activity);
		context = this;
		productManager = ManagerFactory.getInstance().getProductManager();
		userManager = ManagerFactory.getInstance().getUserManager();
		handler = new Handler();
		// createIntent must run before setupWebView, which loads url. initView must run before the
		// header and WebView setup, which use the views it finds.
		createIntent();
		initView();
		setupHeaderView();
		setupWebView();
		// Registered until onDestroy, so an answer that arrives while the screen is stopped is
		// still handled here.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 初始化intent中的数据
	 * 
	 */
	private void createIntent() {

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("intent_web_url");
			pid = intent.getLongExtra("intent_c_id", 0L);
			// A missing, empty or foreign URL falls back to the product page built from pid. For
			// example, no URL extra and "intent_c_id" 42 gives the fallback URL ending in "p=42".
			if (url == null || "".equals(url) || !isShopUrl(url)) {
				url = "http://www.loan-shop.example:9090/shop/product/product?devType=android&p=" + pid;
			}
		}
	}

	/**
	 * 判断地址是否属于商城站点
	 * 
	 */
	private static boolean isShopUrl(String target) {
		// Parsing has no network access. A relative or malformed target has a null scheme or host,
		// and equalsIgnoreCase(null) then returns false.
		Uri uri = Uri.parse(target);
		Uri origin = Uri.parse(SHOP_ORIGIN);
		// The origin has an explicit port, and Uri.getPort returns -1 when none is written. So the
		// same host given without ":9090" does not match (-1 != 9090).
		return origin.getScheme().equalsIgnoreCase(uri.getScheme())
				&& origin.getHost().equalsIgnoreCase(uri.getHost())
				&& origin.getPort() == uri.getPort();
	}

	/**
	 * 初始化界面控件
	 * 
	 */
	private void initView() {
		headerView = (HeaderView) findViewById(R.id.header_view);
		mWebView = (WebView) findViewById(R.id.home_webview);
		noConnectionLayout = (RelativeLayout) findViewById(R.id.layout_no_connection_re);
	}

	/**
	 * 初始化HeaderView
	 * 
	 */
	private void setupHeaderView() {
		headerView.getHeaderMiddleView().setText("商品详情");
		headerView.getHeaderRightView().setVisibility(View.INVISIBLE);
		headerView.getHeaderLeftView().setImageResource(R.drawable.icon_header_back_white);
		headerView.getHeaderLeftView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back first walks the WebView history. Only on the first page does it close the
				// screen.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * 配置WebView
	 * 
	 */
	private void setupWebView() {

		// 设置WebView属性
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置支持缩放  
		webSettings.setSupportZoom(true);
		// The WebView is shown before loading. A failed load flips back to the no-connection
		// layout through onReceivedError.
		setConnectionFileView(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true stops the WebView from loading the link. Shop-origin links load
				// in place, and every other link is dropped without being opened anywhere.
				return !isShopUrl(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A failed load hides the WebView and shows the retry layout.
				setConnectionFileView(false);
			}
		});

		// The page reaches these methods as window.service. Because setupWebView runs again on
		// retry, the object is re-added each time.
		mWebView.addJavascriptInterface(new Object() {
			// 提交订单
			@JavascriptInterface
			public void orderProduct(String json) {
				// JavascriptInterface methods run on a WebView background thread, so the dialog is
				// built on the UI thread. The order request itself is started right away on the
				// calling thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pDialog = new SweetAlertDialog(ProductActivity.this, SweetAlertDialog.PROGRESS_TYPE);
						pDialog.setTitleText("正在提交订单");
						pDialog.show();
						pDialog.setCancelable(false);
					}
				});
				orderJson = json;
				productManager.orderProduct(json);
			}

			// 判断是否登陆
			@JavascriptInterface
			public boolean isLogin() {

				// Logged in means the application holds a non-null, non-empty token.
				return WWJApplication.getUserToken() != null && !"".equals(WWJApplication.getUserToken());
			}

			// 去登陆页面
			@JavascriptInterface
			public void goLogin() {

				// After the login screen closes, onResume reloads the page, so later isLogin calls
				// see the new token.
				startActivity(new Intent(context, LoginActivity.class));
			}
		}, "service");

		// 加载网页
		mWebView.loadUrl(url);
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Runs on every resume, including the first one after doOnCreate. The page is fetched
		// again each time the screen comes back.
		mWebView.reload();
	}

	/**
	 * 显示或者隐藏无网络连接页
	 * 
	 * @param isVisibility
	 */
	private void setConnectionFileView(boolean isVisibility) {
		// 对控件是否显示进行设置
		mWebView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
		noConnectionLayout.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
		// The retry text rebuilds the client and the bridge and loads url again.
		TextView noConnect = (TextView) findViewById(R.id.no_connect_text);
		noConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setupWebView();
			}
		});
	}
	
	/**
	 * 显示或者隐藏无网络连接页
	 * 
	 * @param isVisibility
	 */
	private void setConnectionFileView(boolean isServerError,boolean isVisibility) {
		// 对控件是否显示进行设置
		mWebView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
		noConnectionLayout.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
		// Same toggling as the one-argument form. When isServerError is true it also sets the
		// prompt to a page-not-found message; false leaves the prompt text unchanged.
		TextView noConnect = (TextView) findViewById(R.id.no_connect_text);
		TextView noConnectPro = (TextView) findViewById(R.id.no_connect_prompt);
		if(isServerError){
			noConnectPro.setText("页面找不到啦，请稍后再试");
		}
		noConnect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				setupWebView();
			}
		});
	}

	/**
	 * 处理下单及认证相关事件
	 * 
	 * @param event
	 */
	@Override
	public void onEvent(final EventMessage event) {
		// Registered until onDestroy: only answers while this screen's own dialog is up are its own,
		// not those of the certification screens and order list opened above it.
		if (pDialog == null || !pDialog.isShowing()) {
			return;
		}
		if (event instanceof ProductOrderEvent) {
			if (event.result.isSuccess()) {
				@SuppressWarnings("unchecked")
				final Map<String, String> params = (Map<String, String>) event.result.getObject();
				// 商品订单提交成功
				if (StringUtils.isEmpty(params.get("accountStateCode"))) {
					// StringUtils.isEmpty is true for null as well, so a missing accountStateCode
					// lands here and the switch below never receives null.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 先将dialog改变为成功状态
							pDialog.setTitleText("订单提交成功!").setConfirmText("进入订单").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.hide();
									Intent intent = new Intent(context, OrderFormListActivity.class);
									// Only an orderSource of "MALL" opens the family-loan list.
									// Any other value, including null, opens the student-loan
									// list.
									if ("MALL".equals(params.get("orderSource"))) {
										intent.putExtra("intent_order_type", "familyLoan");
									}else{
										intent.putExtra("intent_order_type", "studentLoan");
									}
									startActivity(intent);
								}
							}).setCancelText("关闭").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						}
					});
				}else {
					// Only the three codes below are handled. Any other code leaves the dialog in
					// its progress state.
					switch (params.get("accountStateCode")) {
					case "auditSuccess": // 已认证，跳转到提交成功页面
						 // An account that has already passed the audit skips the dialog. This
						 // screen is replaced by the result screen.
						 Intent intent = new Intent(context,CashLoanResultActivity.class); intent.putExtra("intent_cash_name","学生贷"); startActivity(intent); finish();
						break;
	
					case "uncommitted": // 未认证，
						runOnUiThread(new Runnable() {
							public void run() {
								// 先将dialog改变为成功状态
								pDialog.setTitleText("下单成功，请进行身份认证").setConfirmText("去认证").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										// The dialog goes back to progress instead of closing.
										// That keeps it showing, so the
										// GetAccountFillingStateEvent this request produces passes
										// the gate in onEvent.
										userManager.getAccountFillingState();
										pDialog.setTitleText("Loading").showContentText(false).showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
									}
								}).setCancelText("关闭").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
							}
						});
						break;
	
					case "waitAudit": // 等待审核
						runOnUiThread(new Runnable() {
							public void run() {
								// 先将dialog改变为成功状态
								pDialog.setTitleText("下单成功，等待身份认证审核").setConfirmText("关闭").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
							}
						});
						break;
					}
				}
			} else {
				if (event.result.getObject() != null) {
					@SuppressWarnings("unchecked")
					Map<String, String> params = (Map<String, String>) event.result.getObject();
					String resultCode = params.get("resultCode");
					if (resultCode.equals("4")) {
						// Code "4" asks for the account's basic info and keeps the progress dialog
						// up. The GetBaseInfoEvent branch below then continues the flow.
						userManager.getAccountInfo();
						return;
					} else if (resultCode.equals("3")) {
						// Code "3" offers the order list. Here orderSource "student" maps to
						// studentLoan and every other value to familyLoan, which differs from the
						// success branch's "MALL" test.
						final String orderSource = params.get("orderSource");
						runOnUiThread(new Runnable() {
							public void run() {
								// 将dialog改变为失败状态
								pDialog.setTitleText("订单提交失败!").setContentText(event.result.getReason()).setConfirmText("查看订单").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										sweetAlertDialog.hide();
										String orderType = "";
										if (orderSource.equals("student")) {
											orderType = "studentLoan";
										} else {
											orderType = "familyLoan";
										}
										Intent intent = new Intent(context, OrderFormListActivity.class);
										intent.putExtra("intent_order_type", orderType);
										startActivity(intent);
									}
								}).setCancelText("关闭").changeAlertType(SweetAlertDialog.ERROR_TYPE);
							}
						});
						return;
					} 
				}
				// Reached for a null result object and for any resultCode other than "3" or "4".
				// It shows the failure reason with a plain close button.
				runOnUiThread(new Runnable() {
					public void run() {
						// 将dialog改变为失败状态
						pDialog.setTitleText("订单提交失败!").setContentText(event.result.getReason()).setConfirmText("关闭").changeAlertType(SweetAlertDialog.ERROR_TYPE);
					}
				});
			}
		} else if (event instanceof GetAccountFillingStateEvent) {
			if (event.result.isSuccess()) {
				// Success closes the dialog, caches the per-item fill states, and opens the
				// account confirmation screen.
				pDialog.hide();
				@SuppressWarnings("unchecked")
				Map<String, UserInfoState> infoStates = (Map<String, UserInfoState>) event.result.getObject();
				infoCacheManager.setUserInfoStates(infoStates);
				startActivity(new Intent(context, AccountConfirmActivity.class));
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						// 将dialog改变为失败状态
						pDialog.setTitleText("进入认证页面失败!").setContentText(event.result.getReason()).setConfirmText("关闭").changeAlertType(SweetAlertDialog.ERROR_TYPE);
					}
				});
			}
		} else if (event instanceof GetBaseInfoEvent) {
			// The dialog closes whatever the outcome. A failure is then reported only as a long
			// toast.
			pDialog.hide();
			if (event.result.isSuccess()) {
				AccountInfo accountInfo = (AccountInfo) event.result.getObject();
				infoCacheManager.setBasicInfo(accountInfo);
				Intent intent = new Intent(context, BasicInfoActivity.class);
				intent.putExtra("intent_order_type", "product");
				// Hands over the JSON saved in orderProduct, together with an order type of
				// "product".
				intent.putExtra("productOrderJson", orderJson);
				startActivity(intent);
			} else {
				Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
			}
		}
	}

}
