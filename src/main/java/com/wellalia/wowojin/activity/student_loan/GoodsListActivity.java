/*
 * Lists the goods of one category, with paging on scroll, pull-to-refresh, a subcategory filter
 * and price sorting. Intent extras seed the shared params map, and every call to
 * ProductManager.queryProductList sends that map. Results come back asynchronously as a
 * ProductListReponseEvent delivered over EventBus to onEvent. The page field decides whether a
 * result replaces the list (page 1) or is appended to it (later pages), so each filter, sort or
 * refresh resets page to 1 before querying, while reaching the bottom raises it. Subcategories are
 * fetched once through AQuery into childList, which the header's filter dialog reads.
 */
package com.wellalia.wowojin.activity.student_loan;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.activity.EventListener;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.ProductManager;
import com.wellalia.wowojin.model.event.EventMessage;
import com.wellalia.wowojin.model.event.ProductListReponseEvent;
import com.wellalia.wowojin.model.product.AppMiniProduct;
import com.wellalia.wowojin.model.result.ClassifyChild;
import com.wellalia.wowojin.ui.view.OrderItemView;
import com.wellalia.wowojin.ui.view.RefreshableView;
import com.wellalia.wowojin.utils.DialogFactory;
import com.galdador.foundation.apache.lang.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class GoodsListActivity extends BaseActivity implements View.OnClickListener,
		EventListener {
	private EditText headerSearch;
	private TextView headerMiddleText;
	private ImageView headerRightImage;
	private LinearLayout headerBackLinear;
	private ListView listView;
	private RefreshableView refreshableView;
	private TextView titleDefaultText;
	private TextView titlePriceText;
	private TextView titleNewText;
	private RelativeLayout titlePriceRelative;
	private ImageView titlePriceImage;
	private RelativeLayout noContentRelative;
	private LinearLayout noConnectionLayout;
	private ProductManager productManager;
	private ProductListAdapter listAdapter;

	private AQuery aq;
	/**
	 * Request map shared by every query and changed in place (pcid, page, productType, caid,
	 * sort), so a later query keeps any filter and sort chosen earlier.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
	/**
	 * Highlighted sort tab: 0 default, 1 price, 2 newest; on the price tab it decides whether a
	 * tap switches tabs or flips the direction.
	 */
	private int checkType = 0;

	private String cpName = "";
	private String sidx = "itemid";
	/**
	 * Price direction, "asc" or "desc"; it survives tab switches, so returning to the price tab
	 * reuses the last direction.
	 */
	private String sort = "asc";

	private List<ClassifyChild> childList = new ArrayList<ClassifyChild>();

	/**
	 * Index 0 is always the "all" entry; the array is rebuilt from childList on each header tap.
	 */
	private String[] childNames = { "全部" };

	/**
	 * 1-based page number; the scroll check assumes full pages hold 10 items.
	 */
	int page = 1;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.goods_list_activity);
		productManager = ManagerFactory.getInstance().getProductManager();
		this.context = this;
		aq = new AQuery(this);
		// aq has to exist before createIntent, which uses it; createIntent has to precede
		// setupHeaderViewDate, which reads cpName, and setupContentView, which sends params.
		createIntent();
		initView();
		setupHeaderViewDate();
		setupContentView();
		page = 1;
		// Registered until onDestroy, so an answer that arrives while the screen is stopped is
		// still handled here.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void createIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			params.put("pcid", intent.getStringExtra("intent_cp_id"));
			// page is still 1 from its initializer at this point.
			params.put("page", page);
			params.put("productType",
					intent.getStringExtra("intent_product_type"));

			cpName = intent.getStringExtra("intent_cp_name");
		}
		// Only a reply with stateCode "0" fills childList; a null reply, any other code or a JSON
		// error all show the same toast and leave childList unchanged.
		aq.ajax("http://www.mall-host.example:9090/wwk/product/category?productType="
				+ params.get("productType") + "&pcid=" + params.get("pcid"),
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null) {
							try {
								String code = json.getString("stateCode");
								if ("0".equals(code)) {
									JSONArray jsonArray = json
											.getJSONArray("data");

									int length = jsonArray.length();
									for (int i = 0; i < length; i++) {
										// Each entry needs an int "id" and a string "name"; a
										// missing one throws JSONException, which ends the loop
										// while keeping the children already added.
										JSONObject jsonOb = (JSONObject) jsonArray.opt(i);
										ClassifyChild child = new ClassifyChild();
										child.setCid(jsonOb.getInt("id"));
										child.setCname(jsonOb
												.getString("name"));
										childList.add(child);
									}
								} else {
									Toast.makeText(aq.getContext(), "获取商品分类数据出错，请退出APP重试！", Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								Toast.makeText(aq.getContext(), "获取商品分类数据出错，请退出APP重试！", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(aq.getContext(), "获取商品分类数据出错，请退出APP重试！", Toast.LENGTH_LONG).show();
						}
					}
				});

	}

	private void initView() {
		headerBackLinear = (LinearLayout) findViewById(R.id.header_date_left_linear);
		headerRightImage = (ImageView) findViewById(R.id.header_date_right_image1);
		headerSearch = (EditText) findViewById(R.id.goods_header_search);

		headerMiddleText = (TextView) findViewById(R.id.header_date_middle_text);
		listView = (ListView) findViewById(R.id.goods_listview);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		titleDefaultText = (TextView) findViewById(R.id.goods_title_default_text);
		titlePriceText = (TextView) findViewById(R.id.goods_title_price_text);
		titleNewText = (TextView) findViewById(R.id.goods_title_new_text);
		titlePriceRelative = (RelativeLayout) findViewById(R.id.goods_title_price_relative);
		titlePriceImage = (ImageView) findViewById(R.id.goods_title_price_image);
		noContentRelative = (RelativeLayout) findViewById(R.id.no_content_relative);

		noConnectionLayout = (LinearLayout) findViewById(R.id.layout_no_connection);

		titleDefaultText.setOnClickListener(this);
		titlePriceRelative.setOnClickListener(this);
		titleNewText.setOnClickListener(this);

		listAdapter = new ProductListAdapter();
		listView.setAdapter(listAdapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// 滚到最底部，并且还有下一页数据时
				if (isBottom() && totalItemCount >= page * 10) {
					page++;
					params.put("page", page);
					productManager.queryProductList(params);
				}
			}
		});
	}

	private void setupHeaderViewDate() {
		headerBackLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		headerMiddleText.setText(cpName);

		headerRightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Until the category request has succeeded, the header button does nothing.
				if (childList.size() > 0) {
					// One extra slot holds "all", so child i is shown at i+1, and which-1 maps a
					// choice back to childList.
					childNames = new String[childList.size() + 1];
					childNames[0] = "全部";
					for (int i = 0; i < childList.size(); i++) {
						childNames[i + 1] = childList.get(i).getCname();
					}

					if (childNames != null && childNames.length > 0) {
						DialogFactory.createChooseDialog(
								context, "请选择分类", childNames,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											// Choosing "all" drops the subcategory filter but
											// keeps any price sort.
											params.remove("caid");
										} else {

											params.put("caid", childList
													.get(which - 1).getCid());
										}

										// Resetting to page 1 makes onEvent replace the list
										// instead of appending to it.
										page = 1;
										params.put("page", page);
										productManager.queryProductList(params);
									}
								}).show();
					}
				}
			}
		});
	}

	private void setupContentView() {
		// First query, using the intent values and page 1.
		productManager.queryProductList(params);

		refreshableView
				.setOnRefreshListener(
						new RefreshableView.PullToRefreshListener() {
							@Override
							public void onRefresh() {
								// Pull-to-refresh reloads page 1 with the current filter and sort.
								page = 1;
								params.put("page", page);
								productManager.queryProductList(params);
							}
						}, 10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_title_default_text:
			// Acts only when coming from another tab; removing "sort" returns the server's default
			// order, while the grey arrow keeps showing the stored direction.
			if (checkType != 0) {
				titleDefaultText.setTextColor(getResources().getColor(
						R.color.red_prompt));
				titlePriceText.setTextColor(getResources().getColor(
						R.color.black_order_title));
				titleNewText.setTextColor(getResources().getColor(
						R.color.black_order_title));
				if (StringUtils.equals(sort, "asc")) {
					titlePriceImage.setImageResource(R.drawable.icon_sort_upward);
				} else {
					titlePriceImage.setImageResource(R.drawable.icon_sort_down);
				}
				sidx = "itemid";

				page = 1;
				params.put("page", page);
				params.remove("sort");
				productManager.queryProductList(params);
				checkType = 0;
			}
			break;
		case R.id.goods_title_price_relative:
			// The first tap from another tab uses the stored direction, and later taps flip it.
			// Example: with sort "asc", the first tap sends priceAes; the next one sets "desc" and
			// sends priceDes.
			if (checkType != 1) {
				titleDefaultText.setTextColor(getResources().getColor(
						R.color.black_order_title));
				titlePriceText.setTextColor(getResources().getColor(
						R.color.red_prompt));
				titleNewText.setTextColor(getResources().getColor(
						R.color.black_order_title));

				sidx = "defaultprice";
				if (StringUtils.equals(sort, "asc")) {
					titlePriceImage
							.setImageResource(R.drawable.icon_sort_upward_red);
					params.put("sort", "priceAes");
				} else {
					titlePriceImage
							.setImageResource(R.drawable.icon_sort_down_red);
					params.put("sort", "priceDes");
				}
			} else {
				if (StringUtils.equals(sort, "asc")) {
					sort = "desc";
					titlePriceImage
							.setImageResource(R.drawable.icon_sort_down_red);
					params.put("sort", "priceDes");
				} else {
					sort = "asc";
					titlePriceImage
							.setImageResource(R.drawable.icon_sort_upward_red);
					params.put("sort", "priceAes");
				}
			}

			// Every tap on the price tab, whether it switches tabs or flips the direction, queries
			// page 1 again.
			page = 1;
			params.put("page", page);
			productManager.queryProductList(params);

			checkType = 1;
			break;
		case R.id.goods_title_new_text:
			if (checkType != 2) {
				titleDefaultText.setTextColor(getResources().getColor(
						R.color.black_order_title));
				titlePriceText.setTextColor(getResources().getColor(
						R.color.black_order_title));
				titleNewText.setTextColor(getResources().getColor(
						R.color.red_prompt));

				// Setting "desc" here means a later first tap on the price tab requests priceDes.
				sort = "desc";
				if (StringUtils.equals(sort, "asc")) {
					titlePriceImage
							.setImageResource(R.drawable.icon_sort_upward);
				} else {
					titlePriceImage
							.setImageResource(R.drawable.icon_sort_down);
				}
				sidx = "publishtime";
			}
			checkType = 2;
			break;
		}
	}

	private void refreshListView(List<AppMiniProduct> goodsItemInfos) {
		// A null or empty result shows the no-content view and hides the list, giving the adapter
		// a new empty list.
		if (goodsItemInfos == null || goodsItemInfos.size() == 0) {
			noContentRelative.setVisibility(View.VISIBLE);
			refreshableView.setVisibility(View.GONE);

			listAdapter.setOrderFormItems(new ArrayList<AppMiniProduct>());
			listAdapter.notifyDataSetChanged();
			return;
		}

		noContentRelative.setVisibility(View.GONE);
		refreshableView.setVisibility(View.VISIBLE);

		// The adapter keeps this very list object, and later pages are added into it by onEvent.
		listAdapter.setOrderFormItems(goodsItemInfos);
		listAdapter.notifyDataSetChanged();
	}

	private void setConnectionFileView(boolean isVisibility) {
		noContentRelative.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
		refreshableView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
		noConnectionLayout.setVisibility(isVisibility ? View.GONE
				: View.VISIBLE);
		TextView noConnect = (TextView) findViewById(R.id.no_connect_text);
		noConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEvent(EventMessage event) {
		// Other event types reach this listener but are ignored.
		if (event instanceof ProductListReponseEvent) {
			List<AppMiniProduct> products = (List<AppMiniProduct>) event.result
					.getObject();

			// A reply is treated as a follow-up page whenever page is above 1, so the scroll
			// handler raises page before it queries.
			if (page > 1) {
				listAdapter.getOrderFormItems().addAll(products);
				listAdapter.notifyDataSetChanged();
				// Both branches end the pull-to-refresh indicator, whichever action started the
				// query.
				refreshableView.finishRefreshing();
			} else {
				refreshListView(products);
				refreshableView.finishRefreshing();
			}
		}
	}

	/**
	 * 列表最后一项是否已可见
	 * */
	private boolean isBottom() {
		// True when the last adapter row is on screen; with an empty list both sides can be -1,
		// but the caller's count check then fails (0 < 10).
		if (listView != null && listView.getAdapter() != null) {
			return listView.getLastVisiblePosition() == (listView.getAdapter()
					.getCount() - 1);
		}
		return false;
	}

	/**
	 * Holds the product rows; setOrderFormItems replaces the list reference, and onEvent appends
	 * through getOrderFormItems. Each row's id is the product id.
	 */
	class ProductListAdapter extends BaseAdapter {

		List<AppMiniProduct> orderFormItems = new ArrayList<AppMiniProduct>();

		/**
		 * @return the orderFormItems
		 */
		public List<AppMiniProduct> getOrderFormItems() {
			return orderFormItems;
		}

		/**
		 * @param orderFormItems
		 *            the orderFormItems to set
		 */
		public void setOrderFormItems(List<AppMiniProduct> orderFormItems) {
			this.orderFormItems = orderFormItems;
		}

		public int getCount() {
			return orderFormItems.size();
		}

		public Object getItem(int position) {
			return orderFormItems.get(position);
		}

		public long getItemId(int position) {
			return orderFormItems.get(position).getId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			final AppMiniProduct product = orderFormItems.get(position);

			OrderItemView itemView = null;
			// Only OrderItemView rows are ever created here, so a recycled view can be cast and
			// refilled.
			if (convertView != null) {
				itemView = (OrderItemView) convertView;
			} else {
				itemView = new OrderItemView(context);
			}

			// AQuery loads the default picture with memory and file caching, sized to a target
			// width of 200, with 0 given for the fallback image.
			aq.id(itemView.getLeftImage()).image(product.getDefaultPic(), true,
					true, 200, 0);

			itemView.getPhoneModelText().setText(product.getName());
			// Joining with "" turns the price into text before it is passed to setText.
			itemView.getAllMoneyText().setText("" + product.getDefaultPrice());
			itemView.getNetWorkTypeText().setVisibility(View.GONE);
			itemView.getRepayTypeText().setVisibility(View.VISIBLE);
			itemView.getRepayTypeText().setText(product.getInfo());

			// The status image is shown only for products whose isDealed flag is set.
			if (product.getIsDealed()) {
				itemView.getCheckStatusImage().setVisibility(View.VISIBLE);
			} else {
				itemView.getCheckStatusImage().setVisibility(View.GONE);
			}

			itemView.getOrderRelative().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ProductActivity.class);
							// The product is identified by its id with an empty web URL, whereas
							// the mall page's bridge opens ProductActivity with a URL only.
							intent.putExtra("intent_c_id", product.getId());
							intent.putExtra("intent_web_url", "");
							startActivity(intent);
						}
					});
			return itemView;
		}
	}
}
