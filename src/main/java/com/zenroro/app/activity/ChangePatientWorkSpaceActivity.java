/*
 * Hosts two patient-handover tabs, one for the user's own studio members and one for other
 * studios. The tabs live in a pager that is kept in step with a radio group. Patient code, patient
 * name and studio name from the intent are copied into a separate argument bundle for each
 * fragment. Checking a radio button moves the pager to the button's child index, and selecting a
 * page checks the matching button. The screen opens on the second tab.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenroro.app.R;
import com.zenroro.app.activity.fragment.ChangePatientMyWorkSpaceMemberFragment;
import com.zenroro.app.activity.fragment.ChangePatientOtherWorkSpaceFragment;
import com.zenroro.app.domain.FragmentPagerInfo;
import com.zenroro.app.widget.CustomViewPager;
import com.zenroro.app.widget.DragLayout;
import com.zenroro.app.widget.adapter.SellPagerAdapter;

import java.util.ArrayList;

public class ChangePatientWorkSpaceActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    public static final String KEY_INDEX = "index";
    /**
     * The same keys are used to read the intent and to write each fragment's bundle, so the values
     * pass through under unchanged names.
     */
    public static final String KEY_PATIENT_CODE = "patient_code";
    public static final String KEY_PATIENT_NAME = "patient_name";
    public static final String KEY_STUDIO_NAME = "studio_name";
    // 抽屉效果
    private DragLayout dragLayout;
    private RadioGroup radioGroup;
    private CustomViewPager mViewPager;

    private SellPagerAdapter homeFragmentPagerAdapter;
    /**
     * Array order is the page order and must match the child order of the radio buttons, because
     * onCheckedChanged maps a child index straight to a page.
     */
    private static final Class<?>[] tabClass = new Class<?>[]{
            ChangePatientMyWorkSpaceMemberFragment.class,
            ChangePatientOtherWorkSpaceFragment.class
    };

    private String patientCode;
    private String patientName;
    private String studioName;

    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.fragment_work_space);
        Intent intent = getIntent();
        // Unlike the member screen, a missing intent does not finish the activity; the fields stay
        // null and the fragments receive nulls.
        if (intent != null) {
            patientCode =  intent.getStringExtra(KEY_PATIENT_CODE);
            patientName =  intent.getStringExtra(KEY_PATIENT_NAME);
            studioName =  intent.getStringExtra(KEY_STUDIO_NAME);
        }

        mActivity.setTitle(R.string.doctor_work_space);
        mActivity.setTitleEnabled(false);
        init();
    }

    private void init() {

        // 抽屉效果
        dragLayout = (DragLayout) findViewById(R.id.layout_drag);

        // initTab must run first because initViewPager ends by checking a radio button through
        // radioGroup.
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
        // 主界面TAB初始化
        radioGroup = (RadioGroup) findViewById(R.id.radio_group_order);

        radioGroup.setOnCheckedChangeListener(this);
    }

    // viewPager初始化
    private void initViewPager() {
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager_order);
        mViewPager.setCanScroll(false);
        mViewPager.setFadingEdgeLength(0);
        mViewPager.setOnPageChangeListener(this);

        // 添加fragment
        ArrayList<FragmentPagerInfo> fragmentPagerInfos = new ArrayList<FragmentPagerInfo>();
        for (Class<?> tabClas : tabClass) {
            // A new Bundle is created on each pass so the two fragments do not share one arguments
            // object.
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PATIENT_CODE, patientCode);
            bundle.putString(KEY_PATIENT_NAME, patientName);
            bundle.putString(KEY_STUDIO_NAME, studioName);

            fragmentPagerInfos.add(new FragmentPagerInfo(tabClas, bundle));
        }

        // On a repeat call the existing adapter receives the new fragment list instead of being
        // replaced.
        if (homeFragmentPagerAdapter == null) {
            homeFragmentPagerAdapter = new SellPagerAdapter(getSupportFragmentManager(), this,
                    fragmentPagerInfos);

            mViewPager.setAdapter(homeFragmentPagerAdapter);
        } else {
            homeFragmentPagerAdapter.updateDataList(fragmentPagerInfos, true);
        }

        // Starting on page 1 selects the other-studios tab; checking button 1 then fires
        // onCheckedChanged, which asks for the page already shown.
        mViewPager.setCurrentItem(1, false);
        ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);

    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The loop finds the child whose id matches; for example, a checkedId equal to the second
        // button's id stops at index 1 and shows page 1.
        int index = 0;
        for (; index < radioGroup.getChildCount(); index++) {
            if (radioGroup.getChildAt(index).getId() == checkedId) {
                break;
            }
        }

        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The check triggers onCheckedChanged, which requests the same page again, so the two
     * listeners settle after one round.
     */
    @Override
    public void onPageSelected(int index) {
        ((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
