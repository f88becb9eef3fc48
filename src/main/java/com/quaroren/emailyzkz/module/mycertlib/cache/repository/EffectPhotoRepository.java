package com.quaroren.emailyzkz.module.mycertlib.cache.repository;

import android.content.Context;

import com.quaroren.emailyzkz.module.mycertlib.cache.CertlibDbHelper;
import com.quaroren.emailyzkz.module.mycertlib.cache.EffectPhoto;

import java.util.List;

/**
 * Thin wrapper over the shared CertlibDbHelper for effect photo rows; no caching or checks are
 * added here.
 */
public class EffectPhotoRepository {
	private CertlibDbHelper database;

	public EffectPhotoRepository(Context paramContext) {
		this.database = CertlibDbHelper.getInstance(paramContext);
	}

	public boolean insert(EffectPhoto paramEffectPhoto){
		return database.insertEffectPhoto(paramEffectPhoto);
	}

	/**
	 * The argument is used as a base id, not a file path.
	 */
	public EffectPhoto findByPath(String paramString){
		return database.findEffectPhotoByBaseId(paramString);
	}

	public List<EffectPhoto> findAll(){
		return database.queryAllEffectPhotos();
	}

	public boolean deleteAll(){
		return database.deleteAllEffectPhotos();
	}

	/**
	 * Removes the rows matching this base id through the helper's base id delete.
	 */
	public boolean deleteByPath(String paramString){
		return database.deleteEffectPhotosByBaseId(paramString);
	}

	public boolean delete(EffectPhoto paramEffectPhoto){
		return database.deleteEffectPhoto(paramEffectPhoto);
	}
}
