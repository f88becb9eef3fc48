/*
 * Shows the user's cart as a checkable list. items holds the loaded cart entries and selected
 * holds chosen photo numbers; the adapter, bottom bar, delete and settle all read this shared
 * state. onCreate seeds selected from the intent, onCreateView builds the views and starts
 * loadItems, and each load or delete runs as a NetworkTask whose callback replaces or trims items,
 * prunes selected and refreshes the list and bottom bar. settle opens settlement with parallel
 * photo-number and thumbnail arrays; onActivityResult either finishes with RESULT_PAID or reloads,
 * and goBack reports through dataChanged whether a delete or settlement took place.
 */
package com.quaroren.emailyzkz.module.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.communication.ResponsePaging;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.settlementcenter.OrderSettlementCenterFragment;
import com.quaroren.net.shoppingcart.DelUserCartItemListRequest;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车：列出购物车中的证件照，可勾选、删除，勾选的照片去结算（OrderSettlementCenterFragment）。
 * 由 ShoppingCartActivity 承载，也可在 EmptyActivity 中以 "cls" 打开。
 * "extra_select_pic"（String[] 或 String）为进入时预先勾选的照片编号。
 * 结果：8194 已付款，0 返回（"result_is_data_change" 表示购物车有变化）。
 */
public class ShoppingCartFragment extends Fragment {
    private static final String TAG = "ShoppingCartFragment";
    /**
     * Only the first page of 50 is requested, so cart entries beyond it are not listed.
     */
    public static final int PAGE_SIZE = 50;
    /**
     * Request code matched in onActivityResult to pick out the settlement screen's reply.
     */
    public static final int REQUEST_SETTLE = 3;
    public static final int RESULT_PAID = 8194;

    private final List<ShoppingCartItem> items = new ArrayList<ShoppingCartItem>();
    /**
     * Keyed by photo number rather than position, so a selection survives reloads; it may hold
     * numbers not in items until a load prunes them.
     */
    private final Set<String> selected = new HashSet<String>();
    private CartAdapter adapter;
    private TextView emptyView;
    private TextView totalView;
    private Button settleButton;
    /**
     * Set after a successful delete or any return from settlement, and sent back by goBack.
     */
    private boolean dataChanged;
    /**
     * Both task handles are kept so that a newer request or onDestroy can cancel the pending one.
     */
    private NetworkTask<?> loadTask;
    private NetworkTask<?> deleteTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The extras bundle may be absent; get returns Object because the preset can be a String[]
        // or a single String, and any other type is ignored.
        Object preset = intent.getExtras() == null ? null : intent.getExtras().get("extra_select_pic");
        if (preset instanceof String[]) {
            for (String picNo : (String[]) preset) selected.add(picNo);
        } else if (preset instanceof String) {
            selected.add((String) preset);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopping_cart, container, false);
        ((TextView) view.findViewById(R.id.txtTopBannerTitle)).setText(R.string.shopping_cart_title);
        view.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.sc_lv_items);
        emptyView = (TextView) view.findViewById(R.id.sc_tv_empty);
        listView.setEmptyView(emptyView);
        totalView = (TextView) view.findViewById(R.id.sc_tv_selected);
        settleButton = (Button) view.findViewById(R.id.sc_btn_settle);
        settleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settle();
            }
        });
        view.findViewById(R.id.sc_btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItems(getSelectedPicNos());
            }
        });
        adapter = new CartAdapter(inflater);
        listView.setAdapter(adapter);
        // This runs before any items are loaded, so the count shows 0 even with a preset
        // selection, because getSelectedPicNos counts only loaded items.
        updateBottom();
        loadItems();
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling both pending tasks avoids callbacks after the fragment is gone; the callbacks
        // also check isAdded.
        TaskUtils.cancelTask(loadTask, TAG);
        TaskUtils.cancelTask(deleteTask, TAG);
        super.onDestroy();
    }

    public void loadItems() {
        // Cancels any earlier load, so only the newest result fills the list.
        TaskUtils.cancelTask(loadTask, TAG);
        // The empty view doubles as the loading indicator while the list has nothing to show.
        emptyView.setText(R.string.comm_progress_message);
        NetworkTask<ResponsePaging<ShoppingCartItem>> task = new NetworkTask<ResponsePaging<ShoppingCartItem>>(
                new CartPageLoader(getActivity(), 1, PAGE_SIZE), new ResultListener<ResponsePaging<ShoppingCartItem>>() {
            @Override
            public void onResult(Executable<ResponsePaging<ShoppingCartItem>> request, ResponsePaging<ShoppingCartItem> result) {
                // The callback may arrive after the fragment is detached; the guard keeps it from
                // touching getActivity or the views then.
                if (!isAdded()) return;
                // Reset to the empty message whether the load succeeded or not.
                emptyView.setText(R.string.shopping_cart_empty);
                // On failure the current items stay as they were; the server's message is
                // preferred, otherwise a generic network message is shown.
                if (result == null || result.hasException() || result.getData() == null) {
                    ToastUtil.showToast(getActivity(), result != null && result.getException() != null
                            ? result.getException().getMessage() : getString(R.string.network_err_click_load));
                    return;
                }
                items.clear();
                if (result.getData().getDatas() != null) items.addAll(result.getData().getDatas());
                // Drops selections for photos no longer in the cart: a preset of {A, C} with
                // loaded items A and B leaves {A}.
                Set<String> present = new HashSet<String>();
                for (ShoppingCartItem item : items) present.add(item.getPicNo());
                selected.retainAll(present);
                adapter.notifyDataSetChanged();
                updateBottom();
            }
        }, getActivity(), TAG);
        loadTask = task;
        task.startTask();
    }

    public void deleteItems(final String[] picNos) {
        // An empty array only shows a prompt and sends no request; the delete button passes
        // getSelectedPicNos.
        if (picNos.length == 0) {
            ToastUtil.showToast(getActivity(), R.string.shopping_cart_select_first);
            return;
        }
        // Cancels an earlier delete that has not yet finished.
        TaskUtils.cancelTask(deleteTask, TAG);
        NetworkTask<ResponseSingle<Boolean>> task = new NetworkTask<ResponseSingle<Boolean>>(
                new DelUserCartItemListRequest(picNos), new ResultListener<ResponseSingle<Boolean>>() {
            @Override
            public void onResult(Executable<ResponseSingle<Boolean>> request, ResponseSingle<Boolean> result) {
                if (!isAdded()) return;
                // Only data equal to TRUE counts as success; false or null is treated as a
                // failure.
                if (result == null || result.hasException() || !Boolean.TRUE.equals(result.getData())) {
                    ToastUtil.showToast(getActivity(), result != null && result.getException() != null
                            ? result.getException().getMessage() : getString(R.string.shopping_cart_delete_fail));
                    return;
                }
                dataChanged = true;
                // Removes the deleted entries locally instead of reloading. The index loop runs
                // backwards so that a removal does not skip the next element, and it drops every
                // item with that number.
                for (String picNo : picNos) {
                    selected.remove(picNo);
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).getPicNo().equals(picNo)) items.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                updateBottom();
            }
        }, getActivity(), TAG);
        deleteTask = task;
        task.startTask();
    }

    /** 勾选的照片编号，按列表顺序。 */
    public String[] getSelectedPicNos() {
        // Follows the order of items and skips selections not loaded: items [A, B, C] with
        // selected {C, A, X} gives [A, C].
        List<String> picNos = new ArrayList<String>();
        for (ShoppingCartItem item : items) {
            if (selected.contains(item.getPicNo())) picNos.add(item.getPicNo());
        }
        return picNos.toArray(new String[picNos.size()]);
    }

    /**
     * Returns the same list the adapter reads, so any caller's changes show up after the next
     * adapter refresh.
     */
    public List<ShoppingCartItem> getItems() {
        return items;
    }

    private void settle() {
        // Parallel lists: thumbs[i] belongs to picNos[i], and a thumb entry may be null.
        List<String> picNos = new ArrayList<String>();
        List<String> thumbs = new ArrayList<String>();
        for (ShoppingCartItem item : items) {
            if (selected.contains(item.getPicNo())) {
                picNos.add(item.getPicNo());
                thumbs.add(item.getThumbUrl());
            }
        }
        if (picNos.isEmpty()) {
            ToastUtil.showToast(getActivity(), R.string.shopping_cart_select_first);
            return;
        }
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", OrderSettlementCenterFragment.class.getName());
        intent.putExtra("extra_picno_array", picNos.toArray(new String[picNos.size()]));
        intent.putExtra("extra_thumb_array", thumbs.toArray(new String[thumbs.size()]));
        // Started from the fragment, so the reply comes to this fragment's onActivityResult with
        // REQUEST_SETTLE.
        startActivityForResult(intent, REQUEST_SETTLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored after super handles them.
        if (requestCode != REQUEST_SETTLE) return;
        // Only result code 5 takes the paid path; every other code, including backing out of
        // settlement, reloads the cart.
        if (resultCode == 5) {
            // 已付款：回到上一页并打开已付款订单
            getActivity().setResult(RESULT_PAID, data);
            getActivity().finish();
        } else {
            // 订单未付款时照片已进入账单，重新加载购物车
            dataChanged = true;
            loadItems();
        }
    }

    public void goBack() {
        Intent data = new Intent();
        // The result code is always RESULT_CANCELED; the caller learns of changes from this extra.
        data.putExtra("result_is_data_change", dataChanged);
        getActivity().setResult(Activity.RESULT_CANCELED, data);
        getActivity().finish();
    }

    private void updateBottom() {
        // The count covers loaded, selected items only, and the settle button stays disabled at 0.
        int count = getSelectedPicNos().length;
        totalView.setText(getString(R.string.shopping_cart_selected_count, count));
        settleButton.setEnabled(count > 0);
    }

    /**
     * Reads the outer items and selected directly; the item id is just the position.
     */
    private class CartAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        CartAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ShoppingCartItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given; every field below is set again for each
            // position.
            if (convertView == null) convertView = inflater.inflate(R.layout.shopping_cart_item, parent, false);
            final ShoppingCartItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.sci_tv_certname)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.sci_tv_certdistrict)).setText(item.getDistrictName());
            ((TextView) convertView.findViewById(R.id.sci_tv_size)).setText(
                    getString(R.string.shopping_cart_size, item.getWidthMm(), item.getHeightMm()));
            ((TextView) convertView.findViewById(R.id.sc_tv_time)).setText(item.getCreateTime());
            ImageView thumb = (ImageView) convertView.findViewById(R.id.sci_iv_certphoto);
            // A null thumbnail URL skips image loading for that row.
            if (item.getThumbUrl() != null) ImageLoader.getInstance().displayImage(item.getThumbUrl(), thumb);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.sc_cb_select);
            // setChecked below is a programmatic change; only the click listener updates selected,
            // so rebinding a row never alters the selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selected.contains(item.getPicNo()));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new listener is attached on each bind, so it always captures the item now
                    // at this position.
                    if (((CheckBox) v).isChecked()) selected.add(item.getPicNo());
                    else selected.remove(item.getPicNo());
                    updateBottom();
                }
            });
            return convertView;
        }
    }
}
