/*
 * Fetches one page of recipes for a FoodList screen, filtered by sids and an optional category,
 * and merges it into the screen's list. start collects the page in this task's own buffer and
 * appends the server's filter choices to mList.filterStr; end either replaces the list on the
 * first load or appends for load-more, managing the footer that offers the next page. IsFirstLoad
 * decides which spinner shows and whether a new adapter is bound, and IsLoadMore is reset after
 * each later page.
 */
package com.caltarel.groupdishes.food.task;

import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.food.FoodList;
import com.caltarel.groupdishes.food.adapter.FoodListAdapter;
import com.caltarel.groupdishes.food.entity.NewsTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class FoodListTask extends Task {
	private FoodList mList;
	/**
	 * Filled by start and copied into mList.list by end; it is never cleared here.
	 */
	private List<NewsTitle> list;

	public FoodListTask(FoodList context) {
		super(context);
		mList = context;
		list = new ArrayList<NewsTitle>();
	}

	@Override
	public void end(String s) {
		// Nothing is touched if the screen is closing, so the fetched page is dropped.
		if (!mList.isFinishing()) {
			// On the first load the shown list is replaced rather than extended.
			if (mList.IsFirstLoad) {
				mList.list.clear();
			}
			if (list != null && list.size() >= 0) {
				mList.list.addAll(list);
				// A page of exactly 10 is taken as full, so a footer is added if none is present;
				// for example 10 rows add it, and a following page of 7 removes it below.
				if (list.size() == 10 && mList.listView.getFooterViewsCount() <= 0) {
					mList.listView.addFooterView(mList.footView);
				}
			}
			if ((list == null || list.size() <= 0) || list.size() < 10) {
				if (mList.listView.getFooterViewsCount() > 0) {
					mList.listView.removeFooterView(mList.footView);
				}
			}
			// Only the first load binds an adapter and clears IsFirstLoad; later pages log an
			// analytics event and reuse the bound adapter.
			if (mList.IsFirstLoad) {
				mList.mAdapter = new FoodListAdapter(mList.list, mList);
				mList.listView.setAdapter(mList.mAdapter);
				mList.IsFirstLoad = false;
			} else {
				MobclickAgent.onEvent(mList, "CombinResultPage",
						"CombinResultLoadMore");
				mList.IsLoadMore = false;
				mList.mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void start(Element root) {
		for (Iterator<?> it_data = root.elementIterator("data"); it_data
				.hasNext();) {
			Element e_data = (Element) it_data.next();
			for (Iterator<?> e_item = e_data.elementIterator("item"); e_item
					.hasNext();) {
				Element next = (Element) e_item.next();
				NewsTitle entity = new NewsTitle();
				// Each field falls back to an empty string when its element is absent.
				entity.setTitle(next.element("title") == null ? "" : next
						.elementText("title"));
				entity.setCommid(next.element("commid") == null ? "" : next
						.elementText("commid"));
				entity.setTitlePic(next.element("titlepic") == null ? "" : next
						.elementText("titlepic"));
				entity.setGongyi(next.element("gongyi") == null ? "" : next
						.elementText("gongyi"));
				entity.setKouwei(next.element("kouwei") == null ? "" : next
						.elementText("kouwei"));
				entity.setMakeDiff(next.element("md") == null ? "" : next
						.elementText("md"));
				entity.setMakeTime(next.element("mt") == null ? "" : next
						.elementText("mt"));
				entity.setSmallText(next.element("smalltext") == null ? ""
						: next.elementText("smalltext"));
				entity.setIsRecipe(next.element("is_recipe") == null ? ""
						: next.elementText("is_recipe"));
				list.add(entity);
			}
		}
		// Filter values are appended to filterStr as ";"-separated groups of
		// ","-separated entries: types, then titles and indexes of gy, kw, md, mt
		for (Iterator<?> i_filter = root.elementIterator("filter"); i_filter
				.hasNext();) {
			Element e_filter = (Element) i_filter.next();
			String type = "";
			for (Iterator<?> i_filterMap = e_filter
					.elementIterator("filterMap"); i_filterMap.hasNext();) {
				Element e_filterMap = (Element) i_filterMap.next();
				for (Iterator<?> i_item = e_filterMap.elementIterator("item"); i_item
						.hasNext();) {
					Element e_item = (Element) i_item.next();
					type += e_item.getText() + ",";
				}
			}
			// Example: filterMap items A and B plus one gy item with t=x and i=1 add "A,B,;x,;1,;"
			// before the kw, md and mt groups; every entry keeps a trailing comma, and filterStr
			// is only added to here, never reset.
			mList.filterStr += type + ";";
			String gy = "";
			String gyIndex = "";
			for (Iterator<?> i_gy = e_filter.elementIterator("gy"); i_gy
					.hasNext();) {
				Element e_gy = (Element) i_gy.next();
				for (Iterator<?> i_item = e_gy.elementIterator("item"); i_item
						.hasNext();) {
					Element e_item = (Element) i_item.next();
					gy += (e_item.element("t") == null ? "" : e_item
							.elementText("t")) + ",";
					gyIndex += (e_item.element("i") == null ? "" : e_item
							.elementText("i")) + ",";
				}
			}
			mList.filterStr += gy + ";" + gyIndex + ";";
			String kw = "";
			String kwIndex = "";
			for (Iterator<?> i_kw = e_filter.elementIterator("kw"); i_kw
					.hasNext();) {
				Element e_kw = (Element) i_kw.next();
				for (Iterator<?> i_item = e_kw.elementIterator("item"); i_item
						.hasNext();) {
					Element e_item = (Element) i_item.next();
					kw += (e_item.element("t") == null ? "" : e_item
							.elementText("t")) + ",";
					kwIndex += (e_item.element("i") == null ? "" : e_item
							.elementText("i")) + ",";
				}
			}
			mList.filterStr += kw + ";" + kwIndex + ";";
			String md = "";
			String mdIndex = "";
			for (Iterator<?> i_md = e_filter.elementIterator("md"); i_md
					.hasNext();) {
				Element e_md = (Element) i_md.next();
				for (Iterator<?> i_item = e_md.elementIterator("item"); i_item
						.hasNext();) {
					Element e_item = (Element) i_item.next();
					md += (e_item.element("t") == null ? "" : e_item
							.elementText("t")) + ",";
					mdIndex += (e_item.element("i") == null ? "" : e_item
							.elementText("i")) + ",";
				}
			}
			mList.filterStr += md + ";" + mdIndex + ";";
			String mt = "";
			String mtIndex = "";
			for (Iterator<?> i_mt = e_filter.elementIterator("mt"); i_mt
					.hasNext();) {
				Element e_mt = (Element) i_mt.next();
				for (Iterator<?> i_item = e_mt.elementIterator("item"); i_item
						.hasNext();) {
					Element e_item = (Element) i_item.next();
					mt += (e_item.element("t") == null ? "" : e_item
							.elementText("t")) + ",";
					mtIndex += (e_item.element("i") == null ? "" : e_item
							.elementText("i")) + ",";
				}
			}
			mList.filterStr += (mt + ";" + mtIndex + ";");
		}

	}

	@Override
	public String getURL() {
		String url = "http://api.meishi.cc/com_recipe/list.php";
		url = MyUtils.setUrlParam(url, "sids", mList.sids);
		url = MyUtils.setUrlParam(url, "page", mList.page + "");
		String type = "";
		// typeIndex picks the query key: 0 gy, 1 kw, 2 mt, 3 md, which differs from the gy, kw,
		// md, mt order in filterStr; any other value adds no filter parameter.
		switch (mList.typeIndex) {
		case 0:
			type = "gy";
			break;
		case 1:
			type = "kw";
			break;
		case 2:
			type = "mt";
			break;
		case 3:
			type = "md";
			break;
		default:
			break;
		}
		// Only a chosen key adds the value parameter taken from mList.value.
		if (type != null && !"".equals(type)) {
			url = MyUtils.setUrlParam(url, type, mList.value);
		}
		url = MyUtils.setUrlParam(url, "format", "xml");
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	@Override
	public void progressbarShow() {
		// The full-screen bar shows for the first page, the footer spinner for later ones.
		if (mList.IsFirstLoad) {
			mList.pb.setVisibility(View.VISIBLE);
		} else {
			mList.footView.findViewById(R.id.more_pb).setVisibility(
					View.VISIBLE);
		}
	}

	@Override
	protected void progressEnd() {
		super.progressEnd();
		// Both indicators are hidden, whichever one was shown.
		mList.pb.setVisibility(View.GONE);
		mList.footView.findViewById(R.id.more_pb).setVisibility(View.GONE);
	}

}
