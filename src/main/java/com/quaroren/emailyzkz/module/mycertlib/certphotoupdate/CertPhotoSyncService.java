/*
 * Brings the locally cached certificate photos in line with a list of remote entries, where the
 * first entry is treated as the newest. Its submit time is compared with the stored original-photo
 * id. A newer value downloads a new original photo, records it in preferences, and wipes all
 * effect and certificate photo records and directories. An equal value walks every entry and
 * downloads each certificate photo whose modify time is newer than its database record, or whose
 * record or file is missing. Images are fetched synchronously through ImageLoader, so sync must
 * run off the main thread.
 */
package com.quaroren.emailyzkz.module.mycertlib.certphotoupdate;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.emailyzkz.module.mycertlib.CertLibPaths;
import com.quaroren.emailyzkz.module.mycertlib.cache.CertPhoto2;
import com.quaroren.emailyzkz.module.mycertlib.cache.repository.CertPhotoRepository;
import com.quaroren.emailyzkz.module.mycertlib.cache.repository.EffectPhotoRepository;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibEntry;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.mattingphoto.PhotoUrlBuilder;
import com.quaroren.util.FileUtils2;
import com.quaroren.util.StringUtils2;
import com.quaroren.util.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CertPhotoSyncService implements Executable {


	/**
	 * The certificate photo repository is built once here and shared by sync and saveToSql; the
	 * list order matters because index 0 drives every decision.
	 */
	public CertPhotoSyncService(Context context,List<CertLibEntry> infos,CertLibOriginalInfo info) {
		this.context = context;
		this.photoList = infos;
		this.originalInfo = info;
		photoDao = new CertPhotoRepository(this.context);
	}
	@Override
	public Object execute() {

		return sync();
	}

	/**
	 * Returns data true on an empty or unusable input, or when an entry already matches its record
	 * and file. It returns an exception when the new original photo cannot be downloaded, and
	 * otherwise a response whose data is left unset.
	 */
	public ResponseSingle<Boolean> sync(){

		Log.w(TAG, "UpdateNewCertPhotoByListService start execute() ");

		ResponseSingle<Boolean> response = new ResponseSingle<Boolean>();
		// A null first element counts as no input, since its submit time is needed below.
		if(originalInfo == null || photoList == null || photoList.isEmpty() || photoList.get(0) == null){
			response.setData(true);
			return response;
		}

		CertLibEntry newestInfo = photoList.get(0);

		//判断证件照是否是最新的
		long localOriPhotoId = originalInfo.getCertOriginalPhotoId();
		// The remote submit time stands in as the original-photo id. For example, local 100 and
		// remote 120 download a new original, 120 and 120 check each certificate photo, and remote
		// 90 changes nothing.
		long remoteOriPhotoId = newestInfo.getSubmitTime();

		if(remoteOriPhotoId >= localOriPhotoId){
			if(remoteOriPhotoId > localOriPhotoId){
				Bitmap originalBitmap = fetchBitmap(newestInfo.getPhotoPath());
				if(originalBitmap == null){
					response.setException(new ExceptionInfo());
					return response;
				}
				// The new original is written and recorded before the wipe, so the wipe clears
				// only the derived effect and certificate data.
				File file = CertLibPaths.getOriginalPhotoFile();
				//保存新原始照
				String info = saveBitmap(originalBitmap, file);
				//最新的原始证件照条目
				saveCertPhotoInfo(newestInfo, info);

				deleteAllEffectPhotoInfo();
				deleteEffectPhotoFiles(); //先删除生效
				deleteCertPhotoInfo();
				deleteCertPhotoFiles();

			}
			else if(localOriPhotoId == remoteOriPhotoId){
				// Entries are handled in list order and may stop early at the first one that is
				// already up to date.
				for (int i = 0; i < photoList.size(); i++) {

					CertLibEntry entry = photoList.get(i);
					//判断云证照的path是否存在
					if(entry != null){

						long remoteCerPhotoId = entry.getModifyTime();
						// Entries with modify time 0, such as those built from cart items, carry
						// no certificate photo id and are skipped.
						if( remoteCerPhotoId < 1){
							continue;
						}
						boolean needSave = false;
						String key = entry.getName();
						CertPhoto2 certPhoto = photoDao.findByBaseId(key);
						if(certPhoto == null){
							needSave = true;
						}
						else{
							long localCerPhotoId = certPhoto.getCertPhotoId();
							if(remoteCerPhotoId > localCerPhotoId){
								needSave = true;
							}
							else if( remoteCerPhotoId == localCerPhotoId){
								// An equal id counts as current only if the recorded file still
								// exists on disk; otherwise the photo is downloaded again.
								String path = certPhoto.getCertPhotoPath();
								if(!path.isEmpty() && FileUtils2.isFile(path)){
									response.setData(true);
									return response;
								}
								needSave = true;
							}
						}
						if(needSave){
							saveCertPhoto(entry);
						}
					}
				}
			}

			Log.w(TAG, "UpdateNewCertPhotoByListService end execute() ");
		}
		return response;
	}

	/**
	 * Returns null for an empty path without any network call, which sync then reports as an
	 * exception.
	 */
	private Bitmap fetchBitmap(String path){
		Bitmap bitmap = null;
		if(!StringUtils2.isEmpty(path)){
			String url = PhotoUrlBuilder.getOriginalPhotoUrl(path);
			bitmap = ImageLoader.getInstance().loadImageSync(url);
		}
		return bitmap;
	}
	/**
	 * The stored submit time becomes the local original-photo id that later syncs and the manager
	 * compare against.
	 */
	private void saveCertPhotoInfo(CertLibEntry entry,String absPath){

		if(entry != null){

			long submitTime = entry.getSubmitTime();
			long deadline = entry.getDeadline();
			boolean isExp = entry.isExpired();
			String name = entry.getPhotoPath();
			CertLibOriginalInfo info = new CertLibOriginalInfo(submitTime,deadline,absPath,isExp, name);
			RemPrefEver.getInstance().setCertLibOriginalInfo(info);
			RemPrefEver.getInstance().setCertlibCertPhoto(absPath);
		}
	}

	/**
	 * The entry name is the key for the file name and database record, and the remark is the
	 * relative path used to build the download URL. If either is empty, nothing happens.
	 */
	private void saveCertPhoto(CertLibEntry entry){

		String key  = entry.getName();
		String remPath = entry.getRemark();

		if(!remPath.isEmpty() && !key.isEmpty()){
			Bitmap certPhotoCutBitmap = loadBitmapFromPath(remPath);
			File certPhotoFile = getPhotoFile(key);
			// When the download fails, saveBitmap writes nothing and returns "", so the record
			// and the effect photos for that key are kept.
			String path = saveBitmap(certPhotoCutBitmap, certPhotoFile);
			if(!path.isEmpty()){
				saveToSql(entry,path, key);
				deleteEffectPhotoByBaseId(key);
			}
		}
	}
	/**
	 * Inserts when no record exists for the key and updates it otherwise. The modify time is
	 * stored as the certificate photo id, so a later sync with the same value treats the photo as
	 * current.
	 */
	private boolean saveToSql(CertLibEntry entry,String path,String baseId) {
		Log.w(TAG, "saveToSql CertPhoto baseId : "+baseId);
		boolean isSuccess = false;
		boolean isAddSuccess = false;
		boolean isUpdateSuccess = false;
		boolean isNewBkgId = false;
		CertPhoto2 certPhoto = photoDao.findByBaseId(baseId);
		if( certPhoto == null){
			certPhoto = new CertPhoto2();
			isNewBkgId = true;
		}
		if(entry != null){
			long cerPhotoId = entry.getModifyTime();
			long certEffectPhotoId = entry.getDeadline();
			long backGroundId = entry.getCreateTime();
			certPhoto.setCertPhotoId(cerPhotoId);
			certPhoto.setReceiptPhotoId(certEffectPhotoId);
			certPhoto.setTibPhotoId(backGroundId);
		}
		certPhoto.setCertPhotoPath(path);
		certPhoto.setBaseId(baseId);
		
		if(isNewBkgId){
			isAddSuccess = photoDao.insert(certPhoto);
			Log.w(TAG, "isAddSuccess: "+isAddSuccess);
			isSuccess = isAddSuccess;
		}
		else{
			isUpdateSuccess = photoDao.update(certPhoto);
			Log.w(TAG, "isUpdateSuccess: "+isUpdateSuccess);
			isSuccess = isUpdateSuccess;
		}
		return isSuccess;
	}


	private Bitmap loadBitmapFromPath( String relPath) {
		Bitmap certPhotoCutBitmap = null;
		String url = CredPhotoUrl.certPhotoUrl(relPath);
		certPhotoCutBitmap = ImageLoader.getInstance().loadImageSync(url);
		return certPhotoCutBitmap;
	}

	/**
	 * Returns null for an empty key; saveCertPhoto checks the key before calling, so a file is
	 * always produced there.
	 */
	private File getPhotoFile( String baseId ){
		File photoFile = null;
		if(baseId.isEmpty()){
			return photoFile;
		}

		String suff = CertLibPaths.getCertPhotoFileName(baseId);
		photoFile = new File(CertLibPaths.getPhotoCertDir(), suff);

		return photoFile;
	}
	
	/**
	 * Uses a new repository rather than the shared field, and deletes every certificate photo
	 * record regardless of key.
	 */
	private boolean deleteCertPhotoInfo() {
		CertPhotoRepository photoDao =  new CertPhotoRepository(context);
		boolean iscertPhotoDeleted = photoDao.deleteAll();
		Log.w(TAG, "deleteEffectPhotoInfoByBaseId iscertPhotoDeleted : "+iscertPhotoDeleted);
		return iscertPhotoDeleted;
	}
	/**
	 * Only the effect photos for this key are removed, so they are rebuilt from the newly saved
	 * certificate photo.
	 */
	private boolean deleteEffectPhotoByBaseId(String baseId){

		EffectPhotoRepository photoDao =  new EffectPhotoRepository(context);
		boolean iseffectPhotoDeleted = photoDao.deleteByBaseId(baseId);
		Log.w(TAG, "deleteEffectPhotoInfoByBaseId iseffectPhotoDeleted : "+iseffectPhotoDeleted+", baseId : "+baseId);
		return iseffectPhotoDeleted;
	}

	private boolean deleteAllEffectPhotoInfo(){
		EffectPhotoRepository photoDao =  new EffectPhotoRepository(context);
		boolean iseffectPhotoDeleted = photoDao.deleteAll();
		Log.w(TAG, "deleteAllEffectPhotoInfo iseffectPhotoDeleted : "+iseffectPhotoDeleted);
		return iseffectPhotoDeleted;
	}

	private boolean deleteEffectPhotoFiles(){
		boolean isSuccess = false;

		File file = CertLibPaths.getPhotoEffectDir();
		String absPath = file.getAbsolutePath();

		isSuccess = FileUtils2.deleteRecursively(absPath);

		Log.w(TAG, "deleteEffectPhotoFiles() isSuccess : "+isSuccess);
		return isSuccess;
	}

	private boolean deleteCertPhotoFiles(){
		boolean isSuccess = false;

		File file = CertLibPaths.getPhotoCertDir();
		String absPath = file.getAbsolutePath();

		isSuccess = FileUtils2.deleteRecursively(absPath);

		Log.w(TAG, "deleteCertPhotoFiles() isSuccess : "+isSuccess);
		return isSuccess;
	}


	/**
	 * A null bitmap returns "" without touching the disk. Otherwise any existing file is removed
	 * first, then the image is written as JPEG at quality 100, and the stream is closed in every
	 * case.
	 */
	private String saveBitmap(Bitmap bitmap, File photoFile) {
		if (bitmap == null) {
			return "";
		}
		if(photoFile.exists()){
			FileUtils2.deleteRecursively(photoFile.getAbsolutePath());
		}
		String absolutePath = "";
		FileOutputStream outputStream = null;
		try {
			photoFile.createNewFile();
			outputStream = new FileOutputStream(photoFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
		} catch (IOException e) {
			Log.w(TAG, "saveCertPhoto -> IOException : "+e.getMessage());

		} finally {
			TaskUtils.closeStream(outputStream);
		}
		absolutePath = photoFile.getAbsolutePath();
		return absolutePath;
	}

	private Context context;
	private List<CertLibEntry> photoList;
	private CertLibOriginalInfo originalInfo;
	private static final String TAG = "UpdateCertPhotoByOrderService";

	/**
	 * Package-private and shared by the lookups in sync and saveToSql.
	 */
	CertPhotoRepository	photoDao;

}
