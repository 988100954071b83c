/*
 * Sorts studio members by sort letter with '#' last, then by the pinyin of the doctor name. The
 * static helper is also used by the studio and patient comparators.
 */
package com.zenroro.app.utils.sort;

import com.zenroro.app.domain.MyWorkSpaceMemberInfo;

import java.util.Comparator;

/**
 * 工作室成员按姓名拼音排序，首字母为 # 的排在最后
 */
public class PinyinComparatorWork implements Comparator<MyWorkSpaceMemberInfo> {

	@Override
	public int compare(MyWorkSpaceMemberInfo o1, MyWorkSpaceMemberInfo o2) {
		return compare(o1.getSortLetters(), o1.getDoctorName(), o2.getSortLetters(), o2.getDoctorName());
	}

	/** 先比首字母（# 最后），再比完整拼音 */
	static int compare(String letter1, String text1, String letter2, String text2) {
		// "#" against "A" returns 1, so "#" sorts after it. "Z" against "Z" falls through to the
		// pinyin step, where "zhangsan" comes before "zhaosi". A null letter compares as the text
		// "null".
		boolean other1 = "#".equals(letter1);
		boolean other2 = "#".equals(letter2);
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int byLetter = String.valueOf(letter1).compareTo(String.valueOf(letter2));
		if (byLetter != 0) {
			return byLetter;
		}
		CharacterParser parser = CharacterParser.getInstance();
		return parser.getSelling(text1).compareTo(parser.getSelling(text2));
	}
}
