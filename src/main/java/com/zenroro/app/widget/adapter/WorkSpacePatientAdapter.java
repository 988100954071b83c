/*
 * Binds patient rows for a list grouped by sort letter, leaving the header handling to the
 * LetterListAdapter base through getSortLetters and bindLetter. getView recycles rows through a
 * ViewHolder, shows the patient name and loads the head image from the patient's URL into the
 * icon.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.WorkSpacePatientInfo;
import com.zenroro.app.utils.ImageLoadUtils;

import java.util.List;

/**
 * 类的作用:患者列表适配器，按拼音首字母分组
 */
public class WorkSpacePatientAdapter extends LetterListAdapter<WorkSpacePatientInfo> {

	public WorkSpacePatientAdapter(Context mContext, List<WorkSpacePatientInfo> list) {
		super(mContext, list);
	}

	/**
	 * Gives the base class its grouping key, taken straight from the item.
	 */
	@Override
	protected String getSortLetters(WorkSpacePatientInfo item) {
		return item.getSortLetters();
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
			// The holder is stored in the tag so that recycled views skip the findViewById
			// lookups.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Runs on every bind, recycled or not, so the letter view is set again for this position
		// instead of keeping the value of the view's earlier row.
		bindLetter(viewHolder.tvLetter, position);
		viewHolder.tvTitle.setText(list.get(position).getPatientName());
		ImageLoadUtils.loadHeadImage(list.get(position).getPatientUrl(), viewHolder.img);
		return view;
	}

	/**
	 * Caches the three child views of one row.
	 */
	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView img;
	}
}
