/*
 * Fetches one page of the user's uploaded photo works, turns each result element into a Result,
 * and shows them in the MyWork grid. start collects the page into this task's list. end appends
 * that list to the shared mInfo.results, toggles the more button and the empty view, sets the
 * grid's height from its row count, and builds or notifies the adapter. The isFirstLoad and
 * isLoadMore flags on MyWork decide whether results are cleared, whether page resets to 1, and how
 * the adapter is updated.
 */
package com.caltarel.groupdishes.my.task;

import android.view.View;
import android.widget.LinearLayout;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.my.MyWork;
import com.caltarel.groupdishes.my.adapter.UserInfoMenuAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class MyWorkTask extends Task {

	private MyWork mInfo;
	private List<com.caltarel.groupdishes.my.entity.Result> list = new ArrayList<com.caltarel.groupdishes.my.entity.Result>();

	public MyWorkTask(MyWork mInfo) {
		super(mInfo);
		this.mInfo = mInfo;
	}

	@Override
	public void end(String params) {
		if (mInfo.isFirstLoad) {
			mInfo.results.clear();
		}

		// Any load that is not a load-more resets the page counter to 1.
		if (!mInfo.isLoadMore) {
			mInfo.page = 1;
		}
		mInfo.results.addAll(list);

		// A page with fewer than 9 items hides the more button. A page with 9 or more shows it.
		if (list.size() < 9) {
			mInfo.more.setVisibility(View.GONE);
		} else {
			mInfo.more.setVisibility(View.VISIBLE);
		}

		// 数据加载成功或已无数据可加载
		if (mInfo.results != null && mInfo.results.size() > 0) {
			mInfo.findViewById(R.id.null_data).setVisibility(View.GONE);
		} else {
			if (mInfo.isNetWork(mInfo) && SUCCESS.equals(params)) {
				mInfo.findViewById(R.id.null_data).setVisibility(View.VISIBLE);
			} else {
				mInfo.findViewById(R.id.null_data).setVisibility(View.GONE);
			}
		}

		// Rows are results divided by 3, rounded up. For example, 7 results give 2 plus 1, so 3
		// rows.
		int num = mInfo.results.size() / 3;
		if (mInfo.results.size() % 3 != 0) {
			num++;
		}
		int space = mInfo.px2dip(mInfo, 8);
		int l = mInfo.px2dip(mInfo, 10);
		// Cell width is the screen width minus two gaps and two side margins, split three ways.
		// Height is rows times (cell width plus one gap) plus 10. For example, width 720, space 8
		// and l 10 give w 228, and 3 rows give 718.
		int w = (mInfo.getwidth() - space * 2 - l * 2) / 3;
		LinearLayout.LayoutParams gridviewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, w * num + space * num
						+ 10);
		gridviewLp.setMargins(10, 0, 10, 0);
		mInfo.gridview.setLayoutParams(gridviewLp);

		// Only the first load creates the adapter. Later loads notify it only when isLoadMore is
		// set, and they clear that flag.
		if (mInfo.isFirstLoad) {
			mInfo.adapter = new UserInfoMenuAdapter(mInfo, mInfo.results);
			mInfo.gridview.setAdapter(mInfo.adapter);
			mInfo.isFirstLoad = false;
		} else {
			if (mInfo.isLoadMore) {
				mInfo.isLoadMore = false;
				mInfo.adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void start(Element root) {
		if (root != null) {
			for (Iterator<?> i_data = root.elementIterator("data"); i_data
					.hasNext();) {
				for (Iterator<?> i_result = ((Element) i_data.next())
						.elementIterator("result"); i_result.hasNext();) {
					com.caltarel.groupdishes.my.entity.Result result = new com.caltarel.groupdishes.my.entity.Result();
					Element e_result = (Element) i_result.next();

					// A missing child element becomes an empty string. check_status fills the
					// status field.
					result
							.setId(null != e_result.element("id") ? e_result
									.elementText("id")
									: "");
					result
							.setDescr((null != e_result.element("descr") ? e_result
									.elementText("descr")
									: ""));
					result
							.setPhoto((null != e_result.element("photo") ? e_result
									.elementText("photo")
									: ""));
					result
							.setPid((null != e_result.element("pid") ? e_result
									.elementText("pid")
									: ""));
					result
							.setNewsId((null != e_result
									.element("news_id") ? e_result
									.elementText("news_id") : ""));
					result
							.setStatus((null != e_result
									.element("check_status") ? e_result
									.elementText("check_status") : ""));

					list.add(result);
				}

			}
		}
	}

	@Override
	public String getURL() {
		String url = MyUtils.setUrlParam("http://api.recipe-service.example/com_recipe/user_info.php",
				"ut", "photo");
		// mInfo.page must already point at the wanted page when the task runs.
		url = MyUtils.setUrlParam(url, "page", mInfo.page + "");
		return MyUtils.setUrlParam(url, "source", "android_cr");
	}

	@Override
	public void progressbarShow() {
		mInfo.findViewById(R.id.more_pb).setVisibility(View.VISIBLE);
	}

	@Override
	protected void progressEnd() {
		super.progressEnd();
		mInfo.findViewById(R.id.more_pb).setVisibility(View.GONE);
	}

}
