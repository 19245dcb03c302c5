/*
 * Activity for reordering and deleting the user's favorite codes in a drag-sort list. Separate
 * listener classes receive this activity and change its package-visible fields through the static
 * helpers. On each resume an OptionalQuoteLoader runs. Any codes gathered in deletedCodes are
 * shown in a notice dialog. On the back key, the list's current order is compared with the order
 * FavoriteStore has stored. The user is asked to save only when they differ. Saving writes the
 * current order, and saving an empty list also clears the default start page and default order
 * kinds.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.SessionHelper;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.priceListview.OnRowClickListener;
import com.quarilia.mit_atrade.commons.widget.tabmenu.TabMenuConfig;
import com.quarilia.mit_atrade.market.favorite.FavoriteStore;
import com.quarilia.mit_atrade.third.dslv.DragSortListView;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 编辑自选
 */
public class AtyEditOptional extends AtyBaseMenu implements View.OnClickListener, OnRowClickListener {

	/**
	 * Built lazily by showRemovedCodesDialog and then reused on later calls.
	 */
	CustomDialogBuilder noticeDialog;
	DragSortListView dragList;
	List<String> selectedList;
	List<String> originalList;
	/**
	 * FavoriteStore for the current trade pattern; it holds the stored order that the back key
	 * compares against and that a save writes to.
	 */
	FavoriteStore editAdapter;
	ArrayList optionalList;
	Handler handler;
	Runnable removeTask;
	EditOptionalAdapter optionalAdapter;
	private Button editButton;
	private TextView titleView;
	Button deleteButton;
	SessionHelper helper2 = null;

	private com.quarilia.mit_atrade.third.dslv.DropListener dropListener = new EditOptionalMoveListener(this);

	private com.quarilia.mit_atrade.third.dslv.DragListener dragListener = new EditOptionalDragListener(this);

	private com.quarilia.mit_atrade.third.dslv.RemoveListener removeListener = new EditOptionalRemoveListener(this);

	/**
	 * The code's string form is appended directly, with no separator, and the new value is
	 * returned.
	 */
	static String appendDeletedCode(AtyEditOptional activity, Object code) {
		return activity.deletedCodes = activity.deletedCodes + code;
	}

	static boolean goToActivityOnSave(AtyEditOptional activity, Class<?> target) {
		return activity.launchActivity(target, false);
	}

	static boolean goToActivityOnCancel(AtyEditOptional activity, Class<?> target) {
		return activity.launchActivity(target, false);
	}

	// 保存当前列表顺序；列表为空时同时清除默认起始页和默认下单品种
	static void saveOptionalOrder(AtyEditOptional activity) {
		// itemsOf returns null for an empty adapter, so the empty case is handled separately and
		// null is passed to saveArray explicitly.
		if (activity.dragList.getAdapter() != null && activity.dragList.getAdapter().getCount() > 0) {
			String[] codes = itemsOf(activity.dragList.getAdapter());
			activity.editAdapter.saveArray(codes);
		} else {
			activity.editAdapter.saveArray((String[]) null);
			ATradeApp.appConfig.setDefaultStartPage(null);
			ATradeApp.appConfig.setDefaultOrderKinds(null);
			// The preference keys depend on the trade pattern; a pattern not listed here leaves
			// its stored defaults in place.
			if (TradeType.JQ.equals(ATradeApp.tradePattern)) {
				PreferenceUtil.remove(activity, "jqDefaultStartPage");
				PreferenceUtil.remove(activity, "defaultOrderKinds");
			} else if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
				PreferenceUtil.remove(activity, "otcDefaultStartPage");
				PreferenceUtil.remove(activity, "otcDefaultOrderKinds");
			} else if (TradeType.TZP.equals(ATradeApp.tradePattern)) {
				PreferenceUtil.remove(activity, "tzpDefaultStartPage");
				PreferenceUtil.remove(activity, "tzpDefaultOrderKinds");
			} else if (TradeType.NFXG.equals(ATradeApp.tradePattern)) {
				PreferenceUtil.remove(activity, "nfxgDefaultStartPage");
				PreferenceUtil.remove(activity, "nfxgDefaultOrderKinds");
			}
		}
	}

	static void showRemovedCodesDialog(AtyEditOptional activity) {
		// The dialog appears only when at least one code has been recorded.
		if (activity.deletedCodes != null && !activity.deletedCodes.equals("")) {
			if (activity.noticeDialog == null) {
				activity.noticeDialog = new CustomDialogBuilder(activity);
			}
			activity.noticeDialog.setMessage("代码：\n" + activity.deletedCodes + "已从行情服务器撤下。");
			activity.noticeDialog.setTitle("信息提示");
			activity.noticeDialog.setPositiveButton("确定", new RemovedCodesConfirmListener(activity));
			// Each call builds a new dialog from the shared builder, so its message always shows
			// the current deletedCodes.
			activity.noticeDialog.create().show();
		}
	}

	@Override
	protected void initViews() {
		ATradeApp.getInstance().registerActivity(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.edit_optional;
	}

	@Override
	protected void onPageReady() {
		helper2 = new SessionHelper();
		editAdapter = new FavoriteStore(this, ATradeApp.tradePattern);
		editButton = (Button) findViewById(R.id.ibtnEdit);
		editButton.setOnClickListener(new EditButtonClickListener(this));
		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText("编辑自选");
		// A new empty selection set is made every time the page is set up.
		selectedCodes = new HashSet<String>();
		dragList = (DragSortListView) findViewById(R.id.dslv);
		dragList.setDragListener(this.dragListener);
		dragList.setDropListener(this.dropListener);
		dragList.setRemoveListener(this.removeListener);
		dragList.setOnItemClickListener(new EditItemClickListener(this));
		dragList.setOnItemLongClickListener(new EditItemLongClickListener(this));
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(new EditOptionalController(this));
		// The delete button starts gray; onRemoveFinished puts it back to this state after a
		// deletion.
		deleteButton.setBackgroundResource(R.drawable.bg_btn_gray);
	}

	@Override
	protected void onPageResume() {
		// A new loader is created each time the page resumes, because an AsyncTask instance can
		// run only once.
		new OptionalQuoteLoader(this, (byte) 0).execute((Void) null);
	}

	String deletedCodes;
	Set<String> selectedCodes;

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialogBuilder dialog2 = new CustomDialogBuilder(this);
			dialog2.setMessage("顺序已编辑，是否保存？");
			dialog2.setTitle("信息提示");
			dialog2.setPositiveButton("确定", new SaveOptionalListener(this));
			dialog2.setNegativeButton("取消", new CancelOptionalListener(this));
			// This is null when the list is empty, and null is what gets compared with the stored
			// array.
			String storedCodes[] = itemsOf(dragList.getAdapter());
			// The save dialog appears only when the order differs. Otherwise the activity opens
			// the page class at index 1 and finishes through onBackPressed.
			if (!editAdapter.equalsStoredArray(storedCodes)) {
				dialog2.create().show();
			} else {
				launchActivity(TabMenuConfig.getPageClasses()[1], false);
				super.onBackPressed();
			}
			// Returning false in both branches stops the default back handling from also running
			// after this one.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Returns null, not an empty array, when the adapter is null or empty. For example, three rows
	 * give a three-element array of their toString values in list order.
	 */
	static String[] itemsOf(ListAdapter adapter) {
		String[] items = null;

		if (adapter != null && adapter.getCount() > 0) {
			items = new String[adapter.getCount()];

			for (int i = 0; i < adapter.getCount(); i++) {
				items[i] = adapter.getItem(i).toString();
			}
		}

		return items;
	}

	public static boolean contains(String val, String[] items) {
		// A null or blank value returns false before items is read; any other value needs items to
		// be non-null.
		if (val == null || "".equals(val.trim()))
			return false;
		else {
			// 如果Item中包含传入的值，则返回true，否则返回false
			for (int i = 0; i < items.length; i++) {
				if (val.equals(items[i]))
					return true;
			}

			return false;
		}
	}

	@Override
	public int getSelectedIndex() {
		// This is the fixed index 1, the same index the back key uses with
		// TabMenuConfig.getPageClasses().
		return 1;
	}

	@Override
	public void onRowClick(int position) {
	}

	// 自选加载完成：提示已从行情服务器撤下的代码
	void onLoadFinished() {
		showRemovedCodesDialog(this);
	}

	// 选中的代码已全部删除
	void onRemoveFinished() {
		// Resets the label and gray background set up in onPageReady.
		deleteButton.setText("删除");
		deleteButton.setBackgroundResource(R.drawable.bg_btn_gray);
	}

}
