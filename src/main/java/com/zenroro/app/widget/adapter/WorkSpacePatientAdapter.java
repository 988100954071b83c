package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.WorkSpacePatientInfo;
import com.zenroro.app.utils.ImageLoadUtils;

import java.util.List;

/**
 * 类的作用:患者列表适配器，按拼音首字母分组
 */
public class WorkSpacePatientAdapter extends BaseAdapter {
	private List<WorkSpacePatientInfo> list;
	private final Context mContext;

	public WorkSpacePatientAdapter(Context mContext, List<WorkSpacePatientInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<WorkSpacePatientInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WorkSpacePatientInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 首字母第一次出现的位置，没有则返回 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_work_space_patient_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog_work_space_patient);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title_work_space_patient);
			viewHolder.img = (ImageView) view.findViewById(R.id.img_icon_work_space_patient);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		WorkSpacePatientInfo info = list.get(position);
		// 分组的第一行显示首字母
		if (position == getPositionForSection(info.getSortLetters().charAt(0))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(info.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(info.getPatientName());
		ImageLoadUtils.loadHeadImage(info.getPatientUrl(), viewHolder.img);
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView img;
	}
}
