/*
 * Shows notices as rows with a title and an add time, reusing recycled row views through a
 * ViewHolder stored in the view tag. The adapter keeps the list object passed to it and changes
 * that list in place in updateDataList, which clears or appends before redrawing.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.NoticeInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class OneNoticeListViewAdapter extends BaseAdapter {

	public static final String KEY_COUNT = "key_count";
	public static final String KEY_STOCK = "key_stock";
	private Context mContext;
	private ArrayList<NoticeInfo> noticeInfoList;
	private LayoutInflater layoutInflater;
	private HashSet<Long> hashSet = new HashSet<Long>();
	private String keyCount;
	private boolean isUse = true;
	
	public OneNoticeListViewAdapter(Context mContext, ArrayList<NoticeInfo> noticeInfoList, String keyCount) {
		this.noticeInfoList = noticeInfoList;
		this.mContext = mContext;
		this.layoutInflater = LayoutInflater.from(mContext);
		this.keyCount = keyCount;
	}
	
	/**
	 * isClear true replaces the notices, as on a refresh, while false appends dataList, as for a
	 * next page. Because the list object is the caller's own, the caller sees these changes too.
	 * hashSet is emptied only on a clear.
	 */
	public void updateDataList(ArrayList<NoticeInfo> dataList, boolean isClear) {
		if (isClear) {
			hashSet.clear();
			noticeInfoList.clear();
		}
		noticeInfoList.addAll(dataList);
		notifyDataSetChanged();
	}

	public int getCount() {
		return noticeInfoList.size();
	}

	public NoticeInfo getItem(int i) {
		return noticeInfoList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
        // The holder is made only with a newly inflated row. A recycled row returns its holder
        // from the tag, so the child views are looked up once per row view.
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
		final NoticeInfo noticeInfo = getItem(i);
		// Both branches set the paint because a reused row still carries the boldness of its
		// previous notice. Only state 1 is shown bold.
		if(noticeInfo.getNoticeState() == 1){
			
		viewHolder.txtTitle.getPaint().setFakeBoldText(true);
		
		} else {
			
		viewHolder.txtTitle.getPaint().setFakeBoldText(false);
			
		}
		viewHolder.txtTitle.setText(noticeInfo.getNoticeTitle());
		viewHolder.txtTime.setText(noticeInfo.getAddtime());
		return view;
	}
	
	class ViewHolder {
        private TextView txtTitle;
        private TextView txtTime;
    }

}
