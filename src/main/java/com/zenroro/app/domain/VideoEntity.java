/*
 * Plain public-field holder for a video's title, duration, size, ID and file path.
 */
package com.zenroro.app.domain;

public class VideoEntity {
	public String title;
	public int duration;
	public int size;
	public int ID;
	public String filePath;
}
