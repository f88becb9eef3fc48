/*
 * Collects a consignee's name, phone, postcode, district and detailed address for an appointment,
 * then saves them with a delivery-info request. Identity code, district code, bill info and bill
 * number come from the hosting activity's intent when inflated. Tapping the address opens a
 * district picker (request code 1), whose result fills the address text and replaces the district
 * code. Submitting validates the form first; a true reply opens the success page (request code 2)
 * with bill info and bill number passed on unchanged. Whatever that page returns then finishes the
 * host activity, forwarding result code 19 with its data and turning any other code into
 * RESULT_OK.
 */
package com.quaroren.emailyzkz.module.order.appointment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.consigneeinfo.DistrictSelectFragment;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.io.PhoneNumberValidator;
import com.quaroren.emailyzkz.module.order.PaymentSuccessFragment;
import com.quaroren.net.appointment.SaveDeliveryInfoRequest;
import com.quaroren.net.appointment.request.SubmitAppointConsigeeParam;
import com.quaroren.net.order.response.UserBillInfo;

public class AppointMentConsigeeFragment extends BannerOnePageFragment {
    private Callback callback;
    private TextView addressView;
    private EditText postcodeInput;
    private EditText telInput;
    private EditText addressDetailInput;
    private EditText receiveNameInput;
    private View submitButton;
    /**
     * Starts from the intent's district extra and is replaced by the picker's "code" extra;
     * validateInput checks the address text, not this field.
     */
    private String districtCode;
    /**
     * Only read from the intent, so it stays null when the extra is absent; it is the first
     * argument of the submitted parameter object.
     */
    private String identityCode;
    /**
     * This and userBillNo are never read here except to be forwarded to the success page.
     */
    private UserBillInfo userBillInfo;
    private String userBillNo;

    @Override
    protected void inflateContent(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.appontment_consigee);
        contentView = contentStub.inflate();
        // Each extra is read only when present, so a missing one leaves its field null rather than
        // overwriting it.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("extra_identity_code")) {
            identityCode = intent.getStringExtra("extra_identity_code");
        }
        if (intent.hasExtra("extra_district_code")) {
            districtCode = intent.getStringExtra("extra_district_code");
        }
        if (intent.hasExtra("user_bill_info")) {
            userBillInfo = (UserBillInfo) intent
                    .getParcelableExtra("user_bill_info");
        }
        if (intent.hasExtra(PaymentSuccessFragment.billNoKey)) {
            userBillNo = intent.getStringExtra(PaymentSuccessFragment.billNoKey);
        }
        // Must follow the inflate above, because bindViews looks up every view through
        // contentView.
        bindViews();
    }

    private void bindViews() {
        addressView = (TextView) contentView.findViewById(R.id.tv_address);
        addressView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker's class name goes in the "cls" extra, and the request code ties the
                // result to the district branch of onActivityResult.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", DistrictSelectFragment.class.getName());
                startActivityForResult(intent, districtRequestCode);
            }
        });

        postcodeInput = (EditText) contentView
                .findViewById(R.id.tv_postalcode);
        telInput = (EditText) contentView.findViewById(R.id.tv_tel_value);
        addressDetailInput = (EditText) contentView
                .findViewById(R.id.tv_address_detail);
        receiveNameInput = (EditText) contentView
                .findViewById(R.id.tv_receiveName);

        submitButton = contentView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent when any check fails; the user sees exactly one toast for the
                // first failed check.
                if (validateInput()) {
                    submitConsignee();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order (name, phone empty, phone format, postcode, address) and return
     * at the first failure; for example, a filled name with an empty phone shows only the phone
     * warning and returns false. The detailed-address field is not checked and may be submitted
     * empty.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(receiveNameInput.getText().toString())) {
            showToast(getString(R.string.appoint_consigee_name_warn));
            return false;
        }
        
        String tel = telInput.getText().toString();
        
        if (TextUtils.isEmpty(tel)) {
            showToast(getString(R.string.appoint_consigee_tel_warn));
            return false;
        }
        
        // Runs only after the emptiness check, so an empty number gets its own message instead of
        // the format error.
        if (!PhoneNumberValidator.isValidPhone(tel)) {
            showToast(getString(R.string.appoint_consigee_tel_error));
            return false;
        }
        
        if (TextUtils.isEmpty(postcodeInput.getText().toString())) {
            showToast(getString(R.string.appoint_consigee_postcode_warn));
            return false;
        }
        if (TextUtils.isEmpty(addressView.getText().toString())) {
            showToast(getString(R.string.appoint_consigee_address_warn));
            return false;
        }
        return true;
    }

    private void submitConsignee() {
        // Argument order is identity code, name, phone, postcode, district code, detailed address.
        SubmitAppointConsigeeParam setAppoinment = new SubmitAppointConsigeeParam(identityCode,
                receiveNameInput.getText().toString(), telInput.getText()
                .toString(), postcodeInput.getText().toString(),
                districtCode, addressDetailInput.getText().toString());
        SaveDeliveryInfoRequest submitRequest = new SaveDeliveryInfoRequest(setAppoinment);
        new ApiRequestTask<ResponseSingle<Boolean>>(submitRequest,
                new ResultListener<ResponseSingle<Boolean>>() {
                    @Override
                    public void onResult(
                            Executable<ResponseSingle<Boolean>> executable,
                            ResponseSingle<Boolean> response) {
                        // When the response carries an exception this listener shows nothing; only
                        // a clean reply is inspected.
                        if (!response.hasException()) {
                            // A true reply opens the success page; false shows the submit-error
                            // toast and leaves the form open for another try.
                            if (response.getData()) {
                                Intent intent = new Intent(getActivity(),
                                        EmptyActivity.class);
                                intent.putExtra("cls", AppointMentConsigeeSuccess.class.getName());
                                intent.putExtra("user_bill_info", userBillInfo);
                                intent.putExtra(
                                        PaymentSuccessFragment.billNoKey,
                                        userBillNo);
                                // Request code 2 is what onActivityResult uses to recognise the
                                // success page's result.
                                startActivityForResult(intent, 2);
                            } else {
                                Toast.makeText(
                                        getActivity(),
                                        getString(R.string.submit_appointment_consigee_err),
                                        Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }, getActivity(), AppointMentConsigeeFragment.class.getSimpleName()).startTask();

    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void inflateBanner(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_banner_onlyback);
        bannerView = bannerStub.inflate();
        TextView middleTextView = TextView.class.cast(bannerView
                .findViewById(R.id.txtTopBannerTitle));
        middleTextView.setText(R.string.appoint_consigee_success_title);
        ImageButton btnBannerBack = ImageButton.class.cast(bannerView
                .findViewById(R.id.btnBannerBack));
        btnBannerBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes the host without setting a result, so its caller sees Android's default
                // RESULT_CANCELED.
                getActivity().finish();
            }
        });
    }

    /**
     * An instance initializer, so it is already 1 when the constructor returns, before any click
     * can start the picker.
     */
    private int districtRequestCode = 1;

    public static interface Callback {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (districtRequestCode == requestCode) {
            // A cancelled picker leaves the previous address text and district code untouched.
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns display text under "district" and the code under "code"; both
                // are taken together so they stay in step.
                String district = data.getStringExtra("district");
                addressView.setText(district);
                districtCode = data.getStringExtra("code");
            }
        } else if (requestCode == 2) {
            // result code 19 is handed on to the caller together with its data
            if (resultCode == 19) {
                getActivity().setResult(19, data);
                getActivity().finish();
            } else {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the callback reference so the detached fragment holds nothing from its former
        // host.
        callback = null;
    }
}
