/*
 * Shows certificate types from the host activity's intent, or from the fragment arguments, as a
 * two-column grid and returns the tapped one to the calling activity. onCreate collects the list,
 * the title and the stored unreceipted base ids. inflateContent then builds the color picker,
 * binds its check boxes and fills the grid. A tap on a type with background color 7 puts the
 * picker under its row and waits for a checked box; any other tap goes straight to returnResult.
 * returnResult sets the result and finishes the activity, using selectedType and selectedBgColor
 * shared by the handlers.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.MarqueeTextView;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class CertPictureTextFragment extends BannerOnePageFragment 
	implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	/**
	 * Filled from the intent extra first and then replaced by the argument list whenever arguments
	 * exist, so arguments win.
	 */
	private ArrayList<DistrictCertType> certTypes = new ArrayList<DistrictCertType>();
	private DistrictCertType selectedType;
	/**
	 * Tag value of the checked picker box, or -1 after resetCheckBoxes; sent back as
	 * result_bgcolor.
	 */
	private int selectedBgColor;
	private String titleKey;
	private LinearLayout itemContainer;
	/**
	 * A single picker view moved between row frames; its old frame must drop it (removeAllViews)
	 * before another frame can add it.
	 */
	private View colorSelectView;
	private CheckBox whiteCheckBox, blueCheckBox, redCheckBox;
	private List<CheckBox> colorCheckBoxes = new ArrayList<CheckBox>();
	/**
	 * Item views in list order, so onClick can tell from the index whether the tapped item is
	 * already selected.
	 */
	private List<RelativeLayout> itemViews = new ArrayList<RelativeLayout>();
	/**
	 * Frame under the row of the current selection; clearSelection empties it on the next tap.
	 */
	private FrameLayout selectedDetailFrame;
	/**
	 * Index in itemViews of the selected item, -1 when nothing is selected.
	 */
	private int selectedIndex = -1;
	/**
	 * Base ids from preferences; a type without receipt whose base id is listed here gets the
	 * un_receipt line.
	 */
	private List<String> unreceiptedIds;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if (intent.hasExtra("disrict_cert_type_list")) {
			certTypes = intent
					.getParcelableArrayListExtra("disrict_cert_type_list");
		}

		if (intent.hasExtra("title_key")) {
			titleKey = intent.getStringExtra("title_key");
		}

		// When arguments are present their list replaces the intent list, while the title is still
		// read from the intent.
		Bundle bundle = getArguments();
		if (bundle != null) {
			certTypes.clear();
			certTypes = bundle
					.getParcelableArrayList("disrict_cert_type_list");
			titleKey = intent.getStringExtra("title_key");
		}

		unreceiptedIds = RemPrefEver.getInstance().getReceiptStyleCertType().getValues();
	}

	@Override
	protected void inflateContent(ViewStub stub) {
		stub.setLayoutResource(R.layout.fragment_cert_work_study);
		View content = stub.inflate();
		colorSelectView = getActivity().getLayoutInflater().inflate(
				R.layout.bottom_color_select, (ViewGroup) content, false);
		// bindViews reads the check boxes from colorSelectView, so that view must be inflated
		// first, and populateItems needs the itemContainer that bindViews finds.
		bindViews(content);
		populateItems();
	}

	@Override
	protected void inflateBanner(ViewStub stub) {
		// With no title the banner stub is left uninflated, so no back button or title bar
		// appears.
		if (StringUtils2.isEmpty(titleKey)) {
			return;
		}

		stub.setLayoutResource(R.layout.c_banner_onlyback);
		bannerView = stub.inflate();
		bannerView.findViewById(R.id.btnBannerBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		TextView txtTitle = TextView.class.cast(bannerView
				.findViewById(R.id.txtTopBannerTitle));
		txtTitle.setText(titleKey);
	}

	private void bindViews(View contentView) {
		if (certTypes == null) {
			return;
		}
		whiteCheckBox = (CheckBox) colorSelectView
				.findViewById(R.id.fcws_cb_white_bottom);
		// The tag is the color value that onCheckedChanged copies into selectedBgColor; the add
		// order white, blue, red matters because resetCheckBoxes styles index 0 differently.
		whiteCheckBox.setTag(Integer.valueOf(2));
		colorCheckBoxes.add(whiteCheckBox);
		whiteCheckBox.setOnCheckedChangeListener(this);

		blueCheckBox = (CheckBox) colorSelectView
				.findViewById(R.id.fcws_cb_blue_bottom);
		blueCheckBox.setTag(Integer.valueOf(4));
		colorCheckBoxes.add(blueCheckBox);
		blueCheckBox.setOnCheckedChangeListener(this);

		redCheckBox = (CheckBox) colorSelectView
				.findViewById(R.id.fcws_cb_red_bottom);
		redCheckBox.setTag(Integer.valueOf(1));
		colorCheckBoxes.add(redCheckBox);
		redCheckBox.setOnCheckedChangeListener(this);

		itemContainer = (LinearLayout) contentView
				.findViewById(R.id.fcws_ll_view_group);
	}

	/**
	 * Builds rows of two items and adds a FrameLayout after each row, so itemContainer holds row,
	 * frame, row, frame and a row's frame is the next child. With 5 types rows start at i = 0, 2
	 * and 4, and the last row gets an empty filler.
	 */
	private void populateItems() {

		LayoutInflater inflater = getActivity().getLayoutInflater();

		LinearLayout layout = null;
		final int size = certTypes.size();
		DistrictCertType certType;
		for (int i = 0; i < size; i++) {

			certType = certTypes.get(i);

			// Even indexes start a new row; the odd item after it is added to the same layout
			// reference.
			if (i % 2 == 0) {
				layout = new LinearLayout(getActivity());
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 2));
				layout.setOrientation(LinearLayout.HORIZONTAL);
			}

			// The item layout is inflated without attaching; only its inner content view is kept
			// and added to the row.
			RelativeLayout contentView = (RelativeLayout) inflater.inflate(
					R.layout.item_cert_work_study, layout, false).findViewById(
					R.id.icws_rl_content);

			contentView.setOnClickListener(this);
			// The tag carries the type so onClick can read it back without an index lookup.
			contentView.setTag(certType);
			itemViews.add(contentView);

			// 证件名称
			MarqueeTextView workStudyName = (MarqueeTextView) contentView
					.findViewById(R.id.icws_rl_content_title);
			workStudyName.setText(certType.getTitle());

			// 证件大小 颜色
			TextView workStudySize = (TextView) contentView
					.findViewById(R.id.icws_rl_content_size);

			// 图标
			ImageView certIcon = (ImageView) contentView
					.findViewById(R.id.icws_iv_content_icon);
			String iconUrl = certType.getIcon();
			ImageLoader.getInstance().displayImage(iconUrl, certIcon,
					CertDisplayConfig.displayOptions);

			StringBuffer sb = new StringBuffer();

			// background color 7 is picked by the user, so no color text is shown
			int bgColor = certType.getBgColor();
			// Otherwise the label starts with the color string from
			// CertDisplayConfig.colorTextIds, then width x height mm, e.g. width 35 and height 45
			// add 35x45mm.
			if (bgColor != 7) {
				String strColor = getResources().getString(
						CertDisplayConfig.colorTextIds.get(bgColor));
				sb.append(strColor);
			}
			sb.append(certType.getWidthMm());
			sb.append("x");
			sb.append(certType.getHeightMm());
			sb.append("mm");

			// 无回执
			if (!certType.isHasReceipt() && unreceiptedIds.contains(certType.getBaseId())) {
				sb.append("\n");
				String unReceipt = getResources().getString(R.string.un_receipt);
				sb.append(unReceipt);
			}else {
				sb.append("\n");
			}
			workStudySize.setText(sb.toString());

			layout.addView(contentView);
			// With an odd count the last row gets an empty filler, so that row also holds two
			// children.
			if (size % 2 != 0 && i == size - 1) {
				View rl = inflater.inflate(R.layout.item_cert_empty, layout,
						false);
				layout.addView(rl);
			}

			// The row is attached as soon as it starts; the odd item added afterwards still shows
			// because the same layout object is used.
			if (i % 2 == 0) {
				itemContainer.addView(layout);
				FrameLayout fragmentContainer = new FrameLayout(getActivity());
				itemContainer.addView(fragmentContainer);
			}
		}
	}

	/**
	 * Every tap first clears all highlights, the picker frame and the checked color; a second tap
	 * on the selected item then only deselects it.
	 */
	@Override
	public void onClick(View v) {
		clearSelection();
		if (v instanceof RelativeLayout) {
			RelativeLayout contentView = (RelativeLayout) v;
			int clickIndex = itemViews.indexOf(contentView);
			if (selectedIndex == clickIndex) {
				resetItemStyle(contentView);
				selectedIndex = -1;
				selectedType = null;
			} else {
				selectedIndex = clickIndex;
				// 证件名称
				TextView workStudyName = (TextView) contentView
						.findViewById(R.id.icws_rl_content_title);
				if (workStudyName != null) {
					workStudyName.setTextColor(getResources().getColor(
							R.color.tone_main1));
				}
				// 证件大小 颜色
				TextView workStudySize = (TextView) contentView
						.findViewById(R.id.icws_rl_content_size);
				if (workStudySize != null) {
					workStudySize.setTextColor(getResources().getColor(
							R.color.tone_main1));
				}

				ImageView ivSelect = (ImageView) contentView
						.findViewById(R.id.icws_iv_select);

				// 获取证件类型
				selectedType = (DistrictCertType) contentView.getTag();

				// The row is the item's parent, and the frame populateItems added right after it
				// sits at the row's index + 1.
				ViewParent parent = contentView.getParent();
				int indexOfView = itemContainer.indexOfChild((View) parent);
				selectedDetailFrame = (FrameLayout) itemContainer
						.getChildAt(indexOfView + 1);
				int bgColor = selectedType.getBgColor();

				// Emptying the frame detaches colorSelectView so it can be added again below.
				if (selectedDetailFrame != null
						&& selectedDetailFrame.getChildCount() > 0) {
					selectedDetailFrame.removeAllViews();
				}

				// Only types whose color the user picks show the selection mark and the picker.
				if (bgColor == 7) {
					if (ivSelect != null) {
						ivSelect.setVisibility(View.VISIBLE);
					}
					selectedDetailFrame.addView(colorSelectView);					
				}
				// For a fixed-color type this finishes at once; for color 7 selectedBgColor is -1
				// after clearSelection, so nothing happens until a box is checked.
				returnResult();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Resetting unchecks every box, including the one just checked, which is why it is checked
		// again below.
		resetCheckBoxes();
		if (isChecked) {
			button.setChecked(true);
			button.setTextColor(getResources().getColor(R.color.tone_main1));
			selectedBgColor = (Integer) button.getTag();
			returnResult();
		}
	}

	
	
	/**
	 * Finishes only when a type is selected and, for color 7, a box is checked (selectedBgColor
	 * above -1); other types send the -1 left by clearSelection.
	 */
	private void returnResult(){
		boolean flow = false;
		if (selectedType != null) {
			if (selectedType.getBgColor() == 7) {
				if (selectedBgColor > -1) {
					flow = true;
				}
			} else {
				flow = true;
			}
		}
		
		if (flow) {
			Intent data = new Intent();
			data.putExtra("result_bgcolor", selectedBgColor);
			data.putExtra("result_disrict_cert_type", selectedType);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}
	
	
	
	/**
	 * Nothing to reset before any item views exist.
	 */
	private void clearSelection() {
		if (itemViews == null || itemViews.size() == 0) {
			return;
		}
		resetCheckBoxes();
		if (selectedDetailFrame != null
				&& selectedDetailFrame.getChildCount() > 0) {
			selectedDetailFrame.removeAllViews();
		}
		for (RelativeLayout item : itemViews) {
			resetItemStyle(item);
		}
	}

	private void resetItemStyle(RelativeLayout itemLayout) {
		// 证件名称
		TextView workStudyName = (TextView) itemLayout
				.findViewById(R.id.icws_rl_content_title);
		if (workStudyName != null) {
			workStudyName.setTextColor(getResources().getColor(
					R.color.tone_text1));
		}
		// 证件大小 颜色
		TextView workStudySize = (TextView) itemLayout
				.findViewById(R.id.icws_rl_content_size);
		if (workStudySize != null) {
			workStudySize.setTextColor(getResources().getColor(
					R.color.tone_text3));
		}

		ImageView ivSelect = (ImageView) itemLayout
				.findViewById(R.id.icws_iv_select);
		if (ivSelect != null) {
			ivSelect.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sets selectedBgColor to -1, unchecks all boxes and gives index 0 (white) tone_text3 text and
	 * the others white text.
	 */
	private void resetCheckBoxes() {
		if (colorCheckBoxes == null || colorCheckBoxes.size() == 0) {
			return;
		}

		selectedBgColor = -1;

		for (int i = 0; i < colorCheckBoxes.size(); i++) {
			CheckBox cb = colorCheckBoxes.get(i);
			cb.setChecked(false);
			if (i == 0) {
				cb.setTextColor(getResources().getColor(R.color.tone_text3));
			} else {
				cb.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}
}
