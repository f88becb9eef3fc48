/*
 * Converts a list of ICertPhotoImp into CertPhoto objects one by one through
 * CertPhotoMapper.toCertPhoto, keeping their order.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.net.photosubmit.response.CertPhoto;

import java.util.ArrayList;
import java.util.List;

class CertPhotoListMapper {
    public static List<CertPhoto> toCertPhotos(List<ICertPhotoImp> list) {
        List<CertPhoto> certPhotos = new ArrayList<CertPhoto>();
        // A null list yields an empty list, never null; a null element becomes a null entry
        // because toCertPhoto returns null for it.
        if (NullChecks.isNonNullList(list)) {
            for (ICertPhotoImp imp : list) {
                CertPhoto photo = CertPhotoMapper.toCertPhoto(imp);
                certPhotos.add(photo);
            }
        }

        return certPhotos;
    }
}
