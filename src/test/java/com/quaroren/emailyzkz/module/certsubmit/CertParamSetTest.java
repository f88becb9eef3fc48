/*
 * Unit tests of CertParamSet, built from parameter types. validate returns the string resource id
 * of the first problem it finds, or 0 when every value passes. Its checks run in the order
 * bgColor, idType, then idCode.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import static org.junit.Assert.assertEquals;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.photosubmit.response.CertParamKeyValue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The submit form's rules: the first missing required value is reported, id numbers are checked for id cards only. */
@RunWith(RobolectricTestRunner.class)
public class CertParamSetTest {

    /**
     * Each parameter uses its key as its name, with 1 as the third argument and no options.
     */
    private static CertParamType param(String key) {
        return new CertParamType(key, key, 1, Collections.emptyList());
    }

    private static CertParamSet form() {
        return new CertParamSet(Arrays.asList(param("bgColor"), param("idType"), param("idCode")));
    }

    @Test
    public void requiredFieldLeftEmptyIsRefused() {
        CertParamSet set = form();
        assertEquals(R.string.bgcolor_not_null, set.validate());
        set.setBgColor("2");
        assertEquals(R.string.idtype_not_null, set.validate());
        set.setIdType("0");
        assertEquals(R.string.idnumber_not_null, set.validate());
    }

    @Test
    public void idNumberIsCheckedOnlyForTheIdCardType() {
        CertParamSet set = form();
        set.setBgColor("2");
        set.setIdType(CertParamSet.YES_VALUE);
        set.setIdCode("110105194912310021");
        // The two numbers differ only in their last character; with idType set to YES_VALUE, only
        // the one ending in X passes.
        assertEquals(R.string.idnumber_not_true, set.validate());
        set.setIdCode("11010519491231002X");
        assertEquals(0, set.validate());
        // With idType "0" the code is not checked as an id-card number, so "E12345678" passes.
        set.setIdType("0");
        set.setIdCode("E12345678");
        assertEquals(0, set.validate());
    }

    @Test
    public void submittedValuesFillOnlyTheRequiredParams() {
        CertParamSet set = new CertParamSet(Collections.singletonList(param("bgColor")));
        // updateValues fills only keys the set was built with. idCode is dropped, so the array
        // holds one entry and bgColor becomes "4".
        set.updateValues(new CertParamKeyValue[]{new CertParamKeyValue("bgColor", "4"), new CertParamKeyValue("idCode", "1")});
        assertEquals(1, set.toArray().length);
        assertEquals("4", set.getBgColor());
        assertEquals(0, set.validate());
    }
}
