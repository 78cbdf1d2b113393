/*
 * Lists dishes (Caipin) with picture, title, price per portion and description, plus a quantity
 * counter and an order button. The counter lives only in the row's TextView: the minus and plus
 * icons edit its text, and the order button parses it into caipin.total before handing the dish to
 * the ShoppingCartCache singleton. Rows are recycled through a ViewHolder in the view tag, and
 * listeners are set again on each bind so they act on the dish now shown.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.order.fastcadence.R;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.http.MImageLoader;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;

import java.util.List;

public class LiftItemAdapter extends BaseAdapter {

    private Context context;

    private List<Caipin> item;

    public LiftItemAdapter(Context context, List<Caipin> item ) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public Object getItem(int position) {
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Captured as final so the order button adds the dish bound in this call, not one from the
        // row's earlier position.
        final Caipin caipin = item.get(position);

        final ViewHolder viewHolder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.activity_life_header_adapter,null);
            viewHolder= new ViewHolder();
            viewHolder.view = convertView.findViewById(R.id.lastline);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.product_picture_id);
            viewHolder.mImageViewMinus = (ImageView) convertView.findViewById(R.id.reduce_cai_unit_id);
            viewHolder.mImageViewAdd = (ImageView) convertView.findViewById(R.id.increase_cai_unit_id);
            viewHolder.mTextViewName = (TextView) convertView.findViewById(R.id.product_title_id);
            viewHolder.mTextViewPrice = (TextView) convertView.findViewById(R.id.product_price_id);
            viewHolder.mTextViewContent = (TextView) convertView.findViewById(R.id.product_content_id);
            viewHolder.mTextViewNumb = (TextView) convertView.findViewById(R.id.product_cai_unit_id);
            viewHolder.mButtonOk = (Button) convertView.findViewById(R.id.order_id);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The divider under a row is hidden for the last dish only; with 4 dishes, position 3
        // hides it and positions 0 to 2 show it.
        if(position == item.size()-1){
            viewHolder.view.setVisibility(View.GONE);
        }else{
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        MImageLoader.displayImage(context, caipin.picture, viewHolder.mImageView);
        viewHolder.mTextViewName.setText(caipin.title);
        // The price is followed by the unit text for yuan per portion.
        viewHolder.mTextViewPrice.setText(caipin.price + "元/份");
        viewHolder.mTextViewContent.setText(caipin.content);

        viewHolder.mImageViewMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter text must parse as an integer, or parseInt throws
                // NumberFormatException.
                int num = Integer.parseInt(viewHolder.mTextViewNumb.getText().toString());
                // The count never goes below 1: at 1 the click does nothing. From 2 it drops to 1
                // and the minus icon switches to its disabled image; from 3 it drops to 2 and the
                // icon stays.
                if (num != 1) {
                    num--;
                    if (num == 1) {
                    	viewHolder.mImageViewMinus.setImageResource(R.drawable.icon_order_minus_unable);
					}
                    viewHolder.mTextViewNumb.setText("" + num);
                }
            }
        });
        viewHolder.mImageViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(viewHolder.mTextViewNumb.getText().toString());
                num++;
                // After any increase the count is at least 2, so the minus icon is set back to its
                // enabled image.
                viewHolder.mImageViewMinus.setImageResource(R.drawable.icon_order_minus_able);
                viewHolder.mTextViewNumb.setText("" + num);
            }
        });
        viewHolder.mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "该餐品已加入购物车!", Toast.LENGTH_SHORT).show();
                // The quantity is copied into the dish only here, so the chosen count reaches the
                // cart only when the button is pressed.
                caipin.total = Integer.parseInt(viewHolder.mTextViewNumb.getText()
                        .toString());
                // 把购物车填加
                ShoppingCartCache.getInstance().addACaiPinToShoppingCart(caipin);
            }
        });
        return convertView;
    }

    private final class ViewHolder {
        ImageView mImageView;
        ImageView mImageViewMinus;
        ImageView mImageViewAdd;
        TextView mTextViewName;
        TextView mTextViewPrice;
        TextView mTextViewContent;
        TextView mTextViewNumb;
        Button mButtonOk;
        /**
         * The divider view with id lastline, shown or hidden per position in getView.
         */
        View view;
    }
}
