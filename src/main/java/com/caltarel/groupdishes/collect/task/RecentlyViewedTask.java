/*
 * Reads recently viewed entries from the local database in pages of 10 and shows them in
 * RecentlyViewed's list. run queries the database through DBHelper.queryFav from offset loadNum
 * with type "2". end then clears or extends the shared list, creates or refreshes the adapter, and
 * adds or removes the "more" footer. The paging state lives in RecentlyViewed's public IsFirstLoad
 * and IsLoadMore flags.
 */
package com.caltarel.groupdishes.collect.task;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.DBHelper;
import com.caltarel.groupdishes.base.DBTask;
import com.caltarel.groupdishes.collect.RecentlyViewed;
import com.caltarel.groupdishes.collect.adapter.RecentlyViewedAdapter;
import com.caltarel.groupdishes.collect.entity.Fav;

import java.util.ArrayList;
import java.util.List;

public class RecentlyViewedTask extends DBTask{
	private RecentlyViewed mViewed;
	
	private List<Fav> faves = new ArrayList<Fav>();
	
	public RecentlyViewedTask(RecentlyViewed mViewed) {
		super(mViewed);
		this.mViewed = mViewed;
	}
	
	@Override
	public void progressbarShow() {
		if(mViewed.IsFirstLoad){
			mViewed.findViewById(R.id.list_pb).setVisibility(View.VISIBLE);
        }else{
        	mViewed.footView.findViewById(R.id.more_pb).setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	protected void progressEnd() {
		super.progressEnd();
		mViewed.findViewById(R.id.list_pb).setVisibility(View.GONE);
		mViewed.footView.findViewById(R.id.more_pb).setVisibility(View.GONE);
	}

	@Override
	public void run(SQLiteDatabase db) {
		super.run(db);
		// The limit string pairs an offset with a page size of 10, e.g. loadNum 20 gives "20,10".
		faves = DBHelper.queryFav(db, mViewed.loadNum+",10", "2");
		Log.i("DBTask", "faves.size"+faves);
	}

	@Override
	public void end() {
		// end hides both spinners itself before updating the list.
		progressEnd();
		if(mViewed.IsFirstLoad){
            mViewed.list.clear();
        }
        if (faves != null && faves.size() > 0) {
            mViewed.list.addAll(faves);
            // A full page adds the footer here, so on first load it is attached before setAdapter
            // is called.
            if (faves.size() >= 10) {
                if (mViewed.listView.getFooterViewsCount() <= 0) {
                    mViewed.listView.addFooterView(mViewed.footView);
                }
            }
        }
        // The adapter is created only on a first load that isn't a load-more; any other case just
        // refreshes it.
        if(mViewed.IsFirstLoad && !mViewed.IsLoadMore){
            mViewed.adapter = new RecentlyViewedAdapter(mViewed.list,mViewed);
            mViewed.listView.setAdapter(mViewed.adapter);
            mViewed.IsFirstLoad = false;
        }else{
            mViewed.adapter.notifyDataSetChanged();
            mViewed.IsLoadMore = false;
            }
        if (faves != null && faves.size() > 0) {
            // A short or empty page means nothing further to load, so the footer is removed.
            if (faves.size() < 10) {
                if (mViewed.listView.getFooterViewsCount() > 0) {
                    mViewed.listView.removeFooterView(mViewed.footView);
                }
            }
        }else{
            if (mViewed.listView.getFooterViewsCount() > 0) {
                mViewed.listView.removeFooterView(mViewed.footView);
            }
        }
	}
}
