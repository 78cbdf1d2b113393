/*
 * Lists the categories of a CanyinList, each row showing a picture, name and description over a
 * nested ListView that a CanyinAdapt built from that category fills. Tapping the name turns the
 * category into a JSON string with fastjson and passes it to CustomizedDetailActivity.jump. Rows
 * reuse their inflated views through a ViewHolder stored as the view tag.
 */
package com.order.fastcadence.adapt;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.R;
import com.order.fastcadence.activity.detail.CustomizedDetailActivity;
import com.order.fastcadence.http.MImageLoader;
import com.talvivel.changsha.volley.dingcan_beans.CanyinList;

import java.util.ArrayList;

public class CustomizedAdapt extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private CanyinList canyinList;
	/**
	 * Holds only the adapter built by the latest getView call; each bind replaces it, while every
	 * nested list keeps its own adapter reference.
	 */
	private CanyinAdapt canyinAdapt;
	
	/**
	 * The context must be an Activity, because the name click casts it to one before jumping.
	 */
	public CustomizedAdapt(Context context, CanyinList canyinList) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.canyinList = canyinList;
	}

	@Override
	public int getCount() {
		// Requires canyinList.data to be non-null, since it is read here and in getView without a
		// check.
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
			convertView = mInflater.inflate(R.layout.item_listview_product2,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.item_product2_iv);
			viewHolder.mTextViewName = (TextView) convertView
					.findViewById(R.id.item_product2_tv_name);
			viewHolder.mTextViewContent = (TextView) convertView
					.findViewById(R.id.item_product2_tv_content);
			viewHolder.mListview = (ListView) convertView
					.findViewById(R.id.item_product2_listview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MImageLoader.displayImage(mContext,
				canyinList.data.get(position).picture, viewHolder.mImageView);
		viewHolder.mTextViewName.setText(canyinList.data.get(position).cname);
		viewHolder.mTextViewContent.setText(canyinList.data.get(position).content);
		// A new listener is set on every bind, so a recycled row opens the category at its current
		// position.
		viewHolder.mTextViewName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomizedDetailActivity.jump((Activity) mContext,JSON.toJSONString(canyinList.data.get(position)));
			}
		});
		// A category whose data list is null first gets an empty list, so CanyinAdapt always
		// receives a category with a list; either way the nested list gets a fresh adapter.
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
		ImageView mImageView;
		TextView mTextViewName;
		TextView mTextViewContent;
		ListView mListview;
	}
}
