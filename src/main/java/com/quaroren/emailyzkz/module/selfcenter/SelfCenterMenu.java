/*
 * Binds click listeners to a fixed set of menu rows inside one root view and records which rows
 * got a non-null listener. attach then shows the bound rows and hides the rest, so each screen
 * shows only the rows it wires up. The setters chain by returning this, and they must all run
 * before attach for the visibility to reflect them. The new-version icon is shown separately
 * through setNewVersionIcon.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.quaroren.emailyzkz.R;

/**
 * 个人中心 / 更多 / 设置页面的菜单行：按 id 找到行并设置点击监听。
 * attach 之后，页面中没有监听的行被隐藏。
 */
public class SelfCenterMenu {
    /**
     * The order here fixes the indexes of bound; adding a row id here puts its visibility under
     * attach's control.
     */
    private static final int[] ROWS = {R.id.scm_order, R.id.scm_more, R.id.scm_album, R.id.scm_shopping_cart,
            R.id.scm_share, R.id.scm_check_update, R.id.scm_feedback, R.id.scm_agreement, R.id.scm_certification,
            R.id.scm_profile, R.id.scm_address, R.id.scm_account};
    private final View rootView;
    /**
     * Parallel to ROWS: bound[i] is true when the most recent listener given for ROWS[i] was
     * non-null.
     */
    private final boolean[] bound = new boolean[ROWS.length];

    public SelfCenterMenu(View rootView) {
        this.rootView = rootView;
    }

    /**
     * If the row is missing from the layout, no listener is set but the bound flag is still
     * recorded; passing null clears the flag, and a later call overrides an earlier one.
     */
    private SelfCenterMenu bind(int id, View.OnClickListener listener) {
        View row = rootView.findViewById(id);
        if (row != null) row.setOnClickListener(listener);
        for (int i = 0; i < ROWS.length; i++) {
            // Ids in ROWS are distinct, so at most one entry changes.
            if (ROWS[i] == id) bound[i] = listener != null;
        }
        return this;
    }

    public SelfCenterMenu setOrderClickListener(View.OnClickListener l) { return bind(R.id.scm_order, l); }
    public SelfCenterMenu setMoreClickListener(View.OnClickListener l) { return bind(R.id.scm_more, l); }
    public SelfCenterMenu setAlbumClickListener(View.OnClickListener l) { return bind(R.id.scm_album, l); }
    public SelfCenterMenu setShoppingCartClickListener(View.OnClickListener l) { return bind(R.id.scm_shopping_cart, l); }
    public SelfCenterMenu setShareClickListener(View.OnClickListener l) { return bind(R.id.scm_share, l); }
    public SelfCenterMenu setCheckUpdateListener(View.OnClickListener l) { return bind(R.id.scm_check_update, l); }
    public SelfCenterMenu setFeedbackListener(View.OnClickListener l) { return bind(R.id.scm_feedback, l); }
    public SelfCenterMenu setAgreementListener(View.OnClickListener l) { return bind(R.id.scm_agreement, l); }
    public SelfCenterMenu setCertificationListener(View.OnClickListener l) { return bind(R.id.scm_certification, l); }
    public SelfCenterMenu setProfileListener(View.OnClickListener l) { return bind(R.id.scm_profile, l); }
    public SelfCenterMenu setAddressListener(View.OnClickListener l) { return bind(R.id.scm_address, l); }
    public SelfCenterMenu setAccountListener(View.OnClickListener l) { return bind(R.id.scm_account, l); }

    /** "检查更新"行上的新版本标记。 */
    public SelfCenterMenu setNewVersionIcon(int resId) {
        // Does nothing when the layout has no icon view; this method only ever makes the icon
        // visible.
        ImageView icon = (ImageView) rootView.findViewById(R.id.scm_iv_new_version);
        if (icon != null) {
            icon.setImageResource(resId);
            icon.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void attach(Fragment fragment) {
        // Rows missing from the layout are skipped; rows that are present but unbound become GONE.
        for (int i = 0; i < ROWS.length; i++) {
            View row = rootView.findViewById(ROWS[i]);
            if (row != null) row.setVisibility(bound[i] ? View.VISIBLE : View.GONE);
        }
    }
}
