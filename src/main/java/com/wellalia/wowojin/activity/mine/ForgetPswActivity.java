/*
 * Resets a forgotten password in two steps. Tapping the send-code label posts the account name to
 * the server and starts a 60-second lock on that label. Tapping submit runs the annotation rules
 * on the four inputs; if they pass, a blocking progress dialog opens and the account, new password
 * and code go to UserManager.forgetPwd. The event-bus answer then turns that same dialog into a
 * success or error alert. On success the stored account and token are cleared and the screen
 * closes.
 */
package com.wellalia.wowojin.activity.mine;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.ValidationActivity;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.RegisterEvent;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPswActivity extends ValidationActivity implements EventListener {
    private HeaderViewDate headerViewDate;
    private AQuery aq;

    private UserManager userManager;
    private SweetAlertDialog pDialog;

    private TextView sendCodeText;

    @NotEmpty(message = "验证码不能为空")
    private EditText forgetCodeEdit;

    @Password(message = "无效的密码格式", min = 6)
    private EditText forgetPswEdit;

    @ConfirmPassword(message = "两次输入的密码不一致")
    private EditText forgetPswAgainEdit;

    @NotEmpty(message = "账号不能为空")
    private EditText forgetUserNameEdit;

    private TextView forgetPswSubmit;
    private Validator validator;

    @Override
    protected void doOnCreate() {
        super.doOnCreate();
        setContentView(R.layout.forget_psw_activity);
        context = this;

        // validate() reads the annotated EditText fields when it runs, so initView must assign
        // them before the submit button can be tapped.
        initView();
        setHeaderView();
        this.validator = super.getValidator();
        this.aq =new AQuery(this);

        userManager = ManagerFactory.getInstance().getUserManager();
        // Registered until onDestroy, so an answer that arrives while the screen is stopped is
        // still handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideIMEPanel(findViewById(R.id.layout_content));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView(){
        headerViewDate = (HeaderViewDate)findViewById(R.id.header_view_date);

        sendCodeText = (TextView)findViewById(R.id.forget_send_code);
        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an empty account, no request is sent and no countdown starts; only a
                // non-empty account reaches the post below.
                if (TextUtils.isEmpty(forgetUserNameEdit.getText())) {
                    Toast.makeText(aq.getContext(), "请输入账号", Toast.LENGTH_LONG).show();
                } else {
                    JSONObject body = new JSONObject();
                    try {
                        body.put("username", forgetUserNameEdit.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Posts {"username": account} to the code endpoint. A reply whose stateCode is
                    // "0" means the SMS was sent. Any other code shows the server's stateDesc, and
                    // a null reply or a missing key shows the generic failure toast.
                    aq.post("http://www.lender.example:9090/wwk/user/password/code", body, JSONObject.class, new AjaxCallback<JSONObject>() {
                        @Override
                        public void callback(String url, JSONObject json, AjaxStatus status) {
                            if (json != null) {
                                try {
                                    String stateCode = json.getString("stateCode");
                                    if ("0".equals(stateCode)) {
                                        Toast.makeText(aq.getContext(), "已发送短信", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(aq.getContext(), json.getString("stateDesc"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(aq.getContext(), "发送短信异常", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(aq.getContext(), "发送短信异常", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // The countdown starts as soon as the request is issued, not when the reply
                    // arrives, so the label stays locked for 60 seconds even if sending fails.
                    TimeCount timer = new TimeCount(sendCodeText, 60000, 1000);
                    timer.start();
                }
            }
        });

        forgetUserNameEdit = (EditText)findViewById(R.id.forget_phone_edit);

        forgetCodeEdit = (EditText)findViewById(R.id.forget_code_edit);

        forgetPswEdit = (EditText)findViewById(R.id.forget_psw_edit);

        forgetPswAgainEdit = (EditText)findViewById(R.id.forget_psw_again_edit);

        forgetPswSubmit = (TextView)findViewById(R.id.forget_psw_submit);
        forgetPswSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If every rule passes, onValidationSucceeded submits; otherwise nothing is sent
                // from here.
                validator.validate();
            }
        });
    }

    /**
     * 设置页面头部内容
     */
    private void setHeaderView(){
        headerViewDate.getHeaderMiddleText().setText("设置密码");
        headerViewDate.getHeaderLine().setVisibility(View.GONE);
        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onValidationSucceeded() {
        // A new progress dialog is built for each submission, and onEvent later reuses this
        // instance for the result. Making it non-cancellable keeps the user on this screen until
        // the answer comes back.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("正在提交密码信息");
        pDialog.show();
        pDialog.setCancelable(false);

        //提交到服务器
        userManager.forgetPwd(forgetUserNameEdit.getText().toString(), forgetPswEdit.getText().toString(), forgetCodeEdit.getText().toString());
    }

    @Override
    public void onEvent(EventMessage event) {
        //忘记密码事件
        if (event instanceof RegisterEvent) {
            // Only a RegisterEvent is treated as the answer to the submission; any other event
            // type arriving here is ignored.
            if (event.result.isSuccess()) {
                //修改密码成功,关闭页面并清除本地登录信息
                pDialog.setTitleText("修改密码成功,请重新登录")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Clearing the account and token after closing matches the "please
                                // log in again" message, so no saved session remains for later
                                // screens.
                                sDialog.dismiss();
                                finish();
                                WWJApplication.setAccount(null);
                                WWJApplication.setUserToken(null);
                            }
                        }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

            } else {
                // On failure the dialog stays open as an error alert showing the server's reason,
                // and only its 关闭 button closes it; the screen itself remains open.
                pDialog.setTitleText("修改密码失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * This is the send-code label; each tick disables it and onFinish re-enables it.
         */
        private TextView view;
        public TimeCount(View v,long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            view = (TextView)v;
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // When the 60 seconds end, the label text, its colour and its clickability are all
            // restored, so another code can be requested.
            view.setText("获取验证码");
            view.setBackgroundColor(getResources().getColor(R.color.recharge_submit));
            view.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            view.setClickable(false);
            view.setBackgroundColor(getResources().getColor(R.color.cash_edit_bg_line));
            // Integer division drops the fraction: with 42,700 ms left, the label reads 获取中42s.
            view.setText("获取中" + millisUntilFinished / 1000 + "s");
        }
    }
}
