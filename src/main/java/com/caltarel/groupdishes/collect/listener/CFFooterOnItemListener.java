/*
 * Item-click handler for the Collect screen's fooder list. A click on the footer view asks
 * FooderCollectTask for the next page. A click on any other row first checks the network, then
 * opens FooderContent for that entry with a slide-in transition.
 */
package com.caltarel.groupdishes.collect.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.task.FooderCollectTask;
import com.caltarel.groupdishes.content.FooderContent;

public class CFFooterOnItemListener implements OnItemClickListener {
    private Collect mCollect; 
   public CFFooterOnItemListener(Collect mCollect){
    this.mCollect=mCollect;
   }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点击底部视图时加载更多
		if(mCollect.fooderFootView==view){
			// A visible more_pb means the previous page is still loading.
			if(View.GONE==mCollect.fooderFootView.findViewById(R.id.more_pb).getVisibility()){
				// The page counter and the load-more flag are updated before the task is created
				// and run.
				mCollect.fooderPage++;
				mCollect.fooderLoadMore=true;
				new FooderCollectTask(mCollect).execute();
			}
		}
		else if(!mCollect.isNetWork(mCollect)){
			// With no network, only a short toast is shown and no screen opens.
			Toast.makeText(mCollect, "您的网络似乎不太通畅,\n请检查您的网络连接.",Toast.LENGTH_SHORT).show();
		}else{
		// position indexes fooderFav directly, so rows must line up with the list with no header
		// views before them; cId and title go into the "cpId" and "title" extras.
		Intent intent = new Intent(mCollect, FooderContent.class);
        intent.putExtra("cpId", mCollect.fooderFav.get(position).getcId());
        intent.putExtra("title", mCollect.fooderFav.get(position).getTitle());
        mCollect.startActivity(intent);
        // Called right after startActivity, so the new screen slides in with push_left_in while
        // the current one uses hold.
        mCollect.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
	  }
    }
}
