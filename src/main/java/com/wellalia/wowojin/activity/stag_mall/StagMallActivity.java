/*
 * Shows the installment mall as a web page inside a WebView, under a header whose right button
 * opens the order list and whose left button closes the screen. doOnCreate finds the views, wires
 * the header, then sets up the WebView, which enables JavaScript, exposes a "service" bridge
 * object and loads the mall page. Scripts in the page call the bridge to open a category's goods
 * list or a product page, handing their values over as intent extras. When loading fails, the
 * WebView is swapped for a no-connection layout whose text runs setupWebView again to retry.
 */
package com.wellalia.wowojin.activity.stag_mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.student_loan.GoodsListActivity;
import com.wellalia.wowojin.activity.student_loan.OrderFormListActivity;
import com.wellalia.wowojin.activity.student_loan.ProductActivity;
import com.wellalia.wowojin.ui.view.HeaderView;

public class StagMallActivity extends BaseActivity {
	private HeaderView headerView;
	private WebView mWebView;

	private RelativeLayout noConnectionLayout;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.student_activity);
		// The header listeners and the bridge methods build their intents from this inherited
		// context, so it is set before either is wired.
		this.context = this;
		// initView must run first because both setup methods dereference the views it looks up.
		initView();
		setupHeaderView();
		setupWebView();
	}

	private void initView() {
		headerView = (HeaderView) findViewById(R.id.header_view);
		mWebView = (WebView) findViewById(R.id.home_webview);

		noConnectionLayout = (RelativeLayout) findViewById(R.id.layout_no_connection_re);
	}

	private void setupHeaderView() {
		headerView.getHeaderMiddleView().setText("分期商城");
		headerView.getHeaderRightView().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								OrderFormListActivity.class);
						// "familyLoan" is the same type string the bridge sends to the goods list
						// as its product type.
						intent.putExtra("intent_order_type", "familyLoan");
						startActivity(intent);
					}
				});

		headerView.getHeaderLeftView().setImageResource(
				R.drawable.icon_header_back_white);
		headerView.getHeaderLeftView().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		WebSettings webSettings = mWebView.getSettings();

		// 让WebView 支持 JS
		webSettings.setJavaScriptEnabled(true);

		// Every load, including a retry from the no-connection text, first shows the WebView again
		// and hides the prompt.
		setConnectionFileView(true);
		// 拦截页面内的跳转，加载失败时显示无网络提示
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from following link taps itself, so the page
				// changes screens only through the bridge methods below.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				setConnectionFileView(false);
			}
		});

		// Page scripts reach this object under the name "service", and only its
		// @JavascriptInterface methods are callable from them.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickProductTab(String title, String pcid) {
				Intent intent = new Intent(context, GoodsListActivity.class);
				intent.putExtra("intent_cp_id", pcid);
				intent.putExtra("intent_product_type", "familyLoan");
				intent.putExtra("intent_cp_name", title);
				startActivity(intent);
			}

			@JavascriptInterface
			public void clcikProduct(String url) {
				Intent intent = new Intent(context, ProductActivity.class);
				intent.putExtra("intent_web_url", url);
				startActivity(intent);
			}

		}, "service");
		String url = "http://www.mall-host.example:9090/wwk/shop?devType=android";
		mWebView.loadUrl(url);
	}

	/**
	 * true shows the page and hides the prompt, false does the reverse; each call sets a fresh
	 * retry listener on the prompt text, replacing the previous one.
	 */
	private void setConnectionFileView(boolean isVisibility) {
		mWebView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
		noConnectionLayout.setVisibility(isVisibility ? View.GONE
				: View.VISIBLE);
		TextView noConnect = (TextView) findViewById(R.id.no_connect_text);
		noConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setupWebView();
			}
		});
	}

	/**
	 * Same as the one-argument form, but when isServerError is set it also replaces the prompt
	 * text with a "page not found" message.
	 */
	private void setConnectionFileView(boolean isServerError, boolean isVisibility) {
		mWebView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
		noConnectionLayout.setVisibility(isVisibility ? View.GONE
				: View.VISIBLE);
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

}
