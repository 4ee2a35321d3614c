/*
 * Hosts a WebView that lists the user's orders of the type named in the intent, loaded from a
 * server URL built from that type and the user token. The page can call goAuthPage through a
 * JavaScript bridge named "service"; it stores the account type, asks UserManager for the account
 * filling state and shows pDialog. The GetAccountFillingStateEvent arrives through EventBus in
 * onEvent, which either caches the states and opens AccountConfirmActivity or turns pDialog into
 * an error. A load error swaps the WebView for a no-connection layout whose retry text reruns the
 * WebView setup.
 */
package com.wellalia.wowojin.activity.student_loan;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.wellalia.wowojin.ui.view.HeaderView;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class OrderFormListActivity  extends BaseActivity implements EventListener{

    private HeaderView headerView;
    private WebView mWebView;
    private RelativeLayout noConnectionLayout;
    /**
     * From the "intent_order_type" extra; it picks the title and is spliced into the page URL.
     */
    private String orderType;

    private Handler mHandler;
    private UserManager userManager;
    /**
     * Created afresh on each goAuthPage call; onEvent takes its showing state as the sign that
     * this screen is waiting for an answer.
     */
    SweetAlertDialog pDialog;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.student_activity);
        mHandler =new Handler();
        context = this;
        userManager = ManagerFactory.getInstance().getUserManager();
        initView();
        createIntent();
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

    private void initView(){
        headerView = (HeaderView)findViewById(R.id.header_view);
        mWebView = (WebView)findViewById(R.id.home_webview);
        noConnectionLayout= (RelativeLayout) findViewById(R.id.layout_no_connection_re);
    }

    private void createIntent() {
        Intent intent = getIntent();
        if(intent != null){
            orderType = intent.getStringExtra("intent_order_type");
        }

    }

    private void setupHeaderView(){
        // "studentLoan" gets the student-loan title; any other value gets the installment-mall
        // title.
        if(orderType.equals("studentLoan")){
            headerView.getHeaderMiddleView().setText("学生贷订单");
        }else{
            headerView.getHeaderMiddleView().setText("分期商城订单");
        }
        headerView.getHeaderRightView().setVisibility(View.GONE);
        headerView.getHeaderLeftView().setImageResource(R.drawable.icon_header_back_white);
        headerView.getHeaderLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the WebView's own history, so pages opened inside it are left
                // one by one before the screen closes.
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    finish();
                }
            }
        });
    }

    private void setupWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Show the WebView again before loading, which matters on a retry after an error hid it.
        setConnectionFileView(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link loading inside this WebView rather than handing
                // it to another app.
                return false;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error hides the page and shows the no-connection layout.
                setConnectionFileView(false);

            }
        });
        // Called by page script as service.goAuthPage(type). Bridge methods run on a WebView
        // background thread, not the UI thread, hence runOnUiThread for the dialog.
        mWebView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void goAuthPage(String accountType){
                // An empty type leaves the cached account type unchanged.
                if(StringUtils.isNotEmpty(accountType)){
                    infoCacheManager.setAccountType(accountType);
                }
                userManager.getAccountFillingState();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog = new SweetAlertDialog(OrderFormListActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.setTitleText("Loading");
                        pDialog.show();
                        // Not cancelable, so the user cannot close it and make onEvent ignore the
                        // answer.
                        pDialog.setCancelable(false);
                    }
                });

            }
        }, "service");
        // orderType and the user token are path segments; each retry rebuilds the URL with the
        // current values.
        String url= "http://www.lender.example:9090/wwk/product/showOrders/"+orderType+"/android/"+ WWJApplication.getUserToken();
        mWebView.loadUrl(url);
    }

    private void setConnectionFileView(boolean isVisibility){
        // Exactly one of the WebView and the no-connection layout is visible after this call.
        mWebView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        noConnectionLayout.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        TextView noConnect = (TextView)findViewById(R.id.no_connect_text);
        // Retry reruns the whole setupWebView, reinstalling the client and bridge and loading the
        // URL again.
        noConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupWebView();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the page again whenever the screen returns to the foreground, for example after
        // the certification screens close.
        mWebView.reload();
    }

    /**
     * Same swap as the one-argument version, but for a server error it also replaces the prompt
     * text; with isServerError false the prompt keeps its current text.
     */
    private void setConnectionFileView(boolean isServerError,boolean isVisibility){

        mWebView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        noConnectionLayout.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        TextView noConnect = (TextView)findViewById(R.id.no_connect_text);
        TextView noConnectPro= (TextView) findViewById(R.id.no_connect_prompt);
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

    @Override
    public void onEvent(final EventMessage event) {
        // Registered until onDestroy: only answers while this screen's own dialog is up are its own,
        // not those of the certification screens opened above it.
        if (pDialog == null || !pDialog.isShowing()) {
            return;
        }
        if (event instanceof GetAccountFillingStateEvent) {
            // hide leaves isShowing false, so once this success is handled any later event is
            // ignored by the guard above.
            if (event.result.isSuccess()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.hide();
                    }
                });
                // Unchecked cast: the success result must carry a Map of names to UserInfoState.
                Map<String, UserInfoState> infoStates = (Map<String, UserInfoState>) event.result.getObject();
                infoCacheManager.setUserInfoStates(infoStates);
                startActivity(new Intent(context, AccountConfirmActivity.class));
            } else {
                // On failure the same dialog becomes an error with the server's reason and a close
                // button; it stays showing, so a later event would still be handled.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.setTitleText("进入认证页面失败!")
                                .setContentText(event.result.getReason())
                                .setConfirmText("关闭")
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
            }
        }
    }
}
