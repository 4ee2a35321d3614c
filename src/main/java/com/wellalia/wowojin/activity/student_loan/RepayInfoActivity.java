/*
 * Shows the repayment schedule for one order as a list. The order id comes from "intent_order_id"
 * and stays 0 when the extra is absent. FindRepayTask builds the entries on a background thread
 * and then posts refreshListView to the UI thread. refreshListView shows either the empty-content
 * layout or the list through RelayListAdapter, which draws each entry with a RepayItemView.
 * setConnectionFileView switches to the no-connection layout, and its retry text runs
 * FindRepayTask again.
 */
package com.wellalia.wowojin.activity.student_loan;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.model.result.RepayInfo;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.RepayItemView;
import com.galdador.foundation.apache.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款详情页
 * 
 */
public class RepayInfoActivity extends BaseActivity {

	private HeaderViewDate headerViewDate;

	private RelativeLayout noContentRelative;
	private ListView listView;
	private RelayListAdapter listAdapter;
	private LinearLayout noConnectionLayout;
	private LinearLayout repayContentLinear;

	private int userid;
	private int orderid;

	/**
	 * 当Activity第一次被创建的时候被调用
	 * 
	 */
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.repay_info_activity);
		context = this;
		createIntent();
		initView();
		setupHeaderViewDate();
		setupContentView();
	}

	/**
	 * 初始化intent中的数据
	 * 
	 */
	private void createIntent() {

		Intent intent = getIntent();
		if (intent != null) {
			// 获取订单编号
			orderid = intent.getIntExtra("intent_order_id", orderid);
		}
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initView() {
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		listView = (ListView) findViewById(R.id.repay_listview);
		noContentRelative = (RelativeLayout) findViewById(R.id.no_content_relative);
		noConnectionLayout = (LinearLayout) findViewById(R.id.layout_no_connection);
		repayContentLinear = (LinearLayout) findViewById(R.id.repay_content_linear);
		listAdapter = new RelayListAdapter();
	}

	/**
	 * 初始化HeaderView
	 * 
	 */
	private void setupHeaderViewDate() {
		headerViewDate.getHeaderMiddleText().setText("还款详情");
		headerViewDate.setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headerViewDate.getHeaderRelative().setBackgroundColor(getResources().getColor(R.color.home_header_bg));
		headerViewDate.getHeaderLeftText().setTextColor(getResources().getColor(R.color.white));
		headerViewDate.getHeaderLeftImage().setImageResource(R.drawable.icon_header_back_white);
		headerViewDate.getHeaderMiddleText().setTextColor(getResources().getColor(R.color.white));

	}

	/**
	 * 初始化ListView的数据
	 * 
	 */
	private void setupContentView() {

		new FindRepayTask().execute();
	}

	/***
	 * 刷新listView中的数据
	 * 
	 * @param infoItems
	 */
	private void refreshListView(List<RepayInfo> infoItems) {
		// A null or empty list shows the "no content" layout instead of the list.
		if (infoItems == null || infoItems.size() == 0) { /***没有获取数据时显示提示*****/
			noContentRelative.setVisibility(View.VISIBLE);
			repayContentLinear.setVisibility(View.GONE);
		} else {
			noContentRelative.setVisibility(View.GONE);
			repayContentLinear.setVisibility(View.VISIBLE);
			listAdapter.setInfoItems(infoItems);
			// The adapter is set again on every refresh instead of being notified. That rebinds
			// the ListView to the new list.
			listView.setAdapter(listAdapter);
		}
	}

	/**
	 * 控制网络连接控件显示或者隐藏
	 * 
	 * @param isVisibility
	 */
	private void setConnectionFileView(boolean isVisibility) {

		// True makes both the empty and content layouts visible and hides the no-connection
		// layout. False hides both and shows only the no-connection layout.
		noContentRelative.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
		repayContentLinear.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
		// 显示网络连接控件
		noConnectionLayout.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
		TextView noConnect = (TextView) findViewById(R.id.no_connect_text);
		noConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each retry starts a new task, because an AsyncTask instance can be executed only
				// once.
				new FindRepayTask().execute();
			}
		});
	}

	// ---------------------------------还款详情 ListViewAdapter-----------------------------------------------
	/**
	 * ListView数据填充器 传入list集合数据填充到ContentView中
	 */
	class RelayListAdapter extends BaseAdapter {

		/** ListView中要包含的子项集合 */
		private List<RepayInfo> infoItems = new ArrayList<RepayInfo>();

		public void setInfoItems(List<RepayInfo> infoItems) {
			// Keeps the given list itself. Later changes to that list show up in the adapter.
			this.infoItems = infoItems;
		}

		@Override
		public int getCount() {
			return infoItems.size();
		}

		@Override
		public Object getItem(int position) {
			return infoItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RepayInfo infoItem = infoItems.get(position);
			RepayItemView itemView = null;
			if (convertView != null) {
				// Recycled rows are reused by casting. This assumes every row view this adapter
				// hands out is a RepayItemView.
				itemView = (RepayItemView) convertView;
			} else {
				itemView = new RepayItemView(context);
			}
			String time = infoItem.getPaytime();
			// Times longer than 11 characters are cut to their first 10, the date part. For
			// example, "yyyy-MM-dd HH:mm:ss" (19 characters) becomes "yyyy-MM-dd". A time of
			// exactly 11 characters is kept whole.
			if (StringUtils.isNotEmpty(infoItem.getPaytime()) && infoItem.getPaytime().length() > 11) {
				time = StringUtils.substring(time, 0, 10);
			}
			itemView.getTimeText().setText(time);
			// Status 0 is unpaid and 2 is overdue, both in red. Status 1 is paid, in black. Any
			// other value sets no status text or colour.
			if (infoItem.getRepaystat() == 0) {
				itemView.getStatueText().setText("未还款");
				itemView.getStatueText().setTextColor(getResources().getColor(R.color.red_prompt));
			} else if (infoItem.getRepaystat() == 1) {
				itemView.getStatueText().setText("已还款");
				itemView.getStatueText().setTextColor(getResources().getColor(R.color.black_order_type));
			} else if (infoItem.getRepaystat() == 2) {
				itemView.getStatueText().setText("逾期");
				itemView.getStatueText().setTextColor(getResources().getColor(R.color.red_prompt));
			}
			// The amount gets a yuan sign prefix. For example, 100.0f shows as "￥100.0".
			itemView.getMoneyText().setText("￥" + infoItem.getRepaymoney());

			return itemView;
		}

	}

	// ----------------------------还款信息 AsyncTask------------------------------------------------
	/**
	 * 异步生成还款信息（示例数据）并刷新列表
	 */
	class FindRepayTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			// Builds two fixed entries of 100.0 with the same pay time. Entry i=0 has status 0
			// (unpaid) and i=1 has status 1 (paid). The order id is not used.
			final List<RepayInfo> infoItems = new ArrayList<RepayInfo>();
			for (int i = 0; i < 2; i++) {
				RepayInfo info = new RepayInfo();
				info.setRepaymoney(100.0f);
				info.setRepaystat(i);
				info.setPaytime("2014-12-13 16:43:28");
				infoItems.add(info);
			}
			// doInBackground runs off the UI thread, so the refresh is posted back with
			// runOnUiThread. The task's return value is therefore unused.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					refreshListView(infoItems);
				}
			});

			return null;
		}
	}
}
