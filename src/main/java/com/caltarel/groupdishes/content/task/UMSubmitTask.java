/*
 * Uploads one recipe entry in the background and reports the outcome on the screen that started
 * it. The constructor reads the stored credentials from the "dishes" preferences, and onPreExecute
 * shows a progress dialog. doInBackground posts the entry's id, text and title picture and returns
 * the server status code as a string. onPostExecute turns that string into either a success dialog
 * that leads to ShowDishes or a failure toast. The dialog field is set in onPreExecute and
 * dismissed in onPostExecute, so the task must run through the normal AsyncTask order.
 */
package com.caltarel.groupdishes.content.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.HttpRequestWraper;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.content.UploadMenus;
import com.caltarel.groupdishes.content.entity.NewsContent;
import com.caltarel.groupdishes.showdishes.ShowDishes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传菜谱的异步任务，联网请求在doInBackground中执行，并返回请求的状态码。<br/>
 * NewsContent 指定传入对象的类型<br/>
 * String 指定进度更新的类型 <br/>【此处不进行进度更新】
 * String 指定返回值类型
 */
public class UMSubmitTask extends AsyncTask<NewsContent, String, String> {

	private static final String TAG = "Task";
	
	private UploadMenus mMenu;
	private SharedPreferencesHelper helper = null;
	private ProgressDialog myDialog = null;
	
	
	public UMSubmitTask(UploadMenus mMenu) {
		super();
		this.mMenu = mMenu;
		helper = new SharedPreferencesHelper(mMenu, "dishes");
		Log.i(TAG, "正在上传");
	}

	// 主线程中执行，在界面上显示ProgressDialog
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		myDialog = ProgressDialog.show(mMenu, "", "正在上传……"); //进度条
	}

	// 新开的子线程中执行
	@Override
	protected String doInBackground(NewsContent... params) {
		// Stays 0 when upload throws IOException, and onPostExecute reads "0" as a network failure
		// rather than a server refusal.
		int statusCode = 0;
		// Only the first argument is used, so execute must be given at least one NewsContent.
		NewsContent mContent = params[0];
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", mContent.getId()+"");
		param.put("content", mContent.getSmallText());
		param.put("source", "android_cr");
		try {
			List<HttpRequestWraper.FormFile> files = new ArrayList<HttpRequestWraper.FormFile>();
			HttpRequestWraper wraper = new HttpRequestWraper(helper.getValue("useremail"),helper.getValue("userpwd"), "http://api.recipes.example/com_recipe/news_my.php", param, files);
			try {
				// If building the photo part throws, the error is only logged and the upload still
				// goes ahead without a file part.
				files.add(wraper.new FormFile(mContent.getTitlePic(), "image/jpeg", "photos"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 服务器拒绝时回复中的code不是200
			wraper.upload();
			statusCode = wraper.getCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "statusCode=" + statusCode);
		return statusCode+"";
	}

	// 返回值在主线程中使用
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Any other code, such as "500" or "0", takes the failure branch.
		if("200".equals(result)){
			// The isFinishing check keeps dialogs off a screen that is already closing.
			if (!mMenu.isFinishing()) {
				myDialog.dismiss();
				showDialog();
			}
		}else{
			if (!mMenu.isFinishing()) {
				myDialog.dismiss();
			}
			// Reset to true on every failure, whether or not the screen is finishing.
			mMenu.isSubmit = true;
			Toast.makeText(mMenu, "0".equals(result) ? "您的网络似乎不太通畅,请检查您的网络连接." : "上传失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 上传成功后弹出确定对话框，点击确定后跳转到ShowDishes页面。
	 */
	public void showDialog(){
		new AlertDialog.Builder(mMenu)
		.setTitle("提示")
		.setMessage("上传成功\n请等待审核后会显示")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				// The keyboard is hidden only when some view holds focus, because getCurrentFocus
				// can return null.
				if (mMenu.getCurrentFocus() != null) {
					((InputMethodManager) mMenu.getSystemService(mMenu.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mMenu.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
				Intent intent = new Intent(mMenu,ShowDishes.class);
				intent.putExtra("id", mMenu.id);
				mMenu.startActivity(intent);
				// Finishing the upload screen means back from ShowDishes does not return to it.
				mMenu.finish();
				mMenu.overridePendingTransition(R.anim.push_left_in,R.anim.hold);
			}
		})
		.show();
	}
}
