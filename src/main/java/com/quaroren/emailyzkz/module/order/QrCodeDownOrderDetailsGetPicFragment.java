/*
 * Reads a list of picture numbers from the launching intent, then waits for a scanned order bill
 * number and sends both in one network request that links the pictures to that bill. onCreateView
 * loads the numbers, onScanResult checks the scanned text, and startDownload runs the request and
 * handles its result. Each new scan cancels the request still held in loadTask. When the server
 * confirms, a toast is shown and the hosting activity is closed.
 */
package com.quaroren.emailyzkz.module.order;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.scan.MappingPictureNoAndUuidRequest;
import com.quaroren.qrcode.ui.QrCodeSanFragment;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

public class QrCodeDownOrderDetailsGetPicFragment extends QrCodeSanFragment {


	/**
	 * Comes from the "picno_array" intent extra; getStringArrayExtra gives null when that extra is
	 * absent.
	 */
	private String[] picNos;

	/**
	 * Kept so that a newer scan can cancel a request still in flight.
	 */
	private ProgressAsyncTask<Void, Integer, ?> loadTask;


	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
	                         Bundle savedInstanceState) {
		picNos = getActivity().getIntent().getStringArrayExtra("picno_array");
		return  super.onCreateView(inflater, container, savedInstanceState);
	}


	@Override
	public void onScanResult(final String orderBillNo) {
		try {
			// Null or empty scan text is ignored, with no beep and no request.
			if (null != orderBillNo && !orderBillNo.equals("")) {
				startDownload(orderBillNo);
				// Beeps only after the request has started; if startDownload throws, the error
				// dialog is shown instead and there is no beep.
				this.playBeepAndVibrate();
			}
		} catch (final Exception e) {
			final MessageDialog md = new MessageDialog(getActivity(), getString(R.string.at_err_as_protocol_io_exception));
			md.show();
			md.setCancelable(false);
			md.setCanceledOnTouchOutside(false);
		}
	}

	private void startDownload(String orderBillNo) {
		MappingPictureNoAndUuidRequest request = new MappingPictureNoAndUuidRequest(picNos, orderBillNo);
		// Cancels the previous task first, so only the latest scan's result reaches the listener.
		TaskUtils.cancelTask(loadTask, "QrCodeSanFragment");
		loadTask = new NetworkJsonTask<>(request,
				new ResultListener<ResponseSingle<Boolean>>() {
					@Override
					public void onResult(Executable<ResponseSingle<Boolean>> executable,
					                     ResponseSingle<Boolean> result) {
						// Counts as success only when there is no exception and the returned flag
						// is true; any other result leaves the activity open.
						if (!result.hasException() && result.getData()) {
							inactivityTimer.onActivity();
							ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.scan_success));
							getActivity().finish();
						} else {
							ExceptionInfo exceptionInfo = result.getException();
							if (exceptionInfo != null && exceptionInfo.getCode() == 1901) {//图片链接已经失效
								MessageDialog md = new MessageDialog(getActivity(), getActivity().getString(R.string.qrcode_outdate));
								md.show();
							}
							// Any error, including code 1901, is logged; only code 1901 also shows
							// a dialog.
							if (exceptionInfo != null) {
								Log.e("QrCodeSanFragment", exceptionInfo.getMessage());
							}
						}

					}
				}, getActivity(), "QrCodeSanFragment");
		loadTask.startTask();
	}



}
