/*
 * Holds the relative service paths used by the photo requests, which prefix them with "as/". The
 * fields are static, package-private and not final. Request classes copy them into their own
 * constants during class initialization.
 */
package com.quaroren.net.photosubmit;

class CredPhotoUrls {
	/**
	 * 提交最终结果的URL
	 */
	static String	submitInfoAddUrl	= "service/submitInfo/add";
	/**
	 * 批量提交照片的URL
	 */
	static String	multiSubmitUrl	= "sec/credPhoto/multiSubmit";

	/**
	 * 提交照片的URL
	 */
	static String	submitPhotoUrl	= "sec/credPhoto/submitPhoto";
	
	/**
	 * 检查照片状态的URL
	 */
	static String checkStateDetailUrl = "sec/credPhoto/checkCredPhotoStateDetail";
	
	/**
	 * 检查批量上传的照片状态
	 */
	static String checkMultiStateDetailUrl = "sec/credPhoto/checkMultiCredPhotoStateDetail";
	
	/**
	 * 用户是否上传照片成功过
	 */
	static String userUploadedCheckUrl = "sec/credPhoto/userEverIsHaveUploadPhotoSuccess";
	
	static String failedCertPhotoListUrl = "sec/credPhoto/getUserFailedCertPhotoInfoList";
	
	static String successCertPhotoListUrl = "sec/credPhoto/getUserSuccessedCertPhotoInfoList";
	
	static String notifyFinalAuditUrl = "sec/credPhoto/notifyCredPhotoFinalAudit";
	
	/**
	 * The only path here under "open/" rather than "sec/".
	 */
	static String checkServiceTimeUrl = "open/credPhoto/checkServiceTime";
}
