/*
 * Sends a profile update, made of a new user name and an optional JPEG photo, as a multipart
 * upload on a background thread. Back on the UI thread it saves the returned head and name through
 * the helper and updates the My screen's name label and avatar backdrop width. onPreExecute shows
 * a progress dialog that onPostExecute always dismisses. doInBackground passes its results to
 * onPostExecute through the photo, name and msg fields, which it overwrites with values read from
 * the wrapper.
 */
package com.caltarel.groupdishes.my.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltarel.groupdishes.base.HttpRequestWraper;
import com.caltarel.groupdishes.my.My;
import com.caltarel.groupdishes.util.Consts;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//修改用户信息
public class ModifyUserInfoTask extends AsyncTask<String, String, Integer> {
	private My mInfo;
	private String name;
	private String photo;

	private ProgressDialog myDialog = null;
	private String msg = "";

	public ModifyUserInfoTask(My mInfo, String name, String photo) {
		this.mInfo = mInfo;
		this.name = name;
		this.photo = photo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The dialog is indeterminate and cannot be cancelled (true, false), so the user waits
		// until onPostExecute dismisses it.
		myDialog = ProgressDialog.show(mInfo.getActivity(), "", "正在修改……",
				true, false);

	}

	@Override
	protected Integer doInBackground(String... params) {
		// Stays 0 if the upload throws, which sends onPostExecute to its failure branch.
		int statusCode = 0;
		Map<String, String> param = new HashMap<String, String>();
		
		// An empty name leaves user_name out of the form. A null name still passes this test and
		// is put as the text "null".
		if (!"".equals(name)) {
			param.put("user_name", name + "");
		}

		List<HttpRequestWraper.FormFile> file = new ArrayList<HttpRequestWraper.FormFile>();

		try {

			// Credentials are the useremail and userpwd values, which RegisterTask writes after a
			// successful registration.
			HttpRequestWraper wraper = new HttpRequestWraper(mInfo.helper
					.getValue("useremail"), mInfo.helper.getValue("userpwd"),
					"http://api.recipe-service.example/com_recipe/modi_userinfo.php", param,
					file);
			// The photo part is added after the wrapper is built, into the same list object its
			// constructor received. A null or empty path adds no file.
			if (photo != null && !"".equals(photo)) {
				file.add(wraper.new FormFile(photo, "image/jpeg", "photo"));
			}
			wraper.upload();
			// From here on, photo and name hold the wrapper's returned values, not what the caller
			// passed in, and onPostExecute stores those.
			photo = wraper.getHead();
			name = wraper.getName();
			msg = wraper.getMsg();
			statusCode = wraper.getCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return statusCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		myDialog.dismiss();
		// Only status 200 counts as success. Any other code, including 0 after an IOException,
		// shows the server message, or the generic failure text when that message is null or
		// empty.
		switch (result) {
		case 200:
			mInfo.helper.putValue("userhead", photo);
			mInfo.helper.putValue("username", name);
			Toast.makeText(mInfo.getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
			// Deletes the cached head file named after the username that was just saved above, if
			// that file exists.
			String dir = Consts.ROOT_DIR + Consts.DIR_CHCHED_HEAD;
			File file = new File(dir, mInfo.helper.getValue("username"));
			if (file.exists()) {
				file.delete();
			}
			
			mInfo.name.setText(name);
			// Width grows with the name: mInfo.w plus mInfo.fontw per character. For example,
			// w=100, fontw=20 and a 4-character name give 180.
			RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(
					mInfo.w + mInfo.fontw * name.length(),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mInfo.avatarBg.setLayoutParams(lParams2);
			mInfo.helper.putValue("username", name);
			
			// getCurrentFocus can be null when no view has focus, so the keyboard is hidden only
			// when one does.
			if (mInfo.getActivity().getCurrentFocus() != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) mInfo.getActivity()
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow((mInfo.getActivity().getCurrentFocus())
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			
			break;
		default:
			Toast.makeText(mInfo.getActivity(),
					(msg != null && !"".equals(msg)) ? msg : "修改失败",
					Toast.LENGTH_SHORT).show();
			break;
		}

	}

}
