/*
 * Executable that loads the description for one numeric error code from the buffered error-info
 * store, wrapped in a ResponseSingle. It queries by the code as a string, takes the first
 * ErrorInfoBeans entry and scans its errs map for the same integer key. An unsuccessful or null
 * response, an empty list or an SQLException becomes an ExceptionInfo. A list with no matching key
 * leaves the response with neither data nor exception.
 */
package com.quaroren.emailyzkz.module.cert.upload;

import android.content.Context;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.buffer.cuterrorinfo.ExecBufferGetErrorInfoByErrorCode;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.cuterrorinfo.response.ErrorInfoBean;
import com.quaroren.net.cuterrorinfo.response.ErrorInfoBeans;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class ErrorInfoLoader implements Executable {
	private Context							 context;
	private int								 errorCode;

	@Override
	public Object execute() throws ExecuteException {
		return loadErrorInfo();
	}

	public ErrorInfoLoader(Context context, int errorCode) {
		this.context = context;
		this.errorCode = errorCode;
	}

	public ResponseSingle<ErrorInfoBean> loadErrorInfo() throws ExecuteException {
		ResponseSingle<ErrorInfoBean> errorInfoResponse = new ResponseSingle<>();
		try {
			// The cast assumes the buffered executable returns a ResponseList of ErrorInfoBeans.
			ResponseList<ErrorInfoBeans> bufferedResponse = (ResponseList<ErrorInfoBeans>) new ExecBufferGetErrorInfoByErrorCode(
					context, String.valueOf(errorCode)).execute();
			if (bufferedResponse != null && bufferedResponse.isSuccess()) {
				List<ErrorInfoBeans> errorInfoBeans = bufferedResponse.getData();
				if (errorInfoBeans != null && !errorInfoBeans.isEmpty()) {
					ErrorInfoBeans errorInfo = errorInfoBeans.get(0);
					Map<Integer, ErrorInfoBean> errs = errorInfo.getErrs();
					for (Map.Entry<Integer, ErrorInfoBean> entry : errs
							.entrySet()) {
						// The Integer key is unboxed, so this compares by value rather than by
						// reference.
						if (entry.getKey() == errorCode) {
							errorInfoResponse.setData(entry.getValue());
							break;
						}
					}
				} else {
					errorInfoResponse.setException(new ExceptionInfo(
							bufferedResponse.getMessage()));
				}
			} else {
				errorInfoResponse.setException(new ExceptionInfo(
						bufferedResponse != null ? bufferedResponse.getMessage() : null));
			}
		} catch (SQLException e) {
			errorInfoResponse.setException(new ExceptionInfo(e.getMessage()));
		}

		return errorInfoResponse;
	}
}
