/*
 * Maps each integer file-kind code to a MIME content type, and createByValue turns a code back
 * into its constant by scanning all four.
 */
package com.zenroro.app.type;

public enum  FileType {
	FILE(2,"application/octet-stream"),
	PIC(1,"image/png"),
	AUDIO(3,"audio/amr"),
	VIDEO(4,"video/mp4")
	;
	private final int value;
    private final String contentType;

    FileType(final int value, final String contentType) {
        this.value = value;
        this.contentType = contentType;
    }

    public int getValue(){
        return value;
    }

    public String getContentType(){
         return contentType;
    }

    public static FileType createByValue(final int value){
        for(FileType obj : FileType.values()){
            if(obj.value == value){
                return obj;
            }
        }
        // Any code that matches no constant, such as 0 or 5, falls back to FILE, so callers never
        // get null.
        return FILE;
    }


}
