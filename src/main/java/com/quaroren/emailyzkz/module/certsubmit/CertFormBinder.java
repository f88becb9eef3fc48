/*
 * Shows, hides and clears the household, identity type, identity number and background colour rows
 * of a certificate form, based on the parameter keys of one DistrictCertType. Each row is inflated
 * from a ViewStub found by an acs_vs_ id the first time its key appears. Later refreshes reshow
 * the row with cleared text, or hide it. The caller builds the binder, sets or changes the
 * certificate type, calls refresh, and reads the inflated rows through getters that return null
 * until creation. Listener setters only affect rows that have not been inflated yet.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.widget.BorderEditText;

import java.util.List;

/**
 * 证件类型表单绑定器 证件号码类型、户籍、证件号码、背景色表单项绑定类.<br>
 * 根据证件类型的参数切换表单项的显示，便于复用.
 */
public class CertFormBinder {

    /**
     * Must be non-null whenever refresh is called, because its parameter list is read without a
     * null check.
     */
    private DistrictCertType districtCertType;
    private View view;
    private Resources resources;

    /**
     * Overwritten by each create method and never read afterwards. Each stub is used once, for its
     * own row.
     */
    private ViewStub viewStub;
    /**
     * Each holder is null until its key first appears, and the getters pass that null on to the
     * caller.
     */
    private EditorItemHolder<TextView> householdItem;// 户籍

    private EditorItemHolder<TextView> identityTypeItem;// 证件号码类型
    private EditorItemHolder<TextView> backcolorItem;// 背景色
    private EditorItemHolder<BorderEditText> identityNumberItem;//身份证号码

    /**
     * These listeners are wired into a row only when that row is inflated. Replacing one later
     * does not reach a row that already exists.
     */
    private View.OnClickListener identityTypeClickListener;
    private View.OnClickListener householdClickListener;
    private View.OnClickListener backcolorClickListener;

    /**
     * With this constructor the listeners start null. The setters below must be called before the
     * first refresh, or the household and identity type rows get a null click listener.
     */
    public CertFormBinder(View layout, DistrictCertType districtCertType) {
        this.districtCertType = districtCertType;
        view = layout;
        resources = layout.getResources();
    }

    public CertFormBinder(View layout, DistrictCertType districtCertType,
                          View.OnClickListener identityTypeClickListener,
                          View.OnClickListener householdClickListener,
                          View.OnClickListener backcolorClickListener) {
        this.districtCertType = districtCertType;
        view = layout;
        resources = layout.getResources();
        this.identityTypeClickListener = identityTypeClickListener;
        this.householdClickListener = householdClickListener;
        this.backcolorClickListener = backcolorClickListener;
    }

    public void setDistrictCertType(DistrictCertType districtCertType) {
        this.districtCertType = districtCertType;
    }

    /**
     * This only takes effect if the identity type row has not been created yet, because
     * createIdentityType reads the field once.
     */
    public void setIdentityTypeClickListener(View.OnClickListener identityTypeClickListener) {
        this.identityTypeClickListener = identityTypeClickListener;
    }

    /**
     * As with the identity type listener, this only reaches a household row that is created after
     * the call.
     */
    public void setHouseholdClickListener(View.OnClickListener householdClickListener) {
        this.householdClickListener = householdClickListener;
    }

    /**
     * For each key, the row is created on first sighting, reshown with empty text if it already
     * exists, or emptied and hidden when the key is missing. When getParamTypes returns null, the
     * whole update is skipped and the rows keep their previous state.
     */
    public void refresh() {
        if (districtCertType.getParamTypes() != null) {
            //户籍
            if (CertParamUtils.hasParamKey(districtCertType.getParamTypes(),
                    CertParamConstantEnum.NATIVECODE.getFieldName())) {
                // A newly created row already carries its hint and is visible after inflation, so
                // the show path only runs on later refreshes.
                if (null == householdItem)
                    createHousehold();
                else
                    showHouseholdHint();
            } else if (null != householdItem) {
                householdItem.getEditor().setText("");
                householdItem.setVisibility(View.GONE);
            }

            //证件号码类型
            if (CertParamUtils.hasParamKey(districtCertType.getParamTypes(),
                    CertParamConstantEnum.IDTYPE.getFieldName())) {
                // Only reached after hasParamKey confirmed IDTYPE, so the lookup is expected to
                // return a parameter.
                CertParamType certParamType = CertParamUtils.findParamByKey(districtCertType
                        .getParamTypes(), CertParamConstantEnum.IDTYPE.getFieldName());
                List<CertParamOption> identityType = certParamType.getParamOptions();
                //有证件类型，才能选择 否则隐藏
                if (identityType != null && identityType.size() > 1) {
                    if (null == identityTypeItem)
                        createIdentityType();
                    else
                        showIdentityTypeHint();
                } else if (null != identityTypeItem) {
                    identityTypeItem.getEditor().setText("");
                    identityTypeItem.setVisibility(View.GONE);
                }
            } else if (null != identityTypeItem) {
                identityTypeItem.getEditor().setText("");
                identityTypeItem.setVisibility(View.GONE);
            }

            //身份证号码
            if (CertParamUtils.hasParamKey(districtCertType.getParamTypes(),
                    CertParamConstantEnum.IDCODE.getFieldName())) {
                if (null == identityNumberItem) {
                    createIdentityNumber();
                } else {
                    showIdentityNumberHint();
                }
            } else if (null != identityNumberItem) {
                identityNumberItem.getEditor().setText("");
                identityNumberItem.setVisibility(View.GONE);
            }

            //背景色
            if (CertParamUtils.hasParamKey(districtCertType.getParamTypes(),
                    CertParamConstantEnum.BGCOLOR.getFieldName())) {
                if (null == backcolorItem) {
                    createBackcolor();
                } else {
                    showBackcolorHint();
                }
            } else if (null != backcolorItem) {
                backcolorItem.getEditor().setText("");
                backcolorItem.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Empties and hides every inflated row but keeps the holders, so the next refresh reuses them
     * instead of inflating the stubs again.
     */
    public void resetViews() {
        if (householdItem != null) {
            householdItem.getEditor().setText("");
            householdItem.setVisibility(View.GONE);
        }
        if (identityTypeItem != null) {
            identityTypeItem.getEditor().setText("");
            identityTypeItem.setVisibility(View.GONE);
        }
        if (backcolorItem != null) {
            backcolorItem.getEditor().setText("");
            backcolorItem.setVisibility(View.GONE);
        }
        if (identityNumberItem != null) {
            identityNumberItem.getEditor().setText("");
            identityNumberItem.setVisibility(View.GONE);
        }
    }

    /** 重置不相关内容，设置提示，并显示出来 */

    private void showHouseholdHint() {
        // Resetting the text discards an earlier pick, so each refresh shows the select hint
        // again.
        if (householdItem != null) {
            householdItem.getEditor().setHint(R.string.select_title);
            householdItem.getEditor().setText("");
            householdItem.setVisibility(View.VISIBLE);
        }
    }

    private void showIdentityTypeHint() {
        if (identityTypeItem != null) {
            identityTypeItem.getEditor().setHint(R.string.select_title);
            identityTypeItem.getEditor().setText("");
            identityTypeItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No hint is applied here, matching createBackcolor, which also sets none for this row.
     */
    private void showBackcolorHint() {
        if (backcolorItem != null) {
            backcolorItem.getEditor().setText("");
            backcolorItem.setVisibility(View.VISIBLE);
        }
    }

    private void showIdentityNumberHint() {
        if (identityNumberItem != null) {
            identityNumberItem.getEditor().setHint(R.string.select_title);
            identityNumberItem.getEditor().setText("");
            identityNumberItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A ViewStub can only be inflated once and is removed from the hierarchy by inflate. This
     * therefore runs once per layout, guarded by the null check in refresh. The stub is given the
     * shared row layout before inflating.
     */
    private void createHousehold() {
        viewStub = (ViewStub) view.findViewById(R.id.acs_vs_household);
        viewStub.setLayoutResource(R.layout.s_editor_item);
        householdItem = new EditorItemHolder<TextView>(
                viewStub.inflate());
        householdItem.setLabel(R.string.s_submit_household);
        householdItem.inflateEditor(R.layout.o_textview);
        householdItem.setOnClick(householdClickListener);
        householdItem.setLabelColor(R.color.tone_text1);
        householdItem.getEditor().setHint(R.string.select_title);
        householdItem.setBordered(true);
        householdItem.getEditor().setGravity(Gravity.RIGHT);
    }

    private void createIdentityType() {
        viewStub = (ViewStub) view.findViewById(R.id.acs_vs_identity_type);
        viewStub.setLayoutResource(R.layout.s_editor_item);
        identityTypeItem = new EditorItemHolder<TextView>(
                viewStub.inflate());
        identityTypeItem.setLabel(R.string.s_submit_identityType_lable);
        identityTypeItem.setLabelColor(R.color.tone_text1);
        identityTypeItem.inflateEditor(R.layout.o_textview);
        identityTypeItem.getEditor().setHint(R.string.select_title);
        identityTypeItem.setOnClick(identityTypeClickListener);
        identityTypeItem.setBordered(true);
        identityTypeItem.getEditor().setGravity(Gravity.RIGHT);
    }

    /**
     * The identity number row uses a typed BorderEditText editor with an input hint, is explicitly
     * enabled, and gets no click listener.
     */
    private void createIdentityNumber() {
        viewStub = (ViewStub) view.findViewById(R.id.acs_vs_identity_number);
        viewStub.setLayoutResource(R.layout.s_editor_item);
        identityNumberItem = new EditorItemHolder<BorderEditText>(
                viewStub.inflate());
        identityNumberItem.setLabel(R.string.s_submit_identityNumber_lable);
        identityNumberItem.setLabelColor(R.color.tone_text1);
        identityNumberItem.inflateEditor(R.layout.o_borderedittext);
        identityNumberItem.getEditor().setHint(R.string.s_submit_input_hint);
        identityNumberItem.setBordered(true);
        identityNumberItem.getEditor().setGravity(Gravity.RIGHT);
        identityNumberItem.getEditor().setEnabled(true);
    }

    /**
     * backcolorClickListener is stored by the constructor but is not attached to this row here.
     */
    private void createBackcolor() {
        viewStub = (ViewStub) view.findViewById(R.id.acs_vs_backcolor);
        viewStub.setLayoutResource(R.layout.s_editor_item);
        backcolorItem = new EditorItemHolder<TextView>(
                viewStub.inflate());
        backcolorItem.setLabel(R.string.s_submit_backcolor_lable);
        backcolorItem.setLabelColor(R.color.tone_text1);
        backcolorItem.inflateEditor(R.layout.o_textview);
        backcolorItem.setBordered(true);
        backcolorItem.getEditor().setGravity(Gravity.RIGHT);
    }

    /**
     * Returns null until refresh has seen BGCOLOR at least once. The other three getters behave
     * the same for their keys.
     */
    public EditorItemHolder<TextView> getBackcolorItem() {
        return backcolorItem;
    }

    public EditorItemHolder<TextView> getHouseholdItem() {
        return householdItem;
    }

    public EditorItemHolder<TextView> getIdentityTypeItem() {
        return identityTypeItem;
    }

    public EditorItemHolder<BorderEditText> getIdentityNumberItem() {
        return identityNumberItem;
    }
}
