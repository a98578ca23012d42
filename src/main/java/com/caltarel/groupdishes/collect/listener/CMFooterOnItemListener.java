/*
 * Item-click handler for the Collect screen's menu list. The footer requests the next page through
 * MenuCollectTask. Any other row opens Content for the chosen entry when the network is available.
 */
package com.caltarel.groupdishes.collect.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.task.MenuCollectTask;
import com.caltarel.groupdishes.content.Content;

public class CMFooterOnItemListener implements OnItemClickListener {

	private Collect mCollect;
    public CMFooterOnItemListener(Collect mCollect){
      this.mCollect=mCollect;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer is matched by identity and skips the network check; a visible more_pb means
		// the previous page is still loading.
		if(mCollect.menuFootView==view){
			if(View.GONE==mCollect.menuFootView.findViewById(R.id.more_pb).getVisibility()){
				// menuPage and menuLoadMore are updated before the task is created and run.
				mCollect.menuPage++;
				mCollect.menuLoadMore=true;
				new MenuCollectTask(mCollect).execute();
			}
		}
		else if(!mCollect.isNetWork(mCollect)){
			// Offline clicks on ordinary rows only show a toast.
			Toast.makeText(mCollect, "您的网络似乎不太通畅,\n请检查您的网络连接.",Toast.LENGTH_SHORT).show();
		}else{
		// position indexes menuFav directly; the entry's cId goes into "meishi_id" alongside a
		// fixed "type" extra, and no transition is overridden, unlike the fooder handler.
		Intent intent = new Intent(mCollect, Content.class);
        intent.putExtra("type", "不");
        intent.putExtra("meishi_id", mCollect.menuFav.get(position).getcId());
        mCollect.startActivity(intent);
	  }
   }
}
