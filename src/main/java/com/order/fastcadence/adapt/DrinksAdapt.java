/*
 * Lists the categories of a CanyinList as a text heading over a nested ListView, which a
 * CanyinAdapt built from that category fills. It mirrors CustomizedAdapt without the picture,
 * description or click, and reuses row views through a ViewHolder kept in the view tag.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.talvivel.changsha.volley.dingcan_beans.CanyinList;

import java.util.ArrayList;

public class DrinksAdapt extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private CanyinList canyinList;
	/**
	 * Replaced on every getView call, so it refers only to the adapter of the most recently bound
	 * row.
	 */
	private CanyinAdapt canyinAdapt;

	public DrinksAdapt(Context context, CanyinList canyinList) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.canyinList = canyinList;
	}

	@Override
	public int getCount() {
		// canyinList.data is read without a null check, so it must be set before the list asks for
		// a count.
		return canyinList.data.size();
	}

	@Override
	public Object getItem(int position) {
		return canyinList.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listview_text,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mTextViewName = (TextView) convertView
					.findViewById(R.id.text_tv_name);
			viewHolder.mListview = (ListView) convertView
					.findViewById(R.id.text_listview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTextViewName.setText(canyinList.data.get(position).cname);
		// A null item list becomes an empty one before the nested adapter is built from the
		// category; both branches then attach a new CanyinAdapt.
		if(canyinList.data.get(position).data == null){
			canyinList.data.get(position).data = new ArrayList<>();
			canyinAdapt = new CanyinAdapt(mContext,
					canyinList.data.get(position));
			viewHolder.mListview.setAdapter(canyinAdapt);
		}else{
			canyinAdapt = new CanyinAdapt(mContext,
					canyinList.data.get(position));
			viewHolder.mListview.setAdapter(canyinAdapt);
		}
		
		return convertView;
	}

	private final class ViewHolder {
		TextView mTextViewName;
		ListView mListview;
	}
}
