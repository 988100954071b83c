/*
 * Sorts patients by sort letter with '#' last, then by the pinyin of the patient name, using the
 * helper shared in PinyinComparatorWork.
 */
package com.zenroro.app.utils.sort;

import com.zenroro.app.domain.WorkSpacePatientInfo;

import java.util.Comparator;

/**
 * 患者按姓名拼音排序，首字母为 # 的排在最后
 */
public class PinyinPatientComparator implements Comparator<WorkSpacePatientInfo> {

	@Override
	public int compare(WorkSpacePatientInfo o1, WorkSpacePatientInfo o2) {
		return PinyinComparatorWork.compare(o1.getSortLetters(), o1.getPatientName(), o2.getSortLetters(), o2.getPatientName());
	}
}
