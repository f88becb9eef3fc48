/*
 * Gives callers one object for reading and deleting EffectPhoto records, passing each call
 * unchanged to the CertlibDbHelper obtained from the context. It adds no checks or caching, and it
 * has both whole-table and per-baseId deletes.
 */
package com.quaroren.emailyzkz.module.mycertlib.cache.repository;

import android.content.Context;

import com.quaroren.emailyzkz.module.mycertlib.cache.CertlibDbHelper;
import com.quaroren.emailyzkz.module.mycertlib.cache.EffectPhoto;

import java.util.List;

public class EffectPhotoRepository {
	private CertlibDbHelper database;

	/**
	 * Takes the helper from CertlibDbHelper.getInstance, as CertPhotoRepository also does.
	 */
	public EffectPhotoRepository(Context context) {
		this.database = CertlibDbHelper.getInstance(context);
	}

	public boolean insert(EffectPhoto effectPhoto){
		return database.insertEffectPhoto(effectPhoto);
	}

	public EffectPhoto findByBaseId(String baseId){
		return database.findEffectPhotoByBaseId(baseId);
	}

	public List<EffectPhoto> findAll(){
		return database.queryAllEffectPhotos();
	}

	public boolean deleteAll(){
		return database.deleteAllEffectPhotos();
	}

	public boolean deleteByBaseId(String baseId){
		return database.deleteEffectPhotosByBaseId(baseId);
	}

	public boolean delete(EffectPhoto effectPhoto){
		return database.deleteEffectPhoto(effectPhoto);
	}
}
