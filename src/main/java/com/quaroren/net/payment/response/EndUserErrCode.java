/*
 * Defines numbered error codes as enum constants, plus separate string keys for user-facing
 * errors. Each enum constant stores its integer in errCode, read back through getErrCode, and
 * valueOf(int) maps an integer back to its constant. The integers are grouped by leading hex
 * digit: 0x1xxx, 0x2xxx, 0x3xxx and 0x4xxx. The String constants are static fields unrelated to
 * any errCode and cannot be looked up through valueOf(int).
 */
package com.quaroren.net.payment.response;

/**
 * 最终用户错误编码
 */
public enum EndUserErrCode {

	/** 值已存在 */
	ValueExist(0x1001),
	IllegalParam(0x1002),
	AUTH_INTERNAL_ERR(0x1003),
	AUTH_USER_ERR(0x1004),
	/** 注册失败 */
	RegistFailure(0x1005),
	RegistError(0x1006),
	PhotoErr(0x1007),
	PhotoUploadToCoreErr(0x1008),
	PhotoAnalyseErr(0x1009),
	PhotoCertHandleErr(0x100A),

	/**
	 * Cart failures continue the 0x1xxx sequence, from 0x100B to 0x100E.
	 */
	EC_CART_PAGE_FAILURE(0x100B),
	EC_CART_ADD_FAILURE(0x100C),
	EC_CART_DEL_FAILURE(0x100D),
	EC_CART_ENABLE_FAILURE(0x100E),

	/** AS获取参数时出现异常 */
	EC_PAY_AS_GETPARAM_FAILURE(0x2000),
	/** AS支付时出现异常 */
	EC_PAY_AS_PAY_FAILURE(0x2001),
	/** AS使用优惠券时出现异常 */
	EC_PAY_AS_INVALID_DISCOUNT_FAILURE(0x2002),
	/** AS查询是否支付出现异常 */
	EC_PAY_AS_IS_PAID_FAILURE(0x2003),

	/**
	 * Sits apart from the 0x2000–0x2003 payment block, leaving 0x2004–0x200F unassigned.
	 */
	EC_WALLET_FAILURE(0x2010),

	/** 轮换广告异常 */
	SYS_BANNER_FAILURE(0x3001),
	/** 程序参数错误 */
	SYS_PROGRAM_PARAM_FAILURE(0x3002),

	/** 获取优惠券失败 **/
	DISCOUNT_GET_FAILURE(0x4001);

	/**删除证书失败*/
	public static final String EC_CERT_DELETE_FAILURE = "e_cert_delete_failure";
	/**注册信息为空*/
	public static final String EC_CERT_PARAM_NULL = "e_enduser_cert_form_null";
	/**获取用户资料照片url失败*/
	public static final String EC_RETREIVE_PHOTO_URLS_PARAM_INVALIDATE = "e_cert_retreive_photo_urls_param_invalidate";

	/** 注册/登录请填写用户名*/
	public static final String EC_USER_LOGINNAME_NULL = "e_enduser_loginname_null";
	/** 注册/登录请填写手机号 */
	public static final String EC_USER_MOBILE_NULL = "e_enduser_mobile_null";
	/** 注册/登录请填写邮箱 */
	public static final String EC_USER_EMAIL_NULL = "e_enduser_email_null";
	/** 请填写登录密码 */
	public static final String EC_USER_PASSWORD_NULL = "e_enduser_password_null";
	/** 密码错误 */
	public static final String EC_USER_PWD_ERROR = "e_enduser_pwd_error";
	public static final String EC_USER_MOBILE_BIND = "e_enduser_mobile_bind";
	public static final String EC_USER_EMAIL_BIND = "e_enduser_email_bind";
	/** 绑定手机失败 */
	public static final String EC_USER_COREFAILURE_VALIDATE_MOBILE_BIND = "e_enduser_coreservice_validate_mobile_bind";
	/** 绑定邮箱失败 */
	public static final String EC_USER_COREFAILURE_VALIDATE_EMAIL_BIND = "e_enduser_coreservice_validate_email_bind";
	public static final String EC_USER_EXECUTE_CORE_SERVICE_FAILURE = "e_enduser_execute_core_service_failure";
	/** 手机号校验失败 */
	public static final String EC_USER_COREFAILURE_VALIDATE_MOBILE = "e_enduser_coreservice_vaildate_mobile_failure";
	/** 邮箱校验失败 */
	public static final String EC_USER_COREFAILURE_VALIDATE_EMAIL = "e_enduser_coreservice_validate_email_failure";
	/** 用户名校验失败 */
	public static final String EC_USER_COREFAILURE_VALIDATE_LOGINNAME = "e_enduser_coreservice_validate_loginname_failure";
	/** 此用户名已存在 */
	public static final String EC_USER_LOGINNAME_EXIST = "e_enduser_loginname_exist";
	/** 此手机号已存在 */
	public static final String EC_USER_MOBILE_EXIST = "e_enduser_mobile_exist";
	/** 此邮箱已存在 */
	public static final String EC_USER_EMAIL_EXIST = "e_enduser_email_exist";
	/** 注册失败 */
	public static final String EC_USER_REGIST_FAILURE = "e_enduser_regist_failure";
	/** 收件人为空 */
	public static final String EC_USER_CONSIGNEE_EMPTY = "e_enduser_consignee_empty";

	/** 用户钱包余额不足 */
	public static final String EC_USER_WALLET_NOTENOUGH = "e_user_wallet_notenough";

	/**
	 * Enum constructors run once per constant when the class loads, so each errCode is fixed from
	 * then on.
	 */
	EndUserErrCode(int errCode){
		this.errCode = errCode;
	}

	private int errCode;

	public int getErrCode(){
		return errCode;
	}


	/**
	 * Overloads the compiler-generated valueOf(String) and scans values() linearly, stopping at
	 * the first match. For example valueOf(0x2001) returns EC_PAY_AS_PAY_FAILURE, while an
	 * unassigned code such as 0x2004 returns null instead of throwing, so callers must check for
	 * null.
	 */
	public static EndUserErrCode valueOf(int code){
		EndUserErrCode errCode = null;
		for(EndUserErrCode ec:EndUserErrCode.values()){
			if(ec.errCode == code){
				errCode = ec;
				break;
            }
		}
		return errCode;
	}
}
