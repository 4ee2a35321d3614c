/*
 * Screen where the user picks a loan amount and a repayment term for one account type, sees the
 * fee rates and an estimated monthly payment, and submits the order. The loan configuration from
 * the launching intent sets the amount range and the term boundaries. The amount can be typed or
 * dragged, and both paths keep the edit box, the amount label and the amount seek bar in step.
 * Dragging the term bar snaps to a configured period and sets byFeeRate and payMonth, which every
 * monthly payment figure reads. loanManager submits the order, and the answer arrives as EventBus
 * events in onEvent, which may open login, identity forms, the order list or the result screen.
 */
package com.wellalia.wowojin.activity.cash_loan;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.activity.auth.AccountConfirmActivity;
import com.wellalia.wowojin.activity.auth.BasicInfoActivity;
import com.wellalia.wowojin.activity.mine.LoanOrderListActivity;
import com.wellalia.wowojin.activity.mine.LoanParentOrderListActivity;
import com.wellalia.wowojin.activity.mine.LoginActivity;
import com.wellalia.wowojin.manager.LoanManager;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.model.account.AccountInfo;
import com.wellalia.wowojin.model.account.UserInfoState;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetAccountFillingStateEvent;
import com.wellalia.wowojin.model.event.GetBaseInfoEvent;
import com.wellalia.wowojin.model.event.LoanDebitEvent;
import com.wellalia.wowojin.model.loan.LoanConfigMax;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.ChannelUtil;
import com.wellalia.wowojin.utils.ComparatorLoanConfig;
import com.wellalia.wowojin.utils.DeviceUtils;
import com.wellalia.wowojin.utils.NumberFormat;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Map;

public class CashLoanEditActivity extends BaseActivity implements EventListener {
    private HeaderViewDate headerViewDate;
    private EditText moneyEdit; // 输入金额
    private TextView moneyAllText; // 所有金额
    private TextView moneyText; // 选择金额
    private SeekBar moneySeekbar;
    private TextView monthAllText; // 所有月数
    private TextView monthText; // 选择月数
    private SeekBar monthSeekbar;
    private TextView byFee; // 分期费率
    private TextView backFee;
    private TextView prePeriod; // 还款期数
    private TextView submitText; // 提交
    private TextView promotionText;
    /**
     * Current dialog; each submit replaces it, and onEvent acts only while it is showing.
     */
    private SweetAlertDialog pDialog;
    private LinearLayout kuanxianLine;
    private LinearLayout monthPayLine; // 月还款额
    private TextView monthPayText;

    private LoanManager loanManager;
    private UserManager userManager;
    private String title = "我是学生";
    private String accountType = "student";
    private LoanConfigMax loanConfig;
    /**
     * Fee rate of the term currently snapped to; refreshMonthText sets it and each monthly payment
     * figure multiplies the amount by it, so it stays 0 until a term is chosen.
     */
    private Double byFeeRate = 0.00;

    private int allMoney = 50000; // 最大金额（最大可以借款的金额)
    private int moneyMaxPrg = 100; // 进度条最大限(最大金额/100)
    /**
     * Stays 0 until the term bar is dragged; 0 blocks submission and makes every payment figure
     * show 0 instead of dividing by it.
     */
    private int payMonth = 0; // 选择的分期月份数

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.cash_loan_edit_activity);
        context = this;
        loanManager = ManagerFactory.getInstance().getLoanManager();
        userManager = ManagerFactory.getInstance().getUserManager();
        // createIntent must run before initView and setSeekbarView, since both read loanConfig and
        // allMoney.
        createIntent();
        initView();
        setHeaderView();
        setSeekbarView();
        // Registered until onDestroy, so results that arrive while the screen is stopped are
        // still handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the title, account type and loan configuration from the intent and derives the amount
     * scale: with a max of 50000, moneyMaxPrg becomes 500, so each step of the amount bar is worth
     * 100.
     */
    private void createIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("intent_cash_name");
            accountType = intent.getStringExtra("intent_cash_type");
            loanConfig = (LoanConfigMax) intent.getSerializableExtra("intent_loan_config");

            // 费率配置排序
            Collections.sort(loanConfig.getFee(), new ComparatorLoanConfig());
        }
        // These values replace the field defaults and set the scale that both amount mapping
        // methods use.
        allMoney = loanConfig.getMax(); // 最大金额
        moneyMaxPrg = allMoney / 100; // 进度条最大限
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) this.findViewById(R.id.header_view_date);
        moneyEdit = (EditText) this.findViewById(R.id.cash_money_edit);
        moneyAllText = (TextView) this.findViewById(R.id.cash_all_money);
        moneyText = (TextView) this.findViewById(R.id.cash_money);
        moneySeekbar = (SeekBar) this.findViewById(R.id.cash_money_seekbar);
        monthAllText = (TextView) this.findViewById(R.id.cash_all_month);
        monthText = (TextView) this.findViewById(R.id.cash_month);
        monthSeekbar = (SeekBar) this.findViewById(R.id.cash_month_seekbar);
        byFee = (TextView) this.findViewById(R.id.byFee);
        backFee = (TextView) this.findViewById(R.id.backFee);
        prePeriod = (TextView) this.findViewById(R.id.prePeriod);

        kuanxianLine = (LinearLayout) this.findViewById(R.id.kuanxian_line);
        monthPayLine = (LinearLayout) this.findViewById(R.id.month_pay_line);
        monthPayText = (TextView) this.findViewById(R.id.month_pay_text);

        // Three account types show the monthly payment row and four show the kuanxian row instead;
        // any other type leaves both rows as laid out.
        switch (accountType) {
        case "adolesce":
        case "studyabroad":
        case "studytour":
            monthPayLine.setVisibility(View.VISIBLE);
            kuanxianLine.setVisibility(View.GONE);
            break;
        case "asset":
        case "business":
        case "staff":
        case "student":
            monthPayLine.setVisibility(View.GONE);
            kuanxianLine.setVisibility(View.VISIBLE);
            break;
        }

        promotionText = (TextView) this.findViewById(R.id.promotionText);
        // 得到现在的渠道
        String promoterId = ChannelUtil.getChannel(context);
        // A stored value of -1, the default, means no promoter account is saved; the promotion
        // line shows if an account is saved or the install has a channel.
        Long promoterAccount = WWJApplication.getContext()
                                              .getSharedPreferences("user", Context.MODE_PRIVATE)
                                              .getLong("promoterAccount", -1L);
        if ((promoterAccount > -1) || StringUtils.isNotBlank(promoterId)) {
            promotionText.setVisibility(View.VISIBLE);
            promotionText.setText(getString(R.string.promoter_text_loan,
                                            NumberFormat.getPercent(loanConfig.getLoanPromotions()
                                                                              .doubleValue())));
        }
        submitText = (TextView) this.findViewById(R.id.cash_loan_submit);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "0" label or a 0 term means the user has not yet chosen an amount or a term.
                if (!(moneyText.getText().equals("0")) && payMonth != 0) {
                    pDialog = new SweetAlertDialog(CashLoanEditActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.setTitleText("确认提交订单吗？").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            pDialog.hide();
                            pDialog = new SweetAlertDialog(CashLoanEditActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                            pDialog.setTitleText("正在提交订单");
                            pDialog.show();
                            pDialog.setCancelable(false);
                            // The amount sent is parsed from the edit box, not from the formatted
                            // label.
                            loanManager.loanDebit(Integer.parseInt(moneyEdit.getText().toString()),
                                                  payMonth,
                                                  accountType);
                        }
                    }).setCancelText("取消").changeAlertType(SweetAlertDialog.NORMAL_TYPE);
                    pDialog.show();
                    pDialog.setCancelable(false);
                } else {
                    Toast.makeText(context, "请先输入借款金额和借款期限", Toast.LENGTH_LONG).show();
                }
            }
        });
        moneyAllText.setText(getJine(allMoney));
        moneyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                String moneyString = edt.toString();
                // Removing the character at index 9 keeps the box to nine digits, so
                // Integer.parseInt below stays within int range; the delete re-enters this watcher
                // once with the shortened text.
                if (moneyString.length() > 9) {
                    edt.delete(9, 10);
                }
                String inputMoney = moneyEdit.getText().toString().trim();
                if (StringUtils.isNotEmpty(inputMoney)) {
                    // 重新计算月还款额
                    if (payMonth == 0) {
                        monthPayText.setText("0");
                    } else {
                        try {
                            // Monthly payment is amount × fee rate + amount / months; e.g. 10000
                            // at a rate of 0.005 over 12 months gives 50 + 833.33 = 883.33.
                            monthPayText.setText(NumberFormat.getPrice(Double.valueOf(inputMoney)
                                                                             .doubleValue()
                                                                      * byFeeRate
                                                                      + Double.valueOf(inputMoney)
                                                                              .doubleValue()
                                                                      / payMonth)
                                                  + "元");
                        } catch (Exception e) {
                            Toast.makeText(context, "如果金额过大，请重新输入", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Moves the seek bar; that change is not from the user, so the bar listener
                    // does not write back into this box.
                    refreshMoneyByInput(Integer.parseInt(inputMoney));
                } else {
                    // An emptied box sets the label back to "0", so the submit check asks again.
                    moneyText.setText("0");
                }

            }
        });
        // The term total label shows the longest configured period.
        monthAllText.setText(loanConfig.getMaxLoanConfigFee().getPeriod() + "");
    }

    private void setHeaderView() {
        headerViewDate.getHeaderMiddleText().setText(title);
        headerViewDate.getHeaderRightImage1().setVisibility(View.VISIBLE);
        // Enlarges the right header icon to 34 converted by DeviceUtils.getPx; tapping it opens
        // the explanation screen for this account type.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerViewDate.getHeaderRightImage1()
                                                                                     .getLayoutParams();
        lp.width = DeviceUtils.getPx(context, 34);
        lp.height = DeviceUtils.getPx(context, 34);
        headerViewDate.getHeaderRightImage1().setImageResource(R.drawable.explain_icon_3x);
        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerViewDate.getHeaderRightImage1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent about = new Intent(context, CashLoanAboutActivity.class);
                about.putExtra("intent_cash_type", accountType);
                startActivity(about);
            }
        });
    }

    /***
     * 根据输入的金额显示文字
     * @param inputMoney
     */
    private void refreshMoneyByInput(int inputMoney) {
        // Maps a typed amount onto the bar: with allMoney 50000 and moneyMaxPrg 500, 12345 gives a
        // step of 123.45, and the cast sets progress 123.
        int moneyWidth = moneyText.getWidth();
        float progressStep = (float) inputMoney / allMoney * moneyMaxPrg;
        moneySeekbar.setProgress((int) progressStep);

        moneyText.setText(getJine(inputMoney));
        // Left padding is the bar fraction times the label width, shifted left by a third of the
        // digit count in text sizes, then capped so the whole number still fits; e.g. width 600,
        // text size 30 and 25000 at step 250 of 500 give 300 − 50 = 250, under the cap 600 − 150 =
        // 450.
        float padLeft = progressStep / moneyMaxPrg * moneyWidth;
        padLeft = padLeft - (String.valueOf(inputMoney).length() / 3f) * moneyText.getTextSize();
        if (padLeft > 0) {
            if (padLeft > (moneyWidth - (String.valueOf(inputMoney).length() / 1f) * moneyText.getTextSize())) {
                padLeft = moneyWidth - (String.valueOf(inputMoney).length() / 1f) * moneyText.getTextSize();
                moneyText.setPadding((int) padLeft, 0, 0, 0);
            } else {
                moneyText.setPadding((int) padLeft, 0, 0, 0);
            }
        } else {
            // A negative offset, near the start of the bar, puts the label at the left edge.
            moneyText.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 当拖动进度条时，进行改变操作
     * @param progress
     */
    private void refreshMoneyText(int progress) {
        // Reverse of the mapping in refreshMoneyByInput: progress 123 of 500 with a 50000 max
        // gives 12300.
        float amount = (float) progress / moneyMaxPrg * allMoney;
        moneyText.setText(getJine((int) amount));
        // Setting the box fires its watcher, which recomputes the payment and calls
        // refreshMoneyByInput; that sets the bar with fromUser false, so no loop follows.
        moneyEdit.setText(((int) amount) + "");

        // 重新计算月还款额
        if (payMonth == 0) {
            monthPayText.setText("0");
        } else {
            monthPayText.setText(NumberFormat.getPrice(amount * byFeeRate + amount / payMonth) + "元");
        }

        // Same label positioning as refreshMoneyByInput, keyed to the dragged progress.
        int moneyWidth = moneyText.getWidth();
        float padLeft = (float) progress / moneyMaxPrg * moneyWidth;
        padLeft = padLeft - (String.valueOf((int) amount).length() / 3f) * moneyText.getTextSize();
        if (padLeft > 0) {
            if (padLeft > (moneyWidth - (String.valueOf((int) amount).length() / 1f) * moneyText.getTextSize())) {
                padLeft = moneyWidth - (String.valueOf((int) amount).length() / 1f) * moneyText.getTextSize();
                moneyText.setPadding((int) padLeft, 0, 0, 0);
            } else {
                moneyText.setPadding((int) padLeft, 0, 0, 0);
            }
        } else {
            moneyText.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Snaps a dragged term to a configured period and shows that period's fees, then updates
     * payMonth, the bar and the payment figure.
     */
    private void refreshMonthText(int progress) {

        DecimalFormat percentFormat = NumberFormat.getPercentFormat();

        int lowerPeriod, upperPeriod;
        // With periods 3, 6, 12, a drag to 8 falls in [6,12]; the midpoint (6+12)/2 = 9 is above
        // 8, so it snaps down to 6 with entry 1's fees, while 10 snaps up to 12 with entry 2's.
        // The midpoint uses integer division: a drag to 1 in [0,3] has midpoint 1, which is not
        // above 1, so it snaps up to 3.
        for (int i = 0; i < loanConfig.getFee().size(); i++) {
            if (i == 0) {
                lowerPeriod = 0;
                upperPeriod = loanConfig.getFee().get(i).getPeriod();
            } else {
                lowerPeriod = loanConfig.getFee().get(i - 1).getPeriod();
                upperPeriod = loanConfig.getFee().get(i).getPeriod();
            }
            // Entry i covers [previous period, this period], and the first entry starts at 0.
            if (progress >= lowerPeriod && progress <= upperPeriod) {
                // 吸附到最近的期数
                if ((lowerPeriod + upperPeriod) / 2 > progress) {
                    progress = lowerPeriod;
                    // Snapping to 0 means no term, so the rates show zero and payMonth becomes 0,
                    // which blocks submission.
                    if (lowerPeriod == 0) {
                        byFeeRate = 0d;
                        byFee.setText("0.0%");
                        backFee.setText("0.0%");
                        prePeriod.setText("0个月");
                    } else {
                        byFeeRate = loanConfig.getFee().get(i - 1).getByFee();
                        byFee.setText(percentFormat.format(loanConfig.getFee().get(i - 1).getByFee()));
                        backFee.setText(percentFormat.format(loanConfig.getFee().get(i - 1).getBackFee()));
                        prePeriod.setText(loanConfig.getFee().get(i - 1).getPrePeriod() + "个月");
                    }
                } else {
                    progress = upperPeriod;
                    byFeeRate = loanConfig.getFee().get(i).getByFee();
                    byFee.setText(percentFormat.format(loanConfig.getFee().get(i).getByFee()));
                    backFee.setText(percentFormat.format(loanConfig.getFee().get(i).getBackFee()));
                    prePeriod.setText(loanConfig.getFee().get(i).getPrePeriod() + "个月");
                }
                // A value on a shared boundary matches the earlier entry first, and the break
                // keeps that result.
                break;
            }
        }
        monthText.setText(progress + "个月");

        payMonth = progress;
        // Moves the bar to the snapped value; fromUser is false, so this does not re-enter.
        monthSeekbar.setProgress(progress);

        if (StringUtils.isNotBlank(moneyEdit.getText().toString())) {
            // 重新计算月还款额
            if (payMonth == 0) {
                monthPayText.setText("0");
            } else {
                monthPayText.setText(NumberFormat.getPrice(Double.valueOf(moneyEdit.getText().toString())
                                                                 .doubleValue()
                                                           * byFeeRate
                                                           + Double.valueOf(moneyEdit.getText().toString()).doubleValue()
                                                           / payMonth)
                                       + "元");
            }
        } else {
            // With an empty amount the label reads "0元", unlike the plain "0" shown when no term
            // is chosen.
            monthPayText.setText("0元");
        }

        int monthWidth = monthText.getWidth();
        // Positions the term label like the amount label, scaling by the longest period; the text
        // length divided by 3 is integer division, so "12个月" (4 characters) shifts by one text
        // size.
        float padLeft = (float) progress / loanConfig.getMaxLoanConfigFee().getPeriod() * monthWidth;
        padLeft = padLeft - (monthText.getText().toString().length() / 3) * monthText.getTextSize();
        if (padLeft > 0) {
            if (padLeft > ((monthWidth - (monthText.getText().length() / 1f) * moneyText.getTextSize()))) {
                padLeft = monthWidth - (monthText.getText().length() / 1f) * moneyText.getTextSize();
                monthText.setPadding((int) padLeft, 0, 0, 0);
            } else {
                monthText.setPadding((int) padLeft, 0, 0, 0);
            }
        } else {
            monthText.setPadding(0, 0, 0, 0);
        }
    }

    private void setSeekbarView() {
        // Same scale as moneyMaxPrg, so one step is 100 of money.
        moneySeekbar.setMax(allMoney / 100);
        moneySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags refresh; the setProgress calls inside the refresh methods report
                // fromUser false and would otherwise loop back into the edit box.
                if (fromUser) {
                    refreshMoneyText(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // One step per month, up to the longest configured period.
        monthSeekbar.setMax(loanConfig.getMaxLoanConfigFee().getPeriod());
        monthSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    refreshMonthText(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 准备自定义货币的格式
     */
    private String getJine(int jine) {
        String jiNe = "";
        // 先拿到本地的 Currency 对象
        java.text.NumberFormat format = java.text.NumberFormat.getCurrencyInstance();
        jiNe = format.format(jine);
        if (StringUtils.indexOf(jiNe, "￥") != -1) {
            jiNe = StringUtils.substring(jiNe, StringUtils.indexOf(jiNe, "￥") + 1, jiNe.length());
        }
        return jiNe;
    }

    @Override
    public void onEvent(EventMessage event) {
        // Registered until onDestroy: only answers while this screen's own dialog is up are its own,
        // not those of the identity form or order list opened above it.
        if (pDialog == null || !pDialog.isShowing()) {
            return;
        }
        if (event instanceof LoanDebitEvent) {
            if (event.result.isSuccess()) {
                pDialog.hide();
                Intent intent = new Intent(context, CashLoanResultActivity.class);
                if (accountType.equals("adolesce")
                    || accountType.equals("studyabroad")
                    || accountType.equals("studytour")) {
                    intent.putExtra("intent_cash_name", "家长贷");
                } else {
                    intent.putExtra("intent_cash_name", "现金贷");
                }
                startActivity(intent);
                // Finishing means back from the result screen does not return to this form.
                finish();
            } else {
                // The reason text is compared literally to decide that login is needed; hiding the
                // dialog makes the guard above ignore later events.
                if (event.result.getReason().equals("请先登录")) {
                    pDialog.hide();
                    startActivity(new Intent(this, LoginActivity.class));
                    Toast.makeText(this, "请重新登录", Toast.LENGTH_LONG).show();
                } else {
                    if (event.result.getObject() != null) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> params = (Map<String, String>) event.result.getObject();
                        // stateCode "1" asks for account info and returns with the progress dialog
                        // still showing, so the guard above lets the follow-up event through.
                        if ("1".equals(params.get("stateCode"))) {
                            userManager.getAccountInfo();
                            return;
                        } else if ("3".equals(params.get("stateCode"))) {
                            // 可跳转到订单列表页
                            final String accountType = params.get("accountType");
                            pDialog.setTitleText("订单提交失败!")
                                    .setContentText(event.result.getReason())
                                    .setConfirmText("查看订单")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.hide();
                                            if (accountType.equals("adolesce") || accountType.equals("studyabroad") || accountType.equals("studytour")) {
                                                startActivity(new Intent(context, LoanParentOrderListActivity.class));
                                            } else {
                                                startActivity(new Intent(context, LoanOrderListActivity.class));
                                            }
                                        }
                                    })
                                    .setCancelText("关闭")
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            return;
                        }
                    }
                    // Any other failure turns the dialog into an error with a close button; while
                    // it stays showing, events still pass the guard.
                    pDialog.setTitleText("订单提交失败!")
                            .setContentText(event.result.getReason())
                            .setConfirmText("关闭")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }
        } else if (event instanceof GetAccountFillingStateEvent) {
            pDialog.hide();
            if (event.result.isSuccess()) {
                @SuppressWarnings("unchecked")
                Map<String, UserInfoState> infoStates = (Map<String, UserInfoState>) event.result.getObject();
                // The states and this screen's account type go into the inherited infoCacheManager
                // before AccountConfirmActivity is opened.
                infoCacheManager.setUserInfoStates(infoStates);
                infoCacheManager.setAccountType(accountType);
                startActivity(new Intent(context, AccountConfirmActivity.class));
            } else {
                pDialog.setTitleText("进入认证页面失败!")
                        .setContentText(event.result.getReason())
                        .setConfirmText("关闭")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        } else if (event instanceof GetBaseInfoEvent) {
            pDialog.hide();
            if (event.result.isSuccess()) {
                infoCacheManager.setBasicInfo((AccountInfo) event.result.getObject());
                Intent gotoBasicInfoView = new Intent(context, BasicInfoActivity.class);
                gotoBasicInfoView.putExtra("intent_order_type", "cash");
                // Passes the chosen amount and term on, so the basic info form can continue this
                // order.
                gotoBasicInfoView.putExtra("money", Integer.parseInt(moneyEdit.getText()
                                                                              .toString()));
                gotoBasicInfoView.putExtra("payMonth", payMonth);
                gotoBasicInfoView.putExtra("intent_cash_type", accountType);
                startActivity(gotoBasicInfoView);
            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
