/*
 * Shows the picture of each dish in an OrderDetail.Order as a RecyclerView item, loading it
 * through MImageLoader when the item is bound. It uses the same item_gallery layout and image id
 * as GalleryAdapt but reads from order.data.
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
import com.talvivel.changsha.volley.dingcan_beans.OrderDetail;

public class GoodsGalleryAdapt extends RecyclerView.Adapter<GoodsGalleryAdapt.ViewHolderd>
{
    private Context mContext;
    private OrderDetail.Order order;

    public GoodsGalleryAdapt(Context context,OrderDetail.Order order)
    {
        mContext = context;
        this.order = order;
    }

    @Override
    public ViewHolderd onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        ViewHolderd viewHolders = new ViewHolderd(v);
        return viewHolders;
    }


    @Override
    public void onBindViewHolder(ViewHolderd holder, final int position)
    {
        MImageLoader.displayImage(mContext, order.data.get(position).picture, holder.mProductPicture);
    }
    @Override
    public int getItemCount()
    {
        // Unlike EvaluationAdapte, order.data is read without a null check here, so it must be
        // non-null once the adapter is attached.
        return order.data.size();
    }

    public class ViewHolderd extends RecyclerView.ViewHolder
    {
        public ImageView mProductPicture;

        public ViewHolderd(View itemView)
        {
            super(itemView);
            // Looked up once per holder, then reused for each position it is bound to.
            mProductPicture = (ImageView) itemView.findViewById(R.id.item_gallery_id);
        }
    }

}
