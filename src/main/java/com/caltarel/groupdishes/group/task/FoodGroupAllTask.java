/*
 * Fetches combination dishes for the food ids saved on the device and shows them in the
 * FoodGroupAll list. getURL builds the request from those ids, and start turns the XML reply into
 * Group objects in the shared mGroup.list. end binds that list to the ListView, creating the
 * adapter the first time and refreshing it afterwards. progressbarShow and progressEnd show and
 * hide the fragment's progress bar.
 */
package com.caltarel.groupdishes.group.task;

import android.view.View;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.food.entity.Food;
import com.caltarel.groupdishes.group.FoodGroupAll;
import com.caltarel.groupdishes.group.adapter.FoodGroupAllAdapter;
import com.caltarel.groupdishes.group.entity.Group;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * 组合菜品信息获取任务
 */
public class FoodGroupAllTask extends Task {

    private FoodGroupAll mGroup;

    public FoodGroupAllTask(FoodGroupAll mGroup) {
        super(mGroup.getActivity());
        this.mGroup = mGroup;
    }

    @Override
    public void end(String params) {
        // UI work is skipped once the fragment is detached or has no activity, so a late reply
        // does not touch views that are gone.
        if (mGroup != null && !mGroup.isDetached()) {
            if (mGroup.getActivity() != null) {
                // Refreshing the existing adapter works because it holds the same mGroup.list
                // object that start refills in place.
                if (mGroup.mAdapter != null) {
                    mGroup.mAdapter.notifyDataSetChanged();
                } else {
                    mGroup.mAdapter = new FoodGroupAllAdapter(mGroup,
                            mGroup.list);
                    mGroup.listview.setAdapter(mGroup.mAdapter);
                }
            }
        }
    }

    @Override
    public void start(Element root) {
        // The list is cleared first so a reload replaces earlier results instead of appending to
        // them.
        mGroup.list.clear();
        Iterator<?> i_data = root.elementIterator("data");
        while (i_data.hasNext()) {
            Element e_data = (Element) i_data.next();
            Iterator<?> i_item = e_data.elementIterator("item");
            while (i_item.hasNext()) {
                Element e_item = (Element) i_item.next();
                Group group = new Group();
                // Each missing child element is stored as an empty string rather than null.
                group.setTitle((e_item.element("title") !=null)? e_item.elementText("title"):"");
                group.setTotal((e_item.element("total") !=null)?e_item.elementText("total"):"");
                group.setGongxiao((e_item.element("gongxiao")!=null)?e_item.elementText("gongxiao"):"");
                group.setSids((e_item.element("sids") !=null)?e_item.elementText("sids"):"");
                List<Group.Newses> news = new ArrayList<Group.Newses>();
                Iterator<?> i_newses = e_item.elementIterator("newses");
                while (i_newses.hasNext()) {
                    Element e_newses = (Element) i_newses.next();
                    Iterator<?> i_childitem = e_newses.elementIterator("item");
                    while (i_childitem.hasNext()) {
                        Element e_childItem = (Element) i_childitem.next();
                        // Newses is an inner class, so each entry is created through its parent
                        // group. The item children of every newses block under one item are
                        // gathered into a single list.
                        Group.Newses newses = group.new Newses();
                        newses.setId((e_childItem.element("id") != null) ? e_childItem
                                .elementText("id") : "");
                        newses.setTitle((e_childItem.element("title") != null) ? e_childItem
                                .elementText("title") : "");
                        newses.setTitlePic((e_childItem
                                .element("titlepic") != null) ? e_childItem
                                .elementText("titlepic") : "");
                        news.add(newses);
                    }
                }
                group.setList(news);
                mGroup.list.add(group);
            }
        }
    }

    @Override
    public String getURL() {
        String url = "http://api.recipes.example/com_recipe/index.php";
        List<Food> list = (List<Food>) TreatRom
                .Reader("/data/data/com.caltarel.groupdishes/myfood.code");
        // Ids are joined with a trailing comma: stored foods with ids 3 and 7 give "3,7,". A
        // missing file or an empty list gives an empty sids value.
        String ids = "";
        if (list != null && list.size() > 0) {
            int number = list.size();
            for (int i = 0; i < number; i++) {
                ids += list.get(i).getId() + ",";
            }
        }
        url = MyUtils.setUrlParam(url, "sids", ids);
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
        // The base class's end handling runs before the bar is hidden.
        mGroup.pb.setVisibility(View.GONE);
    }

}
