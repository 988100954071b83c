package com.zenroro.app.domain;

/**
 * ClassName: Sex <br/>
 * Description: 性别常量.<br/>
 */
public enum Sex {

    /** 女 */
    WOMEN(1),

    /** 男 */
    MAN(0);
    private final int value;

    /**
     * Creates a new instance of Sex.
     * 
     * @param value
     *            int
     */
    Sex(int value) {
        this.value = value;
    }

    /**
     * getValue:(获得Int值).
     * 
     * @return int 返回类型
     */
    public int getValue() {
        return this.value;
    }

    /**
     * createByValue:(根据值获得枚举，未匹配时返回WOMEN).
     * 
     * @param value
     *            值
     * @return Sex 返回类型
     */
    public static Sex createByValue(int value) {
        // Linear scan over both constants.
        Sex[] sexs = Sex.values();
        for (Sex item : sexs) {
            if (item.value == value) {
                return item;
            }
        }
        // Any value other than 0 or 1 maps to WOMEN. For example, createByValue(2) returns WOMEN,
        // so the result cannot tell an unknown value from 1.
        return WOMEN;
    }
}
