/*
 * Runs an order checkout screen whose subclasses supply intent parsing, the first data load, bill
 * binding and the banner title. This base class inflates the address, ship-type, note and
 * bottom-panel stubs and holds the chosen ship type, consignee, express company and bill. Changing
 * the ship type, the consignee or a cart row's print count sends a query through BillLoader. A
 * successful reply rebuilds or rebinds the cart list, the cost detail and the total, and sets
 * dirty. A pay button checks the selection, then creates the bill with a BillRequest when none
 * exists or the state is dirty, and otherwise pays at once; payment first fetches and caches a Wx
 * app id if none is stored.
 */
package com.quaroren.emailyzkz.module.settlementcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.cashier.PayTaskHandler;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.consigneeinfo.UserHarvestAddressFragment;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WebViewDialog;
import com.quaroren.emailyzkz.module.order.widgets.NotifyDialog;
import com.quaroren.emailyzkz.module.settlementcenter.dialog.ExplainDialog;
import com.quaroren.emailyzkz.module.settlementcenter.dialog.GetwayPickerDialog;
import com.quaroren.emailyzkz.module.settlementcenter.task.BillLoader;
import com.quaroren.emailyzkz.module.settlementcenter.task.BillRequest;
import com.quaroren.emailyzkz.module.settlementcenter.widgets.ShipeTypeListItem;
import com.quaroren.emailyzkz.module.settlementcenter.widgets.ShipeTypeListLayout;
import com.quaroren.emailyzkz.security.LoginInfo;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationCredAgainEnum;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.district.response.Consignee;
import com.quaroren.net.express.response.ExpressRecord;
import com.quaroren.net.express.response.ForecastServiceContent;
import com.quaroren.net.order.request.ConsigneeParam;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.OrderSnapshot;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.net.payment.WxAppIdTask;
import com.quaroren.net.payment.request.PaymentEnum;
import com.quaroren.net.payment.request.WxAppGetPayParam;
import com.quaroren.net.payment.response.PaymentType;
import com.quaroren.security.AuthenticateManager;
import com.quaroren.uicomponent.dialog.LoadingDialog;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.util.TaskUtils;
import com.quaroren.widget.BorderRelativeLayout;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Abstract base for the checkout screens. Implementing EmptyActivity.BackKeyHandler lets the
 * hosting activity hand key events to onKeyDown, so the hardware back key and the banner back
 * button both reach onBackClick.
 */
public abstract class CommonOrderSettlementCenterFragment extends BannerOnePageFragment implements
    EmptyActivity.BackKeyHandler {

    /**
     * Log tag shared by every log call in this class and used as the task tag for the
     * NetworkJsonTask instances started here.
     */
    private static final String TAG = "SettlementCenterFragment";

    /**
     * Extra key under which onPaySuccess returns the bill number to the caller.
     */
    public static String billNoKey = "bill_no_key";

    private ViewGroup cartListLayout;
    private View topView;
    private RelativeLayout wayLayout;
    private TextView totalView;
    private EditText noteEdit;
    protected Button payButton;
    private View wxPayButton;
    private TextView consigneeNameView;
    private TextView consigneeMobileView;
    private TextView consigneeAddressView;
    private TextView addressHintView;
    private BorderRelativeLayout addressBorder;
    private TextView wayTextView;
    private View dividerView;
    private NotifyDialog confirmDialog;

    public String text;
    /**
     * Set by each successful re-pricing query and by a changed note; cleared once a bill is
     * created. Together with billCreated it decides whether submitOrder sends a new BillRequest or
     * goes straight to payment.
     */
    private boolean dirty;
    protected final String tag = "";
    /**
     * Created in inflateContent before initData runs, and used for every bill, consignee and
     * forecast query made here.
     */
    BillLoader settlementService;

    private GetwayPickerDialog wayDialog;

    /**
     * Last note text seen by submitOrder, compared against the edit box to detect a change.
     * initNote seeds the edit box from it.
     */
    protected String noteText = "";
    /**
     * Sent with every BillRequest; nothing in this class assigns it.
     */
    protected String orderCode;
    protected UserBillInfo billInfo;
    protected PayTaskHandler cashier;
    /**
     * Currently applied ship type. Payment is refused while it is null, and a new type replaces it
     * only after the server has priced that type.
     */
    protected OrderSnapshot selectedShipType;
    protected Consignee selectedConsignee;
    protected Consignee defaultConsignee;
    protected ForecastServiceContent forecast;
    /**
     * True after a BillRequest succeeds. It selects result code 3 when the user gives up, and lets
     * submitOrder skip re-creating the bill.
     */
    protected boolean billCreated;
    /**
     * Null until the first bill is created, then sent back with later BillRequests and returned in
     * the payment result.
     */
    protected String billNo;
    /**
     * Decides in updatePayButton which pay button shows, and gates the pay clicks.
     */
    protected List<PaymentType> paymentTypes;
    protected List<OrderSnapshot> shipTypes;
    protected List<ExpressRecord> expressCompanies;
    /**
     * Chosen express company id; 0 means none yet, in which case the first entry of
     * expressCompanies is used.
     */
    protected long expressId;
    /**
     * Nothing in this class changes it, so showShipTypes builds the ship-type list rather than the
     * picker row.
     */
    private boolean useShipTypeList = true;
    private LayoutInflater inflater;
    private View bottomPanel;
    private View addressView;
    /**
     * Gates every click handler here; nothing in this class sets it.
     */
    protected boolean ready;
    private String currencySymbol;
    /**
     * Built when a bill is created and holds that bill's number as its only product; doWxPay hands
     * it to the cashier.
     */
    private WxAppGetPayParam wxPayParam;
    /**
     * Replaced by each fill*Items call, so later consignee and print-count queries rebind the
     * detail row of the latest list.
     */
    private FeeViewHolder costDetailHolder;
    private View wayContainer;
    private TextView totalLabelView;
    private TextView totalMessageView;
    /**
     * Set only by onPaySuccess. It stops duplicate success handling and changes back and pay
     * behaviour.
     */
    protected boolean paid;
    /**
     * Copied from the displayed consignee each time one is shown.
     */
    private String districtCode;


    /**
     * Bridge from the cashier to this fragment: completion goes to onPaySuccess and failures to
     * onPayError. initCashier passes it to PayTaskHandler.
     */
    protected PayTaskHandler.PayCallback paymentCallback = new PayTaskHandler.PayCallback() {
        @Override
        public void onFinished() {
            onPaySuccess();
        }

        @Override
        public void onError(String errorMsg, int errorCode) {
            onPayError(errorMsg, errorCode);
        }
    };

    /**
     * Reads the currency symbol and parses the intent before super.onCreate, so intent-derived
     * fields are set before anything the base class does during creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        currencySymbol = getResources().getString(R.string.symbol);
        parseIntent(intent);
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds the page in an order that later steps depend on. addressView, the bottom panel and
     * topView must exist before setPayEnabled and before initData loads data that the show*Bill
     * methods write into them. The cashier is created before any pay click can reach startPay.
     */
    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.settle_maincontent_cq);
        contentView = viewStub.inflate();
        inflater = LayoutInflater.from(contentView.getContext());
        cartListLayout = ViewGroup.class.cast(contentView.findViewById(R.id.smc_ll_cartlist));
        settlementService = new BillLoader(getActivity());
        initAddressView();

        initBottomPanel();
        initCashier();
        initTopView();

        // Shows the Wx button dimmed and unclickable until loaded data enables it.
        setPayEnabled(false);
        initData();
    }


    protected void initCashier() {
        cashier = new PayTaskHandler(getActivity(), paymentCallback);
    }

    /**
     * Inflates the bottom panel and wires both pay buttons; only one of them is visible at a time,
     * as set by showPayButton or setPayEnabled.
     */
    private void initBottomPanel() {
        ViewStub vsPanel = ViewStub.class.cast(contentView.findViewById(R.id.smc_vs_bottmo_pannel));
        vsPanel.setLayoutResource(R.layout.settle_bottompanel);
        bottomPanel = vsPanel.inflate();

        totalView = TextView.class.cast(bottomPanel.findViewById(R.id.btf_total));

        totalLabelView = TextView.class.cast(bottomPanel.findViewById(R.id.btf_lb_total));
        totalLabelView.setText(getResources().getString(R.string.order_details_certInfo_pay_title));

        totalMessageView = TextView.class.cast(bottomPanel.findViewById(R.id.btf_lb_total_message));

        payButton = Button.class.cast(bottomPanel.findViewById(R.id.sbp_btn_topay));
        wxPayButton = bottomPanel.findViewById(R.id.sbp_btn_wxpay);

        // Checks run in order: a ship type must be chosen, express delivery needs a consignee, and
        // the payment list must be non-null and non-empty. The last failure is only logged. The
        // current note text is then submitted.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ready) {
                    if (selectedShipType == null) {
                        Toast.makeText(getActivity(), R.string.ship_type_is_null, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (selectedShipType.getId() == ShipTypeEnum.EXPRESS.getId() && selectedConsignee == null) {
                        Toast.makeText(getActivity(), R.string.settle_choose_consignee, Toast.LENGTH_SHORT)
                            .show();
                        return;
                    }
                    if (paymentTypes == null || paymentTypes.isEmpty()) {
                        Log.w(TAG, getString(R.string.settle_choose_payments_is_null));
                        return;
                    }
                    submitOrder(noteEdit.getText().toString());
                }
            }
        });
        // Same checks as the generic button, except that an empty payment list passes here and
        // only a null list stops the click.
        wxPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ready) {
                    if (selectedShipType == null) {
                        Toast.makeText(getActivity(), R.string.ship_type_is_null, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (selectedShipType.getId() == ShipTypeEnum.EXPRESS.getId() && selectedConsignee == null) {
                        Toast.makeText(getActivity(), R.string.settle_choose_consignee, Toast.LENGTH_SHORT)
                            .show();
                        return;
                    }
                    if (paymentTypes == null) {
                        Log.w(TAG, getString(R.string.settle_choose_payments_is_null));
                        return;
                    }
                    submitOrder(noteEdit.getText().toString());
                }
            }
        });
    }

    /**
     * Inflates the forecast banner, which updateTopView and the show*Bill methods show or hide.
     */
    private void initTopView() {
        ViewStub vsTopView = ViewStub.class.cast(contentView.findViewById(R.id.smc_vs_topview));
        vsTopView.setLayoutResource(R.layout.settle_topview);
        topView = vsTopView.inflate();
    }

    /**
     * Chooses between the inline ship-type list and the tap-to-pick row according to
     * useShipTypeList.
     */
    protected void showShipTypes() {
        if (useShipTypeList) {
            initShipTypeList();
        } else {
            initExpressWay();
        }
    }

    /**
     * Inflates the picker row; a tap opens the ship-type dialog once ready is true.
     */
    private void initExpressWay() {
        ViewStub vsWay = ViewStub.class.cast(contentView.findViewById(R.id.smc_vs_way));
        vsWay.setLayoutResource(R.layout.settle_express_way);
        wayContainer = vsWay.inflate();
        wayTextView = TextView.class.cast(wayContainer.findViewById(R.id.tv_getway));
        wayLayout = RelativeLayout.class.cast(wayContainer.findViewById(R.id.rl_getway));
        wayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ready)
                    showWayDialog();
            }
        });
    }

    /**
     * Builds a new dialog on each tap from the current list and selection. A confirmed choice goes
     * through selectShipType, which ignores a choice with the same id as the current one.
     */
    private void showWayDialog() {
        wayDialog = new GetwayPickerDialog(getActivity(), shipTypes, selectedShipType,
            new GetwayPickerDialog.Listener() {
                @Override
                public void onConfirm(View v, OrderSnapshot shipType) {
                    selectShipType(shipType);
                }
            });
        wayDialog.show();
    }

    /**
     * Shows the inline list. Row clicks do nothing, the help icon opens the delivery guide, and a
     * selection is handed to selectShipType.
     */
    private void initShipTypeList() {
        ShipeTypeListLayout stl = ShipeTypeListLayout.class.cast(contentView.findViewById(R.id.smc_way_shipetype));
        stl.setVisibility(View.VISIBLE);
        stl.setOnShipTypeItemClickListener(new ShipeTypeListLayout.OnShipTypeItemClickListener() {

            @Override
            public void onRowClick(View v) {
            }

            @Override
            public void onHelpClick(View v) {
                showDeliveryGuide();
            }

            @Override
            public void onItemSelected(ShipeTypeListItem item) {
                selectShipType(item.getShipType());
            }


            // Fetches the delivery-guide URL for AdsenseEnum.DELIVERY_GUIDE and opens it in a
            // WebViewDialog only when the URL is non-empty; failures are only logged.
            private void showDeliveryGuide() {
                CmsUrlFetcher cmsUrlFetcher = new CmsUrlFetcher(getActivity(), AdsenseEnum.DELIVERY_GUIDE);
                new NetworkJsonTask<ResponseObject<String>>(cmsUrlFetcher,
                    new ResultListener<ResponseObject<String>>() {
                        @Override
                        public void onResult(Executable<ResponseObject<String>> jsonExecutor,
                                             ResponseObject<String> response) {
                            if (response.isSuccess()) {
                                Log.v(TAG, "get cms SelfHelpMachine url success!" + response.getData());
                                String url = response.getData();
                                if (null != url && !url.isEmpty()) {
                                    WebViewDialog webViewDialog = new WebViewDialog(getActivity(), url);
                                    webViewDialog.show();
                                }
                            } else {
                                Log.v(TAG, "get cms url err!");
                            }
                        }
                    }, getActivity(), TAG) {
                    @Override
                    protected void onClientError(ExecuteException e) {
                        super.onClientError(e);
                        Log.w(TAG, e.getMessage());
                    }

                    @Override
                    protected void onNetworkError(ExecuteException e) {
                        super.onNetworkError(e);
                    }
                }.startTask();
            }
        });
        // The list is bound only once a ship type is selected, since bind needs the current
        // selection along with the list and bill.
        if (selectedShipType != null) {
            stl.bind(selectedShipType, shipTypes, billInfo);
        }
    }

    /**
     * Applies a ship type the user picked. selectedShipType is not changed here: the query
     * callbacks set it once the server has priced the new type. Express with any consignee known
     * uses the selected one, falling back to the default, and an express id falling back to the
     * first company; for example, expressId 0 with companies of ids 7 and 9 sends 7. A forecast is
     * requested only if none is held. Other types, or express with no consignee, just query the
     * bill for the type.
     */
    private void selectShipType(OrderSnapshot ship) {
        if (ship != null && selectedShipType.getId() != ship.getId()) {
            long id = ship.getId();
            if (ShipTypeEnum.EXPRESS.getId() == id) {
                if (selectedConsignee != null || defaultConsignee != null) {
                    if (selectedConsignee == null) {
                        selectedConsignee = defaultConsignee;
                    }
                    // The stored long id is narrowed to int because submitExpressBill and the bill
                    // queries take an int company id.
                    int expressId = (int) this.expressId;
                    if (expressId == 0) {
                        expressId = (int) expressCompanies.get(0).getId();
                    }
                    submitExpressBill(ship, expressId, selectedConsignee, forecast == null);
                } else {
                    loadBillByShipType(ship);
                }
            } else if (ShipTypeEnum.NO_PRINT.getId() == id) {
                loadBillByShipType(ship);
            } else if (ShipTypeEnum.SELT_PRINT.getId() == id) {
                loadBillByShipType(ship);
            }
            // Runs at once, before the query returns, so the hint shows the newly picked type even
            // if pricing later fails.
            updateShipHint(ship);
        }
    }

    /**
     * Only self print shows the extra payment hint under the total; every other type clears it. A
     * null ship type leaves the text as it was.
     */
    protected void updateShipHint(OrderSnapshot shipType) {
        if (shipType != null) {
            long id = shipType.getId();
            if (ShipTypeEnum.SELT_PRINT.getId() == id) {
                totalMessageView.setText(getResources().getString(R.string.order_details_certInfo_pay_title_self));
            } else {
                totalMessageView.setText("");
            }
        }
    }


    /**
     * With a picker row present, a null list or a single ship type hides the row, since there is
     * nothing to choose. In picker mode the row's text shows the selected type's code.
     */
    protected void refreshWayText() {
        if (wayContainer != null) {
            if (shipTypes == null || shipTypes.size() == 1) {
                wayContainer.setVisibility(View.GONE);
                return;
            }
        }
        if (!useShipTypeList) {
            if (selectedShipType != null) {
                OrderSnapshot shipType = selectedShipType;
                wayTextView.setText(shipType.getCode());
                wayTextView.setTextColor(getResources().getColor(R.color.tone_text2));
            }
        }
    }

    /**
     * Acts only when isSameConsignee reports a complete, different consignee. With a consignee
     * already selected or an express company set, only the address is re-priced. Otherwise the
     * express bill is fetched for the current ship type with the first company when none is set,
     * and a forecast is requested.
     */
    private void onConsigneeChosen(Consignee consignee) {
        if (isSameConsignee(consignee)) {
            if (selectedConsignee != null || expressId != 0) {
                submitConsignee(consignee);
            } else {
                int expressId = (int) this.expressId;
                if (expressId == 0) {
                    expressId = (int) expressCompanies.get(0).getId();
                }
                submitExpressBill(selectedShipType, expressId, consignee, true);
            }
        }
    }

    /**
     * Print-only bill: the forecast banner and address block are hidden because no delivery
     * applies, and the Wx button is re-enabled.
     */
    protected void showNormalBill(UserBillInfo billInfo) {
        bindBillInfo(billInfo);
        fillPrintItems(billInfo);
        updateShipHint(selectedShipType);
        topView.setVisibility(View.GONE);
        addressView.setVisibility(View.GONE);
        wxPayButton.setClickable(true);
        wxPayButton.getBackground().setAlpha(255);
    }

    //自由机
    protected void showSelfHelpBill(UserBillInfo billInfo) {
        // Same as showNormalBill but fills the rows with the self-help layout.
        bindBillInfo(billInfo);
        fillSelfHelpItems(billInfo);
        updateShipHint(selectedShipType);
        topView.setVisibility(View.GONE);
        addressView.setVisibility(View.GONE);
        wxPayButton.setClickable(true);
        wxPayButton.getBackground().setAlpha(255);
    }

    //快递盒
    protected void showExpressBill(UserBillInfo billInfo) {
        // Express bill: the address block is always shown, while the forecast banner is shown only
        // once a consignee exists.
        bindBillInfo(billInfo);
        fillExpressItems(billInfo);
        updateShipHint(selectedShipType);
        addressView.setVisibility(View.VISIBLE);
        if (selectedConsignee != null) {
            topView.setVisibility(View.VISIBLE);
        }
        wxPayButton.setClickable(true);
        wxPayButton.getBackground().setAlpha(255);
    }

    /**
     * The banner is visible only while a forecast is held. The title is wrapped in the bracket
     * strings and an empty title clears the label. With no forecast the label and content keep
     * their previous text and are only hidden.
     */
    protected void updateTopView() {
        String title;
        if (forecast == null) {
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
        }

        TextView lab_message = ((TextView) topView.findViewById(R.id.settle_top_view_lab_message));
        TextView content = ((TextView) topView.findViewById(R.id.settle_top_view_content));

        String leftBracket = getResources().getString(R.string.leftBracket);
        String rightBracket = getResources().getString(R.string.rightBracket);
        if (forecast != null) {
            title = forecast.getTitle();
            if (!TextUtils.isEmpty(title)) {
                lab_message.setText(leftBracket + title + rightBracket);
            } else {
                lab_message.setText("");
            }
            content.setText(forecast.getContent());
        }

    }


    /**
     * Used when several payment types exist, so the generic button can lead to a choice.
     */
    private void showPayButton() {
        payButton.setVisibility(View.VISIBLE);
        wxPayButton.setVisibility(View.GONE);
    }

    /**
     * Always switches to the Wx button whatever the flag. The flag only sets clickability and
     * alpha, 255 fully opaque or 120 dimmed out of 255.
     */
    protected void setPayEnabled(boolean f) {
        payButton.setVisibility(View.GONE);
        wxPayButton.setVisibility(View.VISIBLE);
        if (!f) {
            wxPayButton.setClickable(false);
            wxPayButton.getBackground().setAlpha(120);
        } else {
            wxPayButton.setClickable(true);
            wxPayButton.getBackground().setAlpha(255);
        }
    }

    /**
     * The block opens the address picker with request code 1111, which onActivityResult matches.
     * The current consignee id is passed so the picker can mark it, and select_return asks for the
     * choice to be returned.
     */
    private void initAddressView() {
        ViewStub vsAddressView = ViewStub.class.cast(contentView.findViewById(R.id.smc_vs_address));
        vsAddressView.setLayoutResource(R.layout.settle_express_address);
        addressView = vsAddressView.inflate();
        addressBorder = BorderRelativeLayout.class.cast(addressView.findViewById(R.id.brl_address));
        addressHintView = TextView.class.cast(addressView.findViewById(R.id.tv_please_input_address));
        consigneeNameView = TextView.class.cast(addressView.findViewById(R.id.sea_consignee_name));
        consigneeMobileView = TextView.class.cast(addressView.findViewById(R.id.sea_consignee_mobile));
        consigneeAddressView = TextView.class.cast(addressView.findViewById(R.id.sea_consignee_address));
        dividerView = addressView.findViewById(R.id.v_line);

        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ready) {
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("cls", UserHarvestAddressFragment.class.getName());
                    if (selectedConsignee != null) {
                        intent.putExtra("CONSIGNEE_ID", selectedConsignee.getId());
                    }
                    intent.putExtra("select_return", true);
                    startActivityForResult(intent, 1111);
                }
            }
        });
    }

    /**
     * Two or more payment types show the generic button. A single Wx type, old or new API, enables
     * the Wx button. A single ALIAPP, UPACP or WALLET entry, or a null element, leaves the buttons
     * as they are. Null and empty lists are only logged.
     */
    protected void updatePayButton() {
        if (paymentTypes == null) {
            Log.e(TAG, "payments is null");
        } else if (paymentTypes.size() > 1) {
            showPayButton();
        }
        else if (paymentTypes.isEmpty()) {
            Log.w(TAG, "payments is null");
        } else {
            PaymentType payment = paymentTypes.get(0);
            if (payment != null) {
                int id = payment.getId();
                if (PaymentEnum.ALIAPP.id == id || PaymentEnum.UPACP.id == id
                    || PaymentEnum.WALLET.id == id) {
                } else if (PaymentEnum.WXAPI.id == id) {
                    setPayEnabled(true);
                } else if (PaymentEnum.NEWWXAPI.id == id) {
                    setPayEnabled(true);
                }
            }
        }
    }

    /**
     * Rebuilds the cart rows for express delivery. Each row's binder sends print-count changes
     * through requestCartItemBill with its order number and company id, and the cost-detail row is
     * appended after all items.
     */
    protected void fillExpressItems(UserBillInfo billInfo) {
        cartListLayout.removeAllViews();
        List<UserOrderInfo> infolist = billInfo.getOrderInfos();
        for (int i = 0; i < infolist.size(); i++) {
            final UserOrderInfo info = infolist.get(i);
            View cartItem = inflater.inflate(R.layout.settle_cartitem_express, cartListLayout, false);
            CertItemPrintNumBinder holder = new CertItemPrintNumBinder(cartItem,
                new CertItemPrintNumBinder.PrintNumUpdater() {
                    @Override
                    public void updatePrintNum(String orderNo, int companyId,
                                                 CertItemPrintNumBinder.PrintNumCallback v) {
                        requestCartItemBill(orderNo, companyId, v);
                    }
                });
            cartListLayout.addView(cartItem);
            holder.bind(info);
        }
        addCostDetail(billInfo);
    }

    /**
     * Rebuilds the cart rows for print-only bills with price binders, then appends a fresh
     * cost-detail row.
     */
    protected void fillPrintItems(UserBillInfo billInfo) {
        cartListLayout.removeAllViews();
        List<UserOrderInfo> infolist = billInfo.getOrderInfos();
        for (int i = 0; i < infolist.size(); i++) {
            final UserOrderInfo info = infolist.get(i);
            View cartItem = inflater.inflate(R.layout.settle_cartitem_print, cartListLayout, false);
            CertItemPriceBinder holder = new CertItemPriceBinder(cartItem);

            cartListLayout.addView(cartItem);
            holder.bind(info);
        }
        addCostDetail(billInfo);
    }


    /**
     * Rebuilds the cart rows for self-help bills with plain item binders, then appends a fresh
     * cost-detail row.
     */
    protected void fillSelfHelpItems(UserBillInfo billInfo) {
        cartListLayout.removeAllViews();
        List<UserOrderInfo> infolist = billInfo.getOrderInfos();
        for (int i = 0; i < infolist.size(); i++) {
            final UserOrderInfo info = infolist.get(i);
            View cartItem = inflater.inflate(R.layout.settle_cartitem_selfhelpmachine, cartListLayout, false);
            CertItemBinder holder = new CertItemBinder(cartItem);

            cartListLayout.addView(cartItem);
            holder.bind(info);
        }
        addCostDetail(billInfo);
    }


    /**
     * Creates the cost-detail row bound to this bill and keeps its holder, so later queries can
     * rebind it without rebuilding the list.
     */
    private void addCostDetail(UserBillInfo billInfo) {
        View v = inflater.inflate(R.layout.settle_maincontent_cq_cost_detailed_list, cartListLayout, false);
        costDetailHolder = new FeeViewHolder(v, billInfo);
        cartListLayout.addView(v);
    }


    /**
     * Inflates the note box seeded with noteText and wires the explanation link to one
     * ExplainDialog created here and reused on each tap.
     */
    protected void initNote() {
        ViewStub vsNote = ViewStub.class.cast(contentView.findViewById(R.id.smc_vs_note));
        vsNote.setLayoutResource(R.layout.settle_emote_layout);
        View view = vsNote.inflate();
        noteEdit = EditText.class.cast(view.findViewById(R.id.sbp_edt_note));
        noteEdit.setText(noteText);
        LinearLayout explainLayout = LinearLayout.class.cast(view.findViewById(R.id.smc_tv_invalid_payment_refinement_ree_layout));
        final ExplainDialog explainDialog = new ExplainDialog(getActivity());
        explainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explainDialog.show();
            }
        });
    }


    /**
     * Consumes only the back key, routing it to onBackClick; any other key returns false so the
     * host handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }

        return false;

    }


    /**
     * After payment, back finishes with RESULT_OK. Otherwise a confirmation dialog appears: the
     * first listener only closes it, and the second closes it and finishes the activity, returning
     * code 3 when a bill was already created and setting no result otherwise.
     */
    protected void onBackClick() {
        if (paid) {
            finishWithResult();
        } else {
            final FragmentActivity activity = getActivity();
            confirmDialog = new NotifyDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    if (billCreated) {
                        getActivity().setResult(3);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                }
            });
            confirmDialog.setPositiveText(getString(R.string.carryOn));
            confirmDialog.setNegativeText(getString(R.string.giveUp));
            confirmDialog.setMessage(getString(R.string.really_give_up));
            confirmDialog.show();
        }
    }


    /**
     * Handles only request 1111 from the address picker. A RESULT_OK reply without the consignee
     * extra is logged. Other request codes go to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra(UserHarvestAddressFragment.RESULT_CONSIGNEE_KEY)) {
                    Consignee consignee = data.getParcelableExtra(UserHarvestAddressFragment.RESULT_CONSIGNEE_KEY);
                    if (consignee != null) {
                        onConsigneeChosen(consignee);
                    }
                } else {
                    Log.e("SettlementCenterFragment", "UserHarvestAddressAddFragment haven't return consignee" +
                        " correctly");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Shows a chosen consignee. It also records it as selectedConsignee and its district code,
     * shows the forecast banner and cost arrow, and re-enables the Wx button; a null consignee
     * changes nothing.
     */
    private void showConsignee(Consignee consignee) {

        if (consignee != null) {
            addressBorder.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            addressHintView.setVisibility(View.GONE);
            topView.setVisibility(View.VISIBLE);
            costDetailHolder.arrowLayout.setVisibility(View.VISIBLE);
            wxPayButton.setClickable(true);
            wxPayButton.getBackground().setAlpha(255);
            selectedConsignee = consignee;
            districtCode = selectedConsignee.getDistrictCode();
            consigneeNameView.setText(selectedConsignee.getName());
            String mobile = selectedConsignee.getTelephone();
            // A blank telephone hides the phone view; otherwise the telephone, not the mobile
            // number, is shown.
            if (StringUtils.isBlank(mobile)) {
                consigneeMobileView.setVisibility(View.GONE);
            } else {
                consigneeMobileView.setText(mobile);
            }
            consigneeAddressView.setText(formatAddress(selectedConsignee));
        }
    }

    // Returns true when the consignee is complete and differs from the selected one
    private boolean isSameConsignee(Consignee c) {
        if (c == null || c.getMobile() == null || c.getName() == null || c.getAddress() == null) {
            return false;
        }

        if (selectedConsignee != null) {
            String dc = resolveDistrictCode(c);
            String n = c.getName();
            String m = c.getMobile();
            String a = formatAddress(c);
            if (dc != null && dc.equals(selectedConsignee.getDistrictCode()) &&
                n != null && n.equals(selectedConsignee.getName()) &&
                m != null && m.equals(selectedConsignee.getMobile()) &&
                (a != null && a.equals(formatAddress(selectedConsignee)))) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Concatenates the address parts with no separator. A missing province adds nothing, while
     * each other missing part adds one space. For example province P, city C, no area, no street
     * and address D give "PC  D". The result is also used for equality in isSameConsignee.
     */
    private String formatAddress(Consignee consignee) {

        StringBuffer sb = new StringBuffer();
        sb.append(consignee.getProvinceName() == null ? "" : consignee.getProvinceName())
            .append(consignee.getCityName() == null ? " " : consignee.getCityName())
            .append(consignee.getAreaName() == null ? " " : consignee.getAreaName())
            .append(consignee.getStreetName() == null ? " " : consignee.getStreetName())
            .append(consignee.getAddress() == null ? " " : consignee.getAddress());
        return sb.toString();
    }

    /**
     * Prefers the district code, then the city code when the district is blank, and returns null
     * when both are blank or the consignee is null.
     */
    private String resolveDistrictCode(Consignee c) {
        String districtCode = null;
        if (c != null) {
            if (!StringUtils.isBlank(c.getDistrictCode())) {
                districtCode = c.getDistrictCode();
            } else if (!StringUtils.isBlank(c.getCityCode())) {
                districtCode = c.getCityCode();
            }
        }
        return districtCode;
    }

    //刷新收货人地址栏
    protected void refreshConsigneeView() {
        // Print-only orders hide the whole address block.
        if (selectedShipType != null && selectedShipType.getId() == ShipTypeEnum.NO_PRINT.getId()) {
            addressBorder.setVisibility(View.GONE);
            addressHintView.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            // Without a consignee only the input hint shows; with one its name, phone and address
            // are filled in and its district code is recorded.
            if (selectedConsignee == null) {
                addressBorder.setVisibility(View.GONE);
                addressHintView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
            } else {
                addressBorder.setVisibility(View.VISIBLE);
                addressHintView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
                consigneeNameView.setText(selectedConsignee.getName());
                String mobile = selectedConsignee.getTelephone();
                if (StringUtils.isBlank(mobile)) {
                    consigneeMobileView.setVisibility(View.GONE);
                } else {
                    consigneeMobileView.setText(mobile);
                }
                consigneeAddressView.setText(formatAddress(selectedConsignee));
                districtCode = selectedConsignee.getDistrictCode();
            }
        }
    }

    /**
     * Prices the bill for a ship type. Only a successful reply with data commits the selection,
     * marks the state dirty and redraws, choosing the bill layout by ship id. Network and server
     * errors are ignored, and an auth error shows the long-wait message.
     */
    private void loadBillByShipType(final OrderSnapshot ship) {
        settlementService.queryBillById(ship.getId(), new ResultListener<ResponseSingle<UserBillInfo>>() {
            @Override
            public void onResult(Executable<ResponseSingle<UserBillInfo>> jsonExecutor,
                                 ResponseSingle<UserBillInfo> result) {
                if (result != null && !result.hasException()) {
                    if (result.getData() != null) {
                        dirty = true;
                        selectedShipType = ship;
                        refreshWayText();
                        long shipId = ship.getId();
                        if (shipId == ShipTypeEnum.NO_PRINT.getId()) {
                            showNormalBill(result.getData());
                            updateTotal(result.getData().getAmount());
                            // amount mirrors the latest priced total after every successful query.
                            amount = (float) (result.getData().getAmount());
                        } else if (shipId == ShipTypeEnum.EXPRESS.getId()) {
                            updateTotal(result.getData().getAmount());
                            amount = (float) (result.getData().getAmount());
                            showExpressBill(result.getData());
                        } else if (shipId == ShipTypeEnum.SELT_PRINT.getId()) {
                            showSelfHelpBill(result.getData());
                            updateTotal(result.getData().getAmount());
                            amount = (float) (result.getData().getAmount());
                        }
                    } else if (result.getException() != null) {
                        Toast.makeText(getActivity(), result.getException().getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    }

                }
            }
        }, new BillLoader.Callback() {
            @Override
            public void onNetworkError(ExecuteException e) {
            }

            @Override
            public void onServerError(ExecuteException e) {
            }

            @Override
            public void onAuthError() {
                showLongWaitHint();
            }
        });
    }

    /**
     * Re-prices after a cart row's print count changes for the given express company. On success
     * the total and cost detail are refreshed and the row is told through onPrintNumChanged. On
     * any failure, an exception reply or a network or server error, the row is told through
     * onPrintNumAdjusted, and an exception message is shown when present.
     */
    private void requestCartItemBill(String orderNo, final int expressId,
                                     final CertItemPrintNumBinder.PrintNumCallback expressView) {
        ResultListener<ResponseSingle<UserBillInfo>> listener = new ResultListener<ResponseSingle<UserBillInfo>>() {
            @Override
            public void onResult(Executable<ResponseSingle<UserBillInfo>> jsonExecutor,
                                 ResponseSingle<UserBillInfo> result) {
                if (result != null && !result.hasException()) {
                    dirty = true;
                    if (result.getData() != null) {
                        updateTotal(result.getData().getAmount());
                        amount = (float) (result.getData().getAmount());
                    }
                    // Rebinds even when the reply carries no data, passing null to the holder.
                    costDetailHolder.bind(result.getData());
                    expressView.onPrintNumChanged(expressId);
                } else if (result.hasException()) {
                    expressView.onPrintNumAdjusted(expressId);
                    if (result.getException() != null) {
                        Toast.makeText(getActivity(), result.getException().getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    }
                }
            }
        };
        BillLoader.Callback callback = new BillLoader.Callback() {
            @Override
            public void onNetworkError(ExecuteException e) {
                expressView.onPrintNumAdjusted(expressId);
            }

            @Override
            public void onServerError(ExecuteException e) {
                expressView.onPrintNumAdjusted(expressId);
            }

            @Override
            public void onAuthError() {
                showLongWaitHint();
            }
        };
        settlementService.queryBill(orderNo, expressId, listener, callback);
    }


    /**
     * Re-prices the current bill for a new address with the selected ship type and company
     * unchanged. A successful reply replaces the forecast unconditionally, refreshes the banner
     * and cost detail, and displays the consignee. The district code sent falls back to the city
     * code through resolveDistrictCode.
     */
    private void submitConsignee(final Consignee consignee) {
        ConsigneeParam consigneeParam = new ConsigneeParam();
        consigneeParam.setAddress(consignee.getAddress());
        consigneeParam.setBestTime(consignee.getBestTime());
        consigneeParam.setDistrictCode(resolveDistrictCode(consignee));
        consigneeParam.setMobile(consignee.getMobile());
        consigneeParam.setName(consignee.getName());
        consigneeParam.setTelephone(consignee.getTelephone());
        settlementService.queryConsignee(consigneeParam, new ResultListener<ResponseSingle<SettlementInfo>>() {
            @Override
            public void onResult(Executable<ResponseSingle<SettlementInfo>> jsonExecutor, ResponseSingle<SettlementInfo> result) {
                if (!result.hasException()) {
                    if (result.getData() != null) {
                        dirty = true;
                        SettlementInfo settlement = result.getData();
                        UserBillInfo bill = settlement.billInfo;
                        costDetailHolder.bind(bill);
                        forecast = settlement.forecastContent;
                        updateTopView();
                        showConsignee(consignee);
                        updateTotal(bill.getAmount());
                        amount = (float) (bill.getAmount());
                    }
                } else {
                    Toast.makeText(getActivity(), result.getException().getMessage(), Toast.LENGTH_SHORT)
                        .show();
                }
            }
        }, new BillLoader.Callback() {
            @Override
            public void onNetworkError(ExecuteException e) {
            }

            @Override
            public void onServerError(ExecuteException e) {
            }

            @Override
            public void onAuthError() {
                showLongWaitHint();
            }
        });
    }

    /**
     * Prices an express bill for a company and consignee, optionally with a delivery forecast.
     * expressId and selectedShipType are committed only inside the success branch, so a failed
     * query keeps the previous selection. The forecast is replaced only when it was requested.
     * Network and server errors are ignored.
     */
    private void submitExpressBill(final OrderSnapshot ship, final int expressId, final Consignee consignee, final boolean needForecast) {
        ConsigneeParam consigneeParam = new ConsigneeParam();
        consigneeParam.setAddress(consignee.getAddress());
        consigneeParam.setBestTime(consignee.getBestTime());
        consigneeParam.setDistrictCode(resolveDistrictCode(consignee));
        consigneeParam.setMobile(consignee.getMobile());
        consigneeParam.setName(consignee.getName());
        consigneeParam.setTelephone(consignee.getTelephone());
        ResultListener<ResponseSingle<SettlementInfo>> listener = new ResultListener<ResponseSingle<SettlementInfo>>() {
            @Override
            public void onResult(Executable<ResponseSingle<SettlementInfo>> jsonExecutor, ResponseSingle<SettlementInfo> result) {
                if (!result.hasException()) {
                    if (result.getData() != null) {
                        dirty = true;
                        CommonOrderSettlementCenterFragment.this.expressId = expressId;
                        selectedShipType = ship;
                        refreshWayText();
                        SettlementInfo settlement = result.getData();
                        UserBillInfo billinfo = settlement.billInfo;
                        amount = (float) (billinfo.getAmount());
                        showExpressBill(billinfo);
                        showConsignee(consignee);
                        updateTotal(billinfo.getAmount());
                        if (needForecast) {
                            forecast = settlement.forecastContent;
                            updateTopView();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), result.getException().getMessage(), Toast.LENGTH_SHORT)
                        .show();
                }
            }
        };
        BillLoader.Callback callback = new BillLoader.Callback() {
            @Override
            public void onNetworkError(ExecuteException e) {
            }

            @Override
            public void onServerError(ExecuteException e) {
            }

            @Override
            public void onAuthError() {
                showLongWaitHint();
            }
        };
        settlementService.queryConsigneeWithForecast(expressId, consigneeParam, needForecast,
            listener, callback);
    }

    /**
     * Pay entry point for both buttons. A null note becomes empty, and a note that differs from
     * noteText marks the state dirty. If a bill exists and nothing changed since, payment starts
     * at once, or a toast appears when already paid. Otherwise a BillRequest carries the note,
     * orderCode and the current billNo, which is null on the first submission.
     */
    private void submitOrder(String noteText_) {

        if (noteText_ == null) {
            noteText_ = "";
        }

        if (!noteText.equals(noteText_)) {
            dirty = true;
            noteText = noteText_;
        }


        if (billCreated && !dirty) {
            if (paid) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.order_haspay), Toast.LENGTH_SHORT).show();
            } else {
                startPay();
            }
        } else {
            BillRequest billPayment = new BillRequest(noteText_, orderCode, billNo);

            new NetworkJsonTask<ResponseSingle<UserBillInfo>>(billPayment,
                new ResultListener<ResponseSingle<UserBillInfo>>() {
                    @Override
                    public void onResult(Executable<ResponseSingle<UserBillInfo>> jsonExecutor,
                                         ResponseSingle<UserBillInfo> result) {
                        if (!result.hasException()) {
                            billInfo = result.getData();
                            setBillNo(billInfo.getBillNo());
                            // The Wx pay request lists the new bill number as its single product;
                            // the stored open id is added alongside it.
                            String[] products = new String[1];
                            products[0] = billInfo.getBillNo();
                            wxPayParam = new WxAppGetPayParam();
                            wxPayParam.setOpenid(RemWxAuthorizedPrefEver.getInstance().getCredWxOpenId());
                            wxPayParam.setProducts(products);
                            // Marking the bill created and clean lets a retry after a failed
                            // payment reuse this bill instead of creating another.
                            billCreated = true;
                            dirty = false;
                            Log.e(TAG, "bill created:" + billInfo.getBillNo());
                            startPay();
                        } else {
                            Toast.makeText(getActivity(), result.getException().getMessage(),
                                Toast.LENGTH_SHORT).show();
                        }
                    }
                }, getActivity(), TAG) {
                @Override
                protected ProgressView<Integer> createProgressView() {
                    LoadingDialog loadingDialog = new LoadingDialog(getActivity());
                    loadingDialog.setMessage(getActivity().getResources().getString(R.string.order_submit_userbill));
                    loadingDialog.setMessage(getActivity().getResources().getString(R.string.order_submit_userbill));//显示文字
                    loadingDialog.setDismissible(false);
                    return loadingDialog;
                }

                @Override
                protected void onAuthError(ExecuteException e) {
                    if (AppHelper.isActivityDead(getActivity())) {
                        return;
                    }
                    if (AppHelper.isFragmentDead(CommonOrderSettlementCenterFragment.this)) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AuthenticateManager.getInstance().authenticate(new LoginInfo(
                                    RemWxAuthorizedPrefEver.getInstance().getUnionId(),
                                    "udid", null),
                                getActivity());
                            showMessage(getActivity().getResources().getString(R.string.order_long_time_not_dont));
                        }
                    });
                }

            }.startTask();
        }
    }

    /**
     * Needs the cashier from initCashier. With no cached Wx app id the id is fetched first, and
     * the fetch callback continues to doWxPay.
     */
    private void startPay() {
        if (cashier != null) {
            if (TextUtils.isEmpty(RemWxAuthorizedPrefEver.getInstance().getWxAppId())) {
                fetchWxAppId();
            } else {
                doWxPay();
            }
        }
    }

    /**
     * Reads the app id and union id from the stored preferences at call time, so a freshly fetched
     * app id is used.
     */
    private void doWxPay() {
        String appId = RemWxAuthorizedPrefEver.getInstance().getWxAppId();
        String openId = RemWxAuthorizedPrefEver.getInstance().getUnionId();
        cashier.startPay(wxPayParam, appId, openId);
    }

    /**
     * Caches the fetched app id in the preferences so later payments skip this request, then pays.
     * A failure is only logged and payment does not start.
     */
    private void fetchWxAppId() {
        WxAppIdTask tsk = new WxAppIdTask();
        new NetworkJsonTask<ResponseSingle<String>>(tsk, new ResultListener<ResponseSingle<String>>() {
            @Override
            public void onResult(Executable<ResponseSingle<String>> jsonExecutor,
                                 ResponseSingle<String> result) {
                if (!result.hasException()) {
                    RemWxAuthorizedPrefEver.getInstance().saveWxAppId(result.getData());
                    doWxPay();
                } else {
                    Log.e(TAG, "obtain wx appid failure " + result.getException().getMessage());
                }
            }
        }, getActivity(), TAG) {
            @Override
            protected ProgressView<Integer> createProgressView() {
                LoadingDialog loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.setMessage(getActivity().getResources().getString(R.string.order_get_weixinapp));
                loadingDialog.setDismissible(false);
                return loadingDialog;
            }
        }.startTask();
    }

    private void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * Skipped when the activity or fragment is gone; the dialog is posted to the UI thread because
     * the error callbacks that call this are not assumed to run on it.
     */
    private void showLongWaitHint() {
        if (AppHelper.isActivityDead(getActivity())) {
            return;
        }
        if (AppHelper.isFragmentDead(this)) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(getString(R.string.order_long_time_not_dont));
            }
        });
    }

    private void showMessage(String message) {
        final MessageDialog dialog = new MessageDialog(getActivity(), message);
        dialog.show();
    }


    /**
     * Finishes with RESULT_OK and an empty intent; onBackClick uses it once payment is done.
     */
    protected void finishWithResult() {
        Intent data = new Intent();
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }


    /**
     * Called at the end of inflateContent, after all views, the BillLoader and the cashier exist.
     */
    protected abstract void initData();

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
        // Releases the cashier created in initCashier through TaskUtils.destroyQuietly.
        super.onDestroy();
        TaskUtils.destroyQuietly(cashier);
    }

    /**
     * Called from onCreate before super.onCreate, with the hosting activity's intent.
     */
    protected abstract void parseIntent(Intent intent);

    protected abstract void bindResult(Object data);

    /**
     * Called first by each show*Bill method, before the cart rows are rebuilt.
     */
    protected abstract void bindBillInfo(UserBillInfo billInfo);

    //我们自己选择的订单费用
    private float amount;
    //目前还没有优惠，discount 为0
    private float discount = 0;

    /**
     * total_ is unboxed and so must be non-null. The displayed total is total minus discount,
     * formatted with two decimals after the currency symbol; for example 12.5 shows as the symbol
     * plus "12.50". For express delivery with no consignee yet it shows the symbol plus "0.00".
     */
    protected void updateTotal(Float total_) {
        float total = total_.floatValue();
        float amountActual = total - discount;
        if (selectedShipType != null) {
            if (selectedShipType.getId() == ShipTypeEnum.EXPRESS.getId()) {//快递
                if (selectedConsignee != null) {
                    amountActual = total - discount;
                } else {
                    amountActual = 0;
                }
            }
        }
        final DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String formatVal = decimalFormat.format(amountActual);
        totalView.setText(currencySymbol + formatVal);
    }


    /**
     * Ignored once the fragment is no longer alive. It finishes with result code 5 and returns the
     * bill amount, ship type id, bill number, bill type tag and the bill itself.
     */
    private void onPaySuccess() {
        if (!AppHelper.isFragmentAlive(this)) {
            return;
        }
        //进行此操作，避免重复提交支付流程，进行中的回调
        if (paid) {
            return;
        }
        paid = true;
        Intent resultData = new Intent();
        resultData.putExtra("user_bill_amount", billInfo.getAmount());
        // selectedShipType is non-null here because both pay buttons refuse to submit without it.
        resultData.putExtra("shiptype_key", selectedShipType.getId());
        resultData.putExtra(billNoKey, billNo);
        resultData.putExtra("user_bill_type", "user_bill_single");
        resultData.putExtra("user_bill_info", billInfo);
        getActivity().setResult(5, resultData);
        getActivity().finish();
    }


    /**
     * A cancel reported with PayErrorCode.UP_CANCLE is ignored silently. Other errors, while the
     * fragment is alive, show the message in a dialog that cannot be cancelled by back or an
     * outside touch.
     */
    private void onPayError(final String message, int errorCode) {
        if (PayErrorCode.UP_CANCLE.getErrorCode() == errorCode) {
            return;
        }
        if (!AppHelper.isFragmentAlive(this)) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageDialog messageDialog = new MessageDialog(getActivity(), message);
                messageDialog.show();
                messageDialog.setCancelable(false);
                messageDialog.setCanceledOnTouchOutside(false);
            }
        });
    }


    /**
     * Builds the two-part banner: a title bar whose back button goes through onBackClick, and a
     * navigation bar marking the ORDER_PAY step. It uses the credential-again steps when
     * RemPrefEver reports a restarted credential and the normal steps otherwise.
     */
    @Override
    protected void inflateBanner(ViewStub vsBanner) {
        vsBanner.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = vsBanner.inflate();

        ViewStub vsBannerMainTitle = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub1));
        vsBannerMainTitle.setLayoutResource(R.layout.c_banner_onlyback);
        View viewBannerMainTitle = vsBannerMainTitle.inflate();

        String bannerTitle = getBannerTitle();
        TextView txtTopBannerTitle = (TextView) viewBannerMainTitle.findViewById(R.id.txtTopBannerTitle);
        txtTopBannerTitle.setText(bannerTitle);
        viewBannerMainTitle.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        final ViewStub vsNavigationViewStub = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub2));
        vsNavigationViewStub.setLayoutResource(R.layout.c_banner_navigation);
        View navigationViewStub = vsNavigationViewStub.inflate();

        NavigationBarView navigationBarViewStub = NavigationBarView.class.cast(navigationViewStub.findViewById(R.id.cbn_NavigationBarView));
        if (RemPrefEver.getInstance().isRestartCred()) {
            navigationBarViewStub.setNavigationCredAgainEnum(NavigationCredAgainEnum.ORDER_PAY, 1);
        } else {
            navigationBarViewStub.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.ORDER_PAY, 1);
        }
    }

    /**
     * Supplies the text placed in the banner title by inflateBanner.
     */
    protected abstract String getBannerTitle();


}
