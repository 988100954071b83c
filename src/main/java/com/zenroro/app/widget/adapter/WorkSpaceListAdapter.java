/*
 * Supplies a list widget with one text row per WorkSpaceInfo entry, each row showing the entry's
 * studio name. The entries are read live from the list reference handed to the constructor.
 * getView inflates the pull-down item layout only for a new row and otherwise reuses the
 * ViewHolder stored in the recycled row's tag.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.WorkSpaceInfo;
import com.zenroro.app.widget.WorkSpacePopupWindow;

import java.util.ArrayList;

public class WorkSpaceListAdapter extends BaseAdapter {
    /**
     * Shared with the caller rather than copied; it must be non-null because getCount calls size()
     * on it.
     */
    private ArrayList<WorkSpaceInfo> dataList;
    //自定义Popup弹窗View
    private WorkSpacePopupWindow popupWindow;
    private LayoutInflater layoutInflater;


    public WorkSpaceListAdapter(Context mContext, ArrayList<WorkSpaceInfo> workSpaceInfoList, WorkSpacePopupWindow workSpacePopupWindow) {

        this.dataList = workSpaceInfoList;
        this.popupWindow = workSpacePopupWindow;
        layoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public WorkSpaceInfo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not follow its studio when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the txt_item lookup happen only when no row is offered for reuse; after
        // that the cached holder is taken from the tag.
        if (convertView == null) {
            //获得ViewHolder对象
            viewHolder = new ViewHolder();
            //导入布局并赋值给convertview
            convertView = layoutInflater.inflate(R.layout.layout_pull_down_item, null);
            //为view设置标签
            convertView.setTag(viewHolder);
            viewHolder.txt = (TextView) convertView.findViewById(R.id.txt_item);
        } else {
            //取出holder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WorkSpaceInfo workSpaceInfo = getItem(position);

        // Set on every bind, since a recycled row still carries the previous studio's name.
        viewHolder.txt.setText(workSpaceInfo.getStudioName());
        return convertView;
    }

    class ViewHolder {
        TextView txt;
    }
}
