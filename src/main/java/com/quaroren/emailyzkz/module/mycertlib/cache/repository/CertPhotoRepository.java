/*
 * Gives callers one object for reading and writing CertPhoto2 records. Each call goes straight to
 * the CertlibDbHelper taken from the context. The repository adds no caching, checks or state of
 * its own, so its results and failure values are exactly those of the helper.
 */
package com.quaroren.emailyzkz.module.mycertlib.cache.repository;

import android.content.Context;

import com.quaroren.emailyzkz.module.mycertlib.cache.CertPhoto2;
import com.quaroren.emailyzkz.module.mycertlib.cache.CertlibDbHelper;

import java.util.List;

public class CertPhotoRepository {
	private CertlibDbHelper database;

	/**
	 * Obtains the helper through CertlibDbHelper.getInstance rather than constructing one, the
	 * same way EffectPhotoRepository does.
	 */
	public CertPhotoRepository(Context context) {
		this.database = CertlibDbHelper.getInstance(context);
	}

	public boolean insert(CertPhoto2 certPhoto) {
		return this.database.insertCertPhoto(certPhoto);
	}

	public CertPhoto2 findByBaseId(String baseId){
		return this.database.findCertPhotoByBaseId(baseId);
	}

	public List<CertPhoto2> findAll() {
		return this.database.queryAllCertPhotos();
	}

	public List<CertPhoto2> findByBaseIds(List<String> baseIds) {
		return this.database.findCertPhotosByBaseIds(baseIds);
	}

	public boolean deleteAll() {
		return this.database.deleteAllCertPhotos();
	}

	public boolean update(CertPhoto2 certPhoto) {
		return this.database.updateCertPhoto(certPhoto);
	}

	public boolean delete(CertPhoto2 certPhoto) {
		return this.database.deleteCertPhoto(certPhoto);
	}
}
