/*
 * Shows, hides and clears four form rows (household, identity type, identity number, background
 * colour) inside one layout, based on which parameter keys the current DistrictCertType carries.
 * Each row is inflated from its ViewStub the first time its key appears. Later calls only clear
 * the row's text and switch its visibility. The caller builds the binder with the root layout and
 * the click listeners, calls refresh after each setDistrictCertType, and reads rows through the
 * getters. A getter returns null until its row has been created.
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
 * 证件类别 表单项（户籍、证件类型、证件号码、背景色）绑定与操作类.<br>
 * 根据证件类型的参数切换表单项的显示，便于复用.
 */
public class BackcolorCertFormBinder {

    /**
     * The certificate type whose parameter list drives refresh. It must be non-null when refresh
     * runs, because getParamTypes is called on it without a check.
     */
    private DistrictCertType districtCertType;
    /**
     * Root layout that is searched for the four ViewStub ids when a row is first created.
     */
    private View view;
    private Resources resources;

    /**
     * Holds only the most recently used stub, because each create method overwrites it. It is not
     * read again after inflation.
     */
    private ViewStub viewStub;
    /**
     * Each row holder stays null until refresh first meets its parameter key, and it is reused
     * from then on.
     */
    private EditorItemHolder<TextView> householdItem;

    private EditorItemHolder<TextView> identityTypeItem;
    private EditorItemHolder<TextView> backcolorItem;
    private EditorItemHolder<BorderEditText> identityNumberItem;

    /**
     * These listeners are handed to the rows only inside the create methods, at inflation time.
     */
    private View.OnClickListener identityTypeClickListener;
    private View.OnClickListener householdClickListener;
    private View.OnClickListener backcolorClickListener;

    public BackcolorCertFormBinder(View layout,
                                   DistrictCertType districtCertType,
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
     * Four keys are checked in turn. When a key is present and its row does not exist yet, the row
     * is created. When the row already exists, it is shown again with its text cleared. When the
     * key is absent, an existing row is emptied and hidden. A null parameter list skips everything
     * and leaves every row exactly as it was.
     */
    public void refresh() {
        if (districtCertType.getParamTypes() != null) {
            //户籍
            if (CertParamUtils.hasParamKey(districtCertType.getParamTypes(),
                    CertParamConstantEnum.NATIVECODE.getFieldName())) {
                // Inflation puts the new row on screen with its hint already set, so
                // showHouseholdHint is only needed on later refreshes.
                if (null == householdItem)
                    createHousehold();
                else
                    showHouseholdHint();
            } else {
                if (householdItem != null) {
                    householdItem.getEditor().setText("");
                    householdItem.setVisibility(View.GONE);
                }
            }

            //证件号码类型
            if (CertParamUtils.hasParamKey(districtCertType.getParamTypes(),
                    CertParamConstantEnum.IDTYPE.getFieldName())) {
                // This call is reached only after hasParamKey found IDTYPE, so certParamType is
                // expected to be present here.
                CertParamType certParamType = CertParamUtils.findParamByKey(districtCertType
                        .getParamTypes(), CertParamConstantEnum.IDTYPE.getFieldName());
                List<CertParamOption> identityType = certParamType.getParamOptions();
                //有证件类型，才能选择 否则隐藏
                if (identityType != null && identityType.size() > 1) {
                    if (null == identityTypeItem)
                        createIdentityType();
                    else
                        showIdentityTypeHint();
                } else {
                    if (identityTypeItem != null) {
                        identityTypeItem.getEditor().setText("");
                        identityTypeItem.setVisibility(View.GONE);
                    }
                }
            } else {
                if (identityTypeItem != null) {
                    identityTypeItem.getEditor().setText("");
                    identityTypeItem.setVisibility(View.GONE);
                }
            }

            //身份证号码
            if (CertParamUtils.hasParamKey(districtCertType.getParamTypes(),
                    CertParamConstantEnum.IDCODE.getFieldName())) {
                if (null == identityNumberItem) {
                    createIdentityNumber();
                } else {
                    showIdentityNumberHint();
                }
            } else {
                if (identityNumberItem != null) {
                    identityNumberItem.getEditor().setText("");
                    identityNumberItem.setVisibility(View.GONE);
                }
            }

            //背景色
            if (CertParamUtils.hasParamKey(districtCertType.getParamTypes(),
                    CertParamConstantEnum.BGCOLOR.getFieldName())) {
                if (null == backcolorItem) {
                    createBackcolor();
                } else {
                    showBackcolorHint();
                }
            } else {
                if (backcolorItem != null) {
                    backcolorItem.getEditor().setText("");
                    backcolorItem.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Empties and hides every row that has been inflated and keeps the holders for reuse. The next
     * refresh reshows rows instead of creating them again.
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

    /**
     * 重置不相关内容，设置提示，并显示出来
     **/

    private void showHouseholdHint() {
        // Clearing the text drops any earlier selection, so each refresh makes the user choose
        // again under the select hint.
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
     * Unlike the other show methods, this one sets no hint. createBackcolor sets none either, so
     * this class never gives the background row a hint.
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
     * A ViewStub can be inflated only once, and it leaves the hierarchy when inflated. This method
     * must therefore run at most once per layout, which the null check in refresh guarantees. The
     * stub is pointed at the shared row layout before inflate, so all four rows share the same
     * frame.
     */
    private void createHousehold() {
        viewStub = (ViewStub) view.findViewById(R.id.VsHousehold);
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
        viewStub = (ViewStub) view.findViewById(R.id.VsIdentityType);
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
     * The number row gets a BorderEditText editor that is enabled for typing and has no click
     * listener, so its value is typed rather than picked.
     */
    private void createIdentityNumber() {
        viewStub = (ViewStub) view.findViewById(R.id.VsIdentityNumber);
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
     * The stored background listener is not attached to this row, so tapping it triggers nothing
     * set by this class.
     */
    private void createBackcolor() {
        viewStub = (ViewStub) view.findViewById(R.id.VsBackcolor);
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
     * All four getters may return null if refresh has not yet met the row's key, so callers must
     * check before use.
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
