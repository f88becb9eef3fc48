/*
 * Edits an existing consignee address. onCreate takes the Consignee parcelable from the host
 * activity's intent, and inflateContent fills four AddressMenuItem rows (receiver, phone,
 * district, street) from it, so the intent must carry that extra. Tapping the district row starts
 * a picker activity; onActivityResult uses its answer to replace the shown district text and the
 * districtCode field. The banner's save button copies the row values back into the same Consignee,
 * validates them in a fixed order and calls submitAddress, which runs an ApiRequestTask. On
 * success the host activity finishes with RESULT_OK; on failure the error message is toasted.
 */
package com.quaroren.consigneeinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.net.district.SaveConsigneeQuery;
import com.quaroren.net.district.response.Consignee;
import com.quaroren.util.TaskUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户更新收货地址
 */
public class UserHarvestAddressUpdateFragment extends BannerOnePageFragment {
	/**
	 * Identifies this fragment's task both when it is created and when it is cancelled through
	 * TaskUtils.
	 */
	private String tag = UserHarvestAddressUpdateFragment.class.getName();
	private ProgressAsyncTask<Void, Integer, ResponseSingle<Boolean>> submitTask;
	private AddressMenuItem receiverItem; // 收货人
	private AddressMenuItem contactItem;// 联系电话
	private AddressMenuItem districtItem;// 收货地区
	private AddressMenuItem streetItem;// 详细地址
	private Button addButton;
	private Consignee consignee;
	/**
	 * Starts as the consignee's own code and is overwritten by the picker's code. When it is blank
	 * at save time, resolveDistrictCode falls back on the consignee's codes.
	 */
	private String districtCode;
	/**
	 * Shared by the district picker launch and onActivityResult. A match decides whether a result
	 * is handled here or passed to super.
	 */
	private int requestCode = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getActivity().getIntent().hasExtra("consignee")) {
			consignee = (Consignee) this.getActivity().getIntent().getParcelableExtra("consignee");
			districtCode = consignee.getDistrictCode();
		}

	}

	@Override
	protected void inflateContent(ViewStub mainViewStub) {
		mainViewStub.setLayoutResource(R.layout.u_address_update_fragment);
		contentView = mainViewStub.inflate();

		addButton = (Button) contentView.findViewById(R.id.btn_add);
		// The add button from the layout stays hidden here; saving goes through the banner's
		// function text instead.
		addButton.setVisibility(View.INVISIBLE);

		ViewStub receiverStub = (ViewStub) contentView.findViewById(R.id.vs_receiver);
		receiverStub.setLayoutResource(R.layout.u_update_address_menu_item);
		receiverItem = new AddressMenuItem(receiverStub.inflate());
		receiverItem.setLabel(R.string.receiver).setMiddleText(consignee.getName()).setMiddleHint(R.string.please_input_receiver_name).setMiddleEnabled(true).setRightVisible(false);

		ViewStub contactStub = (ViewStub) contentView.findViewById(R.id.vs_contact);
		contactStub.setLayoutResource(R.layout.u_update_address_menu_item);
		contactItem = new AddressMenuItem(contactStub.inflate());
		contactItem.setLabel(R.string.contact_phone).setMiddleText(consignee.getMobile()).setMiddleHint(R.string.please_input_eleven_phone).setMiddleEnabled(true).setBorderFlags(false).setRightVisible(false);
		// Caps the phone field at 11 characters and asks for a numeric keyboard; isValidPhone
		// still checks the content on save.
		contactItem.getMiddleEdit().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		contactItem.getMiddleEdit().setInputType(InputType.TYPE_CLASS_NUMBER);

		ViewStub districtStub = (ViewStub) contentView.findViewById(R.id.vs_district);
		districtStub.setLayoutResource(R.layout.u_update_address_menu_item);
		districtItem = new AddressMenuItem(districtStub.inflate());
		// Province falls back to an empty string, but city, area and street fall back to a single
		// space. So with only province A and area B set, the text reads "A B ", with the city and
		// street slots as spaces.
		districtItem.setLabel(R.string.receive_district).setMiddleVisible(false).setRightText((consignee.getProvinceName() == null ? "" : consignee.getProvinceName()) + (consignee.getCityName() == null ? " " : consignee.getCityName()) + (consignee.getAreaName() == null ? " " : consignee.getAreaName()) + (consignee.getStreetName() == null ? " " : consignee.getStreetName())).setBorderFlags(false);
		districtItem.setItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", DistrictSelectFragment.class.getName());
				// The picker runs inside EmptyActivity, which receives the fragment class name in
				// the cls extra. Its answer comes back to onActivityResult under requestCode.
				startActivityForResult(intent, requestCode);
			}
		});

		ViewStub streetStub = (ViewStub) contentView.findViewById(R.id.vs_street);
		streetStub.setLayoutResource(R.layout.u_update_address_menu_item);
		streetItem = new AddressMenuItem(streetStub.inflate());
		streetItem.setLabel(R.string.detail_address).setMiddleEnabled(true).setMiddleText(consignee.getAddress()).setMiddleHint(R.string.please_input_street).setBorderFlags(false).setRightVisible(false);
	}

	@Override
	protected void inflateBanner(ViewStub mainViewStub) {
		mainViewStub.setLayoutResource(R.layout.c_banner_second);
		bannerView = mainViewStub.inflate();

		ImageButton leftBtn = (ImageButton) ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack));

		leftBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				getActivity().finish();
			}
		});
		TextView tv = (TextView) TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
		tv.setText(R.string.address_detail);

		TextView funcText = (TextView) TextView.class.cast(bannerView.findViewById(R.id.btnBannerFunc));
		funcText.setText(R.string.save);
		funcText.setTextColor(getResources().getColor(R.color.tone_main1));
		funcText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row values are written into consignee before validation, so a rejected save
				// still leaves the object changed. The phone row fills both mobile and telephone,
				// and best time is always cleared.
				consignee.setAddress(streetItem.getMiddleText());
				consignee.setBestTime("");
				// Prefers a code from the picker or the incoming consignee; only a blank field
				// triggers resolveDistrictCode.
				String districtCode = StringUtils.isBlank(UserHarvestAddressUpdateFragment.this.districtCode) ? resolveDistrictCode(consignee) : UserHarvestAddressUpdateFragment.this.districtCode;
				consignee.setDistrictCode(districtCode);
				consignee.setMobile(contactItem.getMiddleText());
				consignee.setName(receiverItem.getMiddleText());
				consignee.setTelephone(contactItem.getMiddleText());
				
				// Checks stop at the first failure, in this order: receiver, phone, district,
				// street, then phone format. Each blank case toasts the row label followed by the
				// canotblank text.
				if (StringUtils.isBlank(receiverItem.getMiddleText())) {
					Toast.makeText(getActivity(), new StringBuffer().append(receiverItem.getLabel()).append(getString(R.string.canotblank)), Toast.LENGTH_SHORT).show();
				} else if (StringUtils.isBlank(contactItem.getMiddleText())) {
					Toast.makeText(getActivity(), new StringBuffer().append(contactItem.getLabel()).append(getString(R.string.canotblank)), Toast.LENGTH_SHORT).show();
				} else if (StringUtils.isBlank(districtItem.getRightText()) || districtItem.getRightText().equals(getString(R.string.please_input_district).toString())) {
					Toast.makeText(getActivity(), new StringBuffer().append(districtItem.getLabel()).append(getString(R.string.canotblank)), Toast.LENGTH_SHORT).show();
				} else if (StringUtils.isBlank(streetItem.getMiddleText())) {
					Toast.makeText(getActivity(), new StringBuffer().append(streetItem.getLabel()).append(getString(R.string.canotblank)), Toast.LENGTH_SHORT).show();
				} else if (!AppHelper.isValidPhone(contactItem.getMiddleText())) {
					Toast.makeText(getActivity(), UserHarvestAddressUpdateFragment.this.getString(R.string.mobile_uncorrected), Toast.LENGTH_SHORT).show();
				} else
					submitAddress(consignee);
			}
		});
	}

	/**
	 * 直接获取DistrictCode可能为空，此时依次返回CityCode或ProvinceCode.
	 * 
	 * @param consignee 收货人信息
	 * @return 地址编码
	 */
	private String resolveDistrictCode(Consignee consignee) {
		// Null gives an empty string. Otherwise it takes the first of district code, city code and
		// province code that is not blank, and returns the province code as is even if it is
		// blank.
		if (consignee == null) {
			return "";
		}
		if (!StringUtils.isBlank(consignee.getDistrictCode())) {
			return consignee.getDistrictCode();
		} else if (!StringUtils.isBlank(consignee.getCityCode())) {
			return consignee.getCityCode();
		} else {
			return consignee.getProvinceCode();
		}
	}

	private void submitAddress(Consignee consignee) {
		SaveConsigneeQuery saveQuery = new SaveConsigneeQuery(consignee.getId(), consignee.getName(), consignee.getMobile(), consignee.getTelephone(), consignee.getAddress(), consignee.getDistrictCode(), consignee.getBestTime());
		// Hands any earlier submitTask to TaskUtils.cancelTask before the field is replaced by the
		// new request.
		TaskUtils.cancelTask(submitTask, tag);
		submitTask = new ApiRequestTask<>(saveQuery, new ResultListener<ResponseSingle<Boolean>>() {
			@Override
			public void onResult(Executable<ResponseSingle<Boolean>> request, ResponseSingle<Boolean> object) {
				// The response may arrive after the fragment is gone; this guard stops it from
				// touching getActivity then.
				if (AppHelper.isFragmentDead(UserHarvestAddressUpdateFragment.this))
					return;
				if (!object.hasException()) {
					// On success, notifies listeners through RemWxAuthorizedPrefEver with a
					// ConsigneeEvent, then returns RESULT_OK to the caller of the host activity
					// and closes it.
					RemWxAuthorizedPrefEver.getInstance().notifyEvent(ConsigneeEvent.create());
					Intent i = new Intent();
					getActivity().setResult(Activity.RESULT_OK, i);
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), object.getException().getMessage(), Toast.LENGTH_LONG).show();
				}

			}
		}, getActivity(), tag);
		submitTask.startTask(new Void[0]);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.requestCode == requestCode) {
			// A cancelled or failed pick leaves both the district text and districtCode unchanged.
			if (resultCode == Activity.RESULT_OK) {
				String DistrictText = data.getStringExtra("district");
				districtCode = data.getStringExtra("code");
				districtItem.setRightText(DistrictText);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Hands the outstanding save task to TaskUtils.cancelTask before the fragment is torn
		// down.
		TaskUtils.cancelTask(submitTask, tag);
		super.onDestroy();
	}
}
