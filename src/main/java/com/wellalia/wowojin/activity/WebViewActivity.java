/*
 * Shows a web page whose URL and title arrive in the launching intent, and keeps all navigation
 * inside one WebView. doOnCreate binds the views and reads the extras into webUrl and webTitle.
 * setupWebView then configures the view and loads webUrl. On a load error the WebViewClient swaps
 * the page for the no-connection layout, and that layout's retry text calls setupWebView again to
 * reload. The header's back button and the hardware back key both step back through page history
 * and close the screen only when no history is left.
 */
package com.wellalia.wowojin.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

/**
 * @Description: WebView浏览器
 */
public class WebViewActivity extends BaseActivity {

	/** Header **/
	private HeaderViewDate headerViewDate;

	private ProgressBar progressBar;
	private LinearLayout noConnectionLayout;
	private WebView mWebView;
	private String webUrl;
	private String webTitle;

	private boolean isLoad = false;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.webview_activity);
		context = this;

		// initView must run first because createUrl sets the header title through headerViewDate.
		// setupWebView needs both the view references and the webUrl that createUrl reads.
		initView();
		createUrl();
		setupWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when isLoad has been set, and clears it afterwards so each setting causes
		// one reload.
		if (isLoad) {
			setupWebView();
			isLoad = false;
		}
	}

	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view);
		mWebView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
		noConnectionLayout = (LinearLayout) findViewById(R.id.layout_no_connection);
	}

	private void createUrl() {
		final Intent intent = this.getIntent();
		if (intent != null) {
			this.webUrl = intent.getStringExtra("intent_web_url");
			this.webTitle = intent.getStringExtra("intent_web_title");
			this.setHeaderTitleView(webTitle);
		} else {
			this.finish();
		}
	}

	private void setHeaderTitleView(String title) {
		headerViewDate.getHeaderMiddleText().setText(title);
		headerViewDate.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});

		headerViewDate.getHeaderRelative().setBackgroundColor(getResources().getColor(R.color.home_header_bg));
		headerViewDate.getHeaderLeftText().setTextColor(getResources().getColor(R.color.white));
		headerViewDate.getHeaderLeftImage().setImageResource(R.drawable.icon_header_back_white);
		headerViewDate.getHeaderMiddleText().setTextColor(getResources().getColor(R.color.white));
	}

	private void setupWebView() {
		final WebSettings webSettings = mWebView.getSettings();

		// 设置是否支持JavaScript脚本
		webSettings.setJavaScriptEnabled(true);

		// Each run shows the WebView and hides the error layout before loading, so a retry after
		// an error brings the page back.
		setConnectionFileView(true);

		// 设置浏览器不跳转新浏览器
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the app instead of handing it to an external browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				setConnectionFileView(false);
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides. Any lower value re-shows the bar if it is hidden and sets
				// its level, so a progress of 40 shows the bar at 40.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE) {
						progressBar.setVisibility(View.VISIBLE);
					}

					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		mWebView.loadUrl(this.webUrl);
	}

	/**
	 * 点击返回上一页面而不是退出浏览器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				finish();
			}
		}
		// Back with no history calls finish() and still returns false. Keys other than back also
		// return false without reaching super.
		return false;
	}

	/**
	 * @Description:连接无网络时
	 */
	private void setConnectionFileView(boolean isVisibility) {
		mWebView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
		noConnectionLayout.setVisibility(isVisibility ? View.GONE : View.VISIBLE);

		final TextView noConnect = (TextView) findViewById(R.id.no_connect_text);
		final TextView noConnectPro = (TextView) findViewById(R.id.no_connect_prompt);

		noConnectPro.setText("页面找不到啦，请稍后再试");

		noConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The retry steps back one history entry when it can. setupWebView then reinstalls
				// the clients, restores the view and loads webUrl again.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
				setupWebView();
			}

		});
	}

	/**
	 * @Description:连接无网络时
	 */
	private void setConnectionFileView(boolean isServerError, boolean isVisibility) {
		mWebView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
		noConnectionLayout.setVisibility(isVisibility ? View.GONE : View.VISIBLE);

		final TextView noConnect = (TextView) findViewById(R.id.no_connect_text);
		final TextView noConnectPro = (TextView) findViewById(R.id.no_connect_prompt);

		// Unlike the one-argument form, this sets the prompt text only for a server error, and its
		// retry reloads without stepping back.
		if (isServerError) {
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
