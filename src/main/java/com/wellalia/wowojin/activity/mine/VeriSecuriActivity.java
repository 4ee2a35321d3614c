/*
 * Shows the SMS-verification screen for resetting the payment password. Tapping the send-code view
 * starts a 60-second TimeCount that disables that view, greys it and shows the seconds left, then
 * restores its label, colour and clickability when the countdown ends. Tapping submit opens a
 * ResultDialog with a reset-success message, which either its OK text or its close image
 * dismisses. The back area of the header finishes the activity, and the keyboard is hidden on
 * pause.
 */
package com.wellalia.wowojin.activity.mine;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.ResultDialog;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.wellalia.wowojin.utils.DialogFactory;

/**
* @Description: 短信验证
*/
public class VeriSecuriActivity extends BaseActivity{

    /**
     * sendCodeText is also the view that each TimeCount relabels and disables while it counts
     * down.
     */
    private TextView sendCodeText, submitText;
    private HeaderViewDate headerViewDate;

    @Override
    protected void doOnCreate() {
        // Must run before initView, which looks up views from this layout.
        setContentView(R.layout.veri_securi_activity);
        context = this;
        initView();
        setHeaderView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideIMEPanel(findViewById(R.id.layout_content));
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        sendCodeText = (TextView) findViewById(R.id.veri_securi_send_code);
        submitText = (TextView) findViewById(R.id.veri_securi_submit);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createResultDialog();
            }
        });

        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 60 * 1000 gives a 60,000 ms countdown, with onTick every 1,000 ms. A new timer
                // is built on each tap, and the view stays clickable until the first onTick turns
                // that off.
                final TimeCount timeCount = new TimeCount(sendCodeText, 60 * 1000, 1000);
                timeCount.start();
            }
        });
    }

    private void setHeaderView() {
        headerViewDate.getHeaderMiddleText().setText("修改支付密码");
        headerViewDate.getHeaderLine().setVisibility(View.GONE);
        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VeriSecuriActivity.this.finish();
            }
        });
    }

    private void createResultDialog() {
        ResultDialog resultDialog = new ResultDialog(context, DeviceUtils.getPx(context, 234));
        // Hiding Cancel leaves OK and the close image as the only ways to dismiss.
        resultDialog.getCancelText().setVisibility(View.GONE);
        LinearLayout contentLinear = resultDialog.getContentLinear();

        // Final so that both click listeners below can dismiss the same dialog.
        final Dialog dialog =  DialogFactory.createViewDialog(context, resultDialog);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        // Vertical padding only, getPx(context, 10) above and below.
        textView.setPadding(0, DeviceUtils.getPx(context, 10), 0, DeviceUtils.getPx(context, 10));

        // The unit is given explicitly, so 15 is read as dp rather than sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        textView.setTextColor(getResources().getColor(R.color.result_text));
        textView.setText("重置成功！");
        contentLinear.addView(textView);

        resultDialog.getOkText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        resultDialog.getCloseImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * An inner, non-static class, so that it can call the activity's getResources() for the
     * colours.
     */
    class TimeCount extends CountDownTimer {
        private TextView view;
        public TimeCount(View view, long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
            // The constructor accepts any View, but passing anything other than a TextView throws
            // ClassCastException here.
            this.view = (TextView) view;
        }

        @Override
        public void onFinish() {
            // Restores the idle label, the normal background and clickability, so a new code can
            // be requested.
            view.setText("获取验证码");
            view.setBackgroundColor(getResources().getColor(R.color.recharge_submit));
            view.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Re-applied on every tick, so the view stays disabled for the whole countdown.
            view.setClickable(false);
            view.setBackgroundColor(getResources().getColor(R.color.cash_edit_bg_line));
            // Integer division truncates, so 59,400 ms left shows as "获取中59s".
            view.setText("获取中" + millisUntilFinished / 1000 + "s");
        }

    }
}
