/*
 * Studio list adapter: each row shows the group letter, studio name, city and logo, grouped by the
 * studio's sort letter through LetterListAdapter. Rows are inflated once and reused through a
 * ViewHolder kept in the view tag.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.WorkSpaceInfo;
import com.zenroro.app.utils.ImageLoadUtils;

import java.util.List;

/**
 * 类的作用:工作室列表适配器，按城市拼音首字母分组
 */
public class OtherWorkSpaceAdapter extends LetterListAdapter<WorkSpaceInfo> {

	public OtherWorkSpaceAdapter(Context mContext, List<WorkSpaceInfo> list) {
		super(mContext, list);
	}

	@Override
	protected String getSortLetters(WorkSpaceInfo item) {
		return item.getSortLetters();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the layout_ attributes on the item's root are not applied.
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_other_work_space_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog_other_work_space);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title_other_work_space);
			viewHolder.tvCity = (TextView) view.findViewById(R.id.txt_city_other_work_space);
			viewHolder.img = (ImageView) view.findViewById(R.id.img_icon_other_work_space);
			view.setTag(viewHolder);
		} else {
			// On a recycled row the views come from the holder instead of new lookups.
			viewHolder = (ViewHolder) view.getTag();
		}
		WorkSpaceInfo info = list.get(position);
		// Runs for every row, so a recycled row shows or hides the letter again for its new
		// position.
		bindLetter(viewHolder.tvLetter, position);
		viewHolder.tvTitle.setText(info.getStudioName());
		viewHolder.tvCity.setText(info.getCity());
		ImageLoadUtils.loadImage(info.getStudioLogo(), viewHolder.img);
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvCity;
		ImageView img;
	}
}
