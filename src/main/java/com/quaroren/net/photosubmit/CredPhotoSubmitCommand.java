/*
 * Sends a single photo submission and relays each decoded server event to an optional
 * CredPhotoSubmitListener. submit wraps the parameter in a QuarorenRequest and builds a
 * CredPhotoSubmitRequest whose packet listener is the inner CredPhotoResponseHandler. That handler
 * receives typed results per state and converts each photo and payload into public response types
 * with CertPhotoMapper. It also maps each state to CertPhotoStateTypeNative before forwarding.
 * When listener is null, every callback does nothing.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.access.sdk.common.CredPhotoStateType;
import com.quaroren.access.sdk.model.photo.ErrorResult;
import com.quaroren.access.sdk.model.photo.PhotoIds;
import com.quaroren.access.sdk.model.photo.PhotoRecord;
import com.quaroren.access.sdk.model.photo.PhotoUrls;
import com.quaroren.access.sdk.model.photo.ReceiptStatus;
import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.photosubmit.request.CredPhotoSubmitParam;
import com.quaroren.net.photosubmit.response.CertPhoto;
import com.quaroren.net.photosubmit.response.CertPhotoStateTypeNative;
import com.quaroren.net.photosubmit.response.DataUnqualifiedReason;
import com.quaroren.net.photosubmit.response.PhotoCheckResult;
import com.quaroren.net.photosubmit.response.PhotoSubmitItem;
import com.quaroren.net.photosubmit.response.PhotoTimeRecord;
import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;

public class CredPhotoSubmitCommand implements Executable{
	
	@Override
	public Object execute() throws ExecuteException {
		// Because submit is typed Void, execute returns null unless submit throws.
		return submit();
	}

	private CredPhotoSubmitParam submitParam;
	private CredPhotoSubmitListener listener;
	
	public CredPhotoSubmitCommand(CredPhotoSubmitParam submitParam,CredPhotoSubmitListener listener){
		this.submitParam = submitParam;
		this.listener = listener;
	}
	
	public Void submit() throws ExecuteException{
		
		CredPhotoSubmitRequest req = new CredPhotoSubmitRequest(new QuarorenRequest<CredPhotoSubmitParam>(
				submitParam), handler);
		
		return req.send();// 阻塞处理
	}
	
	/**
	 * Initialized before the constructor body runs; callbacks read listener only when invoked, so
	 * the assignment order is harmless.
	 */
	private CredPhotoResponseHandler handler = new CredPhotoResponseHandler() {
	
		@Override
		public void onStart(Abortable abortable) {
			// onStarted is called before the Abortable is passed through onPacket.
			if(hasListener()){
				listener.onStarted();
				listener.onPacket(abortable);
			}
		}

		@Override
		public void onEnd() {
			if(hasListener())listener.onFinish();
		}

		@Override
		public void abort() {
		}

		@Override
		protected void onError(Exception e) {
			if(hasListener())listener.onError(e);
		}

		@Override
		protected void onResult(ResponseSingle<IResCredProcessDataImp> result) {
			if(hasListener()){
				ResponseSingle<PhotoSubmitItem> _result = new ResponseSingle<PhotoSubmitItem>();
				_result.setException(result.getException());
				_result.setRequestNo(result.getRequestNo());
				_result.setSessionKey(result.getSessionKey());
				
				_result.setData(CertPhotoMapper.toCredProcessData(result.getData()));
				
				listener.onResult(_result);
			}
		}

		@Override
		protected void onHumanAnalysed(
				PhotoRecord photo,
				PhotoUrls data,
				CredPhotoStateType state) {
			if(hasListener()){
				// Photo and data are both mapped without null checks here, while the unqualified
				// and machine cases check each for null.
				CertPhoto _photo = CertPhotoMapper.toCertPhotoCopy(photo);
				SubmitPhotoInfo _data = CertPhotoMapper.toPhotoRecord(data);
				listener.onHumanAnalysed(_photo, _data, CertPhotoStateTypeNative.get(state.getValue()));
			}
			
		}

		@Override
		protected void onUnqualified(
				PhotoRecord photo,
				ErrorResult data,
				CredPhotoStateType state) {
			if(hasListener()){
				// Each value stays null when its source is null, so the listener must accept null
				// photo and reason.
				CertPhoto _photo = null;
				
				if(photo!=null)_photo=CertPhotoMapper.toCertPhotoCopy(photo);
				
				DataUnqualifiedReason _data = null;
				
				if(data!=null)_data = CertPhotoMapper.toUnqualifiedReason(data);
				
				listener.onUnqualified(_photo, _data, CertPhotoStateTypeNative.get(state.getValue()));
			}
		}

		@Override
		protected void onMachineAnalysed(
				PhotoRecord photo,
				ReceiptStatus data,
				CredPhotoStateType state) {
			if(hasListener()){
				CertPhoto _photo =null;
				
				// Same null handling as for unqualified results: a missing photo or receipt is
				// forwarded as null.
				if(photo!=null)_photo=CertPhotoMapper.toCertPhotoCopy(photo);
				
				PhotoCheckResult _data = null;
				
				if(data!=null) _data = CertPhotoMapper.toReceiptInfo(data);
				
				listener.onMachineAnalysed(_photo, _data,CertPhotoStateTypeNative.get( state.getValue()));
			}
		}

		@Override
		protected void onDecorateCred(
				PhotoRecord photo,
				PhotoIds data,
				CredPhotoStateType state) {
			if(hasListener()){
				// The photo is mapped without a null check, while the id data may be null.
				CertPhoto _photo = CertPhotoMapper.toCertPhotoCopy(photo);
				
				PhotoTimeRecord _data  = null;
				
				if(data!=null)  _data = CertPhotoMapper.toPhotoInfo(data);
				
				listener.onDecorateCred(_photo, _data , CertPhotoStateTypeNative.get(state.getValue()));
			}
		}

		@Override
		protected void onHeartbeat() {
			if(hasListener())listener.onHeartbeat();
		}

	};

	private boolean hasListener() {
		return listener!=null;
	}
}
