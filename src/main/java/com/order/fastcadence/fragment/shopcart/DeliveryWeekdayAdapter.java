/*
 * RecyclerView adapter for a row of delivery days, where each item shows a weekday, a date and a
 * circle whose background marks selection. Tapping a circle clears mIsChecked on every item, sets
 * it on the tapped one and refreshes all rows. After any tap exactly one item is checked. The list
 * passed to the constructor is used as given, so callers read the chosen day from their own items.
 */
package com.order.fastcadence.fragment.shopcart;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.order.fastcadence.R;

import java.util.ArrayList;

public class DeliveryWeekdayAdapter extends RecyclerView.Adapter<DeliveryWeekdayAdapter.ViewHolder>{

    /**
     * Shared with the caller; item count and binding read it live, so outside changes need a
     * notify call to be shown.
     */
    public  ArrayList<WeekdayItem> mWeekdayItem;


    public static class WeekdayItem{
        public String mWeekday;
        public String mDate;
        /**
         * Selects circleimage_selected or circleimage for the item's circle when it is bound.
         */
        public boolean mIsChecked;

    }

    public DeliveryWeekdayAdapter(ArrayList<WeekdayItem> weekdayItems) {
        mWeekdayItem = weekdayItems;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_delivery_weekday,parent, false);

        final ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mWeekday.setText(mWeekdayItem.get(position).mWeekday);
        holder.mDate.setText(mWeekdayItem.get(position).mDate);
        holder.mCircleView.setBackgroundResource(mWeekdayItem.get(position).mIsChecked ? R.drawable.circleimage_selected : R.drawable.circleimage);
        // The click handler reads the index from this tag, which each bind overwrites. So a
        // recycled circle first bound at 2 and then at 5 selects item 5 when tapped.
        holder.mCircleView.setTag(position);
        holder.mCircleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                for (WeekdayItem weekdayItem : mWeekdayItem) {
                    weekdayItem.mIsChecked = false;
                }
                mWeekdayItem.get(((Integer)v.getTag()).intValue()).mIsChecked = true;
                // A full refresh is needed because the row that lost its check must be redrawn
                // with the plain circle too.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, so no selection is possible.
        return mWeekdayItem.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mCircleView;
        public TextView mWeekday;
        public TextView mDate;

        public ViewHolder(View itemView) {
            super(itemView);
            mCircleView = (LinearLayout)itemView.findViewById(R.id.id_circle_view);
            mWeekday = (TextView)itemView.findViewById(R.id.id_weekday);
            mDate = (TextView)itemView.findViewById(R.id.id_date);

        }
    }
}
