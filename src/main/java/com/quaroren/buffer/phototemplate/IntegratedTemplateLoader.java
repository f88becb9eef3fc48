/*
 * Loads three kinds of photo template at once and merges them into one CombineTemplateInfo.
 * loadCombineTemplate, also reached through execute, wraps a paste-template fetch, a cert-effect
 * fetch and, when withReceipt is set, a receipt fetch in FutureTasks. It runs them on a cached
 * thread pool and then waits on each in turn. Each fetch delegates to an Executable buffer class,
 * and its result is copied into the shared combineInfo only when the response reports success and
 * carries data. submitTasks must run before startTasks, because the futures are created in the
 * first and only start running once the second hands them to the executor.
 */
package com.quaroren.buffer.phototemplate;

import android.content.Context;
import android.util.Log;

import com.quaroren.access.sdk.param.basicdata.GetCombineTemplateParam;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;
import com.quaroren.net.phototemplate.response.CertPasteTemplateInfo;
import com.quaroren.net.phototemplate.response.CertReceiptTemplateInfo;
import com.quaroren.net.phototemplate.response.CombineTemplateInfo;

import java.sql.SQLException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class IntegratedTemplateLoader implements Executable {

	private final Context context;
	/**
	 * Supplies the cert type code for the paste and effect fetches, and is passed whole to the
	 * receipt fetch.
	 */
	private GetCombineTemplateParam param;	
	private Future<ResponseObject<CertPasteTemplateInfo>> pasteFuture;
	private Future<ResponseObject<CertEffectTemplateInfo>> effectFuture;
    private Future<ResponseObject<CertReceiptTemplateInfo>> receiptFuture;
	
	/**
	 * A cached pool can give each of the two or three tasks its own thread, so the fetches
	 * overlap.
	 */
	ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Filled in place by loadCombineTemplate; a template whose fetch failed or returned no data
	 * leaves its field unset.
	 */
	CombineTemplateInfo combineInfo;
	/**
	 * Decides whether the receipt future is created and started; when false, receiptFuture stays
	 * null and the merge step skips it.
	 */
	private boolean withReceipt;
	
	@Override
    public Object execute() throws ExecuteException{
		return loadCombineTemplate();
	}
	
	
	public IntegratedTemplateLoader(Context context, 
			GetCombineTemplateParam param, boolean withReceipt) {
		this.param = param;
		this.context = context;
		// param.toString() is called here, so a null param fails at construction rather than at
		// load time.
		Log.v("IntegratedTemplete", "integrated template request param is: " + param.toString());
		combineInfo = new CombineTemplateInfo();
		this.withReceipt = withReceipt;
	}

	public ResponseObject<CombineTemplateInfo> loadCombineTemplate() throws ExecuteException{
		
		ResponseObject<CombineTemplateInfo> response = new ResponseObject<CombineTemplateInfo>();
		// The futures must exist before startTasks casts and submits them.
		submitTasks();
		startTasks();	
		try {
			
			// get blocks until the paste task ends; waiting in sequence still overlaps the work
			// because every task was started before the first wait.
			ResponseObject<CertPasteTemplateInfo> pasteTemplateResp = pasteFuture.get();
			// An unsuccessful or empty response is dropped, and the load goes on with the
			// remaining templates.
			if (pasteTemplateResp.isSuccess() && pasteTemplateResp.getData()!=null) {
			    combineInfo.setTidPhotoTemplateInfo(pasteTemplateResp.getData());
            }

			ResponseObject<CertEffectTemplateInfo> certEffectResp = effectFuture.get();
			if (certEffectResp.isSuccess() && certEffectResp.getData() !=null) {
			    combineInfo.setCertPhotoTemplateInfo(certEffectResp.getData());
			}

			// Non-null only when withReceipt was true at submit time.
			if (receiptFuture!=null) {

			    ResponseObject<CertReceiptTemplateInfo> receiptTemplateResp = receiptFuture.get();
			    if (receiptTemplateResp.isSuccess() && receiptTemplateResp.getData()!=null) {
			        combineInfo.setReceiptPhotoTemplateInfo(receiptTemplateResp.getData());
			    }
			}
			
			Log.v("IntegratedTemplete", "integrated template data is: " + 
					combineInfo.toString());
			// Stops the pool's threads once every result has been read.
			this.executor.shutdownNow();
			response.setData(combineInfo);
		} catch (InterruptedException e) {
			throw new ExecuteException(e);
		} catch (ExecutionException e) {
			throw new ExecuteException(e);
		}
		
		return response;
	}

	private void submitTasks() {
		
		// FutureTask is used so that the same object serves as the Runnable given to execute and
		// as the Future read later.
		this.pasteFuture = new FutureTask<ResponseObject<CertPasteTemplateInfo>>(
				new PasteTemplateCallable(this.context, param.getCertTypeCode()));
		this.effectFuture = new FutureTask<ResponseObject<CertEffectTemplateInfo>>(
				new CertEffectTemplateCallable(this.context, param.getCertTypeCode()));
		if (withReceipt) {
		    this.receiptFuture = new FutureTask<ResponseObject<CertReceiptTemplateInfo>>(
		            new ReceiptTemplateCallable(this.context, param));
		}
	}
	
	private void startTasks() {
		
		// The fields are typed as Future, so they are cast back to FutureTask to be passed as
		// Runnables.
		this.executor.execute((FutureTask<ResponseObject<CertPasteTemplateInfo>>) this.pasteFuture);
		this.executor.execute((FutureTask<ResponseObject<CertEffectTemplateInfo>>) this.effectFuture);
		if (withReceipt) {
		    this.executor.execute((FutureTask<ResponseObject<CertReceiptTemplateInfo>>) this.receiptFuture);
		}
	}

	/**
	 * Runs ExecBufferCertPhotoTemplate for one cert type on a pool thread; as a raw Callable it
	 * returns Object, which effectFuture hands back as a typed response.
	 */
	private class CertEffectTemplateCallable implements Callable{

		private String certType;
		private Context context;

		@Override
        public Object call() throws ExecuteException, SQLException {
			
			return this.fetchCertEffectTemplate();
		}

		
		CertEffectTemplateCallable(Context context, String certType) {
			this.context = context;
			this.certType = certType;
		}
		
		/**
		 * The unchecked cast depends on ExecBufferCertPhotoTemplate returning a ResponseObject of
		 * CertEffectTemplateInfo.
		 */
		public ResponseObject<CertEffectTemplateInfo> fetchCertEffectTemplate()
				throws ExecuteException, SQLException {
			
			Executable exec = new ExecBufferCertPhotoTemplate(this.context, this.certType);
			return (ResponseObject<CertEffectTemplateInfo>) exec.execute();
		}
		
	}
	
	/**
	 * Same adapter shape as the effect callable, but it runs ExecBufferPastePhotoTemplate.
	 */
	private class PasteTemplateCallable implements Callable{

		private String certType;
		private Context context;

		@Override
        public Object call() throws ExecuteException, SQLException {
			
			return this.fetchPasteTemplate();
		}

		
		PasteTemplateCallable(Context context, String certType) {
			this.context = context;
			this.certType = certType;
		}
		
		public ResponseObject<CertPasteTemplateInfo> fetchPasteTemplate()
				throws ExecuteException, SQLException {
			
			Executable exec = new ExecBufferPastePhotoTemplate(this.context, this.certType);
			return (ResponseObject<CertPasteTemplateInfo>) exec.execute();
		}
		
	}
	
	
	/**
	 * Unlike the other two adapters, it passes the whole request param to
	 * ExecBufferReceiptPhotoTemplate instead of only the cert type code.
	 */
	private class ReceiptTemplateCallable implements Callable{

		private GetCombineTemplateParam param;
		private Context context;
		
		ReceiptTemplateCallable(Context context, GetCombineTemplateParam param) {
			this.context = context;
			this.param = param;
		}
		
		@Override
        public Object call() throws ExecuteException, SQLException {
			
			return fetchReceiptTemplate();
		}
		
		public ResponseObject<CertReceiptTemplateInfo> fetchReceiptTemplate() 
				throws ExecuteException, SQLException{
			
			Executable exec = new ExecBufferReceiptPhotoTemplate(this.context, this.param);
			return (ResponseObject<CertReceiptTemplateInfo>) exec.execute();
					
		}
		
	}
	
	
}
