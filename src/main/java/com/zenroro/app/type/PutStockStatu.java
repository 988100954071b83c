/*
 * Maps the integer status codes 1 to 5 to named constants, and back again through getValue and
 * createByValue.
 */
package com.zenroro.app.type;

public enum PutStockStatu {

    WAIT_CHECK(1),
    CHECK_PASS(2),
    CHECK_NO_PASS(3),
    CANCEL(4),
    COMPLETE(5),;
	private final int value;

	PutStockStatu(final int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }


    public static PutStockStatu createByValue(final int value){
        for(PutStockStatu obj : PutStockStatu.values()){
            if(obj.value == value){
                return obj;
            }
        }
        // Unknown codes such as 0 or 6 become COMPLETE, never null.
        return COMPLETE;
    }

}
