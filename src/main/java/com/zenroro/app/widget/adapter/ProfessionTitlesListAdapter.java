/*
 * Supplies a list widget with one text row per ProfessionTitles entry, each row showing the
 * entry's professional-title name. The entries are read straight from the list reference given to
 * the constructor, so getCount and getItem see whatever that list holds when they run. getView
 * inflates the pull-down item layout only when no recycled row is offered, and keeps a ViewHolder
 * in the row's tag so later binds skip the child-view lookup.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.ProfessionTitles;
import com.zenroro.app.widget.ProfessionTitlesPopupWindow;

import java.util.ArrayList;

/**
 * 类的作用:职称列表下拉适配器
 */

public class ProfessionTitlesListAdapter extends BaseAdapter {
    /**
     * Shared with the caller rather than copied, and it must be non-null because getCount calls
     * size() on it.
     */
    private ArrayList<ProfessionTitles> dataList;
    //自定义Popup弹窗View
    private ProfessionTitlesPopupWindow popupWindow;
    private LayoutInflater layoutInflater;


    public ProfessionTitlesListAdapter(Context mContext, ArrayList<ProfessionTitles> professionTitlesList, ProfessionTitlesPopupWindow professionTitlesPopupWindow) {

        this.dataList = professionTitlesList;
        this.popupWindow = professionTitlesPopupWindow;
        layoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ProfessionTitles getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is free for reuse, so one is inflated and given a new
        // holder; the holder is tagged before its field is filled, which works because the tag
        // holds that same object.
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

        ProfessionTitles professionTitles = getItem(position);

        // The text is set on every call because a recycled row still shows the previous entry's
        // name.
        viewHolder.txt.setText(professionTitles.getProfessionaltitleName());
        return convertView;
    }

    class ViewHolder {
        TextView txt;
    }
}
