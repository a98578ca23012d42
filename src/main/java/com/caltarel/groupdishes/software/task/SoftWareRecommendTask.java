/*
 * Loads one page of recommended apps into the SoftWareRecommend screen. getURL asks for the page
 * in the screen's curPage. start parses each data/item element of the reply into this task's own
 * softwares list. end then merges that list into the screen's shared list, adapter and footer. end
 * adds only what start has collected, so an empty or unparsed reply adds no rows. The IsFirstLoad
 * and IsLoadMore flags on the screen decide between a fresh list with a new adapter and an
 * appended page.
 */
package com.caltarel.groupdishes.software.task;

import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.software.SoftWareRecommend;
import com.caltarel.groupdishes.software.adapter.SoftWareRecommendAdapter;
import com.caltarel.groupdishes.software.entity.Software;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * 获得推荐应用列表，每页10条
 * @see Task
 */
public class SoftWareRecommendTask extends Task {
	private SoftWareRecommend mRecommend;
	private List<Software> softwares = new ArrayList<Software>();

	public SoftWareRecommendTask(SoftWareRecommend mRecommend) {
		super(mRecommend);
		this.mRecommend = mRecommend;
	}

	@Override
	public void end(String str) {
		// A first load replaces whatever the shared list held.
		if (mRecommend.IsFirstLoad) {
			mRecommend.list.clear();
		}
		mRecommend.list.addAll(softwares);
		// 满一页时加上“加载更多”
		if (softwares.size() == 10 && mRecommend.listview.getFooterViewsCount() <= 0) {
			mRecommend.listview.addFooterView(mRecommend.footview);
		}
		if (mRecommend.IsFirstLoad) {
			mRecommend.mAdapter = new SoftWareRecommendAdapter(mRecommend, mRecommend.list);
			mRecommend.listview.setAdapter(mRecommend.mAdapter);
			mRecommend.IsFirstLoad = false;
		} else {
			// Later pages reuse the adapter. Clearing IsLoadMore lets the screen ask for the next
			// page.
			mRecommend.mAdapter.notifyDataSetChanged();
			mRecommend.IsLoadMore = false;
		}
		// A short page is taken as the last one. Seven rows remove the footer. A last page of
		// exactly 10 keeps it, and the following empty page removes it.
		if (softwares.size() < 10 && mRecommend.listview.getFooterViewsCount() > 0) {
			mRecommend.listview.removeFooterView(mRecommend.footview);
		}
	}

	@Override
	public void start(Element root) {
		Iterator<?> i_data = root.elementIterator("data");
		while (i_data.hasNext()) {
			Iterator<?> i_item = ((Element) i_data.next()).elementIterator("item");
			while (i_item.hasNext()) {
				Element e_item = (Element) i_item.next();
				Software software = new Software();
				// A missing child element becomes "", keeping the Software fields non-null.
				software.setTitle(e_item.element("title") != null ? e_item.elementText("title") : "");
				software.setName(e_item.element("name") != null ? e_item.elementText("name") : "");
				software.setDesc(e_item.element("desc") != null ? e_item.elementText("desc") : "");
				software.setIcon(e_item.element("icon") != null ? e_item.elementText("icon") : "");
				software.setUrl(e_item.element("url") != null ? e_item.elementText("url") : "");
				softwares.add(software);
			}
		}
	}

	@Override
	public String getURL() {
		String url = "http://api.recipes.example/com_recipe/software.php";
		// The page number is read when the URL is built, so curPage must be advanced before the
		// task runs.
		url = MyUtils.setUrlParam(url, "page", String.valueOf(mRecommend.curPage));
		return url;
	}

	@Override
	public void progressbarShow() {
		// The first load shows the full-screen spinner; later pages show the spinner inside the
		// footer.
		if (mRecommend.IsFirstLoad) {
			mRecommend.findViewById(R.id.list_pb).setVisibility(View.VISIBLE);
		} else {
			mRecommend.footview.findViewById(R.id.more_pb).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void progressEnd() {
		// Both spinners are hidden whichever one was shown.
		mRecommend.findViewById(R.id.list_pb).setVisibility(View.GONE);
		mRecommend.footview.findViewById(R.id.more_pb).setVisibility(View.GONE);
	}
}
