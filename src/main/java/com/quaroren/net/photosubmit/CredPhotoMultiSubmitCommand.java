/*
 * Sends a batch photo submission as one request and relays each server progress event to an
 * optional PhotoSubmitCallback. submit wraps the parameter in a QuarorenRequest and builds a
 * CredPhotoMultiSubmitRequest that uses the inner handler as its packet listener. The handler maps
 * the list-based internal types to public response types through the mapper classes before
 * forwarding them. It also translates each CredPhotoStateType into CertPhotoStateTypeNative
 * through its numeric value. Each forward is skipped when no listener was given.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.access.sdk.common.CredPhotoStateType;
import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.photosubmit.request.CredPhotoMultiSubmitParam;
import com.quaroren.net.photosubmit.response.CertPhoto;
import com.quaroren.net.photosubmit.response.CertPhotoStateTypeNative;
import com.quaroren.net.photosubmit.response.DataUnqualifiedReason;
import com.quaroren.net.photosubmit.response.PhotoListResult;
import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;

import java.util.List;

public class CredPhotoMultiSubmitCommand implements Executable{
	@Override
	public Object execute() throws ExecuteException {
		// Because submit is typed Void, execute returns null unless submit throws.
		return submit();
	}

	private CredPhotoMultiSubmitParam submitParam;
	private PhotoSubmitCallback listener;
	
	public CredPhotoMultiSubmitCommand(CredPhotoMultiSubmitParam submitParam,PhotoSubmitCallback listener){
		this.submitParam = submitParam;
		this.listener = listener;
	}
	
	public Void submit() throws ExecuteException{
		
		CredPhotoMultiSubmitRequest req = new CredPhotoMultiSubmitRequest(new QuarorenRequest<CredPhotoMultiSubmitParam>(
				submitParam), handler);
		
		return req.send();// 阻塞处理
	}
	
	/**
	 * Created as a field initializer, before the constructor assigns listener; this works because
	 * every callback reads listener only when it runs, through hasListener.
	 */
	private MultiStateListener handler = new MultiStateListener() {

		@Override
		public void onStart(Abortable abortable) {
			// Start is signalled before the Abortable is handed over, so the listener sees onStart
			// first and can then keep the handle to cancel the exchange.
			if(hasListener()){
				listener.onStart();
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
		protected void onDecorateCred(List<ICertPhotoImp> photoList,
				List<IDataByDecorateCredImp> data, CredPhotoStateType state) {
			if(hasListener()){
				List<CertPhoto> _photoList = CertPhotoListMapper.toCertPhotos(photoList);
				// Null data is passed on as null; photoList is given to the mapper without a null
				// check. The raw List drops the element type that the mapper returns.
				List _data = data!=null? DecorateCredListMapper.toDecorateCreds(data) : null;
				listener.onDecorateCred(_photoList, _data, CertPhotoStateTypeNative.get(state.getValue()));
			}
		}

		@Override
		protected void onAnalyseByMachine(List<ICertPhotoImp> photoList,
				List<IDataByMachineImp> data, CredPhotoStateType state) {
			if(hasListener()){
				List<CertPhoto> _photoList = CertPhotoListMapper.toCertPhotos(photoList);
				List _data = data!=null? MachineDataListMapper.toMachineDatas(data) : null;
				listener.onAnalyseByMachine(_photoList, _data, CertPhotoStateTypeNative.get(state.getValue()));
			}
		}

		@Override
		protected void onUnqualified(List<ICertPhotoImp> photoList,
				IDataUnqualifiedReasonImp data, CredPhotoStateType state) {
			if(hasListener()){
				// Unlike the other state callbacks, both the photo list and the reason may be null
				// here, and each stays null when forwarded.
				List<CertPhoto> _photoList =photoList!=null? CertPhotoListMapper.toCertPhotos(photoList) : null;
				DataUnqualifiedReason _data = data!=null? CertPhotoMapper.toUnqualifiedReason(data) : null;
				listener.onUnqualified(_photoList, _data, CertPhotoStateTypeNative.get(state.getValue()));
			}
		}

		@Override
		protected void onAnalyseByHumen(List<ICertPhotoImp> photoList,
				List<IDataByHumenImp> data, CredPhotoStateType state) {
			if(hasListener()){
				List<CertPhoto> _photoList = CertPhotoListMapper.toCertPhotos(photoList);
				// Here data goes to the mapper without a null check, unlike the decorate and
				// machine cases.
				List<SubmitPhotoInfo> _data = HumenDataListMapper.toHumenDatas(data);
				listener.onAnalyseByHumen(_photoList, _data, CertPhotoStateTypeNative.get(state.getValue()));
			}
		}

		@Override
		protected void onError(Exception e) {
			if(hasListener())listener.onError(e);
		}

		@Override
		protected void onResponse(ResponseSingle<IMultiResCredProcessDataImp> response) {
			if(hasListener()){
				// Builds a new response rather than reusing the incoming one, copying exception,
				// request number and session key and converting only the payload.
				// MultiCredProcessConverter yields null data when the incoming data is null.
				ResponseSingle<PhotoListResult> _response =  new ResponseSingle<PhotoListResult>();
				_response.setException(response.getException());
				_response.setRequestNo(response.getRequestNo());
				_response.setSessionKey(response.getSessionKey());
				
				PhotoListResult _data = MultiCredProcessConverter.convert(response.getData());
				_response.setData(_data);
				listener.onResponse(_response);
			}
		}

		@Override
		protected void onHeartbeat() {
			if(hasListener())listener.onHeartbeat();
		}
	};
	
	private boolean hasListener(){
		return listener!=null;
	}
}
