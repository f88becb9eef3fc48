/*
 * Runs a horizontal certificate-type picker for one district, with a top-level list and a
 * second-level list of children. A load call picks a lookup key and fetches the types with a
 * JsonTask. The result goes through applyCertTypes into applySelection, which shows a list, marks
 * the default row and reports the choice. Item clicks move between the two adapters on the same
 * TwoWayView and update parentType, selectedType and selectedItem. Types whose bgColor is 7 show a
 * blue/red/white color bar, and the choice reaches the host through CertCropCallback.
 * saveSelection and restoreSelection move that state through CertTypeCache.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import java.sql.SQLException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.buffer.certtype.DistrictCertTypeListLoader;
import com.quaroren.countrydistrist.DistrictSortUtil;
import com.quaroren.countrydistrist.MunicipalityDistrcitCodeEnum;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.DisplayOptions;
import com.quaroren.emailyzkz.module.cert.control.CertTypeCache;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.uicomponent.dialog.LoadingDialog2;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;
import com.quaroren.widget.TwoWayView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 件证类型选择控制类
 * 
 */
public class CredCamTempletesDelegate implements Destroyable {
	private ParentAdapter parentAdapter; // 父列表的适配器
	private ChildAdapter childAdapter; // 子列表的适配器
	private TwoWayView listView; // 件片列表项
	private int initialIndex; // 传递进来的初始色彩
	private boolean autoSelectColor; // 是否需要自动选择色彩
	/**
	 * Set by notifySelected to whatever color it passes, either a type's bgColor or a color-bar
	 * index of 4, 1 or 2. selectDefaultColor reads it back to decide which color view to click.
	 */
	private int colorIndex = -1; // 当前选中的色彩
	private String code;
	private String districtCode;
	private boolean progressVisible; // 是否需要显示进度条（默认不需要）
	private boolean progressDismissed; // 进度条是否已经被dismiss
	/**
	 * Matched against getBaseId() of top-level types and their direct children by findPathByBaseId
	 * during applySelection.
	 */
	private String childBaseId; // 需要默认选中的子件证代码
	private ProgressCallback progressCallback;
	/**
	 * The top-level array behind the parent list and every lookup. It is replaced on each
	 * successful load or restore.
	 */
	private DistrictCertType[] certTypes;
	private DistrictCertType parentType; //保存3级的最顶层父类件证
	private DistrictCertType selectedType; //保存用户最终选中的件证类型(保存2级的子类件证)
	/**
	 * The row model last chosen by a click, so that deselectCurrent can clear its highlight.
	 */
	private Selectable selectedItem;
	/**
	 * Cancelled before each new load and in onDestroy.
	 */
	private ProgressAsyncTask<Void, Integer, ?> loadTask;
	/**
	 * May be null; most paths check it before calling, but handleC14Parent and restoreFromCodes
	 * call it directly.
	 */
	private final CertCropCallback callback;
	private Context context;
	private View colorLayout; // 色彩选择的布局
	private View blueView;
	private View redView;
	private View whiteView;
	private View selectedColorView; // 当前选择的色彩的控件

	/**
	 * 用户选中调用的回调方法
	 */
	public interface CertCropCallback {
		/**
		 * 加载件证列表完成
		 */
		void onLoaded();

		/**
		 * 加载件证列表出错为空
		 */
		void onEmpty();

		/**
		 * 用户选中件证调用
		 * 
		 * @param certType
		 *            件证类型
		 * @param color
		 *            需要更换的色彩
		 * @param cred
		 *            件证名称
		 * @param colorVisiable
		 *            色彩选中状态
		 */
		void onItemSelected(DistrictCertType certType, int color,
                String cred, boolean colorVisiable);
		
		/**
		 * 如果是二3级列表的情况，选中C14类项目，需要进入下一级列表
		 * @param list
		 * @param currentCetType 当前选中的件证（C14）类型
		 */
		void onC14Selected(List<DistrictCertType> list, DistrictCertType currentCetType);
	}
	
	/**
	 * The given view must contain ll_color_select holding the three color views. All three share
	 * one click listener, which tells them apart by identity.
	 */
	public CredCamTempletesDelegate(TwoWayView listView,
                                    CertCropCallback callback, View view) {
		this.listView = listView;
		this.callback = callback;
		this.context = listView.getContext();
		colorLayout = view.findViewById(R.id.ll_color_select);
		blueView = colorLayout.findViewById(R.id.s_shoot_select_color_blue);
		redView = colorLayout.findViewById(R.id.s_shoot_select_color_red);
		whiteView = colorLayout.findViewById(R.id.s_shoot_select_color_white);
		blueView.setOnClickListener(colorClickListener);
		redView.setOnClickListener(colorClickListener);
		whiteView.setOnClickListener(colorClickListener);
		bindListListener();
	}

	/**
	 * A single listener serves both lists, because the TwoWayView swaps between ParentAdapter and
	 * ChildAdapter. It branches on whichever adapter is attached at click time.
	 */
	private void bindListListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Adapter adapter = parent.getAdapter();
				if (adapter instanceof ParentAdapter) {
					selectedPosition = position;
					ParentAdapter parentAdapter = ParentAdapter.class
							.cast(adapter);
					ParentItem item = parentAdapter.getItemAt(position);
					// Highlighting happens before the change check, so tapping the current row
					// again keeps it the only highlighted row.
					selectExclusively(parentAdapter.items, item);
					DistrictCertType category = ParentItem.class.cast(item).certType;
					// Reference comparison: tapping the type that is already selected does nothing
					// more.
					if(selectedType!=category){
						selectedType = category;
						selectedItem = item;
						List<DistrictCertType> certTypeList = category.getChildren();
						// handleC14Parent returns true when it has taken over the selection, for a
						// "C14" type, by passing the children to onC14Selected. Nothing else runs
						// here in that case.
						if (!handleC14Parent(selectedType)) {
							// Leaf type: it is either reported at once or routed through the color
							// bar.
							if (certTypeList == null || certTypeList.size() == 0) {
								parentType = null;
								// Returns true for bgColor 7, in which case the simulated white
								// click in selectColorIfNeeded sends the notification instead of
								// this branch.
								if (!selectColorIfNeeded(selectedType)) {
									colorLayout.setVisibility(View.GONE);
									if (callback != null)
										callback.onItemSelected(category,
												category.getBgColor(),
												category.getTitle(), true);
								}
							}else{
								// The tapped parent moves into parentType, and selectedType is
								// cleared so no child counts as chosen until one is tapped.
								parentType = selectedType;// 保存父类件证
								selectedType = null; //最后选中的件证清空
								// A copy of the children is passed to the sort, and the child list
								// replaces the parent list on the same view.
								showChildList(DistrictSortUtil
										.getSortedTypes(new ArrayList<DistrictCertType>(certTypeList)));  //刷新3级件证子结点列表进入2级件证列表
								// A null type with colorVisiable false tells the host that nothing
								// is chosen while the child list is open.
								if (callback != null)
									callback.onItemSelected(null, 0, "", false);
							}
						}
					}
				} else {
					// ChildAdapter puts a back icon at position 0, where getItemAt returns null.
					// It must be handled before the item is read.
					if (position == 0) // 返回至件证分类列表
					{
						// Returns to the top-level list and resets all three selection fields. A
						// later parent tap is then always seen as a change.
						showParentList(certTypes);
						if (colorLayout.getVisibility() == View.VISIBLE)
							colorLayout.setVisibility(View.GONE);
						selectedType = null;
						selectedItem = null;
						parentType = null;
						if (callback != null)
							callback.onItemSelected(null, 0, "", false);
					} else {
						ChildAdapter childAdapter = ChildAdapter.class
								.cast(adapter);
						ChildItem item = childAdapter.getItemAt(position);
						DistrictCertType category=item.certType;
						if(selectedType!=category){
							selectedType = category;
							selectedItem = item;
							// Unlike the parent branch, child rows are re-highlighted only when
							// the choice actually changes.
							selectExclusively(childAdapter.items, item);
							if (!selectColorIfNeeded(selectedType)) {
								colorLayout.setVisibility(View.GONE);
								if (callback != null)
									callback.onItemSelected(category,
											category.getBgColor(),
											category == null ? ""
													: category.getTitle(),
											true);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Maps the tapped view to a color index: blue gives 4, red gives 1, and anything else (white)
	 * gives 2. It passes the index as the color to notifySelected, so colorIndex takes that value.
	 * Example: a red tap sends color 1 to the host, sets colorIndex to 1, and moves the selected
	 * state from the previous color view to red.
	 */
	private View.OnClickListener colorClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// With no type chosen, only a toast appears; neither the colors nor the callback
			// change.
			if (selectedType == null) {
				ToastUtil.showToast(context,
								context.getString(R.string.credcam_cert_no_select));
				
			} else {
				
				int index = v.equals(blueView) ? 4 : (v.equals(redView) ? 1 : 2);
				notifySelected(selectedType, index, true);
				if (selectedColorView != null)
					selectedColorView.setSelected(false);
				v.setSelected(true);
				selectedColorView = v;
			}
		}

	};

	private String savedDistrictCode; // 保存的区域码
	private String savedCode; // 保存的件证代码
	/**
	 * Written by parent-row clicks and by restoreFromCodes.
	 */
	private int selectedPosition; // 被选中的position

	/**
	 * 根据件证、区域信息加载件证列表，如果childBaseId不为空，则默认选择该项
	 * 
	 * @param certTypeCode
	 *            件证（分类）代码
	 * @param districtCode
	 *            区域码
	 * @param index
	 *            选中的色彩
	 * @param childBaseId
	 *            子件证代码，用于备选
	 */
	public void loadWithSelection(String certTypeCode, String districtCode,
			String childBaseId, int index) throws SQLException {
		// The values are kept in fields because applySelection reads them only after the
		// asynchronous load returns. index becomes colorIndex only if childBaseId is found.
		code = certTypeCode;
		this.districtCode = districtCode;
		this.childBaseId = childBaseId;
		initialIndex = index;
		// For the four municipality codes, the district code itself is the load key; any other
		// district loads by certTypeCode. districtCode must not be null, since equals is called on
		// it.
		if (districtCode.equals(MunicipalityDistrcitCodeEnum.BEIJING
				.getDistrcitCode())
				|| districtCode.equals(MunicipalityDistrcitCodeEnum.CHONGQING
						.getDistrcitCode())
				|| districtCode.equals(MunicipalityDistrcitCodeEnum.SHANGHAI
						.getDistrcitCode())
				|| districtCode.equals(MunicipalityDistrcitCodeEnum.TIANJIN
						.getDistrcitCode())) {
			loadDistrictCertTypes(districtCode);
		} else {
			loadDistrictCertTypes(certTypeCode);
		}
	}

	/**
	 * 根据件证、区域信息加载件证列表，不选择默认项
	 * 
	 * @param certTypeCode
	 *            件证（分类）代码
	 * @param districtCode
	 *            区域码
	 */
	public void loadByCode(String certTypeCode, String districtCode) throws SQLException {
		code = certTypeCode;
		this.districtCode = districtCode;
		// Clearing these makes applySelection skip the childBaseId path lookup. parentType and
		// selectedType are not cleared, so a selection left from an earlier load or restore still
		// steers applySelection.
		initialIndex = -1;
		childBaseId = null;
		if (districtCode.equals(MunicipalityDistrcitCodeEnum.BEIJING
				.getDistrcitCode())
				|| districtCode.equals(MunicipalityDistrcitCodeEnum.CHONGQING
						.getDistrcitCode())
				|| districtCode.equals(MunicipalityDistrcitCodeEnum.SHANGHAI
						.getDistrcitCode())
				|| districtCode.equals(MunicipalityDistrcitCodeEnum.TIANJIN
						.getDistrcitCode())) {
			loadDistrictCertTypes(districtCode);
		} else {
			loadDistrictCertTypes(certTypeCode);
		}
	}

	/**
	 * 恢复上次用户选择的列表
	 * 
	 */
	public void restoreSelection() {
		// Synchronous counterpart of the load methods: it rebuilds the picker from CertTypeCache
		// without any network call.
		DistrictCertType[] certTypes = CertTypeCache.getInstance()
				.getCertTypes();
		DistrictCertType selectedCertType = CertTypeCache.getInstance()
				.getCertType();
		DistrictCertType selected = CertTypeCache.getInstance()
				.getSelectedCertType();
		// code comes from the cached district's own code, and districtCode from its parent code.
		// applySelection uses both if it falls back to defaults.
		code = CertTypeCache.getInstance().getDistrict().getCode();
		districtCode = CertTypeCache.getInstance().getDistrict()
				.getParentCode();
		colorIndex=CertTypeCache.getInstance().getIndex();
		// With nothing cached, no list is shown and no callback fires.
		if (certTypes != null) {
			applyCertTypesWithSelection(certTypes, selected,
					selectedCertType);
		}

	}

	/**
	 * Seeds parentType and selectedType before applySelection. restoreSelection passes the cache's
	 * selected cert type as the parent and its cert type as the child, matching how
	 * persistSelection stores parentType and selectedType.
	 */
	private void applyCertTypesWithSelection(
			DistrictCertType[] districtCertTypes,
			DistrictCertType selectCertType, DistrictCertType selected) {
		// An empty array reports onEmpty and leaves every field unchanged.
		if (districtCertTypes.length < 1) {
			if (callback != null)
				callback.onEmpty();
			Log.w("CredCamTempletesDelegate", "load certtype is empty");
			return;
		}
		certTypes = districtCertTypes;
		parentType=selectCertType;
		selectedType=selected;
		applySelection();
		if (callback != null)
			callback.onLoaded();
		
	}

	/**
	 * The parameter shadows the districtCode field; it is whichever key the caller chose, either a
	 * district code or a cert type code.
	 */
	private void loadDistrictCertTypes(final String districtCode) {
		Log.w("CredCamTempletesDelegate", "load certType district :"
				+ districtCode);
		DistrictCertTypeListLoader loader = new DistrictCertTypeListLoader(
				context, districtCode);
		// Cancelling the earlier task first stops an older result from overwriting the types of a
		// newer request.
		TaskUtils.cancelTask(loadTask, "CredCamTempletesDelegate");
		loadTask = new JsonTask<ResponseList<DistrictCertType>>(loader,
				new ResultListener<ResponseList<DistrictCertType>>() {

					@Override
					public void onResult(
							Executable<ResponseList<DistrictCertType>> executor,
							ResponseList<DistrictCertType> result) {
						// A successful result with null data changes nothing and fires no
						// callback.
						if (result.isSuccess()) {
							List<DistrictCertType> list = result.getData();
							if (list != null) {
								if (list.size() < 1) {
									if (callback != null)
										callback.onEmpty();
									Log.w("CredCamTempletesDelegate",
											"load certtype is empty");
									return;
								}
								// The 1.5× factor only sizes the list's initial capacity. For
								// example, 10 items give capacity 15, but the array built from
								// them still has length 10.
								List<DistrictCertType> certTypes = new ArrayList<DistrictCertType>(
										(int) (list.size() * 1.5));
								for (DistrictCertType certType : list) {
									certTypes.add(certType);
								}
								DistrictCertType[] array = new DistrictCertType[certTypes
										.size()];
								// The field holds the array before toArray fills it;
								// applyCertTypes then assigns the same array again.
								CredCamTempletesDelegate.this.certTypes = array;
								certTypes.toArray(array);
								applyCertTypes(array);
							}
						} else
						{
							Log.e("CredCamTempletesDelegate",
									"get certtpes failure,"
											+ result.getMessage());
							if (callback != null)
								callback.onEmpty();
						}
					}
				}, context, "CredCamTempletesDelegate") {
			// Each task gets a new ProgressCallback, which is also stored in progressCallback so
			// setProgressVisible can show it later.
			@Override
			protected ProgressView<Integer> createProgressView() {
				return createProgress();
			}

			// The wait dialog is cancelable, and when the task reports it dismissed, the host gets
			// onEmpty.
			@Override
			protected void onDialogDismissed() {
				if (CredCamTempletesDelegate.this.callback != null)
					CredCamTempletesDelegate.this.callback.onEmpty();
			}
		};
		loadTask.startTask();
		// Reset on every load, so a new progress dialog may be shown again.
		progressDismissed = false;
	}

	/**
	 * applySelection runs before onLoaded, so any onItemSelected it triggers reaches the host
	 * first.
	 */
	private void applyCertTypes(DistrictCertType[] districtCertTypes) {
		if (districtCertTypes.length < 1) {
			if (callback != null)
				callback.onEmpty();
			Log.w("CredCamTempletesDelegate", "load certtype is empty");
			return;
		}
		certTypes = districtCertTypes;
		applySelection();
		if (callback != null)
			callback.onLoaded();
	}

	/**
	 * The adapter is reused but its items are rebuilt, so child highlights from an earlier visit
	 * are lost.
	 */
	private void showChildList(DistrictCertType[] districtCertTypes) {
		if (childAdapter == null) {
			childAdapter = new ChildAdapter(districtCertTypes,
					LayoutInflater.from(context));
		} else {
			childAdapter.setItems(districtCertTypes);
		}
		listView.setAdapter(childAdapter);
		childAdapter.notifyDataSetChanged();
	}

	/**
	 * Decides what to show after a load or restore. First it may resolve childBaseId into parent
	 * and child. Then it either opens the parent's child list, highlights a top-level row, or
	 * falls back to the district defaults from loadDistrictForCode when the saved choice is not in
	 * the new list.
	 */
	private void applySelection() {
		if (!TextUtils.isEmpty(childBaseId)) {
			// Example: if childBaseId matches a child of certTypes[2], the result is
			// [certTypes[2], child], so parentType is that parent and selectedType is the child. A
			// top-level match gives one element and a null parentType.
			List<DistrictCertType> result = findPathByBaseId(
					Arrays.asList(certTypes), childBaseId);
			if (result != null && !result.isEmpty()) {
				parentType = result.size() >= 2 ? result.get(0)
						: null;
				selectedType = result.size() >= 2 ? result.get(1)
						: result.get(0);
				colorIndex = initialIndex;
			}
		}
		if (selectedType != null) {
			List<DistrictCertType> cetTypes = Arrays.asList(certTypes);
			// One-element arrays act as out-parameters; the find methods write the match's index
			// into slot 0.
			int[] selectedIndex = new int[1];
			int[] parentCertIndex = new int[1];
			if (parentType != null) {
				DistrictCertType certType = findByBaseId(cetTypes,
						parentType.getBaseId(), parentCertIndex);
				// The saved parent is not in the newly loaded list, so the district defaults are
				// used.
				if (certType == null) {
					showParentList(certTypes);
					// 加载默认的收集证件
					loadDistrictForCode(code, districtCode);
					saveCodes(code, districtCode);
				} else {
					DistrictCertType childCert = findChildByBaseId(certType,
							selectedType.getBaseId(), selectedIndex);
					if (childCert != null) {
						// A "C14" parent keeps the top-level list with the parent row highlighted,
						// instead of opening its children here.
						if(certType.getBaseId().equals("C14")){
							showParentList(certTypes);
							selectItemAt(parentCertIndex[0]);
							listView.setSelection(parentCertIndex[0]);
							if(callback!=null)
								notifySelected(childCert, childCert.getBgColor(), true);
						}else{
						// Children are shown in their stored order here, while the click path
						// shows a sorted copy.
						showChildList(certType.getChildren().toArray(
								new DistrictCertType[certType.getChildren()
										.size()]));
						//滚动定位
						listView.setSelection(selectedIndex[0]);
						// 选中默认项；
						selectItemAt(selectedIndex[0]);
						// Both bgColor-7 branches act the same way: the stored color is replayed
						// only when auto-select is on, otherwise nothing is reported. Example:
						// bgColor 7, colorIndex 1 and autoSelectColor true lead to a red click,
						// and the host receives color 1.
						if (childCert.getBgColor() == 7 && colorIndex == -1) {
							if (autoSelectColor)
								selectDefaultColor();
						} else if (childCert.getBgColor() != 7) { // 通知选中
							if (callback != null) {
								notifySelected(childCert,
										childCert.getBgColor(), true);
							}
						} else {
							if (autoSelectColor)
								selectDefaultColor();
						}
						}
					} else {
						showParentList(certTypes);
						// 加载默认的收集证件
						loadDistrictForCode(code, districtCode);
						saveCodes(code, districtCode);
					}
				}
			} else {
				// No parent means the selection is a top-level item, so it is found and
				// highlighted on the parent list.
				DistrictCertType certType = findByBaseId(cetTypes,
						selectedType.getBaseId(), selectedIndex);
				showParentList(certTypes);
				if (certType != null) {
					listView.setSelection(selectedIndex[0]);
					selectItemAt(selectedIndex[0]);
					if (certType.getBgColor() == 7 && colorIndex == -1) {
						if (autoSelectColor)
							selectDefaultColor();
					} else if (certType.getBgColor() != 7) { // 通知选中
						if (callback != null)
							{
							notifySelected(certType, certType.getBgColor(), true);
							}
					} else {
						if (autoSelectColor)
							selectDefaultColor();
					}
				} else {
					loadDistrictForCode(code, districtCode);
					saveCodes(code, districtCode);
				}
			}
		} else {
			// With no remembered selection, the top level is shown and the defaults for the
			// district are applied.
			showParentList(certTypes);
			// 加载默认的收集证件
			loadDistrictForCode(code, districtCode);
			saveCodes(code, districtCode);
		}
	}

	/**
	 * 如果是需要用户选择色彩，显示色彩选择控件，并自动选中默认色彩
	 */
	public void enableAutoSelect() {
		// The flag covers later applySelection runs, and the immediate call covers a selection
		// that already exists.
		autoSelectColor = true;
		selectDefaultColor();
	}

	/**
	 * Acts only for a selected type with bgColor 7. It replays colorIndex: 4 clicks blue, 1 clicks
	 * red, and anything else, including -1 and 2, clicks white. The click runs colorClickListener,
	 * which notifies the host.
	 */
	private void selectDefaultColor() {
		if (selectedType != null
				&& selectedType.getBgColor() == 7) {
			colorLayout.setVisibility(View.VISIBLE);
			clearColorSelection();
			/** 数字对应色彩表 */
			if (colorIndex == 4) {
				blueView.performClick();
			} else if (colorIndex == 1) {
				redView.performClick();
			} else {
				whiteView.performClick();
			}
		}
	}

	/**
	 * colorIndex changes only when a callback exists. certType must be non-null, since its title
	 * is read.
	 */
	private void notifySelected(DistrictCertType certType, int color,
			boolean colorSelected) {
		if (callback != null) {
			colorIndex = color;
			callback.onItemSelected(certType, color, certType.getTitle(),
					colorSelected);
		}
	}

	/**
	 * Turning visibility on may bring up the dialog of a load that is still running.
	 */
	public void setProgressVisible(boolean visible) {
		progressVisible = visible;
		if (progressVisible)
			showProgressIfNeeded();
	}

	/**
	 * New ParentItems are built on each call, so earlier highlights are cleared. types must be
	 * non-null, because its length is logged.
	 */
	private void showParentList(DistrictCertType[] types) {
		Log.w("CredCamTempletesDelegate",
				"loadParentTemplete: length:" + types.length);
		if (parentAdapter == null) {
			parentAdapter = new ParentAdapter(types,
					LayoutInflater.from(context));
		} else {
			parentAdapter.setItems(types);
		}
		listView.setAdapter(parentAdapter);
		parentAdapter.notifyDataSetChanged();
	}

	private void clearColorSelection() {
		blueView.setSelected(false);
		redView.setSelected(false);
		whiteView.setSelected(false);
	}

	/**
	 * At the click site selectedType equals cetType, so the "C14" type becomes parentType. The
	 * host receives a copy of its children. A null type also returns true.
	 */
	private boolean handleC14Parent(DistrictCertType cetType) {
		if (cetType != null) {
			List<DistrictCertType> children = cetType.getChildren();
			if (cetType.getBaseId().equals("C14")) {
				parentType = selectedType;
				selectedType=null;
				callback.onC14Selected(new ArrayList<DistrictCertType>(children),cetType);
				colorLayout.setVisibility(View.GONE);
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * 如果当前选中的是需要选择色彩的项，则色彩选择控件，并设置默认色彩
	 * 
	 * @param cetType
	 */
	private boolean selectColorIfNeeded(DistrictCertType cetType) {
		if (cetType != null) {
			// The simulated white click goes through colorClickListener, so the host receives
			// color 2 and colorIndex becomes 2.
			if (cetType.getBgColor() == 7) {
				colorLayout.setVisibility(View.VISIBLE);
				clearColorSelection();
				whiteView.performClick();
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Only parentCode is used. CertCropHelper gives the default codes, where codes[0] is a
	 * top-level base id and codes[1], if present, is a child base id.
	 */
	private void loadDistrictForCode(String cetCode, String parentCode) {
		restoreFromCodes(CertCropHelper.getCertCodes(parentCode));
	}

	/**
	 * These branches call the callback directly instead of using notifySelected, so colorIndex
	 * keeps its value. With two codes, the child is reported without changing or highlighting any
	 * list. A parent with children reports a default child, with the default name and
	 * colorSelected false. A leaf is highlighted on the current list and reported.
	 */
	private void restoreFromCodes(String[] codes) {
		if (codes != null) {
			int[] index = new int[1];
			DistrictCertType certType = findByBaseId(
					Arrays.asList(certTypes), codes[0], index);
			if (certType != null) {
				int parentIndex = index[0];
				selectedPosition = index[0];
				if (codes.length >= 2) {
					DistrictCertType childCert = findChildByBaseId(certType,
							codes[1], new int[1]);
					if (childCert != null)
						callback.onItemSelected(childCert, childCert.getBgColor(),
								childCert.getTitle(), true);
				} else {
					if (certType.getChildren() != null&& !certType.getChildren().isEmpty())
					{
						DistrictCertType selectChildType = pickDefaultType(new ArrayList(certType.getChildren()));
						callback.onItemSelected(selectChildType, selectChildType.getBgColor(),
								context.getString(CertCropHelper.getDefaultNameRes(null)), false);
					} else {
						selectItemAt(parentIndex);
						callback.onItemSelected(certType, certType.getBgColor(),
								certType.getTitle(),true);
					}
				}
			}
		}
	}

	/**
	 * Linear search for the first equal base id; index[0] is written only on a match. Every item's
	 * base id must be non-null, since equals is called on it.
	 */
	private DistrictCertType findByBaseId(
			List<DistrictCertType> certTypes, String baseId,
			int[] index) {
		for (int i = 0; i < certTypes.size(); i++) {
			DistrictCertType certType = certTypes.get(i);
			if (certType.getBaseId().equals(baseId)) {
				index[0] = i;
				return certType;
			}
		}
		return null;
	}
	/**
	 * Searches one level deep, checking each item's children before the item itself. Example: for
	 * [A(children B, C), D], the id C gives [A, C], D gives [D], and A gives [A]. With no match
	 * the result is an empty list, never null.
	 */
	private List<DistrictCertType> findPathByBaseId(List<DistrictCertType> certTypes, String baseId) {
		List<DistrictCertType> result = new ArrayList<DistrictCertType>();
		for (int i = 0; i < certTypes.size(); i++) {
			DistrictCertType ct = certTypes.get(i);
			if (ct.getChildren() != null && !ct.getChildren().isEmpty()) {
				List<DistrictCertType> list = ct.getChildren();
				boolean found = false;
				for (int j = 0; j < list.size(); j++) {
					DistrictCertType childType = list.get(j);
					if (childType.getBaseId().equals(baseId)) {
						result.add(ct);
						result.add(childType);
						found = true;
						break;
					}
				}
				if (found)
					break;
			}
			if (ct.getBaseId().equals(baseId)) {
				result.add(ct);
				break;
			}
		}

		return result;
	}
	
	/**
	 * Prefers the first hot type from DistrictSortUtil and otherwise takes the first entry. Empty
	 * or null input gives null.
	 */
	DistrictCertType pickDefaultType(List<DistrictCertType> types) {
		if (types == null || types.isEmpty())
			return null;
		DistrictCertType[] hotTypes = DistrictSortUtil.getHotTypes(types);
		return (hotTypes == null || hotTypes.length == 0) ? types.get(0) : hotTypes[0];
	}

	/**
	 * index[0] receives the position among the parent's children, not a ChildAdapter position.
	 */
	private DistrictCertType findChildByBaseId(DistrictCertType parentType,
			String baseId, int[] index) {
		if (parentType == null)
			return null;
		List<DistrictCertType> list = parentType.getChildren();
		if (list != null) {
			int i = 0;
			for (DistrictCertType childType : list) {
				if (childType.getBaseId().equals(baseId)) {
					index[0] = i;
					return childType;
				}
				i++;
			}
		}
		return null;
	}

	private void saveCodes(String cetCode, String parentCode) {
		savedDistrictCode = parentCode;
		savedCode = cetCode;
	}

	/**
	 * Highlights without clearing other rows. index counts into the items array, which for
	 * ChildAdapter does not include the back entry at position 0.
	 */
	public void selectItemAt(int index) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof ParentAdapter) {
			ParentAdapter.class.cast(adapter).items[index]
					.setSelected(true);
		} else {
			ChildAdapter.class.cast(adapter).items[index]
					.setSelected(true);
		}
	}

	public void deselectCurrent() {
		if (selectedItem != null)
			selectedItem.setSelected(false);
	}

	/**
	 * Setting null also removes the highlight from the last row chosen by a click.
	 */
	public void setSelectedType(DistrictCertType cetType) {
		this.selectedType = cetType;
		if (cetType == null)
			deselectCurrent();
	}

	interface Selectable {
		void setSelected(boolean selected);
	}

	/**
	 * Compares by reference, clearing every other row before highlighting the chosen one. selected
	 * must be non-null.
	 */
	private static void selectExclusively(Selectable[] items, Selectable selected) {
		for (Selectable item : items) {
			if (item != selected)
				item.setSelected(false);
		}
		selected.setSelected(true);
	}

	static class ParentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ParentItem[] items;

		public ParentAdapter(DistrictCertType[] types, LayoutInflater inflater) {
			setItems(types);
			this.inflater = inflater;
		}

		/**
		 * Each call builds new wrappers, so selection flags start false.
		 */
		public void setItems(DistrictCertType[] types) {
			items = new ParentItem[types.length];
			for (int i = 0; i < types.length; i++) {
				items[i] = new ParentItem(types[i]);
			}
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		public ParentItem getItemAt(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holder pattern: a recycled view keeps its ParentItemHolder in the tag, and bindItem
		 * points the item's listener at that holder so later selection changes recolor the row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ParentItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.credcam_templete_item,
                        parent, false);
				holder = new ParentItemHolder(convertView);
				convertView.setTag(holder);

			} else {
				holder = ParentItemHolder.class.cast(convertView.getTag());
			}
			ParentItem item = getItemAt(position);
			holder.bindItem(item, position);
			return convertView;
		}
	}

	public static interface SelectionListener {
		void onSelectionChanged(boolean selected);
	}

	/**
	 * Holds the selection flag apart from any view, so a highlight survives scrolling and view
	 * reuse.
	 */
	static class ParentItem implements Selectable {
		DistrictCertType certType;
		private boolean selected = false;
		SelectionListener listener;

		public ParentItem(DistrictCertType cetType) {
			certType = cetType;
		}

		@Override
		public void setSelected(boolean selected) {
			this.selected = selected;
			if (listener != null)
				listener.onSelectionChanged(this.selected);
		}
	}

	static class ParentItemHolder {
		private ImageView iconView;
		private TextView titleView;
		private View itemView;
		private Resources resources;
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mr_bg)
				.showImageForEmptyUri(R.drawable.mr_bg)
				.showImageOnFail(R.drawable.mr_bg).cacheOnDisk(true).build();
		private SelectionListener selectListener = new SelectionListener() {

			@Override
			public void onSelectionChanged(boolean selected) {
				setHighlighted(selected);
			}
		};

		ParentItemHolder(View view) {
			iconView = ImageView.class.cast(view.findViewById(R.id.credcam_templete_item_cert_image));
			titleView = TextView.class.cast(view.findViewById(R.id.credcam_templete_item_cert_text));
			itemView = view.findViewById(R.id.credcam_templete_item);
			resources = view.getResources();
			// A TextView in the selected state is what lets a marquee-ellipsized title scroll.
			titleView.setSelected(true);

		}

		void bindItem(ParentItem item, int position) {
			DistrictCertType certType = item.certType;
			ImageLoader.getInstance().displayImage(
					(certType.getIcon() == null ? null : certType.getIcon()),
					iconView, DisplayOptions.diskCacheOptions);
			titleView.setText(certType.getTitle());
			titleView.setHorizontalFadingEdgeEnabled(false);
			// The stored flag is applied first, so a recycled row never shows the previous item's
			// highlight.
			setHighlighted(item.selected);
			item.listener = selectListener;
		}

		private void setHighlighted(boolean highlighted) {
			itemView.setBackgroundColor(highlighted ? resources
					.getColor(R.color.tone_main1) : resources
					.getColor(R.color.white));
			titleView.setTextColor(highlighted ? resources
					.getColor(R.color.white) : resources
					.getColor(R.color.tone_text2));
		}
	}

	/**
	 * Position 0 is a back icon and positions from 1 map to items[position - 1]. Example: three
	 * children give a count of 4, and position 2 shows items[1].
	 */
	static class ChildAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ChildItem[] items;
		private Resources resources;
		private int padding;

		public ChildAdapter(DistrictCertType[] types, LayoutInflater inflater) {
			items = new ChildItem[types.length];
			for (int i = 0; i < types.length; i++) {
				items[i] = new ChildItem(types[i]);
			}
			this.inflater = inflater;
			resources = inflater.getContext().getResources();
			padding= resources.getDimensionPixelOffset(R.dimen.credcam_inchphoto_padding_btn);
		}

		public void setItems(DistrictCertType[] types) {
			items = new ChildItem[types.length];
			for (int i = 0; i < types.length; i++) {
				items[i] = new ChildItem(types[i]);
			}
		}

		@Override
		public int getCount() {
			return items.length+1;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		public ChildItem getItemAt(int position) {
			return position==0?null:items[position - 1];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(position == 0){
				ImageView view;
				// The adapter does not declare separate view types, so the instanceof checks keep
				// back icons and item rows from being reused for each other.
				if (convertView == null||!(convertView instanceof ImageView))
				{
					view = new ImageView(parent.getContext());
					TwoWayView.LayoutParams lp = new TwoWayView.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(lp);
					view.setPadding(padding, padding, padding, padding);
					convertView=view;
				} else
					view = ImageView.class.cast(convertView);
				view.setImageResource(R.drawable.backicon);
			}else{
				ChildItem item = getItemAt(position);
				if (convertView == null || convertView instanceof ImageView) {
					convertView = inflater.inflate(R.layout.credcam_templete_item,
	                        parent, false);
					convertView.setTag(new ChildItemHolder(convertView));
				}
				ChildItemHolder.class.cast(convertView.getTag()).bindItem(item);
			}
			return convertView;
		}
	}

	/**
	 * Same binding and highlight rules as ParentItemHolder, for the child list.
	 */
	static class ChildItemHolder {
		private ImageView iconView;
		private TextView titleView;
		private View itemView;
		private Resources resources;
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mr_bg)
				.showImageForEmptyUri(R.drawable.mr_bg)
				.showImageOnFail(R.drawable.mr_bg).cacheOnDisk(true).build();
		private SelectionListener selectListener = new SelectionListener() {

			@Override
			public void onSelectionChanged(boolean selected) {
				setHighlighted(selected);
			}
		};

		ChildItemHolder(View view) {
			iconView = ImageView.class.cast(view.findViewById(R.id.credcam_templete_item_cert_image));
			titleView = TextView.class.cast(view.findViewById(R.id.credcam_templete_item_cert_text));
			itemView = view.findViewById(R.id.credcam_templete_item);
			resources = view.getResources();
			titleView.setSelected(true);

		}

		void bindItem(ChildItem item) {
			DistrictCertType certType = item.certType;
			ImageLoader.getInstance().displayImage(
					(certType.getIcon() == null ? null : certType.getIcon()),
					iconView, DisplayOptions.diskCacheOptions);
			titleView.setText(certType.getTitle());
			titleView.setHorizontalFadingEdgeEnabled(false);
			setHighlighted(item.selected);
			item.listener = selectListener;
		}

		private void setHighlighted(boolean highlighted) {
			itemView.setBackgroundColor(highlighted ? resources
					.getColor(R.color.tone_main1) : resources
					.getColor(R.color.white));
			titleView.setTextColor(highlighted ? resources
					.getColor(R.color.white) : resources
					.getColor(R.color.tone_text2));
		}
	}

	/**
	 * Same role as ParentItem, for child rows.
	 */
	public static class ChildItem implements Selectable {
		public DistrictCertType certType;
		public boolean selected = false;
		public SelectionListener listener;

		ChildItem(DistrictCertType cetType) {
			certType = cetType;
		}

		@Override
		public void setSelected(boolean selected) {
			this.selected = selected;
			if (listener != null)
				listener.onSelectionChanged(this.selected);
		}
	}

	/**
	 * Inner class, because it reads progressVisible and callback and writes progressDismissed on
	 * the delegate.
	 */
	class ProgressCallback implements ProgressView<Integer> {
		private Context context;
		private LoadingDialog2 waitDialog;

		public ProgressCallback(Context context) {
			this.waitDialog = new LoadingDialog2(context);
			this.waitDialog.setCancelable(true);
			waitDialog.setCanceledOnTouchOutside(false);
			waitDialog.setMessage(context.getString(R.string.credcam_wait_for_certMask));
			this.context = context;
		}

		@Override
		public void show() {
			// The dialog is always shown and then hidden when progress is not wanted, so it exists
			// for a later setProgressVisible(true).
			waitDialog.show();
			if(!progressVisible) waitDialog.hide();
		}

		@Override
		public void dismiss() {
			// Recording the dismissal stops showProgressIfNeeded from reopening a finished load's
			// dialog.
			progressDismissed = true;
			waitDialog.dismiss();
		}

		@Override
		public void onProgress(Integer total) {

		}

		@Override
		public void showError(ProgressErrorException ex) {
			// An error closes the dialog, reports onEmpty and shows the task's message as a long
			// toast.
			if (waitDialog.isShowing())
				waitDialog.dismiss();
			if (callback != null)
				callback.onEmpty();
			Toast.makeText(context, ex.getDlgMessage(), Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public boolean isShowing() {
			return waitDialog.isShowing();
		}

		@Override
		public boolean shouldDismissOnSuccess() {
			return true;
		}

		@Override
		public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
			waitDialog.setOnDismissListener(dismissListener);

		}
	}

	private ProgressCallback createProgress() {
		progressCallback = new ProgressCallback(context);
		return progressCallback;
	}

	/**
	 * Shows the dialog on the view's handler thread. If the list view is not attached, getHandler
	 * returns null and nothing is shown.
	 */
	private void showProgressIfNeeded() {
		if (!progressDismissed && progressCallback != null) {
			Handler handler = listView.getHandler();
			if (handler != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						progressCallback.show();
					}
				});
			}
		}
	}

	/**
	 * Stores the list, both selection levels and the color index for a later restoreSelection.
	 */
	public void saveSelection() {
		persistSelection();
	}

	private void persistSelection() {
		CertTypeCache.getInstance().setCertTypes(certTypes, selectedType);
		CertTypeCache.getInstance().setSelectedCertType(parentType);
		CertTypeCache.getInstance().setIndex(colorIndex);
	}

	@Override
	public void onDestroy() {
		TaskUtils.cancelTask(loadTask, "CredCamTempletesDelegate");
	}
}
