/*
 * Shows follow-up records as rows with a title and an add time, reusing recycled row views through
 * a ViewHolder kept in the view tag. The adapter holds the caller's list object itself and changes
 * it in place in updateDataList, which either replaces or appends records before redrawing.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.FollowUpInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class FlupLibraryAdapter extends BaseAdapter {

	public static final String KEY_COUNT = "key_count";
	public static final String KEY_STOCK = "key_stock";
	private Context mContext;
	private ArrayList<FollowUpInfo> followUpInfoList;
	private LayoutInflater layoutInflater;
	private HashSet<Long> hashSet = new HashSet<Long>();
	private String keyCount;
	private boolean isUse = true;
	
	public FlupLibraryAdapter(Context mContext, ArrayList<FollowUpInfo> followUpInfoList, String keyCount) {
		this.followUpInfoList = followUpInfoList;
		this.mContext = mContext;
		this.layoutInflater = LayoutInflater.from(mContext);
		this.keyCount = keyCount;
	}
	
	/**
	 * With isClear true the records are replaced, as on a refresh. With false, dataList is added
	 * after the current records, so 20 rows plus 20 more gives 40. hashSet is emptied only
	 * together with the list.
	 */
	public void updateDataList(ArrayList<FollowUpInfo> dataList, boolean isClear) {
		if (isClear) {
			hashSet.clear();
			followUpInfoList.clear();
		}
		followUpInfoList.addAll(dataList);
		notifyDataSetChanged();
	}

	public int getCount() {
		return followUpInfoList.size();
	}

	public FollowUpInfo getItem(int i) {
		return followUpInfoList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
        // The holder is created only for a newly inflated row. A recycled row brings its holder
        // back from the tag, so findViewById runs once per row view.
        if (view == null) {
  	      viewHolder = new ViewHolder();
  	      view = layoutInflater.inflate(R.layout.layout_one_notice_item, null);
  	      view.setTag(viewHolder);
  	      viewHolder.txtTitle = (TextView) view.findViewById(R.id.txt_notice_title);
  	      viewHolder.txtTime = (TextView) view.findViewById(R.id.txt_notice_time);
        }
        else {
          viewHolder = (ViewHolder) view.getTag();
        }
		final FollowUpInfo followUpInfo = getItem(i);
		// Bold is set in both branches because a recycled row keeps the paint of the record it
		// showed before. State 1 is drawn bold, and any other value is plain.
		if(followUpInfo.getFollowupState() == 1){
			
		viewHolder.txtTitle.getPaint().setFakeBoldText(true);
		
		} else {
			
		viewHolder.txtTitle.getPaint().setFakeBoldText(false);
			
		}
		viewHolder.txtTitle.setText(followUpInfo.getFollowupTitle());
		viewHolder.txtTime.setText(followUpInfo.getAddtime());
		
		return view;
	}
	
	class ViewHolder {
        private TextView txtTitle;
        private TextView txtTime;
    }

}
