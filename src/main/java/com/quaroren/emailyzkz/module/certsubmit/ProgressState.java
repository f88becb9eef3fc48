/*
 * Enumerates the displayed states of a certificate upload. Each state pairs a drawable, a title
 * string, a description string and a progress percentage, and none of these change after
 * construction.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import com.quaroren.emailyzkz.R;

public enum ProgressState {
    upload(R.drawable.progress_01, R.string.cert_uploading,
            R.string.cert_uploading_descript,40),
    handle(R.drawable.progress_02, R.string.cert_handing,
            R.string.cert_handing_descript,80),
    finish(R.drawable.progress_04, R.string.cert_finish,
            R.string.cert_finish_descript,100),
    /**
     * Progress rises 40, 80, 100 through the normal states; error uses 0 rather than a step in
     * that sequence.
     */
    error(R.drawable.progress_05, R.string.cert_error,
            R.string.cert_error_descript,0)

    ;
    private int drawableid;
    private int titleId;
    private int descriptionId;
    private int progressNum;

    ProgressState(int drawableid, int titleId, int descriptionId,int progress) {
        this.drawableid = drawableid;
        this.titleId = titleId;
        this.descriptionId = descriptionId;
        progressNum = progress;
    }

    public int getDrawableid() {
        return drawableid;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getDescriptionId() {
        return descriptionId;
    }
    
    public int getProgressNum() {
        return this.progressNum;
    }
}
