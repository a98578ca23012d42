package com.caltarel.groupdishes.shop.listener;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.caltarel.groupdishes.shop.entity.Shop;

/*****
 * 前缀标记点击事件监听<br>
 * 当点击前缀时改变该条目的显示状态，同时存储该信息至本地文件
 ********/
public class PrefixClickListener implements View.OnClickListener {

	private ShoppingList mList;
	/******
	 * @param mList 购物清单对象
	 * @param shop 被点击的清单条目
	 * ******/
	public PrefixClickListener(ShoppingList mList,Shop shop) {
		this.mList = mList;
		this.shop=shop;
	}
	private Shop shop;
	
	private static final String TAG="Listener";

	/*****
	 * 将该前缀的选中状态存储
	 *******/
	@Override
	public void onClick(View v) {
		// If the tapped entry is no longer in the list, nothing is toggled, and entry 0 decides the
		// colours and is logged.
		int i=0;
		for(int j=0;j<mList.titles.size();j++){
			// Only the tapped entry is toggled, not another one with the same name.
			if(mList.titles.get(j)==shop){
				i=j;
				mList.titles.get(i).setIsSelected(!mList.titles.get(i).getIsSelected());
				break;
			}
		}
		//根据不同的状态改变内容视图显示
		RelativeLayout row=(RelativeLayout)v;
		LinearLayout line=(LinearLayout)row.getChildAt(0);
		ImageView dot=(ImageView)line.getChildAt(0);
		ImageView  strike=(ImageView)row.getChildAt(1);
		//选中，灰色显示，否则，蓝色显示
		if(mList.titles.get(i).getIsSelected()){
			line.setBackgroundColor(Color.argb(0xff, 0xf5, 0xf5, 0xf5));
			dot.setImageResource(R.drawable.smalldot_gray);
			strike.setBackgroundColor(Color.argb(0xff, 0xc9,0x0,0x0));
		}else{
			line.setBackgroundColor(Color.TRANSPARENT);
			dot.setImageResource(R.drawable.smalldot_blue);
			strike.setBackgroundColor(Color.argb(0, 0,0,0));
		}
		
		Log.i(TAG, "i="+i+mList.titles.get(i).getIsSelected());
		//将购物清单写入文件
		TreatRom.write(mList.titles, "/data/data/com.caltarel.groupdishes/shoplist.code");
	}

}
