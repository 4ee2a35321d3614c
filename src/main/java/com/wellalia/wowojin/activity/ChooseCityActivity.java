/*
 * Shows a searchable, letter-indexed list of city names and records the one tapped. initView
 * flattens the application's areas into names, wraps each in a CityItem carrying its first
 * spelling letter, and sorts them. The list gets a header row for the stored location, and the
 * adapter shows a letter heading on the first item of each letter group. Typing in the search
 * field swaps the adapter's list for a filtered one, and touching the side index scrolls to the
 * first item of that letter. A tap stores the city name in the application and closes the screen.
 */
package com.wellalia.wowojin.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.WWJApplication;
import com.wellalia.wowojin.model.AppArea;
import com.wellalia.wowojin.model.CityItem;
import com.wellalia.wowojin.ui.view.CityItemView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.ui.view.LetterAlistView;
import com.wellalia.wowojin.utils.CharacterParser;
import com.wellalia.wowojin.utils.PinyinComparator;
import com.galdador.foundation.apache.lang.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Title: ChooseCityActivity.java
 * @Package com.wellalia.wowojin.activity
 * @Description: 地区选择Activity
 */
public class ChooseCityActivity extends BaseActivity {
    /**
     * 头部
     */
    private HeaderViewDate headerViewDate;

    private ListView listView;

    /**
     * A~Z字母索引,右侧
     */
    private LetterAlistView alistView;

    private EditText searchEdit;

    private CityAdapter listAdapter;

    private List<CityItem> cityItems;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.choose_city_activity);
        context=this;
        initView();
        setupHeaderViewDate();
        setListHeaderView();
        setListView();
        setSearchView();
        refreshList(cityItems);

    }

    private void initView() {
        headerViewDate=(HeaderViewDate)this.findViewById(R.id.header_view_date);
        listView=(ListView)this.findViewById(R.id.choose_city_listview);
        alistView=(LetterAlistView)this.findViewById(R.id.choose_city_index);
        searchEdit=(EditText)this.findViewById(R.id.choose_city_search);

        alistView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // Areas with sub-cities contribute only the sub-city names, not their own.
        List<String> citys=new ArrayList<String>();
        for(AppArea area:WWJApplication.getAreas()){

            // 没有下级城市时直接使用地区名
            if(area.getCities()==null){
                citys.add(area.getAreaName());
                continue;
            }

            for(AppArea city:area.getCities()){
                citys.add(city.getAreaName());
            }

        }


        cityItems=filledData(citys);
        // Sorted once here; filterData re-sorts its result with the same comparator.
        Collections.sort(cityItems, pinyinComparator);
    }

    /**
     * 设置头部
     */
    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("地区");
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Header row shown above all cities; it is position 0 of the ListView and, unlike the adapter
     * rows, gets no click listener here.
     */
    private void setListHeaderView(){
        CityItemView itemView=new CityItemView(context);
        itemView.getIndexText().setText("定位城市");

        String location = preferenceKeyManager.getAccountSettings().areaLocation().get();
        if(StringUtils.isNotEmpty(location)) {
                itemView.getCityText().setText(location);
        }else {
            itemView.getCityText().setText("杭州");
        }

        itemView.getCityText().setTextColor(getResources().getColor(R.color.recharge_submit));

        listView.addHeaderView(itemView);
    }

    private void setSearchView(){
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, including deletion down to empty, which restores the
                // full list.
                filterData(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setListView() {

        listAdapter = new CityAdapter();
        listView.setAdapter(listAdapter);

    }

    private void refreshList(List<CityItem> cityItems){
        listAdapter.setCityItems(cityItems);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * An empty filter reuses the full master list itself; otherwise a name is kept if it contains
     * the text anywhere or if its spelling starts with the text. Either way the adapter ends up
     * holding the sorted result.
     */
    private void filterData(String filterStr) {

        List<CityItem> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = this.cityItems;
        } else {
            filterDateList.clear();
            for (CityItem sortModel : this.cityItems) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr) != -1
                        || characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        listAdapter.setCityItems(filterDateList);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one CityItem per name, in input order, with the upper-cased first letter of the
     * name's spelling as its section; a first letter outside A to Z puts the item under '#'. For
     * example, a spelling starting with "hang" yields "H".
     */
    private List<CityItem> filledData(List<String> names) {
        List<CityItem> mSortList = new ArrayList<CityItem>();

        for (int i = 0; i < names.size(); i++) {
            CityItem sortModel = new CityItem();
            sortModel.setName(names.get(i));
            // 汉字转换成拼音
            String sortString = characterParser.getSelling(names.get(i)).substring(0, 1)
                    .toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Holds a reference to whichever list was last set, not a copy. Section numbers are the char
     * code of an item's sort letter.
     */
    class CityAdapter extends BaseAdapter {

        List<CityItem> cityItems = new ArrayList<CityItem>();

        public void setCityItems(List<CityItem> cityItems) {
            this.cityItems = cityItems;
        }

        @Override
        public int getCount() {
            return cityItems.size();
        }

        @Override
        public Object getItem(int position) {
            return cityItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityItem item = cityItems.get(position);

            CityItemView itemView;

            // Rows are recycled, so the heading's visibility and text are set on every call, not
            // only for new views.
            if (convertView != null) {

                itemView = (CityItemView) convertView;

            } else {
                itemView = new CityItemView(context);

            }

            // A heading shows only on the first item of its letter group: with items A, A, B the
            // headings appear at positions 0 and 2.
            int section = getSectionForPosition(position);

            // 判断位置是否等于需要显示的位置，是的话就显示字母。
            if (position == getPositionForSection(section)) {
                itemView.getIndexText().setVisibility(View.VISIBLE);
                itemView.getIndexText().setText(item.getSortLetters());
            } else {
                itemView.getIndexText().setVisibility(View.GONE);
            }

            itemView.getCityText().setText(item.getName());

            // The listener reads the name back from the row's text, so it takes whatever the row
            // shows at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CityItemView iv=(CityItemView)v;
                    WWJApplication.setChooseCity(iv.getCityText().getText().toString());

                    finish();

                }
            });
            return itemView;
        }

        /**
         * Linear scan for the first item whose sort letter has the given char code, e.g. 66 for
         * 'B'; returns -1 when no item has that letter, which the index listener checks for.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < cityItems.size(); i++) {
                String sortStr = cityItems.get(i).getSortLetters();

                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        public int getSectionForPosition(int position) {
            return cityItems.get(position).getSortLetters().charAt(0);
        }

    }

    private class LetterListViewListener implements LetterAlistView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // The location entry of the side index jumps to the header row at position 0.
            if (StringUtils.equals(s, "定位")) {
                listView.setSelection(0);
            } else {
                int position = listAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // Adapter indices exclude the header, so the header count is added: with one
                    // header and the first 'C' item at adapter index 5, the list scrolls to 6.
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }

            }
        }

    }
}
