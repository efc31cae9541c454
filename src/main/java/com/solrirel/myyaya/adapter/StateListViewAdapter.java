/*
 * Turns each map in a list into one state_item row for a list view: an image picked by the astate
 * value, a time string, an image picked by the tens range of spd, eight flag views shown or hidden
 * by which keys the map contains, and acc and address values read through CarSet. getCount and
 * getItem treat a null list as empty, so getView is only reached for positions below getCount.
 * Each getView call inflates its own row and fills a new StateItem, so nothing carries over from
 * one row to the next.
 */
package com.solrirel.myyaya.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrirel.myyaya.activity.R;
import com.solrirel.myyaya.util.CarSet;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class StateListViewAdapter extends BaseAdapter
{
	/**
	 * Used both to build the inflater and, in getView, to load every drawable and to make every
	 * CarSet lookup.
	 */
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held as passed in; the adapter never adds or removes entries itself.
	 */
	private List<Map<String, Object>> stateList;
	private String gameNum = null;
	/**
	 * Overwritten at the start of each getView call, so it only refers to the row bound most
	 * recently.
	 */
	private StateItem stateItem = null;

	public StateListViewAdapter(Context context,
			List<Map<String, Object>> stateList)
	{
		this.context = context;
		this.stateList = stateList;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list view asks for no rows and getView never indexes
		// a null list.
		return stateList != null ? stateList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the raw map, or null when no list was given; an out-of-range position still
		// throws from List.get.
		return stateList != null ? stateList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id names the same entry only while entries keep
		// their order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		stateItem = new StateItem();
		// Inflating with a null parent gives a new row on every call, and the view passed in is
		// not reused, so every view below shows only what this row's map or CarSet sets.
		convertView = mInflater.inflate(R.layout.state_item, null);
		stateItem.sd = convertView.findViewById(R.id.sd);
		stateItem.weiyibaojing = convertView.findViewById(R.id.weiyibaojing);
		stateItem.chaijibaojing = convertView.findViewById(R.id.chaijibaojing);
		stateItem.zhendongbaojing = convertView
				.findViewById(R.id.zhendongbaojing);
		stateItem.chefanbaojing = convertView.findViewById(R.id.cefanbaojing);
		stateItem.fangdaobaojing = convertView
				.findViewById(R.id.fangdaobaojing);
		stateItem.pengzhuangbaojing = convertView
				.findViewById(R.id.pengzhuangbaojing);
		stateItem.chaosubaojing = convertView.findViewById(R.id.chaosubaojing);
		stateItem.qiuzhubaojing = convertView.findViewById(R.id.qiuzhubaojing);
		stateItem.acc = convertView.findViewById(R.id.acc);
		stateItem.fangdaozhuangtai = convertView
				.findViewById(R.id.fangdaozhuangtai);
		stateItem.time = convertView.findViewById(R.id.time);
		stateItem.address = convertView.findViewById(R.id.address);

		// Each row reads the entry at its position.
		Map<String, Object> map = stateList.get(position);
		// The astate value must be an Integer or the cast throws; 1 and 0 pick the two drawables,
		// while any other value, or no key at all, leaves the background from the layout.
		if (map.containsKey("astate"))
		{
			int astate = (Integer) map.get("astate");
			if (astate == 1)
			{
				stateItem.fangdaozhuangtai.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.fangdaozhuangtai));
			} else if (astate == 0)
			{
				stateItem.fangdaozhuangtai.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.fangdaokaisuo));
			}
		}
		// Without gpsdt in the map the row shows the CarSet value for that key, so every row
		// lacking it shows the same time.
		if (map.containsKey("gpsdt"))
		{
			stateItem.time.setText((String) map.get("gpsdt"));
		} else
		{
			stateItem.time.setText(CarSet.get(context, "gpsdt", ""));
		}
		// spd must be an Integer. Each branch covers the range (lower, lower + 10], so 47 lands in
		// (40, 50] and gets sd50, and 10 still gets sd10. Zero, negative values and values above
		// 250 match no branch and keep the layout's background.
		if (map.containsKey("spd"))
		{
			int sd = (Integer) map.get("spd");
			if (sd > 0 && sd <= 10)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd10));
			} else if (sd > 10 && sd <= 20)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd20));
			} else if (sd > 20 && sd <= 30)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd30));
			} else if (sd > 30 && sd <= 40)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd40));
			} else if (sd > 40 && sd <= 50)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd50));
			} else if (sd > 50 && sd <= 60)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd60));
			} else if (sd > 60 && sd <= 70)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd70));
			} else if (sd > 70 && sd <= 80)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd80));
			} else if (sd > 80 && sd <= 90)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd90));
			} else if (sd > 90 && sd <= 100)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd100));
			} else if (sd > 100 && sd <= 110)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd110));
			} else if (sd > 110 && sd <= 120)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd120));
			} else if (sd > 120 && sd <= 130)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd130));
			} else if (sd > 130 && sd <= 140)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd140));
			} else if (sd > 140 && sd <= 150)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd150));
			} else if (sd > 150 && sd <= 160)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd160));
			} else if (sd > 160 && sd <= 170)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd170));
			} else if (sd > 170 && sd <= 180)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd180));
			} else if (sd > 180 && sd <= 190)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd190));
			} else if (sd > 190 && sd <= 200)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd200));
			} else if (sd > 200 && sd <= 210)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd210));
			} else if (sd > 210 && sd <= 220)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd220));
			} else if (sd > 220 && sd <= 230)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd230));
			} else if (sd > 230 && sd <= 240)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd240));
			} else if (sd > 240 && sd <= 250)
			{
				stateItem.sd.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sd250));
			}
		}
		// acc comes from CarSet rather than the map, so every row shows the same one of the two
		// drawables.
		if (CarSet.get(context, "acc", false))
		{
			stateItem.acc.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.zhuangtaiacc));
		} else
		{
			stateItem.acc.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.accguan));
		}
		// Each of the eight flag views depends only on whether its key is present: a key mapped to
		// any value, even null or false, makes the view visible, and GONE takes it out of the
		// layout instead of leaving a blank gap.
		if (map.containsKey("hr"))
		{
			stateItem.qiuzhubaojing.setVisibility(View.VISIBLE);
		} else
		{
			stateItem.qiuzhubaojing.setVisibility(View.GONE);
		}
		if (map.containsKey("copsa"))
		{
			stateItem.chaijibaojing.setVisibility(View.VISIBLE);
		} else
		{
			stateItem.chaijibaojing.setVisibility(View.GONE);
		}
		if (map.containsKey("ata"))
		{
			stateItem.fangdaobaojing.setVisibility(View.VISIBLE);
		} else
		{
			stateItem.fangdaobaojing.setVisibility(View.GONE);
		}
		if (map.containsKey("osa"))
		{
			stateItem.chaosubaojing.setVisibility(View.VISIBLE);
		} else
		{
			stateItem.chaosubaojing.setVisibility(View.GONE);
		}
		if (map.containsKey("cla"))
		{
			stateItem.pengzhuangbaojing.setVisibility(View.VISIBLE);
		} else
		{
			stateItem.pengzhuangbaojing.setVisibility(View.GONE);
		}
		if (map.containsKey("toosa"))
		{
			stateItem.chefanbaojing.setVisibility(View.VISIBLE);
		} else
		{
			stateItem.chefanbaojing.setVisibility(View.GONE);
		}
		if (map.containsKey("vba"))
		{
			stateItem.zhendongbaojing.setVisibility(View.VISIBLE);
		} else
		{
			stateItem.zhendongbaojing.setVisibility(View.GONE);
		}
		if (map.containsKey("dpa"))
		{
			stateItem.weiyibaojing.setVisibility(View.VISIBLE);
		} else
		{
			stateItem.weiyibaojing.setVisibility(View.GONE);
		}
		if (map.containsKey("address"))
		{
			stateItem.address.setText(CarSet.get(context, "address", ""));
		} else
		{
			stateItem.address.setText(CarSet.get(context, "address", ""));
		}
		// Returned without setTag, so the StateItem cannot be reached from the row afterward.
		return convertView;
	}

	/**
	 * Groups the child views looked up in getView so the binding code can reach them by field;
	 * only the fields assigned there are non-null.
	 */
	public final class StateItem
	{
		public ImageView sd;
		public ImageView acc;
		public ImageView fangdaozhuangtai;
		public TextView time;
		public TextView gpsdt_detail;
		public TextView spd;
		public TextView spd_detail;
		public TextView lasthbdt;
		public TextView address;
		public TextView address_detail;
		public View qiuzhubaojing;
		public View chaijibaojing;
		public View fangdaobaojing;
		public View chaosubaojing;
		public View pengzhuangbaojing;
		public View chefanbaojing;
		public View zhendongbaojing;
		public View weiyibaojing;
	}
}
