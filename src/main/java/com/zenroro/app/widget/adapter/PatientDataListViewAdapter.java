/*
 * Lists patient articles with a picture, a title, an add time and a doctor name, reusing row views
 * through a ViewHolder stored in the view tag. updateDataList changes the list given to the
 * constructor in place, either replacing or appending records, and then redraws. getItem and
 * getItemId index that same list by position.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.PatientDataInfo;
import com.zenroro.app.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.HashSet;

//患者资料
public class PatientDataListViewAdapter extends BaseAdapter {

	public static final String KEY_COUNT = "key_count";
	public static final String KEY_STOCK = "key_stock";
	private Context mContext;
	private ArrayList<PatientDataInfo> patientDataInfoList;
	private LayoutInflater layoutInflater;
	private HashSet<Long> hashSet = new HashSet<Long>();
	private String keyCount;
	
	public PatientDataListViewAdapter(Context mContext, ArrayList<PatientDataInfo> patientDataInfoList, String keyCount) {
		this.patientDataInfoList = patientDataInfoList;
		this.mContext = mContext;
		this.layoutInflater = LayoutInflater.from(mContext);
		this.keyCount = keyCount;
	}
	
	/**
	 * With isClear true the articles are replaced. With false, dataList is appended, so 10 shown
	 * plus 10 loaded gives 20. The caller's list object changes as well, and hashSet is emptied
	 * only on a clear.
	 */
	public void updateDataList(ArrayList<PatientDataInfo> dataList, boolean isClear) {
		if (isClear) {
			hashSet.clear();
			patientDataInfoList.clear();
		}
		patientDataInfoList.addAll(dataList);
		notifyDataSetChanged();
	}

	public int getCount() {
		return patientDataInfoList.size();
	}

	public PatientDataInfo getItem(int i) {
		return patientDataInfoList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
        // The four child views are looked up only when a row is first inflated. Afterwards they
        // come from the holder in the tag, which every reused row carries.
        if (view == null) {
  	      viewHolder = new ViewHolder();
  	      view = layoutInflater.inflate(R.layout.layout_patient_data_item, null);
  	      view.setTag(viewHolder);
  	      viewHolder.img = (ImageView) view.findViewById(R.id.img_patient_head);
  	      viewHolder.txtTitle = (TextView) view.findViewById(R.id.txt_patient_title);
  	      viewHolder.txtContent = (TextView) view.findViewById(R.id.txt_patient_content);
  	      viewHolder.txtAuthor = (TextView) view.findViewById(R.id.txt_author);
        }
        else {
          viewHolder = (ViewHolder) view.getTag();
        }
		final PatientDataInfo patientDataInfo = getItem(i);
		viewHolder.txtTitle.setText(patientDataInfo.getArticlesTitle());
		// The content field shows the article's add time, not its text.
		viewHolder.txtContent.setText(patientDataInfo.getAddtime());
		viewHolder.txtAuthor.setText(patientDataInfo.getDoctorName());
		// The image is requested on every bind with this record's URL, because the ImageView may
		// belong to a row recycled from another article.
		ImageLoadUtils.loadImage(patientDataInfo.getArticlesUrl(), viewHolder.img);
		return view;
	}
	
	class ViewHolder {
		public ImageView img;
        private TextView txtTitle;
        private TextView txtContent;
        public TextView txtAuthor;
    }

}
