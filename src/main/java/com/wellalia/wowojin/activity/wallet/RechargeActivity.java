/*
 * Lets the user enter a top-up amount and pay it through WeChat. The submit button checks the
 * amount, shows a progress dialog and asks WXPayManager for a prepay order in cents. The answer
 * arrives later as a WXPrePayEvent through EventBus. onEvent then either hides the dialog and
 * hands a PayReq to the WeChat client through msgApi, or turns the same dialog into an error.
 * pDialog is the state that links the click to the event.
 */
package com.wellalia.wowojin.activity.wallet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.WXPayManager;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.WXPrePayEvent;
import com.wellalia.wowojin.model.wallet.AppWeiXinRequest;
import com.wellalia.wowojin.model.wallet.AppWeiXinResponse;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 我的钱包-》充值
 *
 */
public class RechargeActivity extends BaseActivity implements EventListener {

    /**
     * Codes for the three payment rows; checkType holds one of them and refreshCheck switches on
     * them.
     */
    public static final int ALIPAY_TYPE = 0;
    public static final int TENPAY_TYPE = 1;//腾讯财付通
    public static final int WEIXPAY_TYPE = 2;

    private HeaderViewDate headerViewDate;

    private RelativeLayout alipayRel;
    private RelativeLayout tenRel;
    private RelativeLayout weixRel;

    private ImageView alipayImage;
    private ImageView tenImage;
    private ImageView weixImage;

    private EditText rechargeEdit;

    private TextView submitText;

    /**
     * Starts as WEIXPAY_TYPE and changes only in the row click handlers set up by setTypeClick.
     */
    private int checkType = WEIXPAY_TYPE;

    private WXPayManager wxPayManager;

    /**
     * A new dialog is created on each valid submit, and onEvent reuses that same instance to hide
     * it or to turn it into the error message.
     */
    private SweetAlertDialog pDialog;

    // IWXAPI 是第三方app和微信通信的openapi接口
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.recharge_activity);
        context = this;
        //将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        wxPayManager = ManagerFactory.getInstance().getWXPayManager();
        // initView must run before setHeaderView and setTypeClick, because both use the views it
        // looks up.
        initView();
        setHeaderView();
        setTypeClick();
        // Registered until onDestroy, so an answer that arrives while the screen is stopped is
        // still handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in doOnCreate, so events stop reaching this screen once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView(){
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        alipayRel = (RelativeLayout) findViewById(R.id.recharge_alipay_rel);
        tenRel = (RelativeLayout) findViewById(R.id.recharge_tenpay_rel);
        weixRel = (RelativeLayout) findViewById(R.id.recharge_weix_rel);
        alipayImage = (ImageView) findViewById(R.id.recharge_alipay_check);
        tenImage = (ImageView) findViewById(R.id.recharge_tenpay_check);
        weixImage = (ImageView) findViewById(R.id.recharge_weix_check);

        rechargeEdit = (EditText) findViewById(R.id.recharge_edit_input);

        // Only afterTextChanged does work; the other two callbacks are empty.
        rechargeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // 保留两位小数
                int posDot = temp.indexOf(".");
                // posDot > 0 leaves text with a leading dot, such as ".123", untouched; a text
                // with no dot gives -1 and is skipped too.
                if (posDot > 0) {
                    // Counts the digits after the dot. For "12.345" the dot is at 2 and the length
                    // is 6, so 6-2-1 = 3 > 2 and the character at index 5 is removed, leaving
                    // "12.34". Each delete fires this watcher again, so a pasted "1.23456" shrinks
                    // to "1.2356", then "1.236", then "1.23".
                    if (temp.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });

        submitText = (TextView) findViewById(R.id.recharge_submit);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before the checks, so an input of only spaces counts as blank.
                String recharge = rechargeEdit.getText().toString().trim();
                try {
                    // Blank is tested before any parsing. Text that is not a number, such as "."
                    // or "abc", makes parseDouble throw, and the catch below shows the same
                    // prompt.
                    if (StringUtils.isBlank(recharge)) {
                        Toast.makeText(context, "请填写充值金额", Toast.LENGTH_SHORT).show();
                    }else if(Double.parseDouble(recharge) <= 0){
                        Toast.makeText(context, "充值金额必须大于0", Toast.LENGTH_SHORT).show();
                    }else if(Double.parseDouble(recharge) > 5000){
                        Toast.makeText(context, "单次充值金额不能大于5000", Toast.LENGTH_SHORT).show();
                    } else {
                        pDialog = new SweetAlertDialog(RechargeActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.setTitleText("正在提交订单");
                        pDialog.show();
                        // The dialog is not cancelable, so the user stays on it until onEvent
                        // answers.
                        pDialog.setCancelable(false);

                        AppWeiXinRequest request = new AppWeiXinRequest();
                        // Converts yuan to whole cents, so 5000 becomes 500000. Rounding instead
                        // of truncating keeps a product that lands just below a whole number from
                        // losing a cent.
                        request.setTotalFee((int) Math.round(Double.parseDouble(recharge) * 100));
                        // Returns nothing here; the result comes back as a WXPrePayEvent handled
                        // in onEvent.
                        wxPayManager.getPrePayId(request);
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写充值金额", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setHeaderView(){
        headerViewDate.getHeaderMiddleText().setText("充值");
        headerViewDate.getHeaderRightText().setVisibility(View.VISIBLE);
        headerViewDate.getHeaderRightText().setText("充值记录");
        headerViewDate.getHeaderRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the recharge history screen from the header's right text.
                startActivity(new Intent(context, RechargeRecordActivity.class));
            }
        });

        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Exactly one of the three marks is shown as focused; a code outside the three constants
     * leaves all images as they are.
     */
    private void refreshCheck(int type){
        switch (type){
            case ALIPAY_TYPE:
                alipayImage.setImageResource(R.drawable.circle_selected_foucs3x);
                tenImage.setImageResource(R.drawable.circle_selected_un3x);
                weixImage.setImageResource(R.drawable.circle_selected_un3x);
                break;
            case TENPAY_TYPE:
                alipayImage.setImageResource(R.drawable.circle_selected_un3x);
                tenImage.setImageResource(R.drawable.circle_selected_foucs3x);
                weixImage.setImageResource(R.drawable.circle_selected_un3x);
                break;
            case WEIXPAY_TYPE:
                alipayImage.setImageResource(R.drawable.circle_selected_un3x);
                tenImage.setImageResource(R.drawable.circle_selected_un3x);
                weixImage.setImageResource(R.drawable.circle_selected_foucs3x);
                break;
        }
    }

    /**
     * Each row stores its code and then redraws all three marks.
     */
    private void setTypeClick(){
        alipayRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkType = ALIPAY_TYPE;
                refreshCheck(checkType);
            }
        });
        tenRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkType = TENPAY_TYPE;
                refreshCheck(checkType);
            }
        });
        weixRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkType = WEIXPAY_TYPE;
                refreshCheck(checkType);
            }
        });
    }

    @Override
    public void onEvent(EventMessage event) {
        // Any other event type is ignored.
        if (event instanceof WXPrePayEvent) {
            if (event.result.isSuccess()) {
                if(event.result.getObject() != null) {
                    // hide() keeps the same dialog object, which the next submit replaces with a
                    // new one.
                    pDialog.hide();
                    // Turns the server's prepay response into a PayReq; the app is registered with
                    // WeChat again right before sendReq hands the request to the WeChat client.
                    PayReq payReq = wxPayManager.genPayReq((AppWeiXinResponse) event.result.getObject());
                    //将该app注册到微信
                    msgApi.registerApp("YOUR_WECHAT_APP_ID");
                    msgApi.sendReq(payReq);
                }else{
                    // A successful result without a payload is shown the same way as a failure,
                    // using the result's reason text. The progress dialog becomes an error dialog
                    // with a close button.
                    pDialog.setTitleText("提交订单失败!")
                            .setContentText(event.result.getReason())
                            .setConfirmText("关闭")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            } else {
                pDialog.setTitleText("提交订单失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    }
}
