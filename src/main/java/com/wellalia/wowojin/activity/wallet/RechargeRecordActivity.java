/*
 * Shows the recharge history either as a list or, when there is nothing, as an empty-state layout.
 * refreshList is the single switch between the two. On create it gets an empty list, so the empty
 * view shows. Tapping the title passes it two plain Objects, so two rows appear. Each row is a
 * RechargeRecordItemView that getView reuses or creates.
 */
package com.wellalia.wowojin.activity.wallet;

import android.view.View;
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
 * 我的钱包-》充值记录
 *
 */
public class RechargeRecordActivity extends BaseActivity {

    private HeaderViewDate headerViewDate;

    private ListView listView;
    private RecordListAdapter listAdapter;

    private LinearLayout noLinear;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.recharge_record_activity);
        context = this;
        initView();
        setHeaderView();
        // setListView must run before refreshList, because refreshList uses listAdapter.
        setListView();
        refreshList(new ArrayList<Object>());
    }

    private void initView(){
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        listView = (ListView) findViewById(R.id.recharge_record_listview);
        noLinear = (LinearLayout) findViewById(R.id.recharge_record_no_linear);
    }

    private void setHeaderView(){
        headerViewDate.getHeaderMiddleText().setText("充值记录");
        headerViewDate.getHeaderMiddleText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two entries make getCount return 2, so the list shows two rows.
                List<Object> objects = new ArrayList<Object>();
                for(int i = 0; i < 2; i++){
                    objects.add(new Object());
                }
                refreshList(objects);
            }
        });

        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setListView(){
        listAdapter = new RecordListAdapter();
        listView.setAdapter(listAdapter);
    }

    private void refreshList(List<Object> list){
        // A null list and an empty list both show the empty view, and the adapter keeps whatever
        // list it had before.
        if(list == null || list.size() == 0){
            listView.setVisibility(View.GONE);
            noLinear.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            noLinear.setVisibility(View.GONE);
            // The adapter keeps the caller's list reference instead of a copy.
            listAdapter.setObjects(list);
            listAdapter.notifyDataSetChanged();
        }
    }

    class RecordListAdapter extends BaseAdapter {

        private List<Object> objects = new ArrayList<Object>();

        public void setObjects(List<Object> lists){
            this.objects = lists;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int i) {
            return objects.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RechargeRecordItemView itemView = null;
            // A recycled view is cast straight back, so ListView must only hand back views this
            // adapter created.
            if(view != null){
                itemView = (RechargeRecordItemView) view;
            }else{
                itemView = new RechargeRecordItemView(context);
            }
            return itemView;
        }
    }

}
