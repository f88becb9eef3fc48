/*
 * Picks a localized status label for one base id from two sources: the original-photo info stored
 * in RemPrefEver and the CertPhoto2 record held by CertPhotoRepository. The expiry check takes
 * precedence, so getStatusText reads preferences first and queries the repository only when the
 * photo is not expired.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.mycertlib.cache.CertPhoto2;
import com.quaroren.emailyzkz.module.mycertlib.cache.repository.CertPhotoRepository;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;

public class CertLibStatusHelper {
    private Context context;
    private String baseId;
    public CertLibStatusHelper(Context context, String baseId){
        this.context = context;
        this.baseId = baseId;
    }
    public String getStatusText() {
        String disposeStatus = "";
        // Example: an expired original photo gives has_exceed even when a record with a positive
        // id exists.
        if (isExceeded()) {
            disposeStatus = context.getResources().getString(R.string.has_exceed);
        }else if (getDisposeCount() > 0 ) {
            disposeStatus = context.getResources().getString(R.string.has_dispose);
        }else{
            disposeStatus =  context.getResources().getString(R.string.un_dispose);
        }
        return disposeStatus;
    }

    private boolean isExceeded() {
        CertLibOriginalInfo originalInfoEntity = RemPrefEver.getInstance().getCertLibOriginalInfo();
        if(originalInfoEntity != null)
            return originalInfoEntity.getCertOriginalPhotoIsExpired();
        else
            return false;
    }

    /**
     * Returns the record's certPhotoId, or 0 when no record exists for baseId, so any positive id
     * counts as disposed.
     */
    private long getDisposeCount() {
        Long disposeCount = 0L;
        CertPhoto2 certPhoto2 = new CertPhotoRepository(context).findByBaseId(baseId);
        if (certPhoto2 != null) {
            disposeCount = certPhoto2.getCertPhotoId();
        }
        return disposeCount;
    }

}
