/*
 * Shows a user's verification profile for one of four loan types, lets the user open an editor for
 * each section, and submits the profile for review once every section reads as filled. The
 * selected type is held in typeIndex and in InfoCacheManager's account type key. getUserInfoState
 * maps that type to its cached fill and review state, and onResume turns the state into row texts,
 * a status line and the submit button's visibility. Tapping a row shows a modal progress dialog
 * and asks UserManager for data; the reply arrives as an EventBus event in onEvent, which caches
 * the payload in InfoCacheManager and starts the matching editor, sometimes only after a second
 * request for dropdown lists. Editors report saves by broadcast, and a successful submit refetches
 * the fill states, which are then drawn again through onResume.
 */
package com.wellalia.wowojin.activity.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.UserManager;
import com.wellalia.wowojin.manager.cach.InfoCacheManager;
import com.wellalia.wowojin.model.AppDataDictType;
import com.wellalia.wowojin.model.Select;
import com.wellalia.wowojin.model.account.AccountInfo;
import com.wellalia.wowojin.model.account.AssetInfo;
import com.wellalia.wowojin.model.account.BankCard;
import com.wellalia.wowojin.model.account.BusinessInformation;
import com.wellalia.wowojin.model.account.EmergencyContact;
import com.wellalia.wowojin.model.account.StaffInfo;
import com.wellalia.wowojin.model.account.StudentInfo;
import com.wellalia.wowojin.model.account.UserInfoState;
import com.wellalia.wowojin.model.event.AuthCommitEvent;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.GetAccountEvent;
import com.wellalia.wowojin.model.event.GetAccountFillingStateEvent;
import com.wellalia.wowojin.model.event.GetBankInfoEvent;
import com.wellalia.wowojin.model.event.GetBankNameEvent;
import com.wellalia.wowojin.model.event.GetBaseInfoEvent;
import com.wellalia.wowojin.model.event.GetContactInfoEvent;
import com.wellalia.wowojin.model.event.GetDataDictEvent;
import com.wellalia.wowojin.model.event.GetLoadingImageEvent;
import com.wellalia.wowojin.model.result.AgreementLookResult;
import com.wellalia.wowojin.ui.view.AccountConfirmItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * onEvent receives the replies to every request sent from this screen. Both onEvent and the
 * broadcast receiver read typeIndex at the moment they run, not at the moment the request was
 * sent.
 */
public class AccountConfirmActivity extends BaseActivity implements
        EventListener {

    private HeaderViewDate headerViewDate;
    private SweetAlertDialog pDialog;
    /**
     * Shared singleton that carries state between this screen and the editor screens: fill and
     * review states per type key, the selected type key, fetched profiles and dropdown lists. Its
     * fill states are cleared in onDestroy.
     */
    protected InfoCacheManager infoCacheManager;
    private UserManager userManager;
    private LinearLayout mConfirmContent;
    private TextView mConfirmPromptText;
    private LinearLayout typeStuLinear;
    private LinearLayout typeJobLinear;
    private LinearLayout typeBossLinear;
    private LinearLayout typeMoneyLinear;
    private TextView typeStuText;
    private TextView typeJobText;
    private TextView typeBossText;
    private TextView typeMoneyText;
    private ImageView typeStuImage;
    private ImageView typeJobImage;
    private ImageView typeBossImage;
    private ImageView typeMoneyImage;
    private ImageView typeStuIndexImage;
    private ImageView typeJobIndexImage;
    private ImageView typeBossIndexImage;
    private ImageView typeMoneyIndexImage;

    /**
     * The five rows, created in code by setupContentView: 1 identity, 2 the type-specific profile
     * (its title changes with the type), 3 contacts, 4 bank card, 5 contract. Their middle text
     * also serves as the fill flag that authCommit checks.
     */
    private AccountConfirmItemView confirmItemView1;
    private AccountConfirmItemView confirmItemView2;
    private AccountConfirmItemView confirmItemView3;
    private AccountConfirmItemView confirmItemView4;
    private AccountConfirmItemView confirmItemView5;

    private ImageView authStatusImage;
    private TextView authStatus;
    private TextView authSubmitButton;
    /**
     * Values of typeIndex. Each one pairs with a string key used for the cached state map, the
     * commit call and the stored account type: 0 student, 1 staff, 2 business, 3 asset.
     */
    public static final int CASH_STUDENT_TYPE = 0;// 学生现金贷
    public static final int CASH_JOB_TYPE = 1;// 在职现金贷
    public static final int CASH_BOSS_TYPE = 2;// 创业现金贷
    public static final int CASH_ASSETS_TYPE = 3;// 有房有车现金贷
    /**
     * Starts at 0 (student) and is changed only by initAccountType and the tab listeners. It
     * decides which profile a row click fetches, how a reply is cast, and which editor opens.
     */
    private int typeIndex = 0;

    /**
     * Editors report a successful save by broadcast. Only the cached flag for the current type is
     * set here, and nothing when no state for that type is cached. The row text catches up when
     * onResume runs again, which happens on returning from the editor.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (getUserInfoState(typeIndex) == null)
                return;
            // Each action sets one of the four flags that onResume maps to rows 1 to 4: account to
            // row 1, label to row 2, contact to row 3, bank to row 4.
            if (action.equals("action.baseInfoSaveSuccess")) {
                UserInfoState userInfoState = getUserInfoState(typeIndex);
                userInfoState.getFillState().setAccountState(true);

            } else if (action.equals("action.bankInfoSaveSuccess")) {
                UserInfoState userInfoState = getUserInfoState(typeIndex);
                userInfoState.getFillState().setBankState(true);
            } else if (action.equals("action.familyInfoSaveSuccess")) {
                UserInfoState userInfoState = getUserInfoState(typeIndex);
                userInfoState.getFillState().setContactState(true);
            } else if (action.equals("action.LabelInfoSaveSuccess")) {
                 UserInfoState userInfoState = getUserInfoState(typeIndex);
                userInfoState.getFillState().setLabelState(true);
            }
        }

    };

    /**
     * Builds the screen and registers the save receiver; the receiver is paired with
     * unregisterReceiver in onDestroy.
     */
    @Override
    protected void doOnCreate() {
        setContentView(R.layout.account_confirm_activity);
        // Must be set before setupContentView, which builds the row views with this context. It is
        // also the context used to start every editor activity.
        context = this;
        userManager = ManagerFactory.getInstance().getUserManager();
        infoCacheManager = InfoCacheManager.getInstance();

        // These four action strings must equal the ones tested in the receiver, including the
        // capital L in LabelInfo. A mismatch would leave that flag unset.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.baseInfoSaveSuccess");
        intentFilter.addAction("action.familyInfoSaveSuccess");
        intentFilter.addAction("action.bankInfoSaveSuccess");
        intentFilter.addAction("action.LabelInfoSaveSuccess");
        registerReceiver(mBroadcastReceiver, intentFilter);

        // Order matters. initView finds the container and the tab views, setupContentView then
        // creates the rows inside that container, and only after that can initAccountType retitle
        // row 2 and highlight the stored tab.
        initView();
        setupHeaderViewDate();
        setupContentView();
        initAccountType();
        setupSubmitView();
        setupTypeOnClick();
        // Registered until onDestroy, so a reply that arrives while another activity covers this
        // one still hides the dialog and opens its editor.
        EventBus.getDefault().register(this);
    }

    /**
     * Maps a type index to its key in the cached state map, for example 2 to business. Returns
     * null for an index outside 0 to 3, and also when the map has no entry for the key. Callers
     * treat null as nothing to show.
     */
    private UserInfoState getUserInfoState(int typeIndex) {
        UserInfoState userInfoState = null;
        switch (typeIndex) {

            case CASH_STUDENT_TYPE: // 学生
                userInfoState = infoCacheManager.getUserInfoStates().get("student");

                break;

            case CASH_JOB_TYPE: // 在职
                userInfoState = infoCacheManager.getUserInfoStates().get("staff");

                break;

            case CASH_BOSS_TYPE: // 创业
                userInfoState = infoCacheManager.getUserInfoStates().get("business");

                break;
            case CASH_ASSETS_TYPE: // 有房有车

                userInfoState = infoCacheManager.getUserInfoStates().get("asset");

                break;
        }
        return userInfoState;
    }

    /**
     * Also called directly after a tab switch and after a fill-state refresh. It must therefore
     * only redraw from the cache and must never send requests. It reads typeIndex afresh on each
     * call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserInfoState userInfoState = getUserInfoState(typeIndex);

        // With no cached state for the type, the rows and the status keep whatever they showed
        // before, for example the previous type's texts after a tab switch.
        if (userInfoState != null) {
            //账户信息状态
            if (userInfoState.getFillState().getAccountState()) {
                confirmItemView1.getMiddleText().setText("已填写");
            } else {
                confirmItemView1.getMiddleText().setText("暂无资料");

            }
            //标签状态
            if (userInfoState.getFillState().getLabelState()) {
                confirmItemView2.getMiddleText().setText("已填写");
            } else {
                confirmItemView2.getMiddleText().setText("暂无资料");

            }
            //联系人信息
            if (userInfoState.getFillState().getContactState()) {
                confirmItemView3.getMiddleText().setText("已填写");
            } else {
                confirmItemView3.getMiddleText().setText("暂无资料");
            }
            //银行状态
            if (userInfoState.getFillState().getBankState()) {
                confirmItemView4.getMiddleText().setText("已填写");
            } else {
                confirmItemView4.getMiddleText().setText("暂无资料");
            }
            // The contract row is set to agreed whenever any state for the type is cached. Once
            // onResume has run with cached state, this row never blocks authCommit.
            confirmItemView5.getMiddleText().setText("同意");
            setAuthStatusText();
        }
    }

    /**
     * Precondition: state for typeIndex must be cached. The only caller, onResume, checks for this
     * before calling.
     */
    private void setAuthStatusText() {


        UserInfoState userInfoState = getUserInfoState(typeIndex);

        // Switches on the review state string from the cached state. An unknown value falls to
        // default and leaves the previous text and icon in place.
        switch (userInfoState.getCommitState()) {
            case "uncommitted":// 未提交
                authStatus.setText("资料未提交审核,请填写资料后提交审核。");
                authStatusImage.setImageResource(R.drawable.unauthorized_icon_3x);
                break;
            case "waitAudit":
                authStatus.setText("资料审核中");
                authStatusImage.setImageResource(R.drawable.unauthorized_icon_3x);
                break;
            case "auditSuccess":
                authStatus.setText("资料审核成功");
                authStatusImage.setImageResource(R.drawable.authentication_success_icon_3x);
                break;
            case "auditFailure":
                // Appends the stored rejection reason when it is non-empty; otherwise the message
                // ends at the comma.
                authStatus.setText("资料审核失败," + (StringUtils.isNotEmpty(userInfoState.getReason()) ? userInfoState.getReason() : ""));
                authStatusImage.setImageResource(R.drawable.unauthorized_icon_3x);
                break;
            default:
        }
        // Visibility comes from one global flag in the cache, not from the selected type's state,
        // so the button looks the same on every tab.
        if (infoCacheManager.isSubmit()) {
            authSubmitButton.setVisibility(View.VISIBLE);
        } else {
            authSubmitButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mBroadcastReceiver);
        // dismiss releases the dialog window. Everywhere else the dialog is only hidden, so it can
        // be shown again for the next request.
        pDialog.dismiss();
        // With the fill states dropped, the next instance of this screen leaves the rows at no
        // data until states are put back into the cache.
        infoCacheManager.clearUserInfoStates();

    }

    /**
     * Looks up every view from the layout and builds the shared progress dialog. It must run
     * before anything that touches these fields.
     */
    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        mConfirmContent = (LinearLayout) findViewById(R.id.confirm_content_linear);
        mConfirmPromptText = (TextView) findViewById(R.id.confirm_prompt_text);

        typeStuLinear = (LinearLayout) findViewById(R.id.auth_type_student_linear);
        typeJobLinear = (LinearLayout) findViewById(R.id.auth_type_job_linear);
        typeBossLinear = (LinearLayout) findViewById(R.id.auth_type_boss_linear);
        typeMoneyLinear = (LinearLayout) findViewById(R.id.auth_type_money_linear);

        typeStuText = (TextView) findViewById(R.id.auth_type_student_text);
        typeJobText = (TextView) findViewById(R.id.auth_type_job_text);
        typeBossText = (TextView) findViewById(R.id.auth_type_boss_text);
        typeMoneyText = (TextView) findViewById(R.id.auth_type_money_text);


        typeStuImage = (ImageView) findViewById(R.id.auth_type_student_image);
        typeJobImage = (ImageView) findViewById(R.id.auth_type_job_image);
        typeBossImage = (ImageView) findViewById(R.id.auth_type_boss_image);
        typeMoneyImage = (ImageView) findViewById(R.id.auth_type_money_image);

        typeStuIndexImage = (ImageView) findViewById(R.id.auth_type_student_index_image);
        typeJobIndexImage = (ImageView) findViewById(R.id.auth_type_job_index_image);
        typeBossIndexImage = (ImageView) findViewById(R.id.auth_type_boss_index_image);
        typeMoneyIndexImage = (ImageView) findViewById(R.id.auth_type_money_index_image);


        authStatusImage = (ImageView) findViewById(R.id.auth_status_image);
        authStatus = (TextView) findViewById(R.id.auth_status_text);
        authSubmitButton = (TextView) findViewById(R.id.auth_submit);

        // This is the submit button's only listener; setupSubmitView adds nothing.
        authSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authCommit();
            }
        });

        // One dialog is reused for every request: row clicks show it and onEvent hides it on each
        // reply.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        // Not cancelable, so while a request is out the back key does not close the dialog. The
        // modal window also blocks taps on other rows and tabs, which keeps typeIndex steady until
        // the reply arrives.
        pDialog.setCancelable(false);
    }

    /**
     * Gate checked before submitting. It reads the row texts rather than the cache, so it sees
     * whatever onResume last wrote.
     */
    private void authCommit() {
        // All four rows must read filled and row 5 must read agreed. Example: if the bank flag is
        // false, row 4 shows no data, this check fails and the toast asks the user to complete the
        // profile.
        if (((confirmItemView1.getMiddleText().getText().equals("已填写"))
                && (confirmItemView2.getMiddleText().getText().equals("已填写"))
                && (confirmItemView3.getMiddleText().getText().equals("已填写"))
                && (confirmItemView4.getMiddleText().getText().equals("已填写"))
                && confirmItemView5.getMiddleText().getText().equals("同意"))) {
            // The outcome arrives later as an AuthCommitEvent in onEvent. No dialog is shown
            // before this request.
            switch (typeIndex) {
                case CASH_STUDENT_TYPE:
                    userManager.authCommit("student");
                    break;
                case CASH_JOB_TYPE: // 在职
                    userManager.authCommit("staff");
                    break;
                case CASH_BOSS_TYPE: // 创业
                    userManager.authCommit("business");
                    break;
                case CASH_ASSETS_TYPE: // 有房有车
                    userManager.authCommit("asset");
                    break;
                default:

                    break;
            }

        } else {
            Toast.makeText(this, "请将用户资料填写完整", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 头部设置
     */
    private void setupHeaderViewDate() {

        headerViewDate.getHeaderMiddleText().setText("个人信息");

        // The back arrow closes the screen. That runs onDestroy, which clears the cached fill
        // states.
        headerViewDate.setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * 认证类型点击事件
     */
    private void setupTypeOnClick() {
        // Each tab listener follows one pattern. It ignores a tap on the already selected tab.
        // Otherwise it highlights the tapped tab's text, icon and marker while resetting the other
        // three, retitles row 2, stores the type key, and redraws.
        typeStuLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeIndex != CASH_STUDENT_TYPE) {
                    typeStuText.setTextColor(getResources().getColor(R.color.auth_type_foucs));
                    typeJobText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeBossText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeMoneyText.setTextColor(getResources().getColor(R.color.auth_type_un));


                    typeStuImage.setImageResource(R.drawable.student_certification_selected_icon_3x);
                    typeJobImage.setImageResource(R.drawable.jod_certification_icon_3x);
                    typeBossImage.setImageResource(R.drawable.boss_certification_icon_3x);
                    typeMoneyImage.setImageResource(R.drawable.money_certification_icon_3x);

                    typeStuIndexImage.setVisibility(View.VISIBLE);
                    typeJobIndexImage.setVisibility(View.INVISIBLE);
                    typeBossIndexImage.setVisibility(View.INVISIBLE);
                    typeMoneyIndexImage.setVisibility(View.INVISIBLE);

                    // Row 2 is the only row whose title depends on the type.
                    confirmItemView2.getTypeText().setText("学生信息");

                    // Storing the key lets initAccountType restore this tab the next time the
                    // screen is created.
                    infoCacheManager.setAccountType("student");
                    typeIndex = CASH_STUDENT_TYPE;

                    // typeIndex must be assigned before this call, because onResume looks up the
                    // cached state by it.
                    onResume();

                }
            }
        });

        typeJobLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeIndex != CASH_JOB_TYPE) {
                    typeStuText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeJobText.setTextColor(getResources().getColor(R.color.auth_type_foucs));
                    typeBossText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeMoneyText.setTextColor(getResources().getColor(R.color.auth_type_un));

                    typeStuImage.setImageResource(R.drawable.student_certification_icon_3x);
                    typeJobImage.setImageResource(R.drawable.jod_certification_selected_icon_3x);
                    typeBossImage.setImageResource(R.drawable.boss_certification_icon_3x);
                    typeMoneyImage.setImageResource(R.drawable.money_certification_icon_3x);

                    typeStuIndexImage.setVisibility(View.INVISIBLE);
                    typeJobIndexImage.setVisibility(View.VISIBLE);
                    typeBossIndexImage.setVisibility(View.INVISIBLE);
                    typeMoneyIndexImage.setVisibility(View.INVISIBLE);
                    confirmItemView2.getTypeText().setText("工作信息");

                    infoCacheManager.setAccountType("staff");
                    typeIndex = CASH_JOB_TYPE;
                    onResume();
                }
            }
        });

        typeBossLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeIndex != CASH_BOSS_TYPE) {
                    typeStuText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeJobText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeBossText.setTextColor(getResources().getColor(R.color.auth_type_foucs));
                    typeMoneyText.setTextColor(getResources().getColor(R.color.auth_type_un));

                    typeStuImage.setImageResource(R.drawable.student_certification_icon_3x);
                    typeJobImage.setImageResource(R.drawable.jod_certification_icon_3x);
                    typeBossImage.setImageResource(R.drawable.boss_certification_selected_icon_3x);
                    typeMoneyImage.setImageResource(R.drawable.money_certification_icon_3x);

                    typeStuIndexImage.setVisibility(View.INVISIBLE);
                    typeJobIndexImage.setVisibility(View.INVISIBLE);
                    typeBossIndexImage.setVisibility(View.VISIBLE);
                    typeMoneyIndexImage.setVisibility(View.INVISIBLE);
                    confirmItemView2.getTypeText().setText("商户信息");

                    infoCacheManager.setAccountType("business");
                    typeIndex = CASH_BOSS_TYPE;
                    onResume();
                }
            }
        });

        typeMoneyLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeIndex != CASH_ASSETS_TYPE) {
                    typeStuText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeJobText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeBossText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeMoneyText.setTextColor(getResources().getColor(R.color.auth_type_foucs));

                    typeStuImage.setImageResource(R.drawable.student_certification_icon_3x);
                    typeJobImage.setImageResource(R.drawable.jod_certification_icon_3x);
                    typeBossImage.setImageResource(R.drawable.boss_certification_icon_3x);
                    typeMoneyImage.setImageResource(R.drawable.money_certification_selected_icon_3x);

                    typeStuIndexImage.setVisibility(View.INVISIBLE);
                    typeJobIndexImage.setVisibility(View.INVISIBLE);
                    typeBossIndexImage.setVisibility(View.INVISIBLE);
                    typeMoneyIndexImage.setVisibility(View.VISIBLE);
                    confirmItemView2.getTypeText().setText("资产信息");

                    infoCacheManager.setAccountType("asset");
                    typeIndex = CASH_ASSETS_TYPE;

                    onResume();
                }
            }
        });
    }

    private void setupSubmitView() {
    }

    /**
     * Builds the five rows in order, each starting at no data, and attaches a click handler to
     * each. onResume later replaces the texts from cached state.
     */
    private void setupContentView() {

        confirmItemView1 = new AccountConfirmItemView(context);
        confirmItemView1.getTypeText().setText("身份信息");
        confirmItemView1.getMiddleText().setText("暂无资料");

        confirmItemView2 = new AccountConfirmItemView(context);
        confirmItemView2.getTypeText().setText("学生信息");
        confirmItemView2.getMiddleText().setText("暂无资料");

        confirmItemView3 = new AccountConfirmItemView(context);
        confirmItemView3.getTypeText().setText("联系人信息");
        confirmItemView3.getMiddleText().setText("暂无资料");

        confirmItemView4 = new AccountConfirmItemView(context);
        confirmItemView4.getTypeText().setText("银行卡信息");
        confirmItemView4.getMiddleText().setText("暂无资料");

        confirmItemView5 = new AccountConfirmItemView(context);
        confirmItemView5.getTypeText().setText("合约");
        confirmItemView5.getMiddleText().setText("暂无资料");


        // Rows 1 to 4 show the progress dialog before sending their request, because onEvent hides
        // it when the reply comes in.
        confirmItemView1.setConfirmRelativeClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pDialog.show();
                userManager.getAccountInfo();

            }
        });

        confirmItemView2.setConfirmRelativeClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pDialog.show();
                // Which profile is fetched depends on the tab selected at click time.
                if (typeIndex == CASH_STUDENT_TYPE) {
                    userManager.getStudentInfo();
                } else if (typeIndex == CASH_JOB_TYPE) {
                    userManager.getStaffInfo();

                } else if (typeIndex == CASH_BOSS_TYPE) {
                    userManager.getBussinessInfo();

                } else if (typeIndex == CASH_ASSETS_TYPE) {
                    userManager.getAssetInfo();

                }

            }
        });

        confirmItemView3.setConfirmRelativeClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pDialog.show();
                userManager.getContactInfo();
            }
        });

        confirmItemView4.setConfirmRelativeClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pDialog.show();
                userManager.getBankInfo();
            }
        });

        // The contract row sends its request without showing the dialog.
        confirmItemView5.setConfirmRelativeClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userManager.getContractImages();
            }
        });


        // Added in this order, so the rows appear top to bottom as numbered above.
        mConfirmContent.addView(confirmItemView1);
        mConfirmContent.addView(confirmItemView2);
        mConfirmContent.addView(confirmItemView3);
        mConfirmContent.addView(confirmItemView4);
        mConfirmContent.addView(confirmItemView5);
    }

    /**
     * Handles every reply by event type. On success it caches the payload and opens an editor, or
     * chains a second request whose reply opens the editor. On failure it shows the reason from
     * the result in a toast. Payloads are cast to the types each branch expects.
     */
    @Override
    public void onEvent(EventMessage event) {
        // Hidden on every event. The staff profile branch and the successful submit branch show
        // the dialog again, so it stays up until their follow-up reply arrives.
        pDialog.hide();
        if (event instanceof GetBaseInfoEvent) {

            if (event.result.isSuccess()) {
                infoCacheManager.setBasicInfo((AccountInfo) event.result.getObject());
                startActivity(new Intent(context, BasicInfoActivity.class));
            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }


        } else if (event instanceof GetAccountEvent) {
            if (event.result.isSuccess()) {

                // The payload is cast according to typeIndex as it stands when the reply arrives,
                // so the object must belong to the currently selected type.
                switch (typeIndex) {
                    case CASH_STUDENT_TYPE:
                        infoCacheManager.setStudentInfo((StudentInfo) event.result.getObject());
                        startActivity(new Intent(context, StudentInfoActivity.class));

                        break;
                    case CASH_JOB_TYPE: // 在职
                        // The staff editor needs four dropdown lists before it can open. The
                        // dialog is therefore shown again, and the editor is started from the
                        // GetDataDictEvent branch instead of here.
                        pDialog.show();
                        infoCacheManager.setStaffInfo((StaffInfo) event.result.getObject());
                        // The order of these four names is a contract with the GetDataDictEvent
                        // branch, which reads the result list by position in this same order.
                        userManager.getDataDicts(new String[]{"Position", "Profession", "UnitSize", "Industry"});
                        break;
                    case CASH_BOSS_TYPE: // 创业
                        infoCacheManager.setBusinessInfo((BusinessInformation) event.result.getObject());
                        startActivity(new Intent(context, BossInfoActivity.class));

                        break;
                    case CASH_ASSETS_TYPE: // 有房有车

                        infoCacheManager.setAssetInfo((AssetInfo) event.result.getObject());
                        startActivity(new Intent(context, MoneyInfoActivity.class));

                        break;
                }
            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        } else if (event instanceof GetContactInfoEvent) {
            if (event.result.isSuccess()) {
                infoCacheManager.setFamilyInfo((EmergencyContact) event.result.getObject());
                startActivity(new Intent(context, FamilyInfoActivity.class));
            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }

        } else if (event instanceof GetBankInfoEvent) {
            // The bank editor needs the list of bank names. The card is cached, the names are
            // requested, and the editor opens from the GetBankNameEvent branch.
            if (event.result.isSuccess()) {
                infoCacheManager.setBankCardInfo((BankCard) event.result.getObject());

                userManager.getBankNames("Bank");

            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        } else if (event instanceof AuthCommitEvent) {

            // On success the dialog is shown again and the fill and review states are refetched.
            // The status line and submit button update once GetAccountFillingStateEvent arrives.
            if (event.result.isSuccess()) {
                pDialog.show();
                Toast.makeText(this, "提交审核成功", Toast.LENGTH_LONG).show();
                userManager.getAccountFillingState();

            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }

        } else if (event instanceof GetAccountFillingStateEvent) {
            if (event.result.isSuccess()) {
                Map<String, UserInfoState> infoStates = (Map<String, UserInfoState>) event.result.getObject();

                // Replaces the whole cached map, then redraws through onResume. If the new map has
                // no entry for the selected type, the rows stay as they were.
                infoCacheManager.setUserInfoStates(infoStates);
                onResume();
            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        } else if (event instanceof GetLoadingImageEvent) {

            // The contract images reach the agreement screen as a serializable extra under
            // contractImages, not through the cache.
            if (event.result.isSuccess()) {
                Intent intent = new Intent(context, AgreementInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("contractImages", (AgreementLookResult) event.result.getObject());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }


        } else if (event instanceof GetDataDictEvent) {
            // Only the staff type uses dictionaries here. For the other types a success does
            // nothing and no editor opens.
            if (event.result.isSuccess()) {
                switch (typeIndex) {
                    case CASH_STUDENT_TYPE:
                        break;
                    case CASH_JOB_TYPE: // 在职
                        List<AppDataDictType> dataDictTypes = (List<AppDataDictType>) event.result.getObject();

                        // Example: element 2 of the list corresponds to the third requested name,
                        // UnitSize, and becomes the job scale choices. The list must hold at least
                        // four entries, otherwise get throws.
                        infoCacheManager.setPosition(new Select(dataDictTypes.get(0).getDataDicts()));
                        infoCacheManager.setProfession(new Select(dataDictTypes.get(1).getDataDicts()));
                        infoCacheManager.setJobScales(new Select(dataDictTypes.get(2).getDataDicts()));
                        infoCacheManager.setIndustry(new Select(dataDictTypes.get(3).getDataDicts()));

                        startActivity(new Intent(context, JobInfoActivity.class));

                        break;
                    case CASH_BOSS_TYPE: // 创业


                        break;
                    case CASH_ASSETS_TYPE: // 有房有车


                        break;
                }
            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }


        } else if (event instanceof GetBankNameEvent) {

            // Only the first dictionary is read, matching the single name, Bank, requested in the
            // GetBankInfoEvent branch.
            if (event.result.isSuccess()) {

                List<AppDataDictType> dataDictTypes = (List<AppDataDictType>) event.result.getObject();


                infoCacheManager.setBankNames(new Select(dataDictTypes.get(0).getDataDicts()));

                startActivity(new Intent(context, BankCardInfoActivity.class));

            } else {
                Toast.makeText(this, event.result.getReason(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Restores the tab from the account type key stored in the cache, so an earlier choice
     * survives closing and reopening the screen. It runs after setupContentView because it
     * retitles row 2.
     */
    private void initAccountType() {
        // With no stored key, student is stored and typeIndex keeps its default of 0. The tab
        // views keep their layout state.
        if (StringUtils.isEmpty(infoCacheManager.getAccountType())) {
            infoCacheManager.setAccountType("student");

        } else {
            // Each case sets typeIndex and applies the same highlighting as the matching tab
            // listener, so the listeners and these cases need to change together.
            switch (infoCacheManager.getAccountType()) {
                case "student":
                    typeIndex = CASH_STUDENT_TYPE;

                    typeStuText.setTextColor(getResources().getColor(R.color.auth_type_foucs));
                    typeJobText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeBossText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeMoneyText.setTextColor(getResources().getColor(R.color.auth_type_un));


                    typeStuImage.setImageResource(R.drawable.student_certification_selected_icon_3x);
                    typeJobImage.setImageResource(R.drawable.jod_certification_icon_3x);
                    typeBossImage.setImageResource(R.drawable.boss_certification_icon_3x);
                    typeMoneyImage.setImageResource(R.drawable.money_certification_icon_3x);

                    typeStuIndexImage.setVisibility(View.VISIBLE);
                    typeJobIndexImage.setVisibility(View.INVISIBLE);
                    typeBossIndexImage.setVisibility(View.INVISIBLE);
                    typeMoneyIndexImage.setVisibility(View.INVISIBLE);
                    confirmItemView2.getTypeText().setText("学生信息");
                    infoCacheManager.setAccountType("student");
                    break;
                case "staff":
                    typeIndex = CASH_JOB_TYPE;

                    typeStuText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeJobText.setTextColor(getResources().getColor(R.color.auth_type_foucs));
                    typeBossText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeMoneyText.setTextColor(getResources().getColor(R.color.auth_type_un));

                    typeStuImage.setImageResource(R.drawable.student_certification_icon_3x);
                    typeJobImage.setImageResource(R.drawable.jod_certification_selected_icon_3x);
                    typeBossImage.setImageResource(R.drawable.boss_certification_icon_3x);
                    typeMoneyImage.setImageResource(R.drawable.money_certification_icon_3x);

                    typeStuIndexImage.setVisibility(View.INVISIBLE);
                    typeJobIndexImage.setVisibility(View.VISIBLE);
                    typeBossIndexImage.setVisibility(View.INVISIBLE);
                    typeMoneyIndexImage.setVisibility(View.INVISIBLE);
                    confirmItemView2.getTypeText().setText("工作信息");
                    infoCacheManager.setAccountType("staff");
                    break;
                // Here typeIndex is assigned at the end of the case rather than the start. The
                // result is the same, since nothing in between reads it.
                case "asset":
                    typeStuText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeJobText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeBossText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeMoneyText.setTextColor(getResources().getColor(R.color.auth_type_foucs));

                    typeStuImage.setImageResource(R.drawable.student_certification_icon_3x);
                    typeJobImage.setImageResource(R.drawable.jod_certification_icon_3x);
                    typeBossImage.setImageResource(R.drawable.boss_certification_icon_3x);
                    typeMoneyImage.setImageResource(R.drawable.money_certification_selected_icon_3x);

                    typeStuIndexImage.setVisibility(View.INVISIBLE);
                    typeJobIndexImage.setVisibility(View.INVISIBLE);
                    typeBossIndexImage.setVisibility(View.INVISIBLE);
                    typeMoneyIndexImage.setVisibility(View.VISIBLE);
                    confirmItemView2.getTypeText().setText("资产信息");
                    infoCacheManager.setAccountType("asset");
                    typeIndex = CASH_ASSETS_TYPE;
                    break;
                case "business":
                    typeIndex = CASH_BOSS_TYPE;

                    typeStuText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeJobText.setTextColor(getResources().getColor(R.color.auth_type_un));
                    typeBossText.setTextColor(getResources().getColor(R.color.auth_type_foucs));
                    typeMoneyText.setTextColor(getResources().getColor(R.color.auth_type_un));

                    typeStuImage.setImageResource(R.drawable.student_certification_icon_3x);
                    typeJobImage.setImageResource(R.drawable.jod_certification_icon_3x);
                    typeBossImage.setImageResource(R.drawable.boss_certification_selected_icon_3x);
                    typeMoneyImage.setImageResource(R.drawable.money_certification_icon_3x);

                    typeStuIndexImage.setVisibility(View.INVISIBLE);
                    typeJobIndexImage.setVisibility(View.INVISIBLE);
                    typeBossIndexImage.setVisibility(View.VISIBLE);
                    typeMoneyIndexImage.setVisibility(View.INVISIBLE);
                    confirmItemView2.getTypeText().setText("商户信息");
                    infoCacheManager.setAccountType("business");
                    break;
                // An unrecognised key changes nothing: typeIndex stays 0 and the cache keeps the
                // unrecognised key.
                default:
                    break;

            }
        }

    }
}
