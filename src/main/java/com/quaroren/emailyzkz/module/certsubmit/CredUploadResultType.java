/*
 * Upload outcome; handleUploadResult handles Working the same as a null type.
 */
package com.quaroren.emailyzkz.module.certsubmit;

public enum CredUploadResultType {

	Success, Fail, Working

}
