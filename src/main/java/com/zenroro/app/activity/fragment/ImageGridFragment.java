/*
 * Builds its grid from the device's video store each time its view is created. On a tap it hands
 * the chosen video back through the host activity: the path and duration go onto the host's own
 * launching intent, which is set as the OK result before the host finishes.
 */
package com.zenroro.app.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zenroro.app.domain.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机视频列表（网格），选中后把路径和时长返回给调用界面
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Filled by loadVideos in the same order as the grid's titles, so a grid position indexes
	 * straight into it.
	 */
	private final List<VideoEntity> videoList = new ArrayList<VideoEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		loadVideos();
		GridView gridView = new GridView(getActivity());
		// Shows titles only; each cell is a plain text list item.
		gridView.setNumColumns(3);
		List<String> titles = new ArrayList<String>();
		for (VideoEntity entity : videoList) {
			titles.add(entity.title);
		}
		gridView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		gridView.setOnItemClickListener(this);
		return gridView;
	}

	private void loadVideos() {
		videoList.clear();
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
				null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
		// A null cursor leaves the list, and so the grid, empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			VideoEntity entity = new VideoEntity();
			entity.ID = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			entity.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
			entity.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			// In milliseconds, as stored by the media provider; the chat screen divides it by
			// 1000.
			entity.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
			entity.size = (int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
			videoList.add(entity);
		}
		// Closed once every row has been copied into a VideoEntity.
		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoEntity entity = videoList.get(position);
		Intent intent = getActivity().getIntent().putExtra("path", entity.filePath).putExtra("dur", entity.duration);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
