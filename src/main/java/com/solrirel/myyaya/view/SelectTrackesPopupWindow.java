/*
 * A popup from the tracksdialog layout that lists track entries through a TrackListViewAdapter.
 * Its cancel button's click is passed to the caller's listener.
 */
package com.solrirel.myyaya.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrirel.myyaya.activity.R;
import com.solrirel.myyaya.adapter.TrackListViewAdapter;

import java.util.List;
import java.util.Map;

/**
 * 轨迹列表弹出窗口，点击某行时地图移到该点
 */
public class SelectTrackesPopupWindow extends PopupWindow {

	public SelectTrackesPopupWindow(Activity context,
			List<Map<String, Object>> dataList, OnClickListener itemsOnClick) {
		// Sized to its content and focusable, like the other popups in this package.
		super(LayoutInflater.from(context).inflate(R.layout.tracksdialog, null),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = getContentView();
		ListView listView = view.findViewById(R.id.track_listview);
		// The caller's dataList goes straight to the adapter; this window adds no row click
		// handling of its own.
		listView.setAdapter(new TrackListViewAdapter(context, dataList));
		// Only the cancel button gets itemsOnClick, so closing the popup is left to that listener.
		view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
	}
}
