/*
 * Handles the confirm button of the add-ingredient screen. When the name field is not blank, it
 * reads the serialized shop list (or starts an empty one), appends one entry built from the name
 * and quantity fields, writes the list back, sets result code 3, hides the keyboard and finishes
 * the activity. A blank name only shows a toast and leaves the screen open.
 */
package com.caltarel.groupdishes.shop.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.shop.AddMenu;
import com.caltarel.groupdishes.shop.entity.Shop;

import java.util.ArrayList;
import java.util.List;

/*****
 * 添加新的材料的确定事件监听
 * ******/
public class AddMenuOkListener implements View.OnClickListener {

	private AddMenu mMenu;
	
	/******
	 * @param mMenu 添加材料的Activity
	 * ******/
	public AddMenuOkListener(AddMenu mMenu) {
		this.mMenu=mMenu;
	}

	/**
	 * Created once with the listener and filled in on each successful click.
	 */
	Shop shop = new Shop();
	/*****
	 * 将新的材料添加到购物清单中
	 *******/
	@Override
	public void onClick(View v) {
		//判断食材名称是否为空
		if(!(mMenu.name.getText()==null || "".equals((mMenu.name.getText()+"").trim()))){
			//读取之前的购物清单数据，不为空则添加，为空则直接创建
			List<Shop> list = (List<Shop>) TreatRom.Reader("/data/data/com.caltarel.groupdishes/shoplist.code");
			// A null result from Reader means there is no stored list yet, so a fresh one is
			// started.
			if(list==null){
				list = new ArrayList<Shop>();
			}
			// Id "0" and the 其他 type, zft and title mark the entry as hand-added rather than taken
			// from a recipe.
			shop.setId("0");
			shop.setType("其他");
			shop.setZft("其他");
			shop.setTitle("其他");
			shop.setName(""+mMenu.name.getText());
			shop.setNum(""+mMenu.num.getText());
			//排序类型为z时在购物清单中排序在后面
			shop.setSort("z");
			list.add(shop);
			//将购物清单写入文件(序列化存储)
			TreatRom.write(list, "/data/data/com.caltarel.groupdishes/shoplist.code");
			mMenu.setResult(3);//把intent结果传回调用的activity
			// getCurrentFocus can be null when no view has focus, so the keyboard is hidden only
			// when one exists.
			if(mMenu.getCurrentFocus() != null){     
		        InputMethodManager imm = (InputMethodManager) mMenu.getSystemService(Context.INPUT_METHOD_SERVICE); 
		        imm.hideSoftInputFromWindow(mMenu.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);             
		    }
			mMenu.finish();
		}else{
			//食材名称为空
			Toast.makeText(mMenu, "食材名称不能为空", Toast.LENGTH_SHORT).show();
		}
	}

}
