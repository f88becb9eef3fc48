/*
 * Shows a form for a new delivery address (receiver name, contact phone, district and street
 * detail), checks it on submit and saves it through an AddConsigneeExecutor request run as an
 * async task. The district row opens a picker screen with startActivityForResult, and
 * onActivityResult stores the returned code and shows the returned name. After a save that returns
 * a positive id, the fragment either finishes its activity with the consignee attached, or, when
 * the launching intent asks for it, first runs a DistrictCheckQuery with that id and finishes only
 * when that succeeds. Both tasks are kept in fields so that a new submit cancels the earlier save
 * and onDestroy cancels both.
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
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.net.district.AddConsigneeExecutor;
import com.quaroren.net.district.DistrictCheckQuery;
import com.quaroren.net.district.response.Consignee;
import com.quaroren.util.StringUtils2;
import com.quaroren.util.TaskUtils;

public class UserHarvestAddressAddFragment extends BannerOnePageFragment {
    private AddressMenuItem contactItem;
    private AddressMenuItem streetItem;
    private AddressMenuItem districtItem;
    private AddressMenuItem receiverItem;
    /**
     * Taken from the launching intent's "set_default_consignee" extra; when true, a successful
     * save is followed by markAsDefaultConsignee instead of finishing straight away.
     */
    private boolean setDefaultConsignee;
    /**
     * Request code for the district picker; onActivityResult compares against it to accept only
     * that screen's result.
     */
    private int districtRequestCode = 3;
    /**
     * Null until the picker returns RESULT_OK; the submit checks test the district row's text
     * rather than this field.
     */
    private String districtCode;
    /**
     * Kept as fields so TaskUtils.cancelTask can stop a running request before it is replaced or
     * when the fragment is destroyed.
     */
    private ProgressAsyncTask<Void, Integer, ResponseSingle<Long>> saveTask;
    private ProgressAsyncTask<Void, Integer, ResponseSingle<Boolean>> setDefaultTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// A missing extra gives false, so a plain launch just saves and returns.
    	setDefaultConsignee = getActivity().getIntent().getBooleanExtra("set_default_consignee", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.u_address_update_fragment);
        contentView = stub.inflate();
        ViewStub receiver=(ViewStub) contentView.findViewById(R.id.vs_receiver);
        receiver.setLayoutResource(R.layout.u_update_address_menu_item);
        receiverItem = new AddressMenuItem(receiver.inflate());
 
        receiverItem.setLabel(R.string.receiver).setMiddleHint(R.string.please_input_receiver_name).setRightVisible(false);

        ViewStub contact = (ViewStub) contentView.findViewById(R.id.vs_contact);
        contact.setLayoutResource(R.layout.u_update_address_menu_item);
        contactItem = new AddressMenuItem(contact.inflate());
        contactItem.setLabel(R.string.contact_phone).setMiddleHint(R.string.please_input_eleven_phone).setBorderFlags(false).setRightVisible(false);
        // Caps the phone field at 11 characters and brings up a numeric keyboard; the format
        // itself is checked by AppHelper.isValidPhone on submit.
        contactItem.getMiddleEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        contactItem.getMiddleEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
        ViewStub district = (ViewStub) contentView.findViewById(R.id.vs_district);

        district.setLayoutResource(R.layout.u_update_address_menu_item);
        districtItem = new AddressMenuItem(district.inflate());
        // The district row has no editable middle text; its right text starts as the
        // please_input_district placeholder, which the submit check treats as "nothing chosen
        // yet".
        districtItem.setLabel(R.string.receive_district).setMiddleVisible(false).setRightTextResource(R.string.please_input_district).setBorderFlags(false);
        districtItem.getMiddleEdit().setEnabled(false);
        districtItem.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EmptyActivity is told which fragment to host by passing DistrictSelectFragment's
                // class name under "cls".
                Intent in = new Intent(getActivity(), EmptyActivity.class);
                in.putExtra("cls", DistrictSelectFragment.class.getName());
                startActivityForResult(in, districtRequestCode);
            }
        });

        ViewStub street = (ViewStub) contentView.findViewById(R.id.vs_street);
        street.setLayoutResource(R.layout.u_update_address_menu_item);
        streetItem = new AddressMenuItem(street.inflate());
        streetItem.setLabel(R.string.detail_address).setMiddleHint(R.string.please_input_street).setBorderFlags(false).setRightVisible(false);

        bindSubmitButton();
    }

    private void bindSubmitButton() {
        Button button = Button.class.cast(contentView.findViewById(R.id.btn_add));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consignee is filled before validation; mobile and telephone both come from
                // the one phone field and the best time is always empty.
                final Consignee consignee = new Consignee();
                consignee.setAddress(streetItem.getMiddleText());
                consignee.setBestTime("");
                consignee.setDistrictCode(districtCode);
                consignee.setAreaName(districtItem.getRightText());
                consignee.setMobile(contactItem.getMiddleText());
                consignee.setName(receiverItem.getMiddleText());
                consignee.setTelephone(contactItem.getMiddleText());
                // Checks run in a fixed order and only the first failure is shown, as the row
                // label followed by the canotblank text; for example a blank name with a bad phone
                // shows only the name message, because the phone format check comes last.
                if (StringUtils2.isBlank(receiverItem.getMiddleText())) {
                    Toast.makeText(getActivity(), new StringBuffer(receiverItem.getLabel()).append(getString(R.string.canotblank)).toString(), Toast.LENGTH_SHORT).show();
                } else if (StringUtils2.isBlank(contactItem.getMiddleText())) {
                    Toast.makeText(getActivity(),new StringBuffer(contactItem.getLabel()).append(getString(R.string.canotblank)).toString() , Toast.LENGTH_SHORT).show();
                } else if (StringUtils2.isBlank(districtItem.getRightText()) || districtItem.getRightText().equals(getString(R.string.please_input_district).toString())) {
                    Toast.makeText(getActivity(), new StringBuffer(districtItem.getLabel()).append(getString(R.string.canotblank)).toString(), Toast.LENGTH_SHORT).show();
                } else if (StringUtils2.isBlank(streetItem.getMiddleText())) {
                    Toast.makeText(getActivity(), new StringBuffer(streetItem.getLabel()).append(getString(R.string.canotblank)).toString(), Toast.LENGTH_SHORT).show();
                } else if (!AppHelper.isValidPhone(contactItem.getMiddleText())) {
                    Toast.makeText(getActivity(), getString(R.string.mobile_uncorrected), Toast.LENGTH_SHORT).show();
                } else {
                    saveConsignee(consignee);
                }
            }
        });
    }

    @Override
    protected void inflateBanner(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_banner_second);
        bannerView = stub.inflate();
        ImageButton btnBack = ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back button returns RESULT_CANCELED, so the caller receives
                // no consignee.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });
        TextView title = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
        title.setText(R.string.add_new_address);
    }

    private void saveConsignee(final Consignee consignee) {
        AddConsigneeExecutor consigneeExecutor = new AddConsigneeExecutor(consignee.getName(), consignee.getMobile(),consignee.getTelephone(),consignee.getAddress(), consignee.getDistrictCode(), consignee.getBestTime());
        // Cancels any save still running before starting a new one, so a second tap replaces the
        // first request rather than running beside it.
        TaskUtils.cancelTask(saveTask, "UserHarvestAddressAddFragment");
        saveTask = new ApiRequestTask<>(consigneeExecutor, new ResultListener<ResponseSingle<Long>>() {
            @Override
            public void onResult(Executable<ResponseSingle<Long>> executable, ResponseSingle<Long> result) {
                // The reply can arrive after the user has left; touching a finished or detached
                // activity here would fail, so the result is then ignored.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (!result.hasException()) {
                        // Only a positive id counts as saved; a zero or negative id with no
                        // exception shows no message and leaves the form open.
                        if (result.getData() > 0) {
                            if(setDefaultConsignee){
                            	markAsDefaultConsignee(consignee, result.getData());
                            }else{
                            	Intent data = new Intent();
                                // The server-assigned id is put on the consignee before it is
                                // passed back under "resultConsignee".
                                consignee.setId(result.getData());
                                data.putExtra("resultConsignee", consignee);
                                getActivity().setResult(Activity.RESULT_OK, data);
                                getActivity().finish();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), result.getException().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, getActivity(), "UserHarvestAddressAddFragment");
        saveTask.startTask();
    }
    
    private void markAsDefaultConsignee(final Consignee consignee,final Long id){
		// A non-positive id starts no request, and the screen stays open.
		if(id > 0){
			DistrictCheckQuery districtCheckExecutor = new DistrictCheckQuery(id);
	        TaskUtils.cancelTask(setDefaultTask, "UserHarvestAddressAddFragment");
	        // Same replace-then-start pattern as the save task, using the saved id as the
	        // request's only input.
	        setDefaultTask = new ApiRequestTask<>(districtCheckExecutor, new ResultListener<ResponseSingle<Boolean>>() {
	            @Override
	            public void onResult(Executable<ResponseSingle<Boolean>> executable, ResponseSingle<Boolean> result) {
	            	// Same liveness guard as the save callback, done here through
	            	// AppHelper.isFragmentDead.
	            	if(!AppHelper.isFragmentDead(UserHarvestAddressAddFragment.this)){
		                if (!result.hasException()) {
		                    Intent data = new Intent();
		                    // The id comes from the earlier save, because this reply carries only
		                    // a Boolean.
		                    consignee.setId(id);
		                    data.putExtra("resultConsignee", consignee);
		                    getActivity().setResult(Activity.RESULT_OK, data);
		                    getActivity().finish();
		                }else{
		                    // On failure the address from the first request is already saved; the
		                    // screen stays open, and submitting again runs a fresh save.
		                    Toast.makeText(getActivity(), result.getException().getMessage(), Toast.LENGTH_LONG).show();
		                }
	            	}
	            }
	        }, getActivity(), "UserHarvestAddressAddFragment");
	        setDefaultTask.startTask();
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
        // Stops both requests so that neither callback runs after the fragment is gone.
        TaskUtils.cancelTask(saveTask, "UserHarvestAddressAddFragment");
        TaskUtils.cancelTask(setDefaultTask, "UserHarvestAddressAddFragment");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result for another request code, leaves the earlier district
        // choice unchanged.
        if (resultCode == Activity.RESULT_OK && districtRequestCode == requestCode) {
            // The picker returns the display name under "district" and its code under "code"; the
            // name goes on the row and the code is sent with the save.
            String district = data.getStringExtra("district");
            districtCode = data.getStringExtra("code");
            districtItem.setRightText(district);
        }
    }
}
