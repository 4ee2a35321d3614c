/*
 * Shows the change-payment-password screen: doOnCreate inflates the layout, wires the views, then
 * titles the header. Tapping the submit view goes straight to createResultDialog, which builds a
 * ResultDialog, puts a success message into its content area and shows it. The back area of the
 * header closes the screen, and the keyboard is hidden whenever the screen pauses.
 */
package com.wellalia.wowojin.activity.mine;

import android.app.Dialog;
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
* @Description: 修改支付密码
*/
public class VeriPayPswActivity extends BaseActivity{

    private TextView submitText;
    private HeaderViewDate headerViewDate;

    @Override
    protected void doOnCreate() {
        // The layout must be set before initView, because findViewById returns null until then and
        // the setOnClickListener calls would fail.
        setContentView(R.layout.veri_pay_activity);
        // Set before initView so that createResultDialog, run later from the submit tap, builds
        // its views with this activity.
        context = this;
        initView();
        setHeaderView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the root content view so the soft keyboard is dismissed when the user leaves the
        // screen.
        hideIMEPanel(findViewById(R.id.layout_content));
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        submitText = (TextView) findViewById(R.id.veri_pay_submit);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createResultDialog();
            }
        });
    }

    private void setHeaderView() {
        headerViewDate.getHeaderMiddleText().setText("修改支付密码");
        // Hides the header's divider line on this screen.
        headerViewDate.getHeaderLine().setVisibility(View.GONE);
        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VeriPayPswActivity.this.finish();
            }
        });
    }

    private void createResultDialog() {
        // The second constructor argument is the pixel value that DeviceUtils.getPx returns for
        // 234.
        ResultDialog resultDialog = new ResultDialog(context, DeviceUtils.getPx(context, 234));
        // With Cancel hidden, only the OK text and the close image are left, and both dismiss the
        // dialog.
        resultDialog.getCancelText().setVisibility(View.GONE);
        LinearLayout contentLinear = resultDialog.getContentLinear();

        // Declared final so the anonymous click listeners below can capture it and dismiss it.
        final Dialog dialog =  DialogFactory.createViewDialog(context, resultDialog);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        // Adds getPx(context, 10) of padding above and below the message and none at the sides.
        textView.setPadding(0, DeviceUtils.getPx(context, 10), 0, DeviceUtils.getPx(context, 10));

        // COMPLEX_UNIT_DIP makes the 15 density-independent pixels, unlike the one-argument
        // setTextSize, which uses scaled pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        textView.setTextColor(getResources().getColor(R.color.result_text));
        textView.setText("修改成功！");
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
}
