/*
 * Shows a user's coupons in a RecyclerView: each card gets a picture, a bracketed title and a
 * status line. The status is 已使用 when is_use equals "2"; otherwise timelimit is parsed as
 * yyyy-MM-dd HH:mm:ss and compared with the current time through DateDistance to choose between
 * 已过期 and the validity date. Clicks are forwarded to an OnItemClickLitener with the row's
 * position, but only for rows bound after the listener is set.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.http.MImageLoader;
import com.talvivel.changsha.volley.dingcan_beans.PrizeList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 优惠券-Adapt
 */

public class PrizeAdapt extends RecyclerView.Adapter<PrizeAdapt.ViewHolder> {

    private final String USED = "2";//已使用


    private Context mContext;
    private PrizeList mdata;
    /**
     * Holds the last parsed end time and is shared by all rows, so a failed parse leaves the value
     * from the previous bind in place.
     */
    private Date enddate;



    public PrizeAdapt(Context context, PrizeList data) {
        this.mContext = context;
        this.mdata = data;
    }

    /**
     * item监听
     */
    private OnItemClickLitener mOnItemClickLitener;
    public  interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){

        this.mOnItemClickLitener = mOnItemClickLitener;

    }





    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_prize, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        MImageLoader.displayImage(mContext,mdata.data.get(position).picture
                ,holder.iv_pic);
        holder.tv_title.setText("("+mdata.data.get(position).title+")");

        //is_use == 2 已使用
        if (mdata.data.get(position).is_use.equals(USED)){
            holder.tv_date.setText("已使用");
        }else {
            //获取当前系统时间
            Date nowdate =new Date(System.currentTimeMillis());
            //设置时间格式
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //获取结束时间
            String dstr = mdata.data.get(position).timelimit;
            try {
                enddate = sdf.parse(dstr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!DateDistance(nowdate,enddate)){
                holder.tv_date.setText("已过期");
            }
            else {
                // The date shown is the first ten characters of timelimit, the yyyy-MM-dd part of
                // the parsed pattern.
                holder.tv_date.setText("买单时使用，有效期"+
                        mdata.data.get(position).timelimit.substring(0,10));
            }
        }


        //添加item事件监听
        if (mOnItemClickLitener != null) {
            // A new listener is attached on each bind so a recycled holder reports its current
            // position; if no listener was set at bind time the row keeps whatever click handler
            // it had before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView,position);
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        return mdata.data.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView iv_pic;
        public TextView tv_title,tv_date;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tv_title= itemView.findViewById(R.id.item_prize_tv_title);
            tv_date = itemView.findViewById(R.id.item_prize_tv_date);
            iv_pic = itemView.findViewById(R.id.item_prize_iv_pic);

        }
    }

    public Boolean DateDistance(Date nowDate, Date useDate)
    {
        // Returns true while nowDate is not after useDate, so an end time equal to now still
        // counts as valid; for example a limit two hours ahead gives a negative difference and
        // true.
        long difftime=nowDate.getTime()-useDate.getTime();
        if (difftime>0){
            return false;
        }else{
            return true;
        }

    }


}
