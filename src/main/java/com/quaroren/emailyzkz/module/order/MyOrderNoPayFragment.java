/*
 * Shows the user's unpaid bills in a pull-to-refresh list, loads them page by page from the
 * server, and lets the user open, delete or pay them. BillAdapter draws each Bill wrapper through
 * a BillViewHolder, whose buttons call back into the fragment's itemActions. Bills wraps the
 * server's UserBillInfo objects and passes every selection change of a Bill on to
 * refreshSelection, which refreshes the bottom panel through BorderDrawer and billActions.
 * loadBills and deleteBills share the single loadTask field, so starting either one cancels the
 * other. Paying builds a WxAppGetPayParam from the chosen bill numbers and hands it to a
 * PayTaskHandler, first fetching and storing the WeChat app id when none is saved.
 */
package com.quaroren.emailyzkz.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.dialog.LoadingDialog;
import com.prileria.layouts.dialog.MessageDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.DateFormatter;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.asynctask.AsyncTaskRunner;
import com.quaroren.asynctask.runtime.RuntimeCallable;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.asynctask.AsyncDataTask;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.EmptyLayout;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.authorized.common.ListUtil;
import com.quaroren.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.cashier.PayTaskHandler;
import com.quaroren.cashier.dialog.ErrorDialog;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.certsubmit.dialog.ConfirmDialog;
import com.quaroren.emailyzkz.module.order.snapshot.BillThumbLoader;
import com.quaroren.emailyzkz.module.order.widgets.SuperpositionEffectImageView;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.order.DeleteUserBillRequest;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.net.payment.WxAppIdTask;
import com.quaroren.net.payment.request.WxAppGetPayParam;
import com.quaroren.util.TaskUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MyOrderNoPayFragment extends Fragment {

	/**
	 * List adapter over the shared Bills list; it reads the list live, so callers change bills and
	 * then call notifyDataSetChanged.
	 */
	static class BillAdapter extends BaseAdapter {

		/**
		 * Holds the views of one recycled row plus the Bill it currently shows; the listeners are
		 * wired once at construction and read the bill field at click time, so they act on
		 * whatever bind set last.
		 */
		static class BillViewHolder {

			private Bill bill;
			private TextView orderNoText;
			private TextView timeText;
			private TextView totalText;
			private TextView nameText;
			private TextView obtainModeText;
			private ImageButton deleteButton;
			private Button payButton;
			private CheckBox checkBox;
			private SuperpositionEffectImageView certPhoto;
			private BillItemActions listener;

			BillViewHolder(View view, final BillItemActions listener) {
				this.listener = listener;
				orderNoText = TextView.class.cast(view.findViewById(R.id.myorder_nopay_item_orderNo));
				deleteButton = ImageButton.class.cast(view.findViewById(R.id.myorder_nopay_item_delBtn));
				checkBox = CheckBox.class.cast(view.findViewById(R.id.myorder_nopay_item_checkBox));
				certPhoto = SuperpositionEffectImageView.class.cast(view.findViewById(R.id.myorder_nopay_item_certPhoto));
				nameText = TextView.class.cast(view.findViewById(R.id.myorder_nopay_item_orderName));
				timeText = TextView.class.cast(view.findViewById(R.id.myorder_nopay_item_orderTime));
				totalText = TextView.class.cast(view.findViewById(R.id.myorder_nopay_item_orderTotal));
				payButton = Button.class.cast(view.findViewById(R.id.myorder_nopay_item_orderGotoPayBtn));
				obtainModeText = (TextView) view.findViewById(R.id.myorder_nopay_item_obtainMode);

				// Writing through to the Bill makes a checkbox tap start the selection-change
				// chain that ends at the bottom panel.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						bill.setSelected(isChecked);
					}
				});

				certPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onDetail(bill);
					}
				});

				payButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onSelect(bill);
					}
				});
				deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onDelete(bill);
					}
				});
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onDetail(bill);
					}
				});
			}

			public void bind(Bill bill) {
				this.bill = bill;
				// bind expects at least one order in the bill, because get(0) here and in
				// showTitle reads the first order.
				int size = this.bill.bill.getOrderInfos().size();

				orderNoText.setText(bill.bill.getBillNo() + "(共" + size + "份)");

				timeText.setText(DateFormatter.formatDateTime(new Date(bill.bill.getCreateDate())));
				double totalPrice = bill.bill.getAmount();
				BigDecimal price = new BigDecimal(totalPrice);
				// The amount is rounded to two decimals and then formatted with "0.00", so whole
				// amounts keep their trailing zeros, e.g. 5 shows as 5.00.
				double total = price.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();

				String symbol = totalText.getResources().getString(R.string.symbol);
				DecimalFormat decimalFormat = new DecimalFormat("0.00");

				totalText.setText("总计：" + symbol + decimalFormat.format(total));

				showTitle(bill.bill);
				//获取方式
				String obtainMode = obtainModeText.getContext().getResources().getString(R.string.getMethod);
				obtainModeText.setText(obtainMode + this.bill.bill.getShipInfo().getShipTypeName());

				// The first order's thumbnail stands for the whole bill; with more than one order
				// the image view switches to its stacked mode.
				String photoUrl = bill.bill.getOrderInfos().get(0).getCertPhotoInfo().getThumb();
				if (size > 1) {
					certPhoto.setSuperposition(true);
				} else {
					certPhoto.setSuperposition(false);
				}
				// The image is requested only for a non-null, non-empty URL, with the same
				// placeholder drawable used while loading, for an empty URI and on failure.
				if (photoUrl != null && !photoUrl.equals("")) {
					DisplayImageOptions options;
					options = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageOnLoading(R.drawable.mr_mb2)
							.showImageForEmptyUri(R.drawable.mr_mb2).showImageOnFail(R.drawable.mr_mb2).build();
					ImageLoader.getInstance().displayImage(photoUrl, certPhoto, options);
				}

				// Lets selection changes made in code, such as selectALL or onSelect, reach the
				// checkbox of the row that last bound this Bill.
				this.bill.setCheckListener(new CheckChangedListener() {
					@Override
					public void onCheckChanged(boolean checked) {
						checkBox.setChecked(checked);
					}
				});
			}

			/**
			 * Joins the first two certificate titles with the dayton string and adds the ellipsis
			 * string when there are more than two; e.g. three orders titled A, B and C give A +
			 * dayton + B + ellipsis, while a single order gives just its own title.
			 */
			private void showTitle(UserBillInfo bill) {
				int size = bill.getOrderInfos().size();
				String title = "";
				String otherTitle = "";
				if (size >= 2) {
					title = bill.getOrderInfos().get(0).getCertPhotoInfo().getCertificate().getTitle();
					otherTitle = bill.getOrderInfos().get(1).getCertPhotoInfo().getCertificate().getTitle();
					title = title + nameText.getResources().getString(R.string.dayton) + otherTitle;
				} else {
					title = bill.getOrderInfos().get(0).getCertPhotoInfo().getCertificate().getTitle();
				}
				if (size > 2) {
					title += nameText.getResources().getString(R.string.ellipsis);
				}
				nameText.setText(title);
			}
		}// BillViewHolder

		private Bills bills;
		private LayoutInflater inflater;

		private BillItemActions listener;

		public BillAdapter(LayoutInflater inflater, Bills bills, BillItemActions listener) {
			super();
			this.bills = bills;
			this.inflater = inflater;
			this.listener = listener;
		}

		@Override
		public int getCount() {
			// A null list and an empty list both report zero rows.
			return (bills == null || bills.isEmpty()) ? 0 : bills.size();
		}

		@Override
		public Object getItem(int position) {
			return getBill(position);
		}

		public Bill getBill(int position) {
			return bills.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not stable across reloads or
			// deletions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BillViewHolder holder;
			View row = convertView;
			if (row == null) {
				row = inflater.inflate(R.layout.myoder_nopay_item, parent, false);
				holder = new BillViewHolder(row, listener);
				row.setTag(holder);
			} else {
				holder = BillViewHolder.class.cast(row.getTag());
			}
			// Binding comes first so the checkbox listener points at the new Bill. Setting the
			// checkbox then fires that listener, which writes the same value back; setSelected
			// sees no change and raises nothing.
			holder.bind(bills.get(position));
			if (holder.bill.isSelected()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			return row;
		}

	}// BillAdapter

	/**
	 * Raised by Bills when any of its Bills changes selection.
	 */
	static interface SelectionChangedListener {

		public void onSelectionChanged();

	}

	/**
	 * Per-Bill notice that Bills uses to learn of selection changes.
	 */
	static interface ItemChangedListener {

		public void onItemChanged(Bill bill);

	}

	/**
	 * Per-Bill hook that the bound row uses to mirror selection onto its checkbox.
	 */
	static interface CheckChangedListener {

		public void onCheckChanged(boolean checked);

	}// CheckChangedListener

	/**
	 * Wraps one server bill with a local selected flag; the wrapped bill is fixed, while the
	 * selection can change.
	 */
	static class Bill {

		final UserBillInfo bill;
		private boolean selected;
		private ItemChangedListener itemListener;
		private CheckChangedListener checkListener;

		public Bill(UserBillInfo bill) {
			super();
			this.bill = bill;
		}

		boolean isSelected() {
			return selected;
		}

		void setSelected(boolean selected) {
			// Listeners fire only on a real change, so repeating the same value stays silent; the
			// row checkbox is told before the collection listener.
			boolean changed = this.selected != selected;
			this.selected = selected;
			if (changed) {
				if (checkListener != null) {
					checkListener.onCheckChanged(this.selected);
				}
				if (itemListener != null) {
					itemListener.onItemChanged(this);
				}
			}
		}

		void setItemChangedListener(ItemChangedListener listener) {
			this.itemListener = listener;
		}

		void setCheckListener(CheckChangedListener listener) {
			this.checkListener = listener;
		}

		/**
		 * A Bill equals another Bill only when it is the same instance, and equals a UserBillInfo
		 * when its wrapped bill does.
		 */
		@Override
		public boolean equals(Object o) {
			boolean result = false;
			if (o != null) {
				if (o instanceof Bill) {
					result = super.equals(o);
				} else if (o instanceof UserBillInfo) {
					result = bill.equals(o);
				}
			}
			return result;
		}

	}// Bill

	/**
	 * List of Bill wrappers that takes only UserBillInfo input, so every element gets the shared
	 * item listener that relays selection changes.
	 */
	static class Bills extends ArrayList<Bill> {

		private static final long serialVersionUID = -7884214752630171876L;
		private SelectionChangedListener billsSelectedChangedListener;
		/**
		 * One listener shared by all Bills; it forwards to the list-level listener when one is
		 * set.
		 */
		private ItemChangedListener billItemChangedListener = new ItemChangedListener() {
			@Override
			public void onItemChanged(Bill bill) {
				if (billsSelectedChangedListener != null) {
					billsSelectedChangedListener.onSelectionChanged();
				}
			}
		};

		Bills() {
			super();
		}

		Bills(int capacity) {
			super(capacity);
		}

		List<Bill> allSelected() {
			ArrayList<Bill> result = new ArrayList<Bill>();
			for (Bill bill : this) {
				if (bill.isSelected()) {
					result.add(bill);
				}
			}
			return result;
		}

		public void setBillsSelectedChangedListener(SelectionChangedListener listener) {
			this.billsSelectedChangedListener = listener;
		}

		/**
		 * The Bill-typed add methods throw, so no Bill enters without the item listener; use
		 * addBills, addBill or add(int, UserBillInfo) instead.
		 */
		@Override
		public boolean addAll(Collection<? extends Bill> bills) {
			throw new UnsupportedOperationException("use addBills");
		}

		/**
		 * Returns true if any bill was added; an empty collection returns false.
		 */
		boolean addBills(Collection<? extends UserBillInfo> bills) {
			boolean changed = false;
			for (UserBillInfo bill : bills) {
				changed |= addBill(bill);
			}
			return changed;
		}

		@Override
		public boolean add(Bill object) {
			throw new UnsupportedOperationException("use addCart");
		}

		boolean addBill(UserBillInfo bill) {
			Bill newBill = new Bill(bill);
			newBill.setItemChangedListener(billItemChangedListener);
			return super.add(newBill);
		}

		@Override
		public void add(int location, Bill object) {
			throw new UnsupportedOperationException("use add");
		}

		/**
		 * Removes entries whose wrapped bill number matches billNo by equals.
		 */
		public void deleteBill(String billNo) {
			for (int i = 0; i < size(); i++) {
				if (get(i).bill.getBillNo().equals(billNo)) {
					remove(i);
				}
			}
		}

		void add(int index, UserBillInfo bill) {
			Bill newBill = new Bill(bill);
			newBill.setItemChangedListener(billItemChangedListener);
			super.add(index, newBill);
		}

		/**
		 * Each actual change raises the selection chain, so selecting n unselected bills notifies
		 * the bottom panel n times.
		 */
		void selectALL() {
			for (Bill bill : this) {
				bill.setSelected(true);
			}
		}

		void unSelectAll() {
			for (Bill bill : this) {
				bill.setSelected(false);
			}
		}

		int selected() {
			int count = 0;
			for (Bill bill : this) {
				count += bill.isSelected() ? 1 : 0;
			}
			return count;
		}

		/**
		 * Sums the amounts of selected bills only, as a float; e.g. selected bills of 10.5 and 3
		 * plus an unselected 7 give 13.5.
		 */
		float totalPrice() {
			float total = 0;
			for (Bill bill : this) {
				total += bill.isSelected() ? bill.bill.getAmount() : 0;
			}
			return total;
		}

	}// Bills

	/**
	 * Row callbacks, implemented by the fragment's itemActions.
	 */
	interface BillItemActions {

		public void onDelete(Bill bill);

		public void onSelect(Bill bill);

		public void onDetail(Bill bill);
	}// BillItemActions

	/**
	 * Queries and commands that the bottom panel controller runs against the current bills.
	 */
	interface BillActions {

		public float getTotalPrice();

		public int getSelectedCount();

		public void paySelected();

	}// BillActions

	private View bottomPanel;
	private BorderDrawer bottomPanelController;

	protected boolean paying;

	/**
	 * Installed on bills in initListView, so any selection change refreshes the bottom panel.
	 */
	private SelectionChangedListener billsChangeListener = new SelectionChangedListener() {
		@Override
		public void onSelectionChanged() {
			refreshSelection();
		}
	};

	private BillActions billActions = new BillActions() {

		@Override
		public float getTotalPrice() {
			return bills.totalPrice();
		}

		@Override
		public void paySelected() {
			// Does nothing when nothing is selected; otherwise it pays all selected bills
			// together, in list order.
			if (bills.selected() > 0) {
				List<Bill> selectedBills = bills.allSelected();
				List<UserBillInfo> slected = new ArrayList<UserBillInfo>(selectedBills.size());
				for (Bill bill : selectedBills) {
					slected.add(bill.bill);
				}
				payBills(slected);
			}
		}

		@Override
		public int getSelectedCount() {
			return bills.selected();
		}
	};

	private BillItemActions itemActions = new BillItemActions() {

		@Override
		public void onDelete(Bill bill) {
			confirmDelete(bill);
		}

		// Pays a single bill: it marks the bill selected, clears every other selection, then pays
		// only that bill. Since Bill.equals between Bills is identity, the loop keeps exactly this
		// instance selected.
		@Override
		public void onSelect(Bill bill) {
			bill.setSelected(true);
			List<Bill> selectedBills = bills.allSelected();
			for (Bill billInfo : selectedBills) {
				if (!bill.equals(billInfo)) {
					billInfo.setSelected(false);
				}
			}
			payBills(Collections.singletonList(bill.bill));
		}

		@Override
		public void onDetail(Bill bill) {
			// Opens the detail screen hosted in EmptyActivity with request code 1; its result
			// codes are handled in onActivityResult.
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", UnPayOrderDetailFragment.class.getName());
			intent.putExtra("orderDetails", bill.bill);
			startActivityForResult(intent, 1);
		}
	};

	/**
	 * 下拉控件
	 * */
	private PullToRefreshListView listView;

	/**
	 * 此页面加载一个listView,如果这个listView数据为空，则加载error的布局
	 * 
	 * 
	 * **/

	private ViewStub emptyStub; // 缺省页

	private RuntimeTask<Void, Integer, ?> loadTask;
	private BillAdapter adapter;
	private Bills bills;
	private View rootView;
	private EmptyLayout emptyLayout;

	private PayTaskHandler cashier;

	private long shipType;

	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.w("MyOrderNoPayFragment", "onCreateView");
		rootView = inflater.inflate(R.layout.myoder_nopay_nums, container, false);
		emptyStub = (ViewStub) rootView.findViewById(R.id.viewStub_content);

		initViews();
		return rootView;
	}

	/**
	 * Loading starts here from the first page, after the views exist.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pageIndex = 1;
		loadBills();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.w("MyOrderNoPayFragment", "onResume");

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Stops the pending load or delete task and the payment handler together with the
		// fragment.
		TaskUtils.cancelTask(loadTask, "MyOrderNoPayFragment");
		TaskUtils.destroyQuietly(cashier);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1536: a cancel closes the activity, while OK reloads the list.
		if (requestCode == 1536) {
			if (resultCode == Activity.RESULT_CANCELED) {
				getActivity().finish();
			} else if (resultCode == Activity.RESULT_OK) {
				loadBills();
			}
		} else if (requestCode == 1) {
			if (resultCode == 3) {
				// 支付成功
				Intent intent = new Intent();
				intent.putExtra("ossuceess", MyOrderFragment.MyOrderResult.PAYED);
				getActivity().setResult(android.app.Activity.RESULT_OK, intent);
				getActivity().finish();
			} else if (resultCode == 2) {
				// 返回主页
				Intent intent = new Intent();
				intent.putExtra("ossuceess", MyOrderFragment.MyOrderResult.GOHOME);
				getActivity().setResult(android.app.Activity.RESULT_OK, intent);
				getActivity().finish();
			} else if ((null != data) && data.getBooleanExtra("return_data_order_change", false)) {
				reloadAfterChange();
			}
		} else if (requestCode == 1110) {
			if (resultCode == 1) {
				//返回主页
				Intent intent = new Intent();
				intent.putExtra("ossuceess", MyOrderFragment.MyOrderResult.GOHOME);
				getActivity().setResult(android.app.Activity.RESULT_OK, intent);
				getActivity().finish();
			} else if (resultCode == 2) {
				// 支付成功
				Intent intent = new Intent();
				intent.putExtra("ossuceess", MyOrderFragment.MyOrderResult.PAYED);
				getActivity().setResult(android.app.Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Resets to page one and empties the list before loading, because loadBills appends; without
	 * the clear the reloaded first page would be added twice.
	 */
	private void reloadAfterChange() {
		pageIndex = 1;
		if (bills != null && !bills.isEmpty()) {
			bills.clear();
			adapter.notifyDataSetChanged();
		}
		loadBills();
	}

	/**
	 * Views are looked up only while the fragment is attached to an activity; when getActivity is
	 * null the fields stay null.
	 */
	void initViews() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			bottomPanel = rootView.findViewById(R.id.mnn_bottom_panel_brl);
			initListView();
			emptyLayout = (EmptyLayout) rootView.findViewById(R.id.my_order_list_net);
			setupEmptyLayout();
		}
	}

	private void setupEmptyLayout() {
		// The retry button in the error layout starts again from page one.
		emptyLayout.bindClickListener(R.id.net_err_refresh_btn, new View.OnClickListener() {
			public void onClick(View v) {
				pageIndex = 1;
				loadBills();
			}
		});
		// The list shows emptyLayout whenever the adapter has no rows.
		listView.setEmptyView(emptyLayout);
	}

	/**
	 * The error callbacks may run off the main thread, so in that case the UI update is posted to
	 * the static handler.
	 */
	private void onLoadFailed() {
		if (TaskUtils.isMainThread()) {
			hideBottomPanel();
			emptyLayout.showNetError();
		} else {
			handler.post(new Runnable() {
				public void run() {
					hideBottomPanel();
					emptyLayout.showNetError();
				}
			});
		}
	}

	private void hideBottomPanel() {
		bottomPanel.setVisibility(View.GONE);
	}

	private void showBottomPanel() {
		bottomPanel.setVisibility(View.VISIBLE);
	}

	private void initListView() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pulling to refresh loads the next page rather than page one: pageIndex keeps
					// its value, so the pull appends the following page to the list.
					String label = DateFormatter.formatTime(new Date(System.currentTimeMillis()));
					// 刷新时间
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					loadBills();
				}
			});

			// bills is created once and shared by reference with the adapter and, through
			// billActions, with the bottom panel; it is cleared in place rather than replaced.
			bills = new Bills();
			bills.setBillsSelectedChangedListener(billsChangeListener);

			adapter = new BillAdapter(activity.getLayoutInflater(), bills, itemActions);
			listView.setAdapter(adapter);
			bottomPanelController = new BorderDrawer(this.bottomPanel, billActions);
		}
	}

	/**
	 * Does nothing until initListView has created the panel controller.
	 */
	private void refreshSelection() {
		if (bottomPanelController != null) {
			bills.selected();
			bottomPanelController.refresh();
		}
	}

	/**
	 * 首页没有数据时调用
	 */
	void showEmptyState() {

	}

	/**
	 * The next page to request, starting at 1; it goes up only after a successful page, so a
	 * failed page is retried with the same index.
	 */
	private int pageIndex = 1; // 页码索引

	private void loadBills() {

		// Requests page pageIndex with 10 bills per page.
		BillThumbLoader request = new BillThumbLoader(pageIndex, 10);
		// Cancelling first keeps at most one load or delete task running through loadTask.
		TaskUtils.cancelTask(loadTask, "MyOrderNoPayFragment");
		loadTask = new AsyncDataTask<ResponseCollection<UserBillInfo>>(request,
				new AsyncCallback<ResponseCollection<UserBillInfo>>() {

					@Override
					public void onResult(JsonResponse<ResponseCollection<UserBillInfo>> jo, ResponseCollection<UserBillInfo> result) {

						// The result is dropped once the fragment is no longer alive.
						if (AppHelper.isFragmentAlive(MyOrderNoPayFragment.this)) {
							if (!result.hasException()) {
								showBottomPanel();
								// A null data list becomes an empty one, and the page passes
								// through ListUtil.arrange before it is appended.
								List<UserBillInfo> data = ListUtil.arrange(new ArrayList<UserBillInfo>(CommonUtils.emptyIfNull(result.getData())));
								// An empty first page shows the empty state and leaves pageIndex
								// at 1; an empty later page falls to the else branch, adds nothing
								// and still moves pageIndex on.
								if (pageIndex == 1 && data.size() <= 0) {
									showEmptyState();
								} else {
									bills.addBills(data);
									adapter.notifyDataSetChanged();
									listView.onRefreshComplete();
									pageIndex++;
								}

							} else {
								// Error code 1048577 shows the empty state on page one and the
								// no-data toast on later pages; every error also ends the refresh
								// and toasts the exception message.
								if (pageIndex == 1) {
									if (result.getException().getCode() == 1048577) {
										showEmptyState();
									}
								} else if (pageIndex != 1 && result.getException().getCode() == 1048577)
								{
									Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
								}

								listView.onRefreshComplete();
								Toast.makeText(getActivity(), result.getException().getMessage(),
									Toast.LENGTH_SHORT).show();
							}
						}
					}

				}, getActivity(), "MyOrderNoPayFragment") {
			@Override
			protected void onTaskFinished() {
				listView.onRefreshComplete();
			}

			@Override
			protected void onServerError(ExecuteException e) {
				onLoadFailed();
				super.onServerError(e);
			}

			@Override
			protected void onNetworkError(ExecuteException e) {
				onLoadFailed();
				super.onNetworkError(e);
			}
		};
		loadTask.startTask(new Void[] {});
	}

	private void payBills(List<UserBillInfo> cartInfoList) {

		// Collects the bill numbers in order and picks the ship type: express if any bill ships by
		// express, otherwise no-print; e.g. one no-print bill and one express bill give express.
		String[] billList = new String[cartInfoList.size()];
		shipType = ShipTypeEnum.NO_PRINT.getId();
		for (int i = 0; i < cartInfoList.size(); i++) {
			billList[i] = cartInfoList.get(i).getBillNo();
			if (cartInfoList.get(i).getShipInfo().getShipTypeId() == ShipTypeEnum.EXPRESS.getId()) {
				shipType = ShipTypeEnum.EXPRESS.getId();
			}
		}

		// Any earlier payment handler is destroyed so that only one payment runs at a time.
		TaskUtils.destroyQuietly(cashier);
		paying = false;
		WxAppGetPayParam param = new WxAppGetPayParam();
		param.setProducts(billList);
		param.setOpenid(RemWxAuthorizedPrefEver.getInstance().getCredWxOpenId());
		cashier = new PayTaskHandler(getActivity(), new PayTaskHandler.PayCallback() {

			@Override
			public void onFinished() {
				// A finished payment reports PAYED to the hosting activity and closes it.
				Intent intent = new Intent();
				intent.putExtra("ossuceess", MyOrderFragment.MyOrderResult.PAYED);
				getActivity().setResult(android.app.Activity.RESULT_OK, intent);
				getActivity().finish();
			}

			@Override
			public void onError(final String message, final int errorCode) {
				// A user cancellation is silent; any other error opens a dialog on the UI thread,
				// and only while the fragment still has an activity.
				if (PayErrorCode.UP_CANCLE.getErrorCode() == errorCode) {
					return;
				}
				final Activity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ErrorDialog.showErrorDialog(getActivity(), errorCode, message);
						}
					});
				}
			}
		});

		startPay(param);
	}

	/**
	 * Without a stored WeChat app id, one is fetched and stored first and the payment then
	 * continues; with one, payment starts at once.
	 */
	private void startPay(WxAppGetPayParam wxPayParam) {
		if (cashier != null) {
			String wxAppId = RemWxAuthorizedPrefEver.getInstance().getWxAppId();
			if (TextUtils.isEmpty(wxAppId)) {
				fetchAppIdThenPay(wxPayParam);
			} else {
				payWithAppId(wxPayParam);
			}
		}
	}

	private void payWithAppId(WxAppGetPayParam wxPayParam) {

		String wx_appId = RemWxAuthorizedPrefEver.getInstance().getWxAppId();
		// The stored union id is passed as the third argument of startPay.
		String mchId = RemPrefEver.getInstance().getUnionId();
		cashier.startPay(wxPayParam, wx_appId, mchId);
	}

	private void fetchAppIdThenPay(final WxAppGetPayParam wxPayParam) {
		final WxAppIdTask request = new WxAppIdTask();
		AsyncJob<ResponseSingle<String>> task = new AsyncJob<ResponseSingle<String>>(request,
				new AsyncCallback<ResponseSingle<String>>() {

					@Override
					public void onResult(JsonResponse<ResponseSingle<String>> jo, ResponseSingle<String> result) {

						// On failure the error is only logged, so the payment does not start.
						if (!result.hasException()) {
							String appWxId = result.getData();

							RemWxAuthorizedPrefEver.getInstance().setWxAppId(appWxId);
							payWithAppId(wxPayParam);

						} else {
							Log.e("MyOrderNoPayFragment", "obtain wx appid failure " + result.getException().getMessage());
						}
					}

				}, getActivity(), "MyOrderNoPayFragment") {

			@Override
			protected RuntimeCallable<Integer> createProgress() {
				LoadingDialog dialog = new LoadingDialog(getActivity());
				dialog.setMessage(getActivity().getResources().getString(R.string.order_get_weixinapp));
				dialog.setCancelable(false);
				return dialog;
			}
		};
		task.startTask(new Void[] {});
	}

	/**
	 * Shared by all instances; in this class it only posts the error UI from background threads.
	 */
	private static final Handler handler = new Handler();

	private ConfirmDialog deleteDialog;

	/**
	 * Reuses loadTask, so a delete cancels a page load that is still running, and a load cancels a
	 * running delete.
	 */
	private void deleteBills(final List<UserBillInfo> carts) {
		String[] billList = new String[carts.size()];
		for (int i = 0; i < carts.size(); i++) {
			billList[i] = carts.get(i).getBillNo();
		}
		DeleteUserBillRequest request = new DeleteUserBillRequest(billList);

		TaskUtils.cancelTask(loadTask, "MyOrderNoPayFragment");
		loadTask = new AsyncTaskRunner<ResponseSingle<Boolean>>(request,
				new AsyncCallback<ResponseSingle<Boolean>>() {

					@Override
					public void onResult(JsonResponse<ResponseSingle<Boolean>> jo, ResponseSingle<Boolean> result) {

						if (AppHelper.isFragmentAlive(MyOrderNoPayFragment.this)) {
							if (!result.hasException()) {
								// On success the deleted bills are removed locally by bill number
								// instead of reloading, and the panel is refreshed because
								// selected bills may be gone.
								for (UserBillInfo cart : carts) {
									bills.deleteBill(cart.getBillNo());
								}
								adapter.notifyDataSetChanged();
								refreshSelection();
							} else {
								String errorTips = result.getException().getMessage();
								// Server errors appear in a dialog that must be confirmed; its
								// confirm action does nothing further.
								MessageDialog alertDialog = new MessageDialog(getActivity(), errorTips, null, null,
										new MessageDialog.OnConfirmListener() {
									@Override
									public void onConfirm() {
									}
								});
								alertDialog.show();
								alertDialog.setCancelable(false);
								alertDialog.setCanceledOnTouchOutside(false);
							}
						}
					}

				}, getActivity(), "MyOrderNoPayFragment");

		loadTask.startTask(new Void[] {});
	}

	/**
	 * Deletes one bill after the user confirms; the dialog is kept in a field so that its own
	 * button listeners can dismiss it.
	 */
	private void confirmDelete(final Bill bill) {
		deleteDialog = new ConfirmDialog(getActivity(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<UserBillInfo> deleteLists = new LinkedList<UserBillInfo>();
				deleteLists.add(bill.bill);
				deleteBills(deleteLists);
				deleteDialog.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.setMessage(getString(R.string.order_delete_hint));
		deleteDialog.show();
	}

}
