/*
 * Deletes one favourite on the server and, when that succeeds, removes it from the Collect
 * screen's list. The constructor fixes the entry's id and the tab type from the given position.
 * getURL builds the remove request from them, and start keeps the code element of the XML reply.
 * end then drops the entry at that same position and refreshes that tab's adapter. A cancellable
 * progress dialog is shown during the request.
 */
package com.caltarel.groupdishes.collect.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.collect.Collect;

import org.dom4j.Element;

/**
 * 收藏的删除
 * */
public class CDelCollectTask extends Task {
	private Collect mCollect;
	private String delId;
	private int position;
	private String type;
	/**
	 * Result code from the reply, set in start; end removes nothing unless it equals SUCCESS.
	 */
	private String code = "";
	
	/**
	 * The id and the tab type are taken at construction. position must be a valid index into
	 * menuFav when type is "menu", otherwise into fooderFav.
	 */
	public CDelCollectTask(Collect mCollect,int position) {
		super(mCollect);
		this.mCollect = mCollect;
		this.position = position;
		// Type is copied here, so getURL and end keep working on the tab that was active when the
		// task was made.
		this.type = mCollect.type;
		if("menu".equals(type)){
			this.delId = mCollect.menuFav.get(position).getcId();
		}else{
			this.delId = mCollect.fooderFav.get(position).getcId();
		}
	}
	
	private ProgressDialog dialog;
	
	@Override
	public void end(String params) {
		// A failed request or a refusal by the server removes nothing.
		if(!SUCCESS.equals(params)||!SUCCESS.equals(code)){
			return;
		}
		if("menu".equals(type)){
			// The stored position must still point at the same entry when end runs; an earlier
			// removal from this list would shift it.
			mCollect.menuFav.remove(position);
			mCollect.mMenuAdapter.notifyDataSetChanged();
		}else{
			mCollect.fooderFav.remove(position);
			mCollect.mFooderAdapter.notifyDataSetChanged();
		}
		Toast.makeText(mCollect, "删除成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void start(Element root) {
		code = text(root, "code");
	}

	@Override
	public String getURL() {
		String url = "http://api.meishi.cc/com_recipe/fav_remove.php";
		url = MyUtils.setUrlParam(url, "i", delId);
		if("menu".equals(type)){
			// t is 1 for the menu tab and 2 for the other tab, the same values the list tasks
			// request.
			url = MyUtils.setUrlParam(url, "t", "1");
		}else{
			url = MyUtils.setUrlParam(url, "t", "2");
		}
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	@Override
	public void progressbarShow() {
		dialog = ProgressDialog.show(mCollect, "", "删除中…");
		dialog.setCancelable(true);
	    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode==KeyEvent.KEYCODE_BACK) {  
					dialog.dismiss();
	            }  
				// Returning false leaves the key event unconsumed after the dialog is dismissed.
				return false;
			}
		});
	    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}
	
	@Override
	protected void progressEnd() {
		super.progressEnd();
		// dialog is only assigned in progressbarShow, so that must have run before this.
		dialog.dismiss();
	}

}
