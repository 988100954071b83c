/*
 * Turns text into toneless lowercase pinyin for sorting. One shared instance holds a pinyin4j
 * output format set once in the private constructor, and getSelling walks the text char by char,
 * keeping non-Chinese chars as they are.
 */
package com.zenroro.app.utils.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：汉字换成小写拼音（不带声调），其他字符原样保留
 */
public class CharacterParser {
	private static final CharacterParser instance = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 一段文字的拼音，例如 "李四" 得到 "lisi" */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// chs must not be null. For a character with several readings only the first reading is
		// used. A character with no reading, such as 'A' or '7', is appended unchanged, so "A李"
		// becomes "Ali".
		for (char c : chs.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
