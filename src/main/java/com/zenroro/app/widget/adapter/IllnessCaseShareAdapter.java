/*
 * Patient picker adapter for referral and case or file sharing; it adds nothing to
 * WorkSpacePatientAdapter and only passes its arguments up.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;

import com.zenroro.app.domain.WorkSpacePatientInfo;

import java.util.List;

/**
 * 类的作用:选择患者（转诊、病例分享、资料分享）列表适配器
 */
public class IllnessCaseShareAdapter extends WorkSpacePatientAdapter {

	public IllnessCaseShareAdapter(Context mContext, List<WorkSpacePatientInfo> list) {
		super(mContext, list);
	}
}
