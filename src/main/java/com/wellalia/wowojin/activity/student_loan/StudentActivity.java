/*
 * Shows the student-loan landing page in a WebView. The page moves on only through a JavaScript
 * bridge named "service": a category tab opens GoodsListActivity, and a product opens
 * ProductActivity with the product URL. The WebView client refuses every link navigation, so the
 * bridge calls and the header buttons are the only way off this page. A load failure swaps in a
 * retry layout that runs setupWebView again. The header's right view opens the student-loan order
 * list.
 */
package com.wellalia.wowojin.activity.student_loan;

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
import com.wellalia.wowojin.ui.view.HeaderView;

/**
 * 学生贷信息
 */
public class StudentActivity extends BaseActivity {

    private HeaderView headerView;
	private WebView mWebView;
    private RelativeLayout noConnectionLayout;

    /**
     * 当Activity第一次被创建的时候被调用
     *
     */
    @Override
    protected void doOnCreate() {
        setContentView(R.layout.student_activity);
        context = this;
        initView();
        setupHeaderView();
        setupWebView();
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
     * 初始化 HeaderView
     *
     */
    private void setupHeaderView() {
        headerView.getHeaderMiddleView().setText("学生贷");
		headerView.getHeaderRightView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Always opens the order list filtered to student loans.
				Intent intent = new Intent(context, OrderFormListActivity.class);
				intent.putExtra("intent_order_type", "studentLoan");
                startActivity(intent);
			}
		});
        headerView.getHeaderLeftView().setImageResource(R.drawable.icon_header_back_white);
        headerView.getHeaderLeftView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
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
		setConnectionFileView(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true for every URL means no link click ever loads in this WebView.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A failed load shows the no-connection layout in place of the page.
				setConnectionFileView(false);
			}
		});

		// Re-added on every retry, since setupWebView runs again.
		mWebView.addJavascriptInterface(new Object() {
			/**
			 * @param title 商品名称
			 * @param pcid	商品分类ID
			 */
			@JavascriptInterface
			public void clickProductTab(String title, String pcid) {
                // 直接转到商品列表页
				Intent intent = new Intent(context, GoodsListActivity.class);
				// The category id and name are passed as strings, together with a fixed
				// "studentLoan" product type.
				intent.putExtra("intent_cp_id", pcid);
				intent.putExtra("intent_product_type", "studentLoan");
				intent.putExtra("intent_cp_name", title);
                startActivity(intent);

            }
			
			@JavascriptInterface
			public void clcikProduct(String url) {
				 // 直接转到商品详情页
	             Intent intent = new Intent(context, ProductActivity.class);
	             // ProductActivity replaces this URL with its own product URL when it is empty or
	             // not on the shop origin.
	             intent.putExtra("intent_web_url", url);
	             startActivity(intent);
			}
		}, "service");

		// 加载网页
		String url = "http://www.loan-shop.example:9090/shop/studai?devType=android";
		mWebView.loadUrl(url);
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
		TextView noConnect = (TextView) findViewById(R.id.no_connect_text);
		noConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Retry repeats the whole setup, including the client, the bridge and the page
				// load.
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
		// Same toggling as the one-argument form. When isServerError is true it also sets the
		// prompt to a page-not-found message; false leaves the prompt text unchanged.
		noConnectionLayout.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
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
