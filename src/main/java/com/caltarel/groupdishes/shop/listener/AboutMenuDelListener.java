/*
 * Deletes every shopping-list entry that belongs to one recipe title once the user confirms in a
 * dialog. The confirm handler copies the activity's titles list into a new list, keeping only
 * entries whose title differs, overwrites the serialized shop-list file with it and then runs
 * AboutMenuTask. Cancel closes the dialog and changes nothing.
 */
package com.caltarel.groupdishes.shop.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.caltarel.groupdishes.shop.entity.Shop;
import com.caltarel.groupdishes.shop.task.AboutMenuTask;

import java.util.ArrayList;
import java.util.List;

/*****
 * 相关菜单删除事件监听<br>
 * 删除此菜谱下的所有食材
 *******/
public class AboutMenuDelListener implements View.OnClickListener {

	private ShoppingList mList;
	private String title="";
	/******
	 * @param mList 购物清单对象
	 * @param title 相关菜单标题索引
	 * ******/
	public AboutMenuDelListener(ShoppingList mList,String title) {
		this.mList = mList;
		this.title=title;
	}
	/**
	 * 显示对话框让用户选择
	 *****/
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(mList).setTitle("提示").setMessage("是否删除？")
				.setPositiveButton("确认",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
									List<Shop> list = new ArrayList<Shop>();
									for(int i=0;i<mList.titles.size();i++){
										// Titles are compared as exact strings, so entries under
										// any other title survive unchanged.
										if(!title.equals(mList.titles.get(i).getTitle())){
											list.add(mList.titles.get(i));
										}
									}
									// The file is written before the task starts, so the reload
									// reads the reduced list.
									TreatRom.write(list, "/data/data/com.caltarel.groupdishes/shoplist.code");
									new AboutMenuTask(mList).execute();
								}
							})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();
	}

}
