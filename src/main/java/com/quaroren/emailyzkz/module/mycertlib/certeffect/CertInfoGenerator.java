/*
 * Rebuilds the local certificate library from one source photo. It gathers template type ids,
 * clears the stored photo rows and the photo directories, and runs effect-chart matching on the
 * decoded source bitmap. On success it copies the source into the library and saves the original
 * info to preferences. The credTypeIds field must be filled by collectCredTypeIds before
 * matchCertTypes reads it, and the matcher field keeps the generator so onDestroy can stop it.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.io.BitmapUtil;
import com.quaroren.emailyzkz.module.mycertlib.CertLibPaths;
import com.quaroren.emailyzkz.module.mycertlib.cache.CertPhoto2;
import com.quaroren.emailyzkz.module.mycertlib.cache.EffectPhoto;
import com.quaroren.emailyzkz.module.mycertlib.cache.repository.CertPhotoRepository;
import com.quaroren.emailyzkz.module.mycertlib.cache.repository.EffectPhotoRepository;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibDetail;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.splash.entity.CertEffectHolder;
import com.quaroren.util.Destroyable;
import com.quaroren.util.FileUtils2;
import com.quaroren.util.TaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CertInfoGenerator implements Executable, Destroyable {
	private Context context;
	private String sourcePath;
	private CertLibOriginalInfo certInfo;
	private CertPhotoRepository certPhotoRepository;
	private EffectPhotoRepository effectPhotoRepository;

	/**
	 * Assigned only in matchCertTypes once the source bitmap decodes, so it may still be null when
	 * onDestroy runs.
	 */
	private EffectChartGenerator matcher;
	/**
	 * Filled by generateInfo before matching; matchCertTypes reads this field instead of taking
	 * the ids as an argument.
	 */
	private List<String> credTypeIds;

	public CertInfoGenerator(Context context, String sourcePath, CertLibOriginalInfo certInfo){
		this.context = context;
		this.sourcePath = sourcePath;
		this.certInfo = certInfo;
		this.certPhotoRepository = new CertPhotoRepository(context);
		this.effectPhotoRepository = new EffectPhotoRepository(context);
	}

	/**
	 * Executable entry point; it returns the ResponseSingle<Boolean> built by generateInfo.
	 */
	@Override
	public Object execute() throws ExecuteException {
		return generateInfo();
	}

	/**
	 * Data stays unset unless matching yields at least one detail; an empty source path, missing
	 * templates or an empty match set an exception.
	 */
	public ResponseSingle<Boolean> generateInfo() throws ExecuteException {
		Log.w("GenerateMyCertlibraryInfoService", "GenerateMyCertlibraryInfoService: start... ");

		ResponseSingle<Boolean> result = new ResponseSingle<Boolean>();

		if(!TextUtils.isEmpty(sourcePath)){
			this.credTypeIds = collectCredTypeIds();
			// The check runs before anything is deleted, so a template load failure leaves
			// existing rows and files in place.
			if(this.credTypeIds.isEmpty()){
				result.setException(new ExceptionInfo("证照模板加载失败"));
				return result;
			}
			// All four deletions run whatever the earlier ones return, because each result is
			// stored before the combined check; matching starts only if every one is true.
			boolean certInfosDeleted = deleteCertPhotoInfos();
			boolean effectInfosDeleted = deleteEffectPhotoInfos();
			boolean certPhotosDeleted = deleteCertPhotos();
			boolean effectPhotosDeleted = deleteEffectPhotos();

			if(certInfosDeleted && effectInfosDeleted && certPhotosDeleted && effectPhotosDeleted){
				List<CertLibDetail> details = matchCertTypes(sourcePath);
				if((details == null) || (details.isEmpty())){
					Log.w("GenerateMyCertlibraryInfoService", " getMyCertLibraryInfo failed ");
					result.setException(new ExceptionInfo("证照效果图生成失败"));
				}else{
					// copyCertFile returns the destination path even when the copy fails, so the
					// saved info points to that path either way and the data stays true.
					result.setData(true);
					String copiedPath = copyCertFile(sourcePath);
					this.certInfo.setCertOriginalPhotoPath(copiedPath);
					saveCertInfo(this.certInfo);
				}
			}else{
				// On this branch neither data nor an exception is set on result.
				Log.w("GenerateMyCertlibraryInfoService", " delete photo info failed ");
			}
		}else{
			result.setException(new ExceptionInfo("原图copy路径为null"));
		}

		Log.w("GenerateMyCertlibraryInfoService", "GenerateMyCertlibraryInfoService: end... ");

		return result;
	}

	/**
	 * Deletes any existing copy first so the destination always holds the latest source.
	 */
	private String copyCertFile(String sourcePath){
		String destPath = CertLibPaths.getOriginalPhotoFile().getAbsolutePath();
		if(FileUtils2.isFile(destPath)){
			FileUtils2.deleteRecursively(destPath);
		}

		if(FileUtils2.copyFile(sourcePath, destPath)){
			Log.w("GenerateMyCertlibraryInfoService", "copyCertOriginalFileToCertLib is Success");
		}else{
			Log.w("GenerateMyCertlibraryInfoService", "copyCertOriginalFileToCertLib is Failed ");
		}

		return destPath;
	}

	private void saveCertInfo(CertLibOriginalInfo certlibOriginalInfo) {
		RemPrefEver.getInstance().setCertLibOriginalInfo(certlibOriginalInfo);
	}

	private boolean deleteCertPhotoInfos(){
		boolean result = false;
		// A null or empty table counts as already cleared. For example, 0 rows returns true
		// without calling deleteAll.
		List<CertPhoto2> rows = this.certPhotoRepository.findAll();
		if((rows != null) && (rows.size() > 0)){
			result = this.certPhotoRepository.deleteAll();
			Log.w("GenerateMyCertlibraryInfoService", "deleteAllCertLibCertPhotoInfo: " + result);
		}else{
			result = true;
		}
		return result;
	}

	private boolean deleteEffectPhotoInfos(){
		boolean result = false;
		// Same rule as for cert rows: nothing to delete means true.
		List<EffectPhoto> rows = this.effectPhotoRepository.findAll();
		if((rows != null) && (rows.size() > 0)){
			result = this.effectPhotoRepository.deleteAll();
			Log.w("GenerateMyCertlibraryInfoService", "deleteAllEffectPhotoInfo: " + result);
		}else{
			result = true;
		}
		return result;
	}

	private boolean deleteCertPhotos(){
		String dirPath = new File(CertLibPaths.getPhotoCertDir().getAbsolutePath()).getAbsolutePath();
		// Removes the whole cert photo directory; the returned flag is whatever deleteRecursively
		// reports.
		boolean result = FileUtils2.deleteRecursively(dirPath);
		Log.w("GenerateMyCertlibraryInfoService", "deleteAllCertPhotos: " + result);
		return result;
	}

	private boolean deleteEffectPhotos(){
		String dirPath = new File(CertLibPaths.getPhotoEffectDir().getAbsolutePath()).getAbsolutePath();
		boolean result = FileUtils2.deleteRecursively(dirPath);
		Log.w("GenerateMyCertlibraryInfoService", "deleteAllEffectPhotos: " + result);
		return result;
	}

	/**
	 * Returns an empty list when there are no type ids, the bitmap fails to load, or the generator
	 * reports an exception. Otherwise it returns the generator's data as is, which generateInfo
	 * still checks for null.
	 */
	private List<CertLibDetail> matchCertTypes(String sourcePath) throws ExecuteException{
		List<String> typeIds = this.credTypeIds;

		List<CertLibDetail> result = new ArrayList<CertLibDetail>();

		if((typeIds == null) || (typeIds.isEmpty())){
			return result;
		}

		Bitmap sourceBitmap = BitmapUtil.loadLocalBitmap(sourcePath);
		if(sourceBitmap != null){
			// Kept in the field so onDestroy can reach a generation that is still running.
			this.matcher = new EffectChartGenerator(this.context, typeIds, sourceBitmap, 1);
			ResponseCollection response = this.matcher.generate();
			if(!response.hasException()){
				result = (List<CertLibDetail>)response.getData();
			}
		}

		return result;
	}

	/**
	 * Produces one id per loaded template, in loader order, with duplicates kept. An empty
	 * template list gives an empty result, which generateInfo treats as a load failure.
	 */
	private List<String> collectCredTypeIds(){
		List<String> allTypeIds = new ArrayList<String>();
		List<CertEffectHolder> list = loadAllTemplates();
		Iterator<CertEffectHolder> holderIterator = list.iterator();

		while (holderIterator.hasNext()){
			CertEffectHolder certEffectHolder = holderIterator.next();
			allTypeIds.add(certEffectHolder.getTemplate().getCredTypeBaseId());
		}

		return allTypeIds;
	}

	/**
	 * Falls back to the empty list both when the loader response carries an exception and when
	 * load throws ExecuteException.
	 */
	private List<CertEffectHolder> loadAllTemplates(){
		CertEffectInfoLoader certEffectInfoLoader = new CertEffectInfoLoader(this.context);
		List<CertEffectHolder> certEffectEntities = new ArrayList<CertEffectHolder>();
		ResponseCollection collection = null;

		try {
			collection = certEffectInfoLoader.load();
			if(!(collection).hasException()){
				certEffectEntities = (List<CertEffectHolder>)collection.getData();
				Log.w("GenerateMyCertlibraryInfoService", " getAllTemplateInfo() : " + certEffectEntities.size());
			}else{
				collection.setException(collection.getException());
				Log.w("GenerateMyCertlibraryInfoService", " getAllTemplateInfo() Exception : " + collection.getException().getMessage());
			}
		} catch (ExecuteException e) {
			Log.w("GenerateMyCertlibraryInfoService", "getAllTemplateInfo: " + e.getMessage());
		}

		return certEffectEntities;
	}

	@Override
	public void onDestroy() {
		TaskUtils.destroyQuietly(this.matcher);
	}
}
