/*
 * Shows the user's saved delivery addresses in a list loaded from a server request, and lets each
 * row be edited, deleted or made the default. Requests run as ApiRequestTask instances held in
 * listTask, setDefaultTask and deleteTask. Starting a new task of a kind cancels the earlier one,
 * and onDestroy cancels all three plus the delay timer. The adapter's list is the one in-memory
 * copy: load, delete and set-default results change it in place and then call
 * notifyDataSetChanged. When the hosting intent carries select_return, a row tap, adding a first
 * address, or editing the preselected one hands a Consignee back to the caller through setResult
 * under RESULT_CONSIGNEE_KEY.
 */
package com.quaroren.consigneeinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.EmptyLayout;
import com.quaroren.net.district.ConsigneeListExecutor;
import com.quaroren.net.district.DeleteConsigneeExecutor;
import com.quaroren.net.district.DistrictCheckQuery;
import com.quaroren.net.district.response.Consignee;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：收货地址列表
 */
public class UserHarvestAddressFragment extends BannerOnePageFragment implements AdapterView.OnItemClickListener{

	/**
	 * Extra key under which a chosen Consignee, or null when the server reports no addresses, is
	 * put in the result intent for the calling activity.
	 */
	public static String RESULT_CONSIGNEE_KEY = "retNewConsigneKey";

	/**
	 * Written by bindDefault with the index of each row bound as default, and set to -1 when a
	 * deleted default row is replaced. Being static, it is shared by every instance of this
	 * fragment.
	 */
	protected static int defaultPosition = 0;// 默认地址
	/**
	 * Index of the row whose edit screen was last opened, or -1. After a reload, loadConsignees
	 * uses it to find the edited address, and resets it to -1 only when that address is handed
	 * back. It is static, so instances share it.
	 */
	private static int editPosition = -1;

	private ViewStub                                             stub;
	private EmptyLayout                                          emptyLayout;
	private View                                                 contentView;
	private ProgressAsyncTask<Void, Integer, ResponseCollection<Consignee>> listTask;
	private ConsigneeAdapter                                     adapter;
	private ListView                                             listView;
	private MessageDialog                                        errorDialog;
	/**
	 * True when the caller opened this screen to pick an address. It enables returning a result on
	 * row tap, after adding a first address, and after editing the preselected one.
	 */
	private boolean                                              selectReturn;
	private QuarorenConfirmDialog deleteDialog;
	private Timer delayTimer;

	/**
	 * Id of the address the caller already had selected, or -1 when the CONSIGNEE_ID extra is
	 * absent. It is compared with the edited address after a reload.
	 */
	private long consigneeId;

	/**
	 * Set by addClickListener just before the add screen opens, and true only when the list was
	 * empty at that moment.
	 */
	private boolean addedAsDefault;//新增的地址将作为默认地址

	private ProgressAsyncTask<Void, Integer, ResponseSingle<Boolean>> setDefaultTask;
	private ProgressAsyncTask<Void, Integer, ResponseSingle<Boolean>> deleteTask;
	/**
	 * Request codes for the update screen (2) and the add screen (1), which onActivityResult
	 * branches on.
	 */
	private final int requestUpdateCode = 2;
	private final int requestAddCode = 1;
	/**
	 * The row being deleted and whether it was the default, kept in fields so the delete callback
	 * can remove it and choose a new default.
	 */
	private Consignee pendingConsignee;
	private boolean pendingWasDefault;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults apply when the caller omits the extras: not in select mode, and no preselected
		// id.
		selectReturn = getActivity().getIntent().getBooleanExtra("select_return", false);
		consigneeId = getActivity().getIntent().getLongExtra("CONSIGNEE_ID", -1);
	}

	@Override
	protected void inflateContent(ViewStub stub) {
		this.stub = stub;
		stub.setLayoutResource(R.layout.fragment_user_harvest_address);
		// The stub is inflated first because initListView and initEmptyView look up views in
		// contentView, and initEmptyView needs listView. Loading starts only after the adapter
		// exists, since its callback fills the adapter.
		contentView = stub.inflate();

		initListView();
		initEmptyView();
		loadConsignees();
	}

	@Override
	protected void inflateBanner(ViewStub stub) {
		stub.setLayoutResource(R.layout.c_banner_second);
		bannerView = stub.inflate();
		//返回按钮
		ImageButton btnBack = ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack));
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		//头部文字设置
		TextView txtTopTile = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
		txtTopTile.setText(getString(R.string.address_manage));
		//头部按钮文字设置
		TextView btnAdd = TextView.class.cast(bannerView.findViewById(R.id.btnBannerFunc));
		btnAdd.setText(R.string.add_new);
		btnAdd.setTextColor(getResources().getColor(R.color.tone_main1));
		btnAdd.setOnClickListener(addClickListener);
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
		// Cancelling the timer stops a pending set-default from posting work after destruction.
		// Cancelled tasks are also guarded by the isFragmentDead checks in their callbacks.
		TaskUtils.cancelTimer(delayTimer);
		TaskUtils.cancelTask(listTask, "UserHarvestAddressFragment");
		TaskUtils.cancelTask(deleteTask, "UserHarvestAddressFragment");
		TaskUtils.cancelTask(setDefaultTask, "UserHarvestAddressFragment");
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match requestUpdateCode (2) and the add request (1). Any other code goes to
		// the superclass.
		if (requestCode == requestUpdateCode) { /// 修改地址
			if (resultCode == Activity.RESULT_OK) {
				loadConsignees();//重新加载数据
			}
		} else if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// In select mode with an empty list, the new address read from the resultConsignee
				// extra goes straight to the caller and the screen closes. Example: no rows and
				// select_return true, the add screen returns OK, and the caller receives the new
				// address. In every other case the list simply reloads.
				if (selectReturn && addedAsDefault) {
					Consignee consignee = (Consignee) data.getParcelableExtra("resultConsignee");
					Intent ii = new Intent();
					ii.putExtra(RESULT_CONSIGNEE_KEY, consignee);
					getActivity().setResult(Activity.RESULT_OK, ii);
					getActivity().finish();
				} else {
					loadConsignees();
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside select mode a row tap does nothing; editing goes through the arrow view instead.
		if (selectReturn) {
			Consignee retConsigne = adapter.getConsignees().get(position);
			Intent intent = new Intent();
			intent.putExtra(RESULT_CONSIGNEE_KEY, retConsigne);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	private void initListView() {
		listView = ListView.class.cast(contentView.findViewById(R.id.fuha_lv));
		listView.setOnItemClickListener(this);
		// The adapter starts with an empty ArrayList that later loads fill in place. getConsignees
		// returns that same list, so clearing or adding through it changes the rows shown after
		// notifyDataSetChanged.
		adapter = new ConsigneeAdapter(new ArrayList<Consignee>(), getActivity().getLayoutInflater(), editListener, defaultListener);
		listView.setAdapter(adapter);
	}

	private void initEmptyView() {
		emptyLayout = EmptyLayout.class.cast(contentView.findViewById(R.id.fuha_empty_view));
		emptyLayout.bindClickListener(R.id.net_err_refresh_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadConsignees();
			}
		});
		// The ListView shows emptyLayout whenever the adapter count is zero.
		listView.setEmptyView(emptyLayout);
	}

	/**
	 * Called from onNetworkError. Both branches show the network-error state; when
	 * isNetworkAvailable is false, the call is posted through handler to run later.
	 */
	private void showEmptyState() {
		if(TaskUtils.isNetworkAvailable()) {
			emptyLayout.showNetError();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					emptyLayout.showNetError();
				}
			});
		}
	}

	/**
	 * Switches emptyLayout to its no-data state, which becomes visible once the list has no rows.
	 */
	private void hideEmptyState(){
		emptyLayout.showEmptyData();
	}

	private void loadConsignees() {
		ConsigneeListExecutor request = new ConsigneeListExecutor();
		// Cancels any earlier list request so an older response cannot overwrite a newer one.
		TaskUtils.cancelTask(listTask, "UserHarvestAddressFragment");
		listTask = new ApiRequestTask<ResponseCollection<Consignee>>(request, new ResultListener<ResponseCollection<Consignee>>() {
			@Override
			public void onResult(Executable<ResponseCollection<Consignee>> executable, ResponseCollection<Consignee> value) {
				// Results arriving after the fragment is gone are ignored, because the code below
				// touches the adapter and getActivity().
				if (AppHelper.isFragmentDead(UserHarvestAddressFragment.this)) {
					return;
				}
				if (!value.hasException()) {
					List<Consignee> responseConsignees = CommonUtils.emptyIfNull(value.getData());
					// Replaces the adapter's contents in place rather than handing it a new list.
					adapter.getConsignees().clear();
					adapter.getConsignees().addAll(responseConsignees);
					adapter.notifyDataSetChanged();

					if(responseConsignees != null && responseConsignees.size() <= 0){
						clearConsignees();
					}

					// After an edit, the reloaded row at editPosition is treated as the edited
					// address. Example: editPosition 3 with 2 rows becomes 1, and row 1 is taken.
					Consignee retConsigne = null;
					if (editPosition > -1 && responseConsignees.size() > 0) {
						// The list may have shrunk since the edit, so the index is clamped to the
						// last item. An empty list skips this block.
						if(editPosition >= responseConsignees.size()){
							editPosition = responseConsignees.size() - 1;
						}
						retConsigne = responseConsignees.get(editPosition);
					}

					// The caller's result is refreshed only when that row is the address the
					// caller had preselected. The screen stays open, and editPosition resets so
					// later reloads skip this step.
					if (selectReturn && (retConsigne != null) && consigneeId == retConsigne.getId()) {
						Intent iii = new Intent();
						iii.putExtra(RESULT_CONSIGNEE_KEY, retConsigne);
						getActivity().setResult(Activity.RESULT_OK, iii);

						editPosition = -1;
					}

				} else if (value.getException().getCode() == 1048577) {// 1048577暂无收货地址
					// The caller receives RESULT_OK with a null consignee, and the list is
					// emptied.
					Intent iii = new Intent();
					iii.putExtra(RESULT_CONSIGNEE_KEY, (Consignee)null);
					getActivity().setResult(Activity.RESULT_OK, iii);
					clearConsignees();
				} else {
					// Other server errors show a modal dialog that the back key or an outside
					// touch cannot dismiss.
					String errorMsg = value.getException().getMessage();
					errorDialog = new MessageDialog(getActivity(),errorMsg);
					errorDialog.show();
					errorDialog.setCancelable(false);
					errorDialog.setCanceledOnTouchOutside(false);
				}

			}

		}, getActivity(), "UserHarvestAddressFragment") {

			@Override
			protected void onNetworkError(ExecuteException e) {
				showEmptyState();
				super.onNetworkError(e);
			}

		};
		listTask.startTask();
	}

	/**
	 * position is the adapter index to mark on success. The list is indexed directly, so that
	 * index must still be in range when the response arrives.
	 */
	private void setDefaultConsignee(long id, final int position) {
		DistrictCheckQuery districtQuery = new DistrictCheckQuery(id);
		TaskUtils.cancelTask(setDefaultTask, "UserHarvestAddressFragment");
		setDefaultTask = new ApiRequestTask<ResponseSingle<Boolean>>(districtQuery, new ResultListener<ResponseSingle<Boolean>>() {
			@Override
			public void onResult(Executable<ResponseSingle<Boolean>> execute, ResponseSingle<Boolean> value) {
				if (AppHelper.isFragmentDead(UserHarvestAddressFragment.this)) {
					return;
				}
				if (!value.hasException()) {
					//设置数据
					// Every row's default flag is cleared before the new one is set, so choosing
					// the current default again keeps it ticked.
					for (Consignee c : adapter.getConsignees()) {
						c.setDefValue(false);
					}
					adapter.getConsignees().get(position).setDefValue(true);
					//更新UI
					adapter.notifyDataSetChanged();
				} else {
					String errorMsg = value.getException().getMessage();
					errorDialog = new MessageDialog(getActivity(),errorMsg);
					errorDialog.show();
					errorDialog.setCancelable(false);
					errorDialog.setCanceledOnTouchOutside(false);
				}
			}
		}, getActivity(), "UserHarvestAddressFragment");
		setDefaultTask.startTask();
	}

	private void deleteConsignee(final Consignee consignee) {
		// These fields are overwritten by each call, so the callback acts on the most recent
		// deletion.
		pendingConsignee = consignee;
		pendingWasDefault = pendingConsignee.getDefValue();
		DeleteConsigneeExecutor request = new DeleteConsigneeExecutor(pendingConsignee.getId());
		TaskUtils.cancelTask(deleteTask, "UserHarvestAddressFragment");
		deleteTask = new ApiRequestTask<ResponseSingle<Boolean>>(request, new ResultListener<ResponseSingle<Boolean>>() {
			@Override
			public void onResult(Executable<ResponseSingle<Boolean>> execute, ResponseSingle<Boolean> value) {

				if (AppHelper.isFragmentDead(UserHarvestAddressFragment.this)) {
					return;
				}
				if (!value.hasException()) {
					// deleteDialog is the confirm dialog opened by confirmDelete. It is dismissed
					// only on success; on failure it stays open beneath the error dialog.
					deleteDialog.dismiss();
					// List.remove(Object) matches the row by equals.
					adapter.getConsignees().remove(pendingConsignee);
					if(adapter.getConsignees().size() <= 0){
						hideEmptyState();
					}
					adapter.notifyDataSetChanged();

					// When the deleted row was the default, the first remaining row is made
					// default on the server. Example: A (default), B, C, and deleting A leaves B,
					// C and sets B as default.
					if(pendingWasDefault){
						List<Consignee> consignees = adapter.getConsignees();
						if(consignees != null && consignees.size()>0){
							defaultPosition = -1;
							setDefaultConsignee(consignees.get(0).getId(), 0);
						}
					}
				} else {
					String infoMsg = value.getException().getMessage();
					errorDialog = new MessageDialog(getActivity(), infoMsg);
					errorDialog.show();
					errorDialog.setCancelable(false);
					errorDialog.setCanceledOnTouchOutside(false);
				}

			}
		}, getActivity(), "UserHarvestAddressFragment");
		deleteTask.startTask();
	}

	/**
	 * Created along with the fragment, so posted Runnables run on the Looper of the thread that
	 * built it. The timer callback uses it to leave the Timer thread before touching the adapter.
	 */
	private Handler handler = new Handler();

	/**
	 * Used when the server returns no rows. It sets the no-data state and empties the adapter.
	 */
	private void clearConsignees(){
		hideEmptyState();
		adapter.getConsignees().clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 添加新地址
	 */
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			addedAsDefault = false;//初始默认为false
			// With no addresses yet, the new one is marked default both here, through
			// addedAsDefault, and for the add screen, through set_default_consignee.
			if (adapter.getConsignees() == null || adapter.getConsignees().size() == 0) {//之前没有地址,设置为默认地址.同时是选择返回,那就直接返回值
				addedAsDefault = true;
				intent.putExtra("set_default_consignee", true);
			}
			intent.putExtra("cls", UserHarvestAddressAddFragment.class.getName());
			// The literal 1 equals requestAddCode and is matched by onActivityResult.
			startActivityForResult(intent, 1);
		}
	};

	private EditListener editListener = new EditListener() {
		@Override
		public void onEdit(Consignee consignee, int position) {
			// Stored so loadConsignees, which runs after a successful edit, can find this row
			// again.
			editPosition = position; //　设置当前操作地址索引
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", UserHarvestAddressUpdateFragment.class.getName());
			intent.putExtra("consignee", consignee);
			startActivityForResult(intent, requestUpdateCode);
		}
	};

	private DefaultListener defaultListener = new DefaultListener() {
		@Override
		public void onSetDefault(final int position) {

			// Tapping a row that is already the default does nothing.
			boolean isDefValue = adapter.getConsignees().get(position).getDefValue();
			if (!isDefValue) {
				// A tap within 300 ms cancels the pending timer, so only the last tap sends a
				// request. java.util.Timer runs its task on its own thread, so the work is posted
				// through handler.
				TaskUtils.cancelTimer(delayTimer);
				delayTimer = new Timer();
				delayTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.post(new Runnable() {
							public void run() {
								// The row is read by position when the Runnable runs, not when the
								// tap happened.
								Consignee consignee = adapter.getConsignees().get(position);
								long consigneeId = consignee.getId();
								setDefaultConsignee(consigneeId, position);
							}
						});
					}
				}, 300);
			}
		}
	};




	/**
	 * Binds rows from a list held by reference, which the fragment changes directly before
	 * notifying.
	 */
	private class ConsigneeAdapter extends BaseAdapter {

		private List<Consignee> consignees;

		private EditListener editListener;
		private DefaultListener defaultListener;

		private LayoutInflater inflater;

		@Override
		public Object getItem(int position) {
			return getConsignee(position);
		}

		/**
		 * This constructor leaves defaultListener null, and bindDefault's click handlers call it,
		 * so the fragment uses the four-argument form.
		 */
		public ConsigneeAdapter(List<Consignee> consignees, LayoutInflater inflater, EditListener editListener) {
			this.consignees = consignees;
			this.inflater = inflater;
			this.editListener = editListener;
		}

		public ConsigneeAdapter(List<Consignee> consignees, LayoutInflater inflater, EditListener editListener, DefaultListener defaultListener) {
			this(consignees, inflater, editListener);
			this.defaultListener = defaultListener;
		}

		@Override
		public int getCount() {
			return consignees.size();
		}

		public List<Consignee> getConsignees() {
			return consignees;
		}

		public Consignee getConsignee(int position) {
			return consignees.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, not consignee ids.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ItemViewHolder holder = null;

			// A new row inflates its layout and caches a holder in its tag; a recycled row reuses
			// that holder. bind then resets every text and listener, so nothing carries over from
			// the previous position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.u_address_item2, parent, false);
				holder = new ItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = ItemViewHolder.class.cast(convertView.getTag());
			}
			holder.bind(position, getConsignee(position));

			return convertView;
		}

		private class ItemViewHolder {

			private TextView tvReceiverAndContack;
			private TextView tvFullAddress;
			private TextView tvEmail;
			private ImageView ivDefaultTick;
			private TextView rightarrow;
			private TextView uai_tv_remove;
			private TextView tick_default_text;

			private ItemViewHolder(View itemView) {
				tvReceiverAndContack = (TextView) itemView.findViewById(R.id.tv_receiver_contack);
				tvFullAddress = (TextView) itemView.findViewById(R.id.tv_full_address);
				tvEmail = (TextView) itemView.findViewById(R.id.tv_email);
				ivDefaultTick = (ImageView) itemView.findViewById(R.id.iv_tick);
				rightarrow = (TextView) itemView.findViewById(R.id.iv_rightarrow);
				uai_tv_remove = (TextView) itemView.findViewById(R.id.uai_tv_remove);
				tick_default_text = (TextView) itemView.findViewById(R.id.iv_tick_set_default_text);
			}

			private void bind(int position, Consignee consignee) {
				bindDefault(position, consignee);

				// A name alone gets two trailing spaces; otherwise the name and phone are joined
				// by one space.
				if (TextUtils.isEmpty(getConsignee(position).getTelephone())) {
					tvReceiverAndContack.setText(getConsignee(position).getName() + "  ");
				} else {
					tvReceiverAndContack.setText(getConsignee(position).getName() + " " + getConsignee(position).getTelephone());
				}

				// A null province becomes empty, and any other null part becomes one space, with
				// no separators. Example: province P, city null, area A, street S gives "P AS".
				StringBuffer address = new StringBuffer();
				address.append(consignee.getProvinceName() == null ? "" : consignee.getProvinceName())
						.append(consignee.getCityName() == null ? " " : consignee.getCityName())
						.append(consignee.getAreaName() == null ? " " : consignee.getAreaName())
						.append(consignee.getStreetName() == null ? " " : consignee.getStreetName());
				tvFullAddress.setText(address);
				tvEmail.setText(consignee.getAddress());

				// Listeners are set again on every bind because a recycled view may now show
				// another position.
				rightarrow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editListener.onEdit(consignees.get(position), position);
					}
				});
				uai_tv_remove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deleting needs at least two addresses; with only one left, a toast is
						// shown instead of the confirm dialog.
						if (adapter.getConsignees().size() < 2) {
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.one_address_least), Toast.LENGTH_SHORT).show();
						} else {
							confirmDelete(position);
						}
					}
				});
			}

			private void bindDefault(final int position, Consignee consignee) {
				if (consignee.getDefValue()) {
					// Each row bound as default overwrites the static defaultPosition with its
					// index.
					defaultPosition = position;
					ivDefaultTick.setImageResource(R.drawable.check_tick_press);
				} else {
					ivDefaultTick.setImageResource(R.drawable.check_normal);
				}
				ivDefaultTick.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						defaultListener.onSetDefault(position);
					}
				});
				tick_default_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						defaultListener.onSetDefault(position);
					}
				});
			}

			/**
			 * The dialog is kept in deleteDialog so the delete callback can dismiss it after a
			 * successful request.
			 */
			private void confirmDelete(final int position) {
				deleteDialog = new QuarorenConfirmDialog(getActivity(), getString(R.string.del_address_sure), new QuarorenConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onCancel(View v) {
						deleteDialog.dismiss();
					}

					@Override
					public void onConfirm(View v) {
						// The row is read by position when the user confirms.
						Consignee consignee = consignees.get(position);
						deleteConsignee(consignee);
					}
				});
				deleteDialog.show();
			}

		}

	}

	/**
	 * Lets a row's arrow view send the tapped Consignee and its position back to the fragment,
	 * which opens the edit screen.
	 */
	private interface EditListener {
		void onEdit(Consignee consignee, int position);
	}

	private interface DefaultListener {
		void onSetDefault(int position);
	}

}
