/*
 * The "mine" home screen shows a header for the logged-in or logged-out state and builds menu rows
 * into four containers. Each tap either opens another screen or asks a manager for data, and that
 * data comes back later as an EventBus event handled in onEvent. Login state is read from
 * WWJApplication.getUserToken(), and most rows send a user with a null token to LoginActivity
 * instead. The activity receives events only between onStart and onStop. The pDialog field is
 * shared by all event branches and can be replaced by the supplement prompt.
 */
package com.wellalia.wowojin.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.auth.AccountConfirmActivity;
import com.wellalia.wowojin.activity.auth.BasicInfoActivity;
import com.wellalia.wowojin.activity.auth.MyInfomationActivity;
import com.wellalia.wowojin.activity.promoter.PromoterAccountActivity;
import com.wellalia.wowojin.activity.promoter.PromoterActivity;
import com.wellalia.wowojin.activity.student_loan.OrderFormListActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.PromotionManager;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.account.AccountInfo;
import com.wellalia.wowojin.model.account.Promoter;
import com.wellalia.wowojin.model.account.UserInfoState;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetAccountFillingStateEvent;
import com.wellalia.wowojin.model.event.GetBaseInfoEvent;
import com.wellalia.wowojin.model.event.GetPromotionInfoEvent;
import com.wellalia.wowojin.model.event.GetPromotorInfoEvent;
import com.wellalia.wowojin.model.event.GetSupplementEvent;
import com.wellalia.wowojin.model.promotion.PromotionInfo;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.MineItemView;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Implementing EventListener makes onEvent the single entry point for every manager response; it
 * picks a branch by checking the event's concrete class.
 */
public class MineHomeActivity extends BaseActivity implements EventListener{


    /**
     * linear1 holds the account rows (certification, my information, video, security), linear2 the
     * order-list rows, linear3 settings and linear4 the promoter row, as filled in setLinearView.
     */
    private LinearLayout linear1;

    private LinearLayout linear2;

    private LinearLayout linear3;

    private LinearLayout linear4;

    private HeaderViewDate headerViewDate;

    /**
     * Exactly one of topLoggedLinear and topUnLoggedLinear is visible at a time; onResume switches
     * them from the current token.
     */
    private LinearLayout topLoggedLinear;

    private LinearLayout topUnLoggedLinear;

    private TextView loginText;

    private TextView registText;

    private TextView mineTopName;

    private UserManager userManager;

    private PromotionManager promotionManager;

    /**
     * Created as a progress dialog in initView and hidden by the event branches. Once the
     * supplement branch reassigns it, later hide() calls act on that prompt dialog instead.
     */
    private SweetAlertDialog pDialog;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.mine_home_activity);
        // context must be set before initView and setLinearView, because the click listeners and
        // every MineItemView constructor use it.
        context = this;
        initView();
        setHeaderView();
        setLinearView();

        // The managers are assigned after the rows are built, which works only because the row
        // listeners read them on a later tap, not while being built.
        userManager = ManagerFactory.getInstance().getUserManager();
        promotionManager = ManagerFactory.getInstance().getPromotionManager();
    }

    private void initView(){
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);

        topLoggedLinear = (LinearLayout) findViewById(R.id.mine_top_logged);
        topUnLoggedLinear = (LinearLayout) findViewById(R.id.mine_top_un_logged);

        loginText = (TextView) findViewById(R.id.mine_top_login_btn);
        registText = (TextView) findViewById(R.id.mine_top_regist_btn);

        mineTopName = (TextView) findViewById(R.id.mine_top_name);

        linear1 = (LinearLayout) findViewById(R.id.mine_home_linear1);
        linear2 = (LinearLayout) findViewById(R.id.mine_home_linear2);
        linear3 = (LinearLayout) findViewById(R.id.mine_home_linear3);
        linear4 = (LinearLayout) findViewById(R.id.mine_home_linear4);

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, LoginActivity.class));
            }
        });

        registText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RegisterActivity.class));
            }
        });

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        // Non-cancelable, so the back key cannot dismiss the progress dialog; only a hide() call
        // in onEvent closes it.
        pDialog.setCancelable(false);
    }

    /**
     * 设置顶部条数据
     */
    private void setHeaderView(){
        headerViewDate.getHeaderMiddleText().setText("我的");
        headerViewDate.getHeaderLine().setVisibility(View.GONE);
        headerViewDate.getHeaderLeftLinear().setVisibility(View.GONE);
    }

    /**
     * 设置线性布局里面数据
     */
    private void setLinearView(){
        // When logged in, this row opens no screen itself: it calls userManager.getAccountInfo(),
        // and any navigation happens only when a matching event later reaches onEvent.
        new MineItemView(context).builder().setNameText("认证信息").setImageView(R.drawable.certification_mine_icon_3x)
                .setBtmLine(true).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WWJApplication.getUserToken() == null){
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    userManager.getAccountInfo();
                }
            }
        }).attach(linear1);

        new MineItemView(context).builder().setNameText("我的资料").setImageView(R.drawable.infomation_mine_icon_3x)
                .setBtmLine(true).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WWJApplication.getUserToken() == null){
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intent = new Intent(context, MyInfomationActivity.class);
                    startActivity(intent);
                }
            }
        }).attach(linear1);

        new MineItemView(context).builder().setNameText("认证视频").setImageView(R.drawable.certification_vido_mine_icon_3x)
                .setBtmLine(true).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).attach(linear1);

        new MineItemView(context).builder().setNameText("账户安全").setImageView(R.drawable.safe_mine_icon_3x)
                .setBtmLine(true).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WWJApplication.getUserToken() == null){
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, SecuritySettingActivity.class));
                }
            }
        }).attach(linear1);

        new MineItemView(context).builder().setNameText("学生贷订单").setImageView(R.drawable.student_order_mine_icon_3x)
                .setBtmLine(true).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WWJApplication.getUserToken() == null){
                    startActivity(new Intent(context, LoginActivity.class));
                }else {
                    Intent intent = new Intent(context, OrderFormListActivity.class);
                    // The next row opens the same OrderFormListActivity with "familyLoan", so this
                    // extra value is the only thing that tells the two lists apart.
                    intent.putExtra("intent_order_type", "studentLoan");
                    startActivity(intent);
                }
            }
        }).attach(linear2);

        new MineItemView(context).builder().setNameText("分期商城订单").setImageView(R.drawable.order_mine_icon_3x)
                .setBtmLine(true).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WWJApplication.getUserToken() == null){
                    startActivity(new Intent(context, LoginActivity.class));
                }else {
                    Intent intent = new Intent(context, OrderFormListActivity.class);
                    intent.putExtra("intent_order_type", "familyLoan");
                    startActivity(intent);
                }
            }
        }).attach(linear2);

        new MineItemView(context).builder().setNameText("现金贷订单").setImageView(R.drawable.borrowing_mine_icon_3x)
                .setBtmLine(true).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WWJApplication.getUserToken() == null){
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, LoanOrderListActivity.class));
                }
            }
        }).attach(linear2);

        new MineItemView(context).builder().setNameText("家长贷订单").setImageView(R.drawable.parent_loan_mine_icon_3x)
                .setBtmLine(true).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WWJApplication.getUserToken() == null){
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Sends the same "familyLoan" value as the installment mall row, but to
                    // LoanParentOrderListActivity, so the activity class is what separates them.
                    Intent intent = new Intent(context, LoanParentOrderListActivity.class);
                    intent.putExtra("intent_order_type", "familyLoan");
                    startActivity(intent);
                }
            }
        }).attach(linear2);

        // Unlike the other rows, settings has no token check and opens whether or not the user is
        // logged in.
        new MineItemView(context).builder().setNameText("设置").setImageView(R.drawable.set_mine_icon_3x)
                .setBtmLine(true).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SettingActivity.class));
            }
        }).attach(linear3);

        new MineItemView(context).builder().setNameText("推广员").setImageView(R.drawable.certification_mine_icon_3x)
                .setBtmLine(true).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WWJApplication.getUserToken() == null){
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // MineHomeActivity.class is passed as a receiver tag. The GetPromotorInfoEvent
                    // branch acts only when getReciver() returns this class, so promoter lookups
                    // made by other screens are ignored here.
                    promotionManager.getPromoterInfo(MineHomeActivity.class);
                }
            }
        }).attach(linear4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WWJApplication.getUserToken() != null){
            topLoggedLinear.setVisibility(View.VISIBLE);
            topUnLoggedLinear.setVisibility(View.GONE);
            mineTopName.setText(WWJApplication.getAccount().getUsername());
            userManager.getSupplement();
        } else {
            topLoggedLinear.setVisibility(View.GONE);
            topUnLoggedLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        // Registration here pairs with the unregister call in onStop. Events posted while the
        // activity is stopped do not reach it, and a dialog hidden only in onEvent stays as it is.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onEvent(EventMessage event) {
        if (event instanceof GetAccountFillingStateEvent){
            pDialog.hide();
            if (event.result.isSuccess()) {
                // The result object is assumed to be a Map keyed by String; this cast is
                // unchecked, so a different type would fail only where an entry is later used.
                Map<String, UserInfoState> infoStates = (Map<String, UserInfoState>) event.result.getObject();
                infoCacheManager.setUserInfoStates(infoStates);
                startActivity(new Intent(context, AccountConfirmActivity.class));
            } else {
                Toast.makeText(this, event.result.getReason(),
                        Toast.LENGTH_LONG).show();
            }
        } else if (event instanceof GetBaseInfoEvent){
            pDialog.hide();
            if (event.result.isSuccess()){
                AccountInfo accountInfo = (AccountInfo) event.result.getObject();
                infoCacheManager.setBasicInfo(accountInfo);
                startActivity(new Intent(context, BasicInfoActivity.class));
            } else {
                Toast.makeText(this, event.result.getReason(),
                        Toast.LENGTH_LONG).show();
            }
        } else if (event instanceof GetSupplementEvent){
            if (event.result.isSuccess()) {
                final String orderType = (String) event.result.getObject();
                // isNotBlank is false for null, empty and whitespace-only strings, so a successful
                // result with no pending order type shows nothing.
                if (StringUtils.isNotBlank(orderType)){
                    // Replaces the shared field, so from here on the promoter and promotion
                    // branches hide this dialog rather than the original progress one.
                    pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
                    pDialog.setCancelable(false);
                    pDialog.setTitleText("您有订单需要补充资料").setConfirmText("立即补充").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent(context, MyInfomationActivity.class);
                            // The order type from the server is passed through unchanged as
                            // intent_order_type, so MyInfomationActivity opens for that specific
                            // order.
                            intent.putExtra("intent_order_type", orderType);
                            startActivity(intent);
                            sweetAlertDialog.dismiss();
                        }
                    }).setCancelText("关闭");
                    pDialog.show();
                }

            } else {
                Toast.makeText(this, event.result.getReason(),
                        Toast.LENGTH_LONG).show();
            }
        } else if (event instanceof GetPromotorInfoEvent){
            Class reciver = ((GetPromotorInfoEvent) event).getReciver();
            // Class objects are compared by identity, which is enough here because the tag is a
            // class literal.
            if (MineHomeActivity.class == reciver){

                if (pDialog != null){
                    pDialog.hide();
                }
                if (event.result.isSuccess()) {
                    // A successful result with a null object means no promoter record exists, so
                    // PromoterActivity opens with no message or flag extras.
                    if (event.result.getObject() == null){
                        startActivity(new Intent(context, PromoterActivity.class));
                    } else {
                        Promoter promoter = (Promoter) event.result.getObject();

                        Intent intent = new Intent(context, PromoterActivity.class);

                        // Maps the review state to the extras. For example, "checkFailed" with a
                        // reason R gives message "推广员审核失败，原因：R" and flag "1"; pending and
                        // forbidden both give flag "0". Any other string matches no case, and the
                        // intent starts without extras.
                        switch (promoter.getChecked()) {
                            case "unchecked":
                                intent.putExtra("message", "推广员申请审核中");
                                intent.putExtra("flag", "0");
                                break;
                            case "checkFailed":
                                intent.putExtra("message", "推广员审核失败，原因：" + promoter.getCheckReason());
                                intent.putExtra("flag", "1");
                                break;
                            case "checkSuccess":
                                // An approved promoter who is not forbidden gets no screen here.
                                // The method requests promotion info and returns early, and the
                                // GetPromotionInfoEvent branch then opens the account screen.
                                if (!promoter.getForbidded()){
                                    promotionManager.getPromotionInfo();
                                    return;
                                } else {
                                    intent.putExtra("message", "您的推广员权限被禁止，请与客服联系");
                                    intent.putExtra("flag", "0");
                                }
                                break;
                        }

                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, event.result.getReason(),
                            Toast.LENGTH_LONG).show();
                }
            }
        } else if (event instanceof GetPromotionInfoEvent){
            // Unlike the promoter branch, this branch does not check a receiver. Any
            // GetPromotionInfoEvent delivered while the activity is started opens
            // PromoterAccountActivity.
            if (pDialog != null){
                pDialog.hide();
            }
            if (event.result.isSuccess()) {


                PromotionInfo promotionInfo = (PromotionInfo) event.result.getObject();

                Intent intent = new Intent(context, PromoterAccountActivity.class);

                Bundle bundle = new Bundle();
                // putSerializable needs PromotionInfo to be Serializable. The receiving activity
                // must read it back under the same "promotion_info" key.
                bundle.putSerializable("promotion_info", promotionInfo);
                intent.putExtras(bundle);

                startActivity(intent);
            }else {
                Toast.makeText(this, event.result.getReason(),
                        Toast.LENGTH_LONG).show();
            }

        }
    }
}
