/*
 * Declares four named constants: GOHOME, RETAKE, DISCONNECT and SUBMITSUCCESS.
 */
package com.quaroren.emailyzkz.module.certsubmit;

public enum CertSubmitResult {
	GOHOME, RETAKE, DISCONNECT, SUBMITSUCCESS
}
