/*
 * Backs a list of work-space members to pick for a new room. Each row has a check box, and its
 * state is kept by position in isCheckedArray rather than in the row views. Members whose login
 * name is in existMembers get a gray box and are held checked. getView checks them and marks their
 * entry, and the listener turns any uncheck back into a check. updateListView swaps the list and
 * clears every check, so callers must read isCheckedArray against the list last passed in.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.MyWorkSpaceMemberInfo;
import com.zenroro.app.utils.ImageLoadUtils;

import java.util.List;

public class CreatRoomOtherWorkSpaceMemberAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Public so the owner can read which positions are picked. Its length matches the list,
	 * because the constructor and updateListView both size it from the list they receive.
	 */
	public boolean[] isCheckedArray ;
	private List<MyWorkSpaceMemberInfo> list = null;
	private List<String> existMembers;
	
	public CreatRoomOtherWorkSpaceMemberAdapter(Context mContext, List<MyWorkSpaceMemberInfo> sourceDateList, List<String> existMembers) {
		this.mContext = mContext;
		this.list = sourceDateList;
		this.existMembers = existMembers;
		// One entry per row of the list shown. It holds the checked state by position, so rows keep
		// it when scrolled.
		isCheckedArray = new boolean[sourceDateList.size()];
	}
	
	public void updateListView(List<MyWorkSpaceMemberInfo> list){
		this.list = list;
		// The positions now name other members, so the new list starts unchecked.
		isCheckedArray = new boolean[list.size()];
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public MyWorkSpaceMemberInfo getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		// A fresh row is inflated on each call and the passed view is not used, so every row
		// starts with no listener and an unchecked box.
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_creat_roommy_other_work_space_member_item, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.title_room_work_space_member);
		ImageView img = (ImageView) view.findViewById(R.id.img_icon_room_work_space_member);
		TextView specialty = (TextView) view.findViewById(R.id.txt_room_specialty);
		TextView change = (TextView) view.findViewById(R.id.txt_room_change_work_space_member);
		TextView catalog = (TextView) view.findViewById(R.id.catalog_room_work_space_member);
		TextView txtChief = (TextView) view.findViewById(R.id.txt_room_chief);
		final CheckBox check = (CheckBox) view.findViewById(R.id.checkbox);
				
		// Only rows whose position type equals this exact string show the bold Chief label, and
		// every other row hides it.
		if(list.get(position).getStudiopositionType().equals("首席医生")) {
				
			txtChief.setVisibility(View.VISIBLE);
			TextPaint paint = txtChief.getPaint();
			paint.setFakeBoldText(true);
			txtChief.setText("Chief");
				
		} else {
				
			txtChief.setVisibility(View.GONE);
				
		}
				
		tvTitle.setText(list.get(position).getDoctorName());//个人姓名
		specialty.setText(list.get(position).getSpecialtyName());//专业
		change.setText(list.get(position).getProfessionaltitleName());//职务
		ImageLoadUtils.loadImage(list.get(position).getDoctorImgurl(), img);
		if (check != null) {
			// The gray drawable marks members already in existMembers, matched by login name. A
			// null existMembers treats every member as new.
			if (existMembers != null && existMembers.contains(list.get(position).getDoctorLoginName())) {
				check.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);
			} else {
				check.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
			}
			
		    // The listener is set before the setChecked calls below, so those calls also run it
		    // and write the same state into the array.
		    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// An existing member cannot be unchecked: the uncheck is overridden to true
					// and the box is checked again, which fires this listener once more with true.
					if(existMembers != null && existMembers.contains(list.get(position).getDoctorLoginName())){
                        isChecked = true;
                		check.setChecked(true);
                    }
					isCheckedArray[position] = isChecked;//这句代码，作用组织CheckBox乱跳
				}
		    	
		    });	
			// For example, a member checked at position 3 and then scrolled away comes back
			// checked when row 3 is built again.
			if (existMembers != null && existMembers.contains(list.get(position).getDoctorLoginName())) {
		        check.setChecked(true);
		        isCheckedArray[position] = true;
			} else {
			    check.setChecked(isCheckedArray[position]);
			}
		}
		
		return view;
	}

}
