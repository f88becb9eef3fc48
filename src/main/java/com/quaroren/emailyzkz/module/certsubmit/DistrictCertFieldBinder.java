/*
 * Shows the household, identity type and identity number rows of a form for a list of selected
 * certificates. A row is visible when at least one certificate in the list needs it. refresh first
 * empties and hides every inflated row, then walks the list. Each certificate can only reveal
 * rows, never hide them, so the result is the union over the list. Rows are inflated from
 * ViewStubs on first need and reused afterwards. The click listeners must be set before a row is
 * first created.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.certsubmit.entity.MultipleSelectionCertData;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.widget.BorderEditText;

import java.util.List;

/**
 * 证件类别 表单项（户籍、证件类型、证件号码）绑定与操作类.<br>
 * 根据多个证件类型的参数切换表单项的显示，便于复用.
 */
public class DistrictCertFieldBinder {
    private View view;
    private Resources resources;

    /**
     * Overwritten by each create method and not read after inflation.
     */
    private ViewStub viewStub;
    private EditorItemHolder<TextView> householdItem;

    private EditorItemHolder<TextView> identityTypeItem;
    private EditorItemHolder<BorderEditText> identityNumberItem;

    /**
     * Read only when a row is inflated. Setting a listener after that does not change an existing
     * row.
     */
    private View.OnClickListener identityTypeClickListener;
    private View.OnClickListener householdClickListener;
    /**
     * Must be non-null when refresh runs, because it is iterated without a check. Entries whose
     * DistrictCertType is null are skipped by the update methods.
     */
    private List<MultipleSelectionCertData> certDatas;

    public DistrictCertFieldBinder(View layout, List<MultipleSelectionCertData> certDatas) {
        this.certDatas = certDatas;
        view = layout;
        resources = layout.getResources();
    }

    public void setCertDatas(List<MultipleSelectionCertData> certDatas) {
        this.certDatas = certDatas;
    }

    public void setIdentityTypeClickListener(View.OnClickListener identityTypeClickListener) {
        this.identityTypeClickListener = identityTypeClickListener;
    }

    public void setHouseholdClickListener(View.OnClickListener householdClickListener) {
        this.householdClickListener = householdClickListener;
    }

    /**
     * resetViews must come first so that rows needed only by certificates no longer in the list
     * end up hidden. Example: if the first certificate has NATIVECODE and the second has IDCODE,
     * the household and number rows are shown and the type row stays hidden.
     */
    public void refresh() {
        resetViews();
        for (MultipleSelectionCertData data : certDatas) {
            DistrictCertType districtCertType = data.getDistrictCertType();
            updateHousehold(districtCertType);
            updateIdentityType(districtCertType);
            updateIdentityNumber(districtCertType);
        }
    }

    /**
     * Showing again for a second certificate with the same key just clears the row's text once
     * more.
     */
    private void updateHousehold(DistrictCertType districtCertType) {
        if (districtCertType != null && CertParamUtils.hasParamKey(districtCertType.getParamTypes(), CertParamConstantEnum.NATIVECODE.getFieldName())) {
            if (null == householdItem)
                createHousehold();
            else
                showHouseholdHint();
        }
    }

    private void updateIdentityType(DistrictCertType districtCertType) {
        if (districtCertType == null)
            return;

        //证件号码类型
        if (CertParamUtils.hasParamKey(districtCertType.getParamTypes(), CertParamConstantEnum.IDTYPE.getFieldName())) {
            CertParamType certParamType = CertParamUtils.findParamByKey(districtCertType.getParamTypes(), CertParamConstantEnum.IDTYPE.getFieldName());
            List<CertParamOption> identityType = certParamType.getParamOptions();
            //有证件类型，才能选择 否则隐藏
            if (identityType != null && identityType.size() > 1) {
                if (null == identityTypeItem)
                    createIdentityType();
                else
                    showIdentityTypeHint();
            }
        }
    }

    private void updateIdentityNumber(DistrictCertType districtCertType) {
        //输入 证件证件号码
        if (districtCertType != null && CertParamUtils.hasParamKey(districtCertType.getParamTypes(),
                CertParamConstantEnum.IDCODE.getFieldName())) {
            if (null == identityNumberItem)
                createIdentityNumber();
            else
                showIdentityNumberHint();
        }
    }

    /**
     * Also runs at the start of every refresh, so a row is hidden unless some certificate in the
     * current list calls for it.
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
        if (identityNumberItem != null) {
            identityNumberItem.getEditor().setText("");
            identityNumberItem.setVisibility(View.GONE);
        }

    }

    /**
     * 重置不相关内容，设置提示，并显示出来
     **/

    private void showHouseholdHint() {
        // The text is cleared even when the row was already visible from an earlier certificate in
        // the same refresh.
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

    private void showIdentityNumberHint() {
        if (identityNumberItem != null) {
            identityNumberItem.getEditor().setHint(R.string.select_title);
            identityNumberItem.getEditor().setText("");
            identityNumberItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A ViewStub can be inflated only once, so this runs only while householdItem is null. The
     * household listener is attached at this moment.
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
     * The number row gets an enabled BorderEditText editor with an input hint for typing, and no
     * click listener.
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
     * The getters return null until a certificate with the matching key has passed through
     * refresh.
     */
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
