/*
 * A popup built from the top1 layout with three items. A click on any item first goes to the
 * caller's listener, then opens the matching MainActivity screen for settings, more or about.
 */
package com.solrirel.myyaya.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.activity.R;

/**
 * 主界面右上角的弹出菜单：车辆设置、更多、关于
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(final Activity context,
			final OnClickListener itemsOnClick) {
		// WRAP_CONTENT in both directions sizes the popup to its layout, and the final true makes
		// it focusable.
		super(LayoutInflater.from(context).inflate(R.layout.top1, null),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A transparent background drawable keeps the layout's own look behind the items.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		OnClickListener itemClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemsOnClick.onClick(v);
				// The cast needs the popup to have been built with a MainActivity; any other
				// Activity makes the click throw ClassCastException.
				MainActivity main = (MainActivity) context;
				if (v.getId() == R.id.set) {
					main.Set(v);
				} else if (v.getId() == R.id.more) {
					main.More(v);
				} else {
					// Any id other than set or more reaches here, which in this layout is the
					// about item.
					main.About(v);
				}
			}
		};
		View view = getContentView();
		view.findViewById(R.id.set).setOnClickListener(itemClick);
		view.findViewById(R.id.more).setOnClickListener(itemClick);
		view.findViewById(R.id.about).setOnClickListener(itemClick);
	}
}
