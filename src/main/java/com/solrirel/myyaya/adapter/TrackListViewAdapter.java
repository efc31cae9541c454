/*
 * Fills one track_item row per map with its gpsdt and spd values and makes each row clickable. A
 * click runs moveTo in TrackActivity's static web view, passing that row's index.
 */
package com.solrirel.myyaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrirel.myyaya.activity.R;
import com.solrirel.myyaya.activity.TrackActivity;

import java.util.List;
import java.util.Map;

public class TrackListViewAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> trackList;
	private String gameNum = null;
	private TrackItem trackItem = null;

	public TrackListViewAdapter(Context context,
			List<Map<String, Object>> trackList)
	{
		this.context = context;
		this.trackList = trackList;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return trackList != null ? trackList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return trackList != null ? trackList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		trackItem = new TrackItem();
		convertView = mInflater.inflate(R.layout.track_item, null);
		trackItem.num = convertView.findViewById(R.id.num);
		trackItem.spd = convertView.findViewById(R.id.spd);
		// Every map must hold non-null gpsdt and spd values, since calling toString on a missing
		// value throws; any value type works because only its string form is shown.
		trackItem.num.setText(trackList.get(position).get("gpsdt").toString());
		trackItem.spd.setText(trackList.get(position).get("spd").toString());
		// Each row gets its own listener holding its own copy of the position, so row 3 always
		// sends 3, whatever rows are bound later.
		convertView.setOnClickListener(new MyClickListner(position));
		convertView.setTag(trackItem);
		return convertView;
	}

	public final class TrackItem
	{
		public TextView num;
		public TextView spd;
	}
	
	class MyClickListner implements View.OnClickListener
	{
		private int position;
		
		public MyClickListner(int position)
		{
			this.position = position;
		}
		
		@Override
		public void onClick(View v)
		{
			// The index goes into a quoted JavaScript string, so row 3 runs moveTo('3');
			// TrackActivity.webView must already be set when a row is clicked.
			TrackActivity.webView.loadUrl("javascript:moveTo('" + position + "')");
		}
		
	}
}
