/*
 * Maps the int state codes of a certificate photo to named constants. get scans values() for a
 * matching code and returns null for codes with no constant, such as 2.
 */
package com.quaroren.net.photosubmit.response;

public enum CertPhotoStateTypeNative {
	WaitUpload(0),
	AnalyseByMachine(1),
	AnalyseByHumen(3),
	Unqualified(4),
	DecorateCred(5);

    private int value = 0;

    CertPhotoStateTypeNative(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static CertPhotoStateTypeNative get(int value) {
    	CertPhotoStateTypeNative[] secsns = CertPhotoStateTypeNative.values();
        for(CertPhotoStateTypeNative secsn : secsns){
            if(secsn.getValue() == value){
                return secsn;
            }
        }
        return null;
    }
}
