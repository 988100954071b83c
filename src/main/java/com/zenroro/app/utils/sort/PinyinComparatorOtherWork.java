/*
 * Sorts studios by the city's sort letter with '#' last, then by the city's full pinyin, using the
 * shared helper in PinyinComparatorWork.
 */
package com.zenroro.app.utils.sort;

import com.zenroro.app.domain.WorkSpaceInfo;

import java.util.Comparator;

/**
 * 工作室按所在城市拼音排序，首字母为 # 的排在最后
 */
public class PinyinComparatorOtherWork implements Comparator<WorkSpaceInfo> {

	@Override
	public int compare(WorkSpaceInfo o1, WorkSpaceInfo o2) {
		return PinyinComparatorWork.compare(o1.getSortLetters(), o1.getCity(), o2.getSortLetters(), o2.getCity());
	}
}
