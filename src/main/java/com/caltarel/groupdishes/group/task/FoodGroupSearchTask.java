/*
 * Runs a keyword search for combination dishes and shows the results in the FoodGroupSearch
 * activity. getURL puts mGroup.search into the q parameter, and start parses the XML reply into
 * Group objects appended to mGroup.list. end binds that list to the ListView through a fresh
 * adapter. progressbarShow and progressEnd show and hide the activity's progress bar around the
 * request.
 */
package com.caltarel.groupdishes.group.task;

import android.view.View;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.group.FoodGroupSearch;
import com.caltarel.groupdishes.group.adapter.FoodGroupSearchAdapter;
import com.caltarel.groupdishes.group.entity.Group;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * 搜索数据获取任务
 */
public class FoodGroupSearchTask extends Task {

    private FoodGroupSearch mGroup;

    public FoodGroupSearchTask(FoodGroupSearch mGroup) {
        // The activity itself is passed to the base task as its context.
        super(mGroup);
        this.mGroup = mGroup;
    }

    @Override
    public void end(String params) {
        // A new adapter is built on each reply unless the activity is finishing, so the list view
        // shows the current contents of mGroup.list.
        if (!mGroup.isFinishing()) {
            mGroup.mAdapter = new FoodGroupSearchAdapter(mGroup, mGroup.list);
            mGroup.listview.setAdapter(mGroup.mAdapter);
        }
    }

    @Override
    public void start(Element root) {
        // mGroup.list is not cleared here, so parsed groups are appended to whatever it already
        // holds.
        Iterator<?> i_data = root.elementIterator("data");
        while (i_data.hasNext()) {
            Element e_data = (Element) i_data.next();
            Iterator<?> i_item = e_data.elementIterator("item");
            while (i_item.hasNext()) {
                Element e_item = (Element) i_item.next();
                // Missing child elements become empty strings, as in the fields that follow.
                Group group = new Group();
                group.setTitle((e_item.element("title") != null) ? e_item
                        .elementText("title") : "");
                group.setTotal((e_item.element("total") != null) ? e_item
                        .elementText("total") : "");
                group.setGongxiao((e_item.element("gongxiao") != null) ? e_item
                        .elementText("gongxiao") : "");
                List<Group.Newses> news = new ArrayList<Group.Newses>();
                Iterator<?> i_newses = e_item.elementIterator("newses");
                while (i_newses.hasNext()) {
                    Element e_newses = (Element) i_newses.next();
                    Iterator<?> i_childitem = e_newses.elementIterator("item");
                    while (i_childitem.hasNext()) {
                        Element e_childItem = (Element) i_childitem.next();
                        // Each item under a newses element becomes one Newses bound to the current
                        // group. Entries from several newses blocks merge into one list.
                        Group.Newses newses = group.new Newses();
                        newses.setId((e_childItem.element("id") != null) ? e_childItem
                                .elementText("id") : "");
                        newses.setTitle((e_childItem.element("title") != null) ? e_childItem
                                .elementText("title") : "");
                        newses.setTitlePic((e_childItem.element("titlepic") != null) ? e_childItem
                                .elementText("titlepic") : "");
                        news.add(newses);
                    }
                }
                // sids is taken from the item element itself, so reading it after the children
                // does not change the result.
                group.setSids((e_item.element("sids") != null) ? e_item.elementText("sids") : "");
                group.setList(news);
                mGroup.list.add(group);
            }
        }
    }

    @Override
    public String getURL() {
        String url = "http://api.recipes.example/com_recipe/s.php";
        // Only the search text varies. format and source are fixed, so the reply is always
        // requested as XML.
        url = MyUtils.setUrlParam(url, "q", mGroup.search);
        url = MyUtils.setUrlParam(url, "format", "xml");
        url = MyUtils.setUrlParam(url, "source", "android_cr");
        return url;
    }

    @Override
    public void progressbarShow() {
        mGroup.pb.setVisibility(View.VISIBLE);
    }
    @Override
    protected void progressEnd() {
    	super.progressEnd();
    		mGroup.pb.setVisibility(View.GONE);
    }

}
