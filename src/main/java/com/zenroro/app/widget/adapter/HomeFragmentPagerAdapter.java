/*
 * Feeds a ViewPager from a list of page descriptions, each of which gives a fragment class and its
 * arguments.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenroro.app.domain.FragmentPagerInfo;

import java.util.ArrayList;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter  {
	private Context mContext;
	private ArrayList<FragmentPagerInfo> fragmentPagerInfos;
	
	public HomeFragmentPagerAdapter(FragmentManager fm, Context context,
			ArrayList<FragmentPagerInfo> fragmentPagerInfos) {
		super(fm);
		this.fragmentPagerInfos = fragmentPagerInfos;
		mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
		// position yet. The page is built from the class name by Fragment.instantiate, which sets
		// info.getArgs() as its arguments.
		FragmentPagerInfo info = fragmentPagerInfos.get(position);
		return Fragment.instantiate(mContext, info.getClss()
				.getName(), info.getArgs());
	}

	@Override
	public int getCount() {
		return fragmentPagerInfos.size();
	}

}
