/*
 * Backs a fragment pager whose pages are described by FragmentPagerInfo entries, building each
 * page from the entry's class name and arguments. updateDataList edits the entry list in place and
 * then forces the pager to rebuild its pages.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenroro.app.domain.FragmentPagerInfo;

import java.util.ArrayList;

public class SellPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private ArrayList<FragmentPagerInfo> fragmentPagerInfos;

    public SellPagerAdapter(FragmentManager fm, Context mContext,
                            ArrayList<FragmentPagerInfo> fragmentPagerInfos) {
        super(fm);
        this.fragmentPagerInfos = fragmentPagerInfos;
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int i) {
        FragmentPagerInfo info = fragmentPagerInfos.get(i);
        // Fragment.instantiate creates a new instance of the named class by reflection and sets
        // the entry's arguments on it, so that class needs a public no-argument constructor.
        return Fragment.instantiate(mContext, info.getClss().getName(), info.getArgs());
    }

    /**
     * 更新列表数据适配器
     */
    public void updateDataList(ArrayList<FragmentPagerInfo> dataList, boolean isClear) {
        // isClear true replaces the pages, false appends: with 2 pages and 3 new entries, the
        // result is 3 pages or 5 pages.
        if (isClear) {
            fragmentPagerInfos.clear();
        }
        fragmentPagerInfos.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentPagerInfos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and recreate all
        // pages, which is what lets updateDataList's changes appear.
        return POSITION_NONE;
    }


}
