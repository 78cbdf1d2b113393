/*
 * Shows the pictures of a list of OrderListResult.Cai in a RecyclerView, one ImageView per item,
 * loading each cai_picture through MImageLoader at bind time. The holder finds its ImageView once
 * at creation, so binding only starts the image load.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.order.fastcadence.R;
import com.order.fastcadence.http.MImageLoader;
import com.talvivel.changsha.volley.dingcan_beans.OrderListResult;

import java.util.List;

public class GalleryAdapt extends RecyclerView.Adapter<GalleryAdapt.ViewHolder>
{
    private Context mContext;
    /**
     * The constructor keeps the caller's list reference; it must be non-null, and changes to it
     * appear only after the adapter is notified.
     */
    private List<OrderListResult.Cai> cai_data;
    public GalleryAdapt(Context context,List<OrderListResult.Cai> cai_data)
    {
        mContext = context;
        this.cai_data = cai_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        MImageLoader.displayImage(mContext, cai_data.get(position).cai_picture, holder.mProductPicture);

    }
    @Override
    public int getItemCount()
    {
        return cai_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Found once in the holder's constructor and reused for every position the holder is bound
         * to.
         */
        public ImageView mProductPicture;

        public ViewHolder(View itemView)
        {
            super(itemView);
            mProductPicture = (ImageView) itemView.findViewById(R.id.item_gallery_id);
        }
    }

}
