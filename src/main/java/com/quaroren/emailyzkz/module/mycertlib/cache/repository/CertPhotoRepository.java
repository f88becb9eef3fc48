package com.quaroren.emailyzkz.module.mycertlib.cache.repository;

import android.content.Context;

import com.quaroren.emailyzkz.module.mycertlib.cache.CertPhoto2;
import com.quaroren.emailyzkz.module.mycertlib.cache.CertlibDbHelper;

import java.util.List;

/**
 * Thin wrapper over the shared CertlibDbHelper; every call goes straight to it, so results and
 * failure values are whatever the helper returns.
 */
public class CertPhotoRepository {
	private CertlibDbHelper database;

	public CertPhotoRepository(Context paramContext) {
		this.database = CertlibDbHelper.getInstance(paramContext);
	}

	public boolean insert(CertPhoto2 paramCertPhoto) {
		return this.database.insertCertPhoto(paramCertPhoto);
	}

	/**
	 * The argument is passed to a lookup by base id, so callers must supply the base id despite
	 * the method name.
	 */
	public CertPhoto2 findByPath(String paramString){
		return this.database.findCertPhotoByBaseId(paramString);
	}

	public List<CertPhoto2> findAll() {
		return this.database.queryAllCertPhotos();
	}

	/**
	 * Each entry is treated as a base id, as in findByPath.
	 */
	public List<CertPhoto2> findByPaths(List<String> paramList) {
		return this.database.findCertPhotosByBaseIds(paramList);
	}

	public boolean deleteAll() {
		return this.database.deleteAllCertPhotos();
	}

	public boolean update(CertPhoto2 paramCertPhoto) {
		return this.database.updateCertPhoto(paramCertPhoto);
	}

	public boolean delete(CertPhoto2 paramCertPhoto) {
		return this.database.deleteCertPhoto(paramCertPhoto);
	}
}
