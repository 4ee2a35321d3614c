/*
 * Lists income and expense entries in a ListView through the inner FlowDetailAdapter. doOnCreate
 * sets up the header and the adapter, then calls refreshList with an empty list. refreshList
 * appends three plain Objects and hands the list to the adapter, so three rows show. Each row is a
 * FlowDetailItemView, which getView reuses when the list hands one back.
 */
package com.wellalia.wowojin.activity.wallet;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.FlowDetailItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 流水明细
 */
public class FlowDetailActivity extends BaseActivity {
	
	private HeaderViewDate headerViewDate;
	private ListView listView;
	private FlowDetailAdapter listAdapter;
	
	@Override
	protected void doOnCreate() {
		setContentView(R.layout.flow_detail_activity);
		context = this;
		initView();
		setHeaderView();
		// Must run before refreshList, which dereferences listAdapter.
		setListView();
		refreshList(new ArrayList<Object>());
	}
	
	private void initView(){
		headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
		listView = (ListView) findViewById(R.id.flow_detail_listview);
	}
	
	private void setHeaderView(){
		headerViewDate.getHeaderMiddleText().setText("收支明细");
		headerViewDate.getHeaderLine().setVisibility(View.GONE);
		headerViewDate.getHeaderLeftLinear().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setListView(){
		listAdapter = new FlowDetailAdapter();
		listView.setAdapter(listAdapter);
	}
	
	
	private void refreshList(List<Object> objects) {
		// Appends to the list passed in rather than replacing it: an empty list ends with 3
		// entries, and a list already holding 2 would end with 5.
		int size = 3;
		for(int i = 0; i < size; i ++) {
			objects.add(new Object());
		}
		// The adapter keeps this list reference itself. Later changes to the list appear after
		// another notifyDataSetChanged.
		listAdapter.setObjects(objects);
		listAdapter.notifyDataSetChanged();
	}
	
	class FlowDetailAdapter extends BaseAdapter {
		/**
		 * Starts empty, so getCount returns 0 until setObjects is called.
		 */
		List<Object> objects = new ArrayList<Object>();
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
			FlowDetailItemView itemView;
			// A recycled convertView is cast straight back, which relies on this ListView holding
			// only rows that this adapter created.
			if(convertView != null) {
				itemView = (FlowDetailItemView) convertView;
			} else {
				itemView = new FlowDetailItemView(context);
			}
			
			return itemView;
		}
		
	}
	
}
