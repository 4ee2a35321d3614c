/*
 * Lists the user's cash-loan orders on a server web page loaded with the current user token. The
 * page can call service.goAuthPage through a JavaScript bridge. That call shows a progress dialog,
 * stores the account type and asks UserManager for the account filling state. The event-bus answer
 * either caches the states and opens AccountConfirmActivity or turns the dialog into an error.
 * Back navigation walks the WebView history first, and refreshList switches between the WebView
 * and the empty-state layout.
 */
package com.wellalia.wowojin.activity.mine;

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

public class LoanOrderListActivity extends BaseActivity implements EventListener {
    private HeaderViewDate headerViewDate;
    private WebView loanOrdersWebView;
    private LinearLayout noLinear;

    private UserManager userManager;
    /**
     * Set only by goAuthPage; onEvent uses whether this dialog is showing to decide whether an
     * event belongs to this screen.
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
     * 初始化页面组件
     */
    private void initView(){
        headerViewDate = (HeaderViewDate)findViewById(R.id.header_view_date);
        loanOrdersWebView = (WebView) findViewById(R.id.loan_orders_content);
        noLinear = (LinearLayout)findViewById(R.id.loan_order_no_linear);
    }

    /**
     * 设置页面头部内容
     */
    private void setHeaderView(){
        headerViewDate.getHeaderMiddleText().setText("现金贷订单");
        headerViewDate.getHeaderMiddleText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //测试有数据的情况
                List<Object> lists = new ArrayList();
                for(int i=0;i<2;i++){
                    lists.add(new Object());
                }
                refreshList(lists);
            }
        });


        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loanOrdersWebView.canGoBack()){
                    loanOrdersWebView.goBack();
                }else{
                    finish();
                }
            }
        });
    }

    private void setWebView(){
        loanOrdersWebView.getSettings().setJavaScriptEnabled(true);
        loanOrdersWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;

            }

        });
        // The object is exposed to the page's JavaScript under the name "service", and only
        // methods marked @JavascriptInterface can be called from it.
        loanOrdersWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void goAuthPage(String userType) {
                //先弹出提示框
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Bridge calls arrive on the WebView's background thread, so the dialog is
                        // created on the UI thread. The state request below does not wait for it.
                        pDialog = new SweetAlertDialog(LoanOrderListActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.setTitleText("Loading");
                        pDialog.show();
                        pDialog.setCancelable(false);
                    }
                });


                // An empty or null userType leaves the cached account type unchanged.
                if (StringUtils.isNotEmpty(userType)) {
                    infoCacheManager.setAccountType(userType);
                }
                userManager.getAccountFillingState();
            }
        },"service");
        // The current user token is appended as the last path segment, so the server's page
        // depends on the token being set before this screen opens.
        loanOrdersWebView.loadUrl("http://www.lender.example:9090/wwk/loan/showOrders/android/"+ WWJApplication.getUserToken());
    }

    /**
     * 刷新列表方法
     * @param lists
     */
    private void refreshList(List<Object> lists){
        // A non-null, non-empty list shows the WebView and reloads it; null or empty shows the
        // empty-state layout instead. For example, the title tap passes two items and so takes the
        // first branch.
        if(lists!=null&&lists.size()!=0){
            loanOrdersWebView.setVisibility(View.VISIBLE);
            noLinear.setVisibility(View.GONE);
            //有数据则刷新列表
            loanOrdersWebView.reload();
        }else{
            loanOrdersWebView.setVisibility(View.GONE);
            noLinear.setVisibility(View.VISIBLE);
        }
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (loanOrdersWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            loanOrdersWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        // Registered until onDestroy: only answers while this screen's own dialog is up are its own,
        // not those of the certification screens opened above it.
        if (pDialog == null || !pDialog.isShowing()) {
            return;
        }

        if (event instanceof GetAccountFillingStateEvent) {
            //获取认证页面状态事件
            if (event.result.isSuccess()) {
                //将认证列表信息缓存到本地
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.hide();
                    }
                });
                // The cast assumes the state event carries a Map keyed by String; the map is
                // cached before the confirm screen opens so that screen can read it.
                Map<String, UserInfoState> userInfoStates = (Map<String, UserInfoState>) event.result.getObject();
                infoCacheManager.setUserInfoStates(userInfoStates);
                startActivity(new Intent(context, AccountConfirmActivity.class));
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The event can arrive off the UI thread, so the alert is updated via
                        // runOnUiThread. Reading the result inside the Runnable works because the
                        // event parameter is never reassigned.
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
