/*
 * Supplies a list widget with one text row per ProfessionInfo entry, each row showing the entry's
 * specialty name. The entries come from the list reference passed to the constructor, read live by
 * getCount and getItem. getView inflates the shared pull-down item layout only for a new row and
 * caches the row's TextView in a ViewHolder kept in the view's tag.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.ProfessionInfo;
import com.zenroro.app.widget.PullDownPopupWindow;

import java.util.ArrayList;

/**
 * 类的作用:科室列表下拉适配器
 */

public class PullDownListAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied; it must be non-null since getCount reads its size.
     */
    private ArrayList<ProfessionInfo> dataList;
    //自定义Popup弹窗View
    private PullDownPopupWindow popupWindow;
    private LayoutInflater layoutInflater;


    public PullDownListAdapter(Context mContext, ArrayList<ProfessionInfo> professionInfoList, PullDownPopupWindow popupWindow) {

        this.dataList = professionInfoList;
        this.popupWindow = popupWindow;
        layoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ProfessionInfo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an entry when the list changes order or
        // length.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a missing convertView triggers inflation and the lookup of txt_item; a reused row
        // brings its holder back through getTag.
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

        ProfessionInfo proInfo = getItem(position);

        // Rebinding the text each time is required because the row may have shown another
        // specialty before.
        viewHolder.txt.setText(proInfo.getSpecialtyName());
        return convertView;
    }

    class ViewHolder {
        TextView txt;
    }
}
