/*
 * Home screen with three fixed pages in a ViewPager that cannot be swiped. The bottom RadioGroup
 * selects the page, and a page change checks the matching button, so the two listeners keep each
 * other in step.
 */
package com.zenroro.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenroro.app.R;
import com.zenroro.app.activity.fragment.AccountFragment;
import com.zenroro.app.activity.fragment.MyPatientFragment;
import com.zenroro.app.activity.fragment.WorkSpaceFragment;
import com.zenroro.app.domain.FragmentPagerInfo;
import com.zenroro.app.widget.CustomViewPager;
import com.zenroro.app.widget.adapter.HomeFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页：底部三个标签（我的患者、医生工作室、我），每个标签一页，页面和标签双向同步
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	/** 第 i 页对应 radio_group_home 的第 i 个按钮 */
	private static final Class<?>[] tabClass = { MyPatientFragment.class, WorkSpaceFragment.class, AccountFragment.class };

	private RadioGroup radioGroup;
	private CustomViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState, boolean hasTitle) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_home);
		setBack(false);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group_home);
		radioGroup.setOnCheckedChangeListener(this);
		mViewPager = (CustomViewPager) findViewById(R.id.viewpager_home);
		mViewPager.setCanScroll(false);
		// A limit equal to the page count keeps every page's fragment alive, so switching tabs
		// does not rebuild them.
		mViewPager.setOffscreenPageLimit(tabClass.length);
		mViewPager.setOnPageChangeListener(this);
		ArrayList<FragmentPagerInfo> fragmentPagerInfos = new ArrayList<FragmentPagerInfo>();
		for (Class<?> tab : tabClass) {
			fragmentPagerInfos.add(new FragmentPagerInfo(tab, null));
		}
		// One entry per tab class with no arguments; the adapter builds the pages from this list
		// in tabClass order.
		mViewPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), this, fragmentPagerInfos));
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The page index is the button's position among the group's children, so the buttons must
		// be direct children in tab order.
		int index = group.indexOfChild(group.findViewById(checkedId));
		// No smooth scroll: the pager jumps straight to the chosen tab.
		mViewPager.setCurrentItem(index, false);
		// Rebuilds the options menu for the newly shown page.
		invalidateOptionsMenu();
	}

	/**
	 * Checking an already-checked button fires no change, so this does not loop back through
	 * onCheckedChanged.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
