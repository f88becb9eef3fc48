/*
 * Process-wide entry point that decides whether a certificate photo sync is needed and then runs
 * it on a background task. Callers first load entries from orders or cart items, which replaces
 * any earlier list, and may set a force flag. runUpdate compares the first entry's submit time
 * with the original-photo id saved in preferences. It skips the sync when local data is newer or
 * equal (unless forced), or when that id is already listed as a failed cut. Otherwise it cancels
 * any running task and starts a new one that runs CertPhotoSyncService on the current list.
 */
package com.quaroren.emailyzkz.module.mycertlib.certphotoupdate;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asynctask.runtime.NoProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibEntry;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.emailyzkz.module.shoppingcart.ShoppingCartItem;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class CertPhotoUpdateManager implements Executable {

	private CertPhotoUpdateManager(Context context) {
		this.context = context;
		list = new ArrayList<CertLibEntry>();
	}

	/**
	 * Double-checked creation; only the context from the first call is kept, and later contexts
	 * are ignored.
	 */
	public static CertPhotoUpdateManager getInstance(Context context){
		
		if(instance == null){
			synchronized (CertPhotoUpdateManager.class) {
				if(instance == null){
					instance = new CertPhotoUpdateManager(context);
				}
			}
		}
		return instance;
	}
	/**
	 * Replaces the whole list instead of appending; a null input yields an empty list, which makes
	 * runUpdate a no-op.
	 */
	public void setOrderInfos(List<UserOrderInfo> infos){
		list = this.convertOrderInfos(infos);
	}

	public void setForceUpdate(boolean isForce){
		this.forceUpdate = isForce;
	}
	public void setCartItems(List<ShoppingCartItem> cartItems){
		list = this.convertCartItems(cartItems);
	}
	@Override
	public Object execute() {

		return runUpdate();
	}

	/**
	 * Always returns null; the sync outcome is only logged by the background task.
	 */
	public Void runUpdate(){

		Log.w(TAG, "UpdateCertPhotoByOrderServiceManager start execute() ");

		if(list == null || list.isEmpty()){
			return null;
		}

		originalInfo = RemPrefEver.getInstance().getCertLibOriginalInfo();
		if(originalInfo == null){
			// With nothing stored, the local id is 0, so any positive server submit time triggers
			// a sync.
			originalInfo = new CertLibOriginalInfo(0l);
		}
		//如果本地保存的原始证件照ID小于当前流程中最新的，便更新
		long localOriginalPhotoId = originalInfo.getCertOriginalPhotoId();
		long servOriginalPhotoId = list.get(0).getSubmitTime();

		// Example: local 120 and server 120 return here unless forceUpdate is set, and local 130
		// with server 120 always returns.
		if(localOriginalPhotoId>servOriginalPhotoId || (localOriginalPhotoId==servOriginalPhotoId && !forceUpdate)){
			return null;
		}

		// Failed ids are kept as strings, so the server id is converted before the lookup.
		String cutFailId = String.valueOf(servOriginalPhotoId);
		List<String> cutFailIdList = RemPrefEver.getInstance().getCutFailOriginalIds();

		if(cutFailIdList != null && cutFailIdList.size() > 0){
			//cutFailIdList 包含当前ID时，表示上次当前ID抠图失败了，可不执行更新
			if(cutFailIdList.indexOf(cutFailId)>-1){
				return null;
			}
		}

		// The force flag is cleared once a run is actually started, so it applies to a single
		// sync.
		forceUpdate = false;
		
		// Cancels any earlier task before starting the new one.
		TaskUtils.cancelTask(updateTask, TAG);
		updateTask = new CertPhotoUpdateTask(context.getResources(),  TAG);
		updateTask.startTask();
		return null;
	}
	private class CertPhotoUpdateTask extends NoProgressAsyncTask<Void, Integer, Boolean>{
		public CertPhotoUpdateTask(Resources resources, String tag) {
			super(resources, tag);
		}

		@Override
		protected void onSuccess(Boolean result) {
		}

		@Override
		protected void onCancelledResult(Boolean result) {
		}

		@Override
		protected Boolean runInBackground(Void... params) {
			Boolean _isSuccess = false;
			try {
				CertPhotoSyncService photoSyncService  = new CertPhotoSyncService(context, list,originalInfo);
				ResponseSingle<Boolean> response = photoSyncService.sync();
				if(response != null && !response.hasException()){
					_isSuccess = response.getData();
					if(_isSuccess != null && _isSuccess){
						Log.w(TAG, "UpdateCertPhotoThread exec success ");
					}
					else{
						Log.w(TAG, "UpdateCertPhotoThread exec failed ");
					}
				}
				else if(response == null){
					Log.w(TAG, "UpdateCertPhotoThread exec failed : null response");
				}
				else{
					// Only a non-null response reaches this branch.
					Log.w(TAG, "UpdateCertPhotoThread exec Exception : "+response.getException().getMessage());
				}
			} catch (ExecuteException e) {
				Log.w(TAG, "UpdateCertPhotoThread : "+e.getMessage());
			}
			return _isSuccess;
		}


	}

	/**
	 * Modify time and deadline are fixed at 0 here, so in an equal-id sync these entries are
	 * skipped and only a newer submit time has any effect.
	 */
	private List<CertLibEntry> convertCartItems(List<ShoppingCartItem> cartItems){
		List<CertLibEntry> infos = new ArrayList<CertLibEntry>();
		if(cartItems != null){
			for(ShoppingCartItem info : cartItems){
				if(info != null){
					long bizNum = info.getQuantity();
					String baseId = info.getModelCode();
					long quantity = info.getSequence();
					long submitTime = info.getTimestamp();
					boolean isExp = false;
					long iden = 0;
					long modifyTime = 0;
					long deadline = 0;
					String name = info.getExtraInfo();
					String remark = info.getPicNo();
					CertLibEntry libEntry = new CertLibEntry(bizNum, baseId, quantity, submitTime, isExp, iden, modifyTime, deadline, name, remark);
					if(libEntry != null){
						infos.add(libEntry);
					}
				}
			}
		}
		return infos;
	}

	/**
	 * Gather time becomes the submit time compared against the original-photo id. The TID photo id
	 * becomes the modify time used as the certificate photo id, and the receipt id becomes the
	 * deadline stored as the receipt photo id.
	 */
	private List<CertLibEntry> convertOrderInfos(List<UserOrderInfo> orderInfos){
		List<CertLibEntry> infos = new ArrayList<CertLibEntry>();
		if(orderInfos != null){
			for(UserOrderInfo info : orderInfos){
				if(info != null){
					CertPhotoInfo photoInfo = info.getCertPhotoInfo();
					long bizNum = photoInfo.getCertPhotoId();
					String baseId = photoInfo.getCertificate().getBaseId();
					long quantity = photoInfo.getOriginPhotoId();
					long submitTime = photoInfo.getGatherTime();
					boolean isExp = photoInfo.isExpired();
					long iden = photoInfo.getCertPhotoId();
					long modifyTime = photoInfo.getTidPhotoId();
					long deadline = photoInfo.getReceiptId();
					String name = photoInfo.getPhotoFileName();
					String remark = photoInfo.getPictureNo();
					CertLibEntry libEntry =
							new CertLibEntry(bizNum, baseId, quantity,
									submitTime, isExp, iden, modifyTime,deadline, name,remark);
					if(libEntry != null){
						infos.add(libEntry);
					}
				}
			}
		}
		return infos;
	}

	private static final String TAG = "UpdateCertPhotoByOrderServiceManager";

	private List<CertLibEntry> list;
	private CertPhotoUpdateTask updateTask;
	private Context context;
	private CertLibOriginalInfo originalInfo;
	/**
	 * Set by setForceUpdate and reset by runUpdate when a sync starts.
	 */
	private boolean forceUpdate;
	private static CertPhotoUpdateManager instance;
}
