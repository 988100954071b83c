/*
 * Tests the pinyin helper and the studio comparator without Android: CharacterParser turns Chinese
 * characters into lowercase pinyin and keeps Latin letters and digits, and sorting with
 * PinyinComparatorOtherWork puts "#" entries after those with letters.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;

import com.zenroro.app.domain.WorkSpaceInfo;
import com.zenroro.app.utils.sort.CharacterParser;
import com.zenroro.app.utils.sort.PinyinComparatorOtherWork;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinyinSortTest {

    /**
     * Sets only the city and the sort letter; the letter is given directly rather than derived
     * from the city.
     */
    private static WorkSpaceInfo studio(String city, String letter) {
        WorkSpaceInfo info = new WorkSpaceInfo();
        info.setCity(city);
        info.setSortLetters(letter);
        return info;
    }

    @Test
    public void pinyinKeepsOtherCharactersAndOrdersWithinALetter() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("lisi", parser.getSelling("李四"));
        // Only the Chinese character is converted; "Emma" and "2" pass through unchanged.
        assertEquals("Emma2hao", parser.getSelling("Emma2号"));

        List<WorkSpaceInfo> list = new ArrayList<>(List.of(studio("9区", "#"), studio("上海", "S"), studio("深圳", "S"), studio("北京", "B")));
        Collections.sort(list, new PinyinComparatorOtherWork());
        List<String> cities = new ArrayList<>();
        for (WorkSpaceInfo info : list) {
            cities.add(info.getCity());
        }
        // B sorts before S, and the "#" entry comes last.
        assertEquals(List.of("北京", "上海", "深圳", "9区"), cities);
    }
}
