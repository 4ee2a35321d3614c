/*
 * Shows one order's details: an order id from the launching intent starts CheckOrderInfoTask,
 * whose OrderDetailResult is handed to refreshView on the UI thread. refreshView fills the fixed
 * order fields, an optional repayment block and one row per item attribute. The task shows
 * checkDialog before its work and dismisses it just before refreshView, so the dialog field is
 * shared between the task and the activity.
 */
package com.wellalia.wowojin.activity.student_loan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.model.result.OrderDetail;
import com.wellalia.wowojin.model.result.OrderDetailResult;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.OrderInfoItemView;
import com.wellalia.wowojin.utils.DialogFactory;
import com.galdador.foundation.apache.lang.StringUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormInfoActivity extends BaseActivity {

    private HeaderViewDate headerViewDate;
    private ImageView order_left_image;
    private TextView order_networkType_text;
    private TextView order_phone_model_text;
    private TextView order_all_money_text;
    private TextView order_repay_type_text;
    private LinearLayout contentLinear;
    /**
     * Null until CheckOrderInfoTask.onPreExecute creates it, and dismissed in the runnable the
     * task posts, hence the null check there.
     */
    private ProgressDialog checkDialog;
    /**
     * Order id from the "intent_order_id" extra; 0 means none was passed.
     */
    private int orderId;
    private TextView orderinfoChecktypeText;
    private RelativeLayout orderinfo_status_relative;
    private TextView orderinfo_repaied_text;
    private TextView orderinfo_repay_no_text;
    private LinearLayout orderinfo_repay_linear;
    private ImageView orderinfo_repay_line;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.order_form_info_activity);
        context = this;
        // createIntent starts the task before initView binds the views; this works because
        // onPreExecute touches only the dialog, and the result reaches the views through a
        // runnable posted to the UI thread, which runs only after doOnCreate returns.
        createIntent();
        initView();
        setupHeaderViewDate();
    }

    private void createIntent() {
        Intent intent = getIntent();
        if(intent != null){
            orderId = intent.getIntExtra("intent_order_id",0);
        }
        // A missing extra yields the default 0, so no task runs, no dialog appears and refreshView
        // is never called.
        if(orderId !=0 )
        new CheckOrderInfoTask().execute(orderId+"");
    }

    private void initView() {
        headerViewDate= (HeaderViewDate) findViewById(R.id.header_view_date);
        orderinfo_status_relative = (RelativeLayout) findViewById(R.id.orderinfo_status_relative);
        orderinfoChecktypeText = (TextView) findViewById(R.id.orderinfo_checktype_text);
        orderinfo_repaied_text = (TextView) findViewById(R.id.orderinfo_repaied_text);
        orderinfo_repay_no_text = (TextView) findViewById(R.id.orderinfo_repay_no_text);
        orderinfo_repay_linear = (LinearLayout) findViewById(R.id.orderinfo_repay_linear);
        orderinfo_repay_line = (ImageView) findViewById(R.id.orderinfo_repay_line);
        order_left_image = (ImageView) findViewById(R.id.order_left_image);
        order_networkType_text = (TextView) findViewById(R.id.order_networkType_text);
        order_phone_model_text = (TextView) findViewById(R.id.order_phone_model_text);
        order_all_money_text = (TextView) findViewById(R.id.order_all_money_text);
        order_repay_type_text = (TextView) findViewById(R.id.order_repay_type_text);
        contentLinear = (LinearLayout) findViewById(R.id.orderinfo_content_linear);
    }

    private void setupHeaderViewDate() {

        headerViewDate.getHeaderMiddleText().setText("订单详情");
        // The back control only closes this screen; no page history is kept here.
        headerViewDate.setLeftClick( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerViewDate.getHeaderRelative().setBackgroundColor(getResources().getColor(R.color.home_header_bg));
        headerViewDate.getHeaderLeftText().setTextColor(getResources().getColor(R.color.white));
        headerViewDate.getHeaderLeftImage().setImageResource(R.drawable.icon_header_back_white);
        headerViewDate.getHeaderMiddleText().setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Runs on the UI thread with the task's result. Status 6, 7 or 8 reveals the repayment block
     * and makes both it and the status row open RepayInfoActivity for this order's id; any other
     * status installs no click handlers and leaves that block as the layout defines it.
     */
    private void refreshView(OrderDetailResult orderResult){
        // Final so the click listeners below can capture it and pass its id on.
        final OrderDetail order = orderResult.getOrder();
        if(order.getOrderstat() == 6||order.getOrderstat() == 7||order.getOrderstat() == 8){

            orderinfo_status_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,RepayInfoActivity.class);
                    intent.putExtra("intent_order_id",order.getOrderid());
                    startActivity(intent);
                }
            });
            orderinfo_repay_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,RepayInfoActivity.class);
                    intent.putExtra("intent_order_id",order.getOrderid());
                    startActivity(intent);
                }
            });
            orderinfo_repay_linear.setVisibility(View.VISIBLE);
            // Amounts are shown as the strings the result carries, prefixed with the yuan sign and
            // not reformatted.
            orderinfo_repay_no_text.setText("￥"+orderResult.getNotpayMoney());
            orderinfo_repaied_text.setText("￥"+orderResult.getPayMoney());
        }
        orderinfoChecktypeText.setText(getOrderDes(order.getOrderstat()));
        order_phone_model_text.setText(order.getItemname());
        order_all_money_text.setText("￥"+order.getPrice());
        // Example: firstpay 0.0, monthpay 536.22, monthday 12 gives "首付￥0.0+536.22*12期"; the
        // floats use Java's default string form, so a price of 5027 shows as 5027.0.
        order_repay_type_text.setText("首付￥"+order.getFirstpay()+"+"+order.getMonthpay()+"*"+order.getMonthday()+"期");
        // Attribute rows are built only for a non-blank JSON string; a blank value adds nothing.
        if(StringUtils.isNotBlank(order.getItemattribute())){
            createItemView(order.getItemattribute());
        }
    }

    /**
     * Parses a flat JSON object and appends one OrderInfoItemView per entry, with the key as the
     * label and the value's string form as the text. Rows are added to contentLinear without
     * clearing it first, so each call adds to any rows already there.
     */
    private void createItemView(String itemJson) {
        JSONObject jsonObject =null;
        try {
            // Parsing happens before any row is added, so malformed JSON throws here, is caught
            // below, and leaves the list unchanged.
            jsonObject = new JSONObject(itemJson);
            Iterator iter = jsonObject.keys();

            // 判断是否遍历到最后一个值
            while (iter.hasNext()) {
                // 获得key值
                String key = iter.next().toString();

                // Entries with a blank key or a blank value string are skipped; a JSON null
                // becomes the text "null" and is therefore kept.
                if(StringUtils.isNotBlank(key)&&StringUtils.isNotBlank(jsonObject.get(key)+"")){
                    OrderInfoItemView itemView = new OrderInfoItemView(context);
                    itemView.setTypeAndValueText(key,jsonObject.get(key)+"");
                    contentLinear.addView(itemView);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inner, non-static task so it can reach checkDialog, context and refreshView of the enclosing
     * activity.
     */
    class CheckOrderInfoTask extends AsyncTask<String,Object,Object>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread inside execute(), before doInBackground, so the dialog is up
            // before any work starts.
            checkDialog = DialogFactory.createProgressDialog(context,"正在查询");
            checkDialog.show();
        }

        @Override
        protected Object doInBackground(String... params) {
            // Fills an OrderDetailResult whose order has status 6, so refreshView will show the
            // repayment block with these paid and unpaid amounts.
            final OrderDetailResult  orderDetailResult = new OrderDetailResult();
            orderDetailResult.setPayMoney("0.00");
            orderDetailResult.setNotpayMoney("6434.64");
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setOrderid(93);
            orderDetail.setItemid(122);
            orderDetail.setUserid(747);
            orderDetail.setItemorder("141214020747370923");
            orderDetail.setItemname("【现货】Apple/苹果iPhone6 Plus港版 苹果新iphone 6V版日版三网");
            orderDetail.setPrice(5027.0f);
            orderDetail.setItemattribute("{\"颜色\":\"土豪金\",\"网络\":\"3G\",\"运营商\":\"中国移动\",\"套餐\":\"50元套餐\"}");
            orderDetail.setFirstpay(0.0f);
            orderDetail.setMonthpay(536.22f);
            orderDetail.setMonthday(12);
            orderDetail.setPaycount(0);
            orderDetail.setOrderstat(6);
            orderDetailResult.setOrder(orderDetail);
            // Views may only be touched on the UI thread, so dismissal and refreshView are posted
            // there instead of being done in onPostExecute; the task itself returns null.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(checkDialog!=null){
                        checkDialog.dismiss();
                    }
                    refreshView(orderDetailResult);
                }
            });
            return null;
        }
    }
}
