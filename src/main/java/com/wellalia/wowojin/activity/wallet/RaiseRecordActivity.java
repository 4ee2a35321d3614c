/*
 * Withdrawal records screen that switches between a ListView and an empty-state layout. doOnCreate
 * passes an empty list to refreshList, so the screen opens on the empty state. Tapping the header
 * title builds a list of two Objects and refreshes, which brings in the ListView with two
 * RechargeRecordItemView rows. Each row gets its getJiageText coloured with raise_item_jiage. The
 * left header area finishes the screen.
 */
package com.wellalia.wowojin.activity.wallet;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.RechargeRecordItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录列表
 */
public class RaiseRecordActivity extends BaseActivity {
	
	private HeaderViewDate headerViewDate;
	private ListView listView;
	private LinearLayout noLinear;
	private RecordListAdapter listAdapter;
	
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.raise_record_activity);
		context = this;
		
		initView();
		setHeaderView();
		// Must run before refreshList, because the non-empty branch calls listAdapter.
		setListView();
		refreshList(new ArrayList<Object>());
	}
	
	private void initView(){
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		listView = (ListView) findViewById(R.id.raise_record_listview);
		noLinear = (LinearLayout) findViewById(R.id.raise_record_no_linear);
	}
	
	private void setHeaderView(){
		headerViewDate.getHeaderMiddleText().setText("提现记录");
		headerViewDate.getHeaderMiddleText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new two-entry list is built on each title tap, so repeated taps keep showing
				// two rows instead of adding more.
				List<Object> objects = new ArrayList<Object>();
				int size = 2;
				for(int i = 0; i < size; i ++) {
					objects.add(new Object());
				}
				refreshList(objects);
			}
		});
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setListView(){
		listAdapter = new RecordListAdapter();
		listView.setAdapter(listAdapter);
	}
	
	private void refreshList(List<Object> objects) {
		// Null and empty input are handled the same way: the list is hidden, noLinear is shown,
		// and the adapter is left as it was.
		if(null != objects && objects.size() != 0) {
			listView.setVisibility(View.VISIBLE);
			noLinear.setVisibility(View.GONE);
			// The adapter keeps this exact list reference; the notify call then makes the ListView
			// redraw with the new count.
			listAdapter.setObjects(objects);
			listAdapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
			noLinear.setVisibility(View.VISIBLE);
		}
	}
	
	class RecordListAdapter extends BaseAdapter {
		private List<Object> objects = new ArrayList<Object>();
		public void setObjects(List<Object> objects) {
			this.objects = objects;
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int id) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RechargeRecordItemView itemView;
			if(convertView != null) {
				// Assumes any recycled view came from this adapter and is a
				// RechargeRecordItemView.
				itemView = (RechargeRecordItemView) convertView;
			} else {
				itemView = new RechargeRecordItemView(context);
			}
			// Set on every bind, including recycled rows, so every row uses the raise_item_jiage
			// colour.
			itemView.getJiageText().setTextColor(getResources().getColor(R.color.raise_item_jiage));
			
			return itemView;
		}
	}
}
