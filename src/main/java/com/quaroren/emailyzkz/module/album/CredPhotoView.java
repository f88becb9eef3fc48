/*
 * Fills the certificate detail rows inside a given root view. showCertInfo writes each value into
 * its TextView by id, and hides the ID-code row and the receipt row when the flags say they do not
 * apply.
 */
package com.quaroren.emailyzkz.module.album;

import android.view.View;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.util.DateFormatUtil;

import java.util.Date;

/**
 * 证件照预览页的证件信息：证件名称、省份、城市、身份证号、照片编号和回执有效期，
 * 与 MyCredPhotoPreviewFullScreenActivity.bindCertInfo 显示的内容相同。
 */
public class CredPhotoView {
    /**
     * Every lookup goes through this view, so it must contain all the ids used below.
     */
    private final View root;

    public CredPhotoView(View root) {
        this.root = root;
    }

    /**
     * Without an id code or a receipt, the matching row is removed from layout.
     */
    public void showCertInfo(String title, String province, String city, boolean hasIdCode, String idCode,
                             String picNo, boolean hasReceipt, long validTime) {
        setText(R.id.tv_certType_value, title);
        setText(R.id.tv_province_value, province);
        setText(R.id.tv_distric_value, city);
        setText(R.id.tv_picno_value, picNo);
        if (hasIdCode) {
            setText(R.id.tv_IDCode_value, idCode);
        } else {
            root.findViewById(R.id.ll_idcode).setVisibility(View.GONE);
        }
        if (hasReceipt) {
            // validTime is read as epoch milliseconds by Date and then formatted by
            // DateFormatUtil.
            setText(R.id.tv_receiptime_value, DateFormatUtil.formatDate(new Date(validTime)));
        } else {
            root.findViewById(R.id.ll_receipttime).setVisibility(View.GONE);
        }
    }

    /**
     * Each id must exist under root and be a TextView; otherwise the lookup or cast throws.
     */
    private void setText(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
