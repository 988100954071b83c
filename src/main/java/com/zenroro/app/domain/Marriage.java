/*
 * Maps the two marital-status constants to int codes and back. createByValue scans values() in
 * order and returns UNMARRIED for any code that matches neither constant.
 */
package com.zenroro.app.domain;

/**
 * 婚姻状况
 * 
 *
 */
public enum Marriage {
	/** 未婚 */
	UNMARRIED(1),
	/** 已婚 */
	BEMARRIED(0);
	
	private final int value;
	
	Marriage(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public static Marriage createByValue(int value){
		for(Marriage type : Marriage.values()){
			if(type.getValue() == value){
				return type;
			}
		}
		
		// The fallback for unknown codes such as 2 or -1 is the same constant that code 1 returns.
		return UNMARRIED;
	}
}
