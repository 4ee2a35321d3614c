/*
 * Gathers the app's fixed strings into nested interfaces: a debug flag and version tag, server
 * endpoint URLs, request parameter names and value codes, picture and data-dictionary codes, fixed
 * page URLs, click-type tags and Intent extra keys. Every field is implicitly public, static and
 * final, and each nested interface is implicitly public and static. Many URL fields join
 * LOAN_SERVER_HOST with a path. Since that is a constant expression, javac folds the full string
 * and inlines it into each class that reads it, so changing any value means recompiling those
 * callers.
 */
package com.wellalia.wowojin;

public interface IConstant {
   
	/**
	 * Being a compile-time constant, IS_DEBUG is inlined wherever it is read, so code guarded by
	 * it is decided at build time rather than at run time.
	 */
	static interface VersionControl {
		/** 调试模式开关 **/
		public static final boolean IS_DEBUG = true;
		/**
		 * 库版本号
		 */
		public static final String LIBRARY_VERSION = "20150119r";
	}

	/**
	 * Besides URLs, this interface also holds request parameter names and the plain values sent
	 * with them or compared against them, such as status codes, sort keys, order types and picture
	 * codes.
	 */
	static interface LoanServer {

		/**
		 * Base for every URL field that uses it. It carries the scheme and port with no trailing
		 * slash, and each appended path starts with a slash, so host plus path gives, for example,
		 * host/wwk/user/login for the login URL.
		 */
		public static final String LOAN_SERVER_HOST = "http://api.loanapp.example:9090";

		/** welcome图片更新接口 **/
		public static final String WELCOME_IMAGES_URL = LoanServer.LOAN_SERVER_HOST
				+ "/appImages/welcomeImages.json";
		/** 登录接口 **/
		public static final String LOGIN_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/user/login";
		/** 登出接口 **/
		public static final String LOGOUT_URL = LoanServer.LOAN_SERVER_HOST
				+ "";
		/** 注册接口 **/
		public static final String REGISTER_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/user/register";
		/** 注册发送验证码接口 **/
		public static final String REGISTER_CODE_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/user/registercode";
		/** 忘记密码获取验证码 **/
		public static final String FORGET_PWD_CODE_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/user/password/code";
		/** 忘记密码接口 **/
		public static final String FORGET_PWD_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/user/password/resetwithcode";
		/** 关于我们 **/
		public static final String ABOUT_US_URL = LoanServer.LOAN_SERVER_HOST
				+ "/guide/aboutus.html";
		/**
		 * Points to a JSON document rather than an API call, like the welcome image and contract
		 * image entries.
		 */
		public static final String UPDAT_URL = LoanServer.LOAN_SERVER_HOST
				+ "/update/andriod.json";
		/** 上传图片 **/
		public static final String IMAGE_UPLOAD_URL = LoanServer.LOAN_SERVER_HOST
				+ "/imageUpload";
		/** 修改登录密码接口 **/
		public static final String UPDATE_PWD_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/user/password/update";
		/** promotion datadict **/
		public static final String GET_DATADICTS_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/dataDict/list";
		/** 推广员申请详细资料 **/
		public static final String PROMOTER_APPLY_INFO_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/promotion/applyPromoterInfo";
		/** 推广员详细资料 **/
		public static final String PROMOTER_INFO_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/promotion/promoterInfo";
		/** 推广员收入记录 **/
		public static final String PROMOTION_INCOME_RECORDS_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/promotion/promotionIncomeRecords/android";
		/**
		 * Both promotion record lists end in the platform segment android, the same ending the
		 * income records entry above uses.
		 */
		public static final String PROMOTION_RECORDS_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/promotion/promotionRecords/android";
		/** 提交推广员申请 **/
		public static final String PROMOTER_APPLY_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/promotion/apply";
		public static final String PRODUCT_CATEGORY = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/product/category";
		/** 推广员查询状态 **/
		public static final String PROMOTION_CHECKFAILED = "checkFailed";
		public static final String PROMOTION_CHECKSUCCESS = "checkSuccess";
		/**
		 * These three states are plain values, not URLs; an equals check against them is
		 * case-sensitive, so spelling and case must match exactly.
		 */
		public static final String PROMOTION_UNCHECKED = "unchecked";
		/** 推广接口 **/
		public static final String PROMOTION_INFO_URL = LoanServer.LOAN_SERVER_HOST + "/wwk/promotion/promotionInfo/wwj";
		/**
		 * This entry ends with a slash, so whatever a caller appends becomes a new path segment;
		 * the repay-list, show-orders, loan-config, wallet, auth-save and auth-commit URLs end the
		 * same way.
		 */
		public static final String PROMOTION_URL = LoanServer.LOAN_SERVER_HOST + "/wwk/download/";
		/** 个人提现 **/
		public static final String PROMOTION_WITHDRAW_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/promotion/withdrawDeposit";
		/** 兑付记录 **/
		public static final String LOAN_REPAY_LIST_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/loan/repayList/android/";
		/** 我的轻松借 **/
		public static final String LOAN_SHOW_ORDERS_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/loan/showOrders/android/";
		/** 父母我的轻松借 **/
		public static final String LOAN_PARENT_SHOW_ORDERS_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/loan/showParentOrders/android/";
		/**
		 * Plain order-type values, not URLs, so they are not prefixed with the host.
		 */
		public static final String ORDER_TYPE_PARENT_ADOLESCE = "adolesce";
		public static final String ORDER_TYPE_PARENT_STUDYTOUR = "studytour";
		public static final String ORDER_TYPE_PARENT_STUDYABROAD = "studyabroad";
		/** 垫还款 **/
		public static final String LOAN_DEBIT_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/loan/debit/v2";
		/** 获取最新轻松借资费，服务费 **/
		public static final String GET_LOAN_CONFIG_URL = LoanServer.LOAN_SERVER_HOST
				+ "/wwk/loan/loanconfig/";
		/** 获得合同模板 **/
		public static final String CONTRACT_IMAGES_URL = LoanServer.LOAN_SERVER_HOST
				+ "/appImages/contractImages.json";
		/** 轻松借申请软件说明 **/
		public static final String LOAN_ABOUT_STU_URL = LoanServer.LOAN_SERVER_HOST
				+ "/explain/student.html";
		/**
		 * One explanation page per loan type. The file name, not the constant name, decides which
		 * page is fetched: the business entry loads commer.html and the staff entry loads
		 * job.html.
		 */
		public final static String LOAN_ABOUT_ADOLESCE_URL = LoanServer.LOAN_SERVER_HOST
				+ "/explain/adolesce.html";
		public final static String LOAN_ABOUT_STUDYTOUR_URL = LoanServer.LOAN_SERVER_HOST
				+ "/explain/studytour.html";
		public final static String LOAN_ABOUT_STUDYABROAD_URL = LoanServer.LOAN_SERVER_HOST
				+ "/explain/studyabroad.html";
		public static final String LOAN_ABOUT_ASSET_URL = LoanServer.LOAN_SERVER_HOST
				+ "/explain/asset.html";
		public static final String LOAN_ABOUT_BUSNIESS_URL = LoanServer.LOAN_SERVER_HOST
				+ "/explain/commer.html";
		public static final String LOAN_ABOUT_STAFF_URL = LoanServer.LOAN_SERVER_HOST
				+ "/explain/job.html";
		/** 新手指南列表 **/
		public static final String GUIDE_LIST_URL = LoanServer.LOAN_SERVER_HOST
				+ "/guide/newbie_guide_list.html";
		public static final String LOADING_IMAGE_URL = LoanServer.LOAN_SERVER_HOST + "/appImages/loadingImage.json";
		/**
		 * An absolute path on the device's external storage, not a URL; it is not built from the
		 * host, so moving the server leaves it unchanged.
		 */
		public static final String LOADING_IMAGE_PATH = "/sdcard/com/wellalia/loadingImage.jpg";
		/** 微信id **/
		public static final String APP_ID = "YOUR_WECHAT_APP_ID";
		/** 微信交易返回preid **/
		public static final String WXPay_PrePayId_URL = LoanServer.LOAN_SERVER_HOST
				+ "/weixinpay/preCharge";
		/** 获取补充资料 **/
		public static final String GET_SUPPLEMENT_URL = LoanServer.LOAN_SERVER_HOST + "/wwk/user/info/supplement";
		/**钱包的接口 余额**/
		public static final String WALLET_BABLANCE_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/wallet/balance/";
		/**钱包的接口 记录**/
		public static final String WALLET_RECORDS_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/wallet/walletLog/";
		/**钱包的提现接口**/
		public static final String WALLET_WITHDRAW_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/wallet/withdraw/";
		/**地区接口**/
		public static final String AREA_TREE_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/area/tree";
		/** 获取轻松借用户身份 **/
		public static final String GET_ACCOUNT_INFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/info/identity";
		/**获取轻松借用户学生信息 **/
		public static final String GET_STUDENT_INFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/info/label/student";
		/**获取轻松借用户资产信息 **/
		public static final String GET_ASSET_INFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/info/label/asset";
		/**获取轻松借用户联系人信息 **/
		public static final String GET_CONTACT_INFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/info/contact";
		/**获取轻松借用户银行卡信息 **/
		public static final String GET_BANK_INFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/info/bank";
		/**获取轻松借用户职员信息 **/
		public static final String GET_STAFF_INFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/info/label/staff";
		/**获取轻松借用户商务信息 **/
		public static final String GET_BUSINESS_INFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/info/label/business";
		/**获取轻松借用户孩子信息 **/
		public static final String GET_CHILD_INFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/info/childInfo";
		/**获取轻松借用户配偶信息 **/
		public static final String GET_SPOUSE_INFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/info/spouseInfo";
		/**获取轻松借用户认证状态 **/
		public static final String GET_ACCOUNT_STATE_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/info/state";
		/**保存轻松借用户个人信息 **/
		public static final String SAVE_BASEINFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/auth/identity/";
		/**保存轻松借孩子信息 **/
		public static final String SAVE_CHILDINFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/auth/child/";
		/**保存轻松借车产情况、房产情况 **/
		public static final String SAVE_ASSETINFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/auth/label/asset/";
		/**保存轻松借联系人信息 **/
		public final static String SAVE_CONTACTINFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/auth/contact/";
		/**保存轻松借银行卡 **/
		public final static String SAVE_BANKINFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/auth/bank/";
		/**保存轻松借员工信息 **/
		public final static String SAVE_STAFFINFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/auth/label/staff/";
		/**保存轻松借学生信息 **/
		public final static String SAVE_STUDENTINFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/auth/label/student/";
		/**保存轻松借商务信息 **/
		public final static String SAVE_BUSINNSSINFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/auth/label/business/";
		/**保存轻松借配偶信息 **/
		public final static String SAVE_SPOUSEINFO_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/user/auth/spouse/";
		/**上传图片 模块**/
		/**Cid--模块账户代码**/
		public final static String CID = "cid";
		/**CPid--模块pic_code代码**/
		public final static String CPID = "cpid";
		/**Code--用户轻松借用户信息唯一id**/
		public final static String CODE = "code";
		/**pagr--页码**/
		public final static String PAGR = "page";
		/**pageSize--每页记录数**/
		public final static String PAGE_SIZE = "pageSize";
		/**idx--排序代码**/
		public final static String SIDX = "sidx";
		/**product排序方式-默认price**/
		public final static String SIDX_DEFAULT_PRICE = "defaultprice";
		/**
		 * Sort-key values listed next to SIDX and SORT, all lower-case with no separators.
		 */
		public final static String SIDX_PUBLISH_TIME = "publishtime";
		public final static String SIDX_ITEM_ID = "itemid";
		/**sort--排序方式**/
		public final static String SORT = "sort";
		/**desc--排序方式**/
		public final static String SORT_DESC = "desc";
		/**asc--排序方式**/
		public final static String SORT_ASC = "asc";
		/**statr--order排序类型**/
		public final static String ORDER_STAT = "orderstat";
		/**state--校验状态**/
		public final static String STATE = "state";
		/**属性**/
		public final static String ORDER_TYPE_CASH_HOUSE = "asset";
		public final static String ORDER_TYPE_CASH_BUSINESS = "business";
		public final static String ORDER_TYPE_CASH_STAFF = "staff";
		public final static String ORDER_TYPE_CASH_STUDENT = "student";
		/**
		 * ORDER_TYPE_CASH_STUDENT and ORDER_TYPE_PRODUCT_STUDENT share the value student, so a
		 * string comparison cannot tell them apart; code that must distinguish the two needs
		 * context beyond the value.
		 */
		public final static String ORDER_TYPE_PRODUCT_STUDENT = "student";
		public final static String ORDER_TYPE_PRODUCT_MALL = "mall";
		
		/**
		 * These are parameter keys, and the server receives the string values shown. A constant
		 * can be renamed freely, but editing a value changes every request that uses it.
		 */
		public final static String TELEPHONE = "telphone";
		public final static String USER_ID = "userid";
		/***提交推广信息--检查*/
		public final static String PRO_CHECK = "check";
		/**
		 * Check, fail and succ are short status codes, separate from the promotion states
		 * checkFailed, checkSuccess and unchecked above.
		 */
		public final static String PRO_FAIL = "fail";
		public final static String PRO_SUCC = "succ";
		/** 汽车pic **/
		public final static String PIC_CODE_DRIVING_LICENSE = "drivingLicense";
		/** 汽车行驶证pic **/
		public final static String PIC_CODE_DRIVING_LICENSE_Pic = "drivingLicensePic";
		/** 社保卡 pic **/
		public final static String PIC_CODE_SOCIAL_SECURITY_CARD = "SocialSecurityCard";
		/** 公积金 pic **/
		public final static String PIC_CODE_Accumulation_Fund_Records = "AccumulationFundRecords";
		/** 房产证pic **/
		public final static String PIC_CODE_Housing_Property_Pic = "HousingPropertyPic";
		/** 车照pic **/
		public final static String PIC_CODE_Registration_Pic = "carRegistration";
		/** 房租合同pic **/
		public final static String PIC_CODE_Rent_Contract = "RentContract";
		/** 工资流水信息pic **/
		public final static String PIC_CODE_WAGE_LIST = "WageList";
		/** 信用卡pic **/
		public final static String PIC_CODE_CREDIT_CARD = "creditCard";
		/** 社保缴费记录pic **/
		public final static String PIC_CODE_Payment_Records = "PaymentRecords";
		/** 社保缴存记录pic **/
		public final static String PIC_CODE_Social_Deposit_Records = "SocialsecurityDepositRecords";
		/** 营业执照pic **/
		public final static String PIC_CODE_Business_License = "BusinessLicense";
		/** 推广员身份代号pic_code**/
		public final static String PIC_CODE_WORK = "work";
		/**
		 * Picture codes mix their casing, some starting upper-case and some lower-case. Keep the
		 * exact value when adding or comparing codes, because String equality is case-sensitive.
		 */
		public final static String PIC_CODE_ParentChild_Pic = "parentChild";
	
		/**
		 * Data-dictionary codes, each in upper camel case; the bank code is Bank even though the
		 * constant name ends in BANK_NAME.
		 */
		public final static String DATADICT_CODE_PROFESSION = "Profession";
		public final static String DATADICT_CODE_POSITION = "Position";
		public final static String DATADICT_CODE_INDUSTRY = "Industry";
		public final static String DATADICT_CODE_UNITSIZE = "UnitSize";
		public final static String DATADICT_CODE_BANK_NAME = "Bank";
		/**cash产品地址**/
		public final static String ITEM_DETAIL_URL = LoanServer.LOAN_SERVER_HOST	+ "/wwk/product/product";
		/**cash产品列表地址**/
		public final static String ITEM_LIST_URL = LoanServer.LOAN_SERVER_HOST	+ "/wwk/product/list";
		/**mall广告接口**/
		public final static String ADS_URL = LoanServer.LOAN_SERVER_HOST+"/wwk/prefecture?code=";
		/**首页广告代码**/
		public final static String HOME_ADS_CODE = "WWJ_AD_BAR";
		/**
		 * Built by appending the code to ADS_URL, whose value ends in ?code=, which gives
		 * host/wwk/prefecture?code=WWJ_AD_BAR. Another code can be joined to ADS_URL the same way.
		 */
		public final static String HOME_ADS_URL = ADS_URL+HOME_ADS_CODE;
		
		/**门店接口**/
		public final static String STAGE_MALL_UEL = LoanServer.LOAN_SERVER_HOST+"/wwk/shop?devType=android";
		/**学生接口**/
		public final static String STU_MALL_UEL = LoanServer.LOAN_SERVER_HOST+"/wwk/studai?devType=android";
		/**商城下单页**/
		public final static String PRODUCT_ORDER = LoanServer.LOAN_SERVER_HOST+"/wwk/product/order/v2";
		/**商城下单记录**/
		public final static String PRODUCT_ORDER_LIST = LoanServer.LOAN_SERVER_HOST+"/wwk/product/showOrders";
		/**认证完成提交码**/
		public final static String AUTH_COMMIT = LoanServer.LOAN_SERVER_HOST+"/wwk/user/auth/Completed/";
	}

	/**
	 * These spell out the host literally instead of using LOAN_SERVER_HOST, so changing that
	 * constant leaves these three URLs where they were.
	 */
	static interface DefaultUrl {
		public final static String USER_AUTH = "http://api.loanapp.example:9090/item/detail/userAuth";
		public final static String PLEASE_LOGIN = "http://api.loanapp.example:9090/item/detail/pleaseLogin";
		public final static String ORDER_SUCCESS = "http://api.loanapp.example:9090/item/detail/orderSuccess";
	}
	/**
	 * Click-type tags that are plain strings, not URLs, and every value in this interface is
	 * distinct.
	 */
	static interface WebClick {
		/**5个学生端 **/
		public final static String PREFECTURE_TYPE = "prefecture_type"; 
		public final static String STUDENT_TYPE_PHONE = "student_type_phone"; 
		public final static String STUDENT_TYPE_PC = "student_type_pc"; 
		/** 旅游学生端一级页面**/
		public final static String STUDENT_TYPE_TRAVEL = "student_type_travel"; 
		public final static String STUDENT_TYPE_DIGITAL = "student_type_digital";
		public final static String STUDENT_TYPE_CULTIVATE = "student_type_cultivate"; 
		/**
		 * The STAG_TYPE_ values carry the prefix stag_mall_type_, so the value alone tells a mall
		 * tag from a student tag, even for shared suffixes such as digital, phone and pc.
		 */
		public final static String STAG_TYPE_DIGITAL = "stag_mall_type_digital"; 
		public final static String STAG_TYPE_PHONE = "stag_mall_type_phone"; 
		public final static String STAG_TYPE_APPLI = "stag_mall_type_appli"; 
		public final static String STAG_TYPE_PC = "stag_mall_type_pc"; 
		public final static String STAG_TYPE_FURN = "stag_mall_type_furn"; 
		public final static String STAG_TYPE_KITCH = "stag_mall_type_kitch"; 
		public final static String STAG_TYPE_JEWE = "stag_mall_type_jewe"; 
		public final static String STAG_TYPE_OFFICE = "stag_mall_type_office"; 
	}
	/**
	 * A class that implements IConstant inherits this member type. Inside that class the simple
	 * name Intent then means IConstant.Intent, and android.content.Intent must be written fully
	 * qualified.
	 */
	static interface Intent {
		/**
		 * Extra keys. All values here are distinct, which keeps two extras on the same Intent from
		 * overwriting each other, so any new key needs a value not yet used.
		 */
		public static final String INTENT_CHOOSE_AREA = "intent_choose_area";
		public static final String INTENT_CHOOSE_AREA_TYPE = "intent_choose_area_type";

		//DETAIL
		
		public static final String INTENT_C_ID = "intent_c_id";
		public static final String INTENT_ORDER_ID = "intent_order_id";
		public static final String INTENT_PSW_TYPE = "intent_psw_type";
		
		public static final String INTENT_PHOTO_TITLE = "intent_photo_title";
		public static final String INTENT_IMAGE_URL = "intent_image_url";
		public static final String INTENT_IMAGE_FILE = "intent_image_file";
		
		public static final String INTENT_PRODUCT_TYPE = "intent_product_type";
		public final static String INTENT_WITHDRAW_TYPE = "intent_withdraw_type";
		public final static String INTENT_ORDER_TYPE = "intent_order_type";
		public final static String INTENT_WITHDRAW_MONEY = "intent_withdraw_money";

		/**CASH_MAIN**/
		public static final String INTENT_CASH_NAME = "intent_cash_name";
		public static final String INTENT_CASH_TYPE = "intent_cash_type";
		public static final String INTENT_CP_ID = "intent_cp_id";
		public static final String INTENT_CP_NAME = "intent_cp_name";
		public static final String INTENT_NUMBER = "intent_number";
		public static final String INTENT_WEB_TITLE = "intent_web_title";
		public static final String INTENT_WEB_URL = "intent_web_url";
		public static final String INTENT_LOAN_CONFIG = "intent_loan_config";
		/**loadingImage url**/
		public static final String INTENT_LOADING_IMAGES = "intent_loading_images";
		public static final String INTENT_SENIOR_STUDENT = "intent_senior_student";
	}
}
