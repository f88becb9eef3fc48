/*
 * Looks up certificate parameters by key with a linear scan that compares keys with equals. A null
 * collection counts as having no parameters, and when keys repeat, the first match in iteration
 * order wins.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import com.quaroren.net.certtype.response.CertParamType;

import java.util.Collection;

public class CertParamUtils {
    public static boolean hasParamKey(Collection<CertParamType> params, String key){
        if(params != null){
            for(CertParamType p : params){
                if(p.getKey().equals(key)){
                    return true;
                }
            }
        }
        return false;
    }

    public static CertParamType findParamByKey(Collection<CertParamType> params, String key){
        if(params != null){
            for(CertParamType p : params){
                if(p.getKey().equals(key)){
                    return p;
                }
            }
        }
        return null;
    }
}
