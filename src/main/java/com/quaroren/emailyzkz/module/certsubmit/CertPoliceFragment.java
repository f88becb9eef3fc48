/*
 * Lets the user pick one certificate type from a two-column grid and returns it, with any chosen
 * background color, to the calling activity. Only the fragment arguments supply the list. When it
 * stays empty, inflateContent calls loadCertTypes, which fetches types for the intent's district
 * code and builds the grid once a successful response arrives. Tapping an item highlights it and
 * either finishes at once or, for background color 7, shows the color picker under its row and
 * waits for a checked box. selectedType and selectedBgColor carry the choice from onClick and
 * onCheckedChanged into returnResult.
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
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.countrydistrist.DistrictListLoader;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.MarqueeTextView;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class CertPoliceFragment extends BannerOnePageFragment 
	implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	/**
	 * Starts empty and is only replaced by a non-null argument list or filled by loadCertTypes;
	 * emptiness decides whether a fetch is needed.
	 */
	private ArrayList<DistrictCertType> certTypes = new ArrayList<DistrictCertType>();
	private DistrictCertType selectedType;
	/**
	 * Tag value of the checked picker box, or -1 once resetCheckBoxes has run; sent as
	 * result_bgcolor.
	 */
	private int selectedBgColor;
	/**
	 * districtCode selects which types loadCertTypes requests; titleKey drives the banner.
	 */
	private String districtCode, titleKey;
	private LinearLayout itemContainer;
	/**
	 * One picker view that is moved under whichever row holds the selected item.
	 */
	private View colorSelectView;
	private CheckBox whiteCheckBox, blueCheckBox, redCheckBox;
	private List<CheckBox> colorCheckBoxes = new ArrayList<CheckBox>();
	/**
	 * Item views in build order; onClick compares their index with selectedIndex to detect a
	 * repeated tap.
	 */
	private List<RelativeLayout> itemViews = new ArrayList<RelativeLayout>();
	/**
	 * Frame under the selected item's row; it is emptied on the next tap.
	 */
	private FrameLayout selectedDetailFrame;
	private int selectedIndex = -1;
	/**
	 * Stored base ids; receipt-less types whose id appears here are labelled with un_receipt.
	 */
	private List<String> unreceiptedIds;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if (intent.hasExtra("extra_district_code")) {
			districtCode = intent.getStringExtra("extra_district_code");
		}
		
		if (intent.hasExtra("title_key")) {
			titleKey = intent.getStringExtra("title_key");
		}

		Bundle bundle = getArguments();
		// A missing argument list leaves certTypes as the empty list, so inflateContent can tell
		// that it must load.
		if (bundle != null) {
			certTypes.clear();
			ArrayList<DistrictCertType> argTypes = bundle
					.getParcelableArrayList("disrict_cert_type_list");
			if (argTypes != null) {
				certTypes = argTypes;
			}
			titleKey = intent.getStringExtra("title_key");
		}

		unreceiptedIds = RemPrefEver.getInstance().getReceiptStyleCertType().getValues();
	}

	@Override
	protected void inflateContent(ViewStub stub) {
		stub.setLayoutResource(R.layout.fragment_cert_work_study);
		View content = stub.inflate();
		// The picker must exist before bindViews looks up its check boxes.
		colorSelectView = getActivity().getLayoutInflater().inflate(
				R.layout.bottom_color_select, (ViewGroup) content, false);
		bindViews(content);

		// With no types yet, they are fetched and populateItems runs later from the task callback
		// instead of here.
		if (certTypes.isEmpty()) {
			loadCertTypes();
		} else {
			populateItems();
		}
	}

	@Override
	protected void inflateBanner(ViewStub stub) {
		// No title means no banner is inflated.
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
		// The tag becomes selectedBgColor when this box is checked; index 0 in colorCheckBoxes is
		// white, which resetCheckBoxes styles differently.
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
	 * Lays out items two per row with a FrameLayout after each row, so for any row its frame is
	 * the next child of itemContainer; an odd count, say 3, gets an empty filler in the last row.
	 */
	private void populateItems() {
		// Removes any rows already in the container before rebuilding.
		itemContainer.removeAllViews();
		LayoutInflater inflater = getActivity().getLayoutInflater();

		LinearLayout layout = null;
		final int size = certTypes.size();
		DistrictCertType certType;
		for (int i = 0; i < size; i++) {

			certType = certTypes.get(i);

			// Even indexes create the row; the following odd item is added to that same layout.
			if (i % 2 == 0) {
				layout = new LinearLayout(getActivity());
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						2));
				layout.setOrientation(LinearLayout.HORIZONTAL);
			}

			RelativeLayout contentView = (RelativeLayout) inflater.inflate(
					R.layout.item_cert_work_study, layout, false).findViewById(
					R.id.icws_rl_content);

			contentView.setOnClickListener(this);
			// The tag lets onClick recover the type from the tapped view.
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

			// background color 7 is picked by the user, so no size text is shown
			int bgColor = certType.getBgColor();
			// Fixed-color types show width x height mm, e.g. width 33 and height 48 give 33x48mm.
			if (bgColor != 7) {
				sb.append(certType.getWidthMm());
				sb.append("x");
				sb.append(certType.getHeightMm());
				sb.append("mm");
			}
			// The un_receipt text is appended with no line break, directly after any size text.
			if (!certType.isHasReceipt()&& unreceiptedIds.contains(certType.getBaseId())) { 
				String unReceipt = getResources().getString(R.string.un_receipt);
				sb.append(unReceipt);
			}
			workStudySize.setText(sb.toString());

			layout.addView(contentView);
			// An odd count ends with an empty filler so the last row still holds two children.
			if (size % 2 != 0 && i == size - 1) {
				View rl = inflater.inflate(R.layout.item_cert_empty, layout,
						false);
				layout.addView(rl);
			}

			// The row is attached when it starts, together with the frame that the picker may
			// later occupy.
			if (i % 2 == 0) {
				itemContainer.addView(layout);
				FrameLayout fragmentContainer = new FrameLayout(getActivity());
				itemContainer.addView(fragmentContainer);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// Each tap resets every item, the picker frame and the checked color before applying the
		// new state.
		clearSelection();
		if (v instanceof RelativeLayout) {
			RelativeLayout contentView = (RelativeLayout) v;
			int clickIndex = itemViews.indexOf(contentView);
			// Tapping the selected item again only deselects it and returns nothing.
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
				// Every selected item shows its mark, whatever its color.
				if (ivSelect != null) {
					ivSelect.setVisibility(View.VISIBLE);
				}

				// 获取证件类型
				selectedType = (DistrictCertType) contentView.getTag();

				// The item's parent is its row; the frame added right after the row is at index +
				// 1.
				ViewParent parent = contentView.getParent();
				int indexOfView = itemContainer.indexOfChild((View) parent);
				selectedDetailFrame = (FrameLayout) itemContainer
						.getChildAt(indexOfView + 1);
				int bgColor = selectedType.getBgColor();

				// Emptying the frame detaches colorSelectView so it can be added again.
				if (selectedDetailFrame != null
						&& selectedDetailFrame.getChildCount() > 0) {
					selectedDetailFrame.removeAllViews();
				}

				// Only types whose color the user chooses get the picker below their row.
				if (bgColor == 7) {
					selectedDetailFrame.addView(colorSelectView);
				}
				
				
			  // Finishes immediately for fixed-color types; for color 7 selectedBgColor is -1
			  // here, so the result waits for onCheckedChanged.
			  returnResult();
			}

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecks all boxes, including the one just checked, so the next lines check it again and
		// store its tag.
		resetCheckBoxes();
		if (isChecked) {
			button.setChecked(true);
			button.setTextColor(getResources().getColor(R.color.tone_main1));
			selectedBgColor = (Integer) button.getTag();			
			returnResult();
		}
	}

	
	
	/**
	 * Finishes only when a type is selected and, for color 7, a color has been checked; other
	 * types return the -1 set by clearSelection as their color.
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
	 * Returns early when no items were built.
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
	 * Sets selectedBgColor to -1 and unchecks every box, with tone_text3 text for index 0 and
	 * white text for the rest.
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
	
	
	
	/**
	 * Requests types for districtCode with the "C23" argument; only a successful response with
	 * non-null data replaces the list and builds the grid, otherwise the grid stays empty.
	 */
	private void loadCertTypes() {
		DistrictListLoader certTypesLoader = new DistrictListLoader(getActivity(),
				districtCode, "C23");
		JsonTask<ResponseList<DistrictCertType>> jsonTask = new JsonTask<ResponseList<DistrictCertType>>(
				certTypesLoader,
				new ResultListener<ResponseList<DistrictCertType>>() {
					@Override
					public void onResult(
							Executable<ResponseList<DistrictCertType>> c,
							ResponseList<DistrictCertType> responseList) {
						if (responseList != null && responseList.isSuccess()
								&& responseList.getData() != null) {
							certTypes.clear();
							certTypes.addAll(responseList.getData());
							populateItems();
						}
					}
				}, getActivity(), "CertWorkStudyFragment");
		// Starts the task; the grid is filled only when onResult receives a usable response.
		jsonTask.execute(new Void[0]);
	}
}
