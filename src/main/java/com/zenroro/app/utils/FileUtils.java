/*
 * Small helpers for directories and UTF-8 text files. readFile and writeFile open and close their
 * own streams, and writeFile first creates missing parent folders through makeDirs.
 */
package com.zenroro.app.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件工具
 */
public class FileUtils {

	public static boolean makeDirs(String path) {
		File folder = new File(path);
		// Returns true when the path is already a directory or mkdirs creates it along with its
		// parents. Returns false if a plain file sits at the path or creation fails.
		return folder.isDirectory() || folder.mkdirs();
	}

	public static boolean isFolderExist(String path) {
		return new File(path).isDirectory();
	}

	public static boolean isFileExist(String path) {
		// A null path gives false instead of throwing.
		return path != null && new File(path).isFile();
	}

	/** 读取文本文件，不存在返回 null */
	public static StringBuilder readFile(String path) throws IOException {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		StringBuilder content = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			// readLine strips line endings, so lines are rejoined with '\n' only between them.
			// "a\r\nb\n" reads as "a\nb", and an empty file gives an empty builder, not null.
			while ((line = reader.readLine()) != null) {
				if (content.length() > 0) {
					content.append('\n');
				}
				content.append(line);
			}
		} finally {
			reader.close();
		}
		return content;
	}

	/** 写文本文件，append 为 true 时追加在末尾 */
	public static boolean writeFile(String path, String content, boolean append) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			makeDirs(file.getParent());
		}
		Writer writer = null;
		try {
			// With append false an existing file is truncated; with true the content is written
			// after its end.
			writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
			writer.write(content);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
