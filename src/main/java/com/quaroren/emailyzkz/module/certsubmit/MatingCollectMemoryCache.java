/*
 * Holds, for the whole process, the photo ids, a collect flag and the cred type base id and
 * district code, for code that reads them across screens. Each setter and getter reads or writes
 * its field directly without the lock. clear takes the lock, sets the three ids to zero and the
 * two strings to null, and leaves the collect flag unchanged.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public enum MatingCollectMemoryCache {

	INSTANCE;
	
	private Lock lock = new ReentrantLock();
	private long originPhotoId;
	private long crePhotoId;
	private long cutPhotoId;
	private boolean isNeedCollect;
	private String credTypeBaseId;
	private String districtCode;
	
	public void cacheOriginPhotoId(long photoId) {
		originPhotoId = photoId;
	}
	
	public long getOriginPhotoId() {
		return originPhotoId;
	}
	
	public void cacheCrePhotoId(long photoId) {
		crePhotoId = photoId;
	}
	
	public long getCrePhotoId() {
		return crePhotoId;
	}
	
	public void cacheCutPhotoId(long photoId) {
		cutPhotoId = photoId;
	}
	
	public long getCutPhotoId() {
		return cutPhotoId;
	}
	
	public void cacheNeedCollect(boolean need) {
		isNeedCollect = need;
	}
	
	public boolean isNeedCollect() {
		return isNeedCollect;
	}
	
	public String getCredTypeBaseId() {
		return credTypeBaseId;
	}
	
	public void cacheCredTypeBaseId(String credTypeBaseId) {
		this.credTypeBaseId = credTypeBaseId;
	}
	
	public String getDistrictCode() {
		return districtCode;
	}
	
	public void cacheDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	/**
	 * After this call the getters return 0 for the ids and null for the strings, until the cache
	 * methods set them again.
	 */
	public void clear() {
		
		lock.lock();
		try {
			
			originPhotoId = 0;
			crePhotoId = 0;
			cutPhotoId = 0;
			districtCode = null;
			credTypeBaseId = null;
			
		} finally {
			lock.unlock();
		}
		
	}


}
