/*
 * Hosts a two-page work-space screen whose pages, MyWorkSpaceMemberFragment and
 * OtherWorkSpaceFragment, are selected through a radio group. onViewCreated runs init, which finds
 * the radio group before building the pager, because initViewPager checks the group's first
 * button. Two listeners keep page and button in step: a checked button moves the pager to the same
 * index, and a selected page checks the button at that index. The order of buttons in the layout
 * must therefore match tabClass.
 */
package com.zenroro.app.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.zenroro.app.R;
import com.zenroro.app.domain.FragmentPagerInfo;
import com.zenroro.app.widget.CustomViewPager;
import com.zenroro.app.widget.DragLayout;
import com.zenroro.app.widget.adapter.HomeFragmentPagerAdapter;

import java.util.ArrayList;

public class WorkSpaceFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {
	public static final String KEY_INDEX = "index";
	/**
	 * Page classes in pager order; index i pairs with the i-th child of the radio group, so adding
	 * a tab needs both a class here and a button in the layout.
	 */
	private static final Class<?>[] tabClass = { MyWorkSpaceMemberFragment.class,
			OtherWorkSpaceFragment.class };

	private RadioGroup radioGroup;
	private CustomViewPager mViewPager;
	private HomeFragmentPagerAdapter homeFragmentPagerAdapter;
	private DragLayout dragLayout;

	private boolean pressBack = true;
	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag onCreateOptionsMenu is not called, and that method is where the screen
		// title gets set.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		mActivity.setTitle(R.string.doctor_work_space);
		mActivity.setTitleEnabled(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_work_space, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		init();

	}

	private void init() {
		dragLayout = (DragLayout) findViewById(R.id.layout_drag);
		initContent();
		initMenu();
	}

	private void initMenu() {
	}

	private void initContent() {
		initTab();
		initViewPager();
	}

	private void initTab() {
		radioGroup = (RadioGroup) findViewById(R.id.radio_group_order);
		radioGroup.setOnCheckedChangeListener(this);
	}

	private void initViewPager() {
		mViewPager = (CustomViewPager) findViewById(R.id.viewpager_order);
		mViewPager.setCanScroll(false);
		mViewPager.setFadingEdgeLength(0);
		mViewPager.setOnPageChangeListener(this);

		ArrayList<FragmentPagerInfo> fragmentPagerInfos = new ArrayList<FragmentPagerInfo>();
		for (Class<?> tabClazz : tabClass) {
			fragmentPagerInfos.add(new FragmentPagerInfo(tabClazz, null));
		}
		// Pages live in this fragment's child fragment manager, so they belong to this fragment
		// rather than to the activity.
		FragmentManager fragmentManager = getChildFragmentManager();
		// With a null name and the inclusive flag it pops every entry on the child back stack
		// before the adapter is attached.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		homeFragmentPagerAdapter = new HomeFragmentPagerAdapter(fragmentManager,
				mActivity, fragmentPagerInfos);
		mViewPager.setAdapter(homeFragmentPagerAdapter);

		// Starts on page 0 and checks the first button to match; checking it fires
		// onCheckedChanged, which resolves to page 0 again.
		mViewPager.setCurrentItem(0, false);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Finds the index of the checked button among the group's children, e.g. the second button
		// gives 1 and shows OtherWorkSpaceFragment; an id that matches no child leaves position
		// equal to the child count.
		int position = 0;
		for (; position < radioGroup.getChildCount(); position++) {
			if (radioGroup.getChildAt(position).getId() == checkedId) {
				break;
			}
		}
		mViewPager.setCurrentItem(position, false);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * The page index is used directly as a child index of the radio group, so each page needs a
	 * RadioButton at the same position.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
