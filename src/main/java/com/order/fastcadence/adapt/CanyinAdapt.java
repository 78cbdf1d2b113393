/*
 * Binds a list of dishes (the Caipin items in datas.data) to rows showing the picture, title,
 * price per portion and content, plus a quantity counter and an add-to-cart button. Rows are
 * reused through a ViewHolder stored as the view tag. Each bind resets the quantity to 1 and wires
 * every listener again to the current position. The plus button raises the count, a TextWatcher
 * turns the minus button on at 2 and off at 1, and the OK button writes the count into the dish's
 * total and hands the dish to ShoppingCartCache.
 */
package com.order.fastcadence.adapt;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.R;
import com.order.fastcadence.activity.detail.ProductDetailActivity;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.http.MImageLoader;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;
import com.talvivel.changsha.volley.dingcan_beans.CanyinList;

public class CanyinAdapt extends BaseAdapter {

	//声明一个LayoutInfalter对象用来导入布局
    private LayoutInflater mInflater;
    private Context mContext;
    private CanyinList.Canyin datas;

    public CanyinAdapt(Context context,CanyinList.Canyin datas) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.datas = datas;
    }

    public int getCount() {
        return datas.data.size();
    }

    public Object getItem(int position) {
        return datas.data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_product3, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mImageView=(ImageView)convertView.findViewById(R.id.item_product3_iv);
            viewHolder.mImageViewMinus=(ImageView)convertView.findViewById(R.id.item_product3_iv_minus);
            viewHolder.mImageViewAdd=(ImageView)convertView.findViewById(R.id.item_product3_iv_add);
            viewHolder.mTextViewName=(TextView)convertView.findViewById(R.id.item_product3_tv_name);
            viewHolder.mTextViewPrice=(TextView)convertView.findViewById(R.id.item_product3_tv_price);
            viewHolder.mTextViewContent=(TextView)convertView.findViewById(R.id.item_product3_tv_content);
            viewHolder.mTextViewNumb=(TextView)convertView.findViewById(R.id.item_product3_tv_numb);

            viewHolder.mButtonOk=(Button)convertView.findViewById(R.id.item_product3_bt_ok);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MImageLoader.displayImage(mContext, datas.data.get(position).picture, viewHolder.mImageView);
        viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture opens the detail screen, passing the whole dish serialized
                // to a JSON string.
                ProductDetailActivity.jump((Activity) mContext, JSON.toJSONString(datas.data.get(position)));
            }
        });
        viewHolder.mTextViewName.setText(datas.data.get(position).title);
        viewHolder.mTextViewPrice.setText(datas.data.get(position).price+"元/份");
        viewHolder.mTextViewContent.setText(datas.data.get(position).content);

        final ImageView ivMinus = viewHolder.mImageViewMinus;
        final TextView tvNumb = viewHolder.mTextViewNumb;
        // The quantity is reset before the old watcher is removed. On a reused row the previous
        // watcher therefore sees "1" and disables the minus button; a newly inflated row keeps the
        // minus state its layout gives it.
        tvNumb.setText("1");

        viewHolder.mImageViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = Integer.valueOf(tvNumb.getText().toString());
                i=i+1;
                tvNumb.setText(String.valueOf(i));
            }
        });


        viewHolder.mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list element itself is changed. Its total is set to the shown count (two
                // plus taps take "1" to "3", so total becomes 3), and that same object is added to
                // the cart.
                Caipin caipin = datas.data.get(position);
                caipin.total = Integer.valueOf(tvNumb.getText().toString());
                ShoppingCartCache.getInstance().addACaiPinToShoppingCart(caipin);
                Toast.makeText(mContext,"成功添加到购物车",Toast.LENGTH_SHORT).show();
            }
        });
        
        // Removing the previous watcher first keeps one watcher on each reused TextView; without
        // this, every rebind would add another.
        tvNumb.removeTextChangedListener(viewHolder.watcher);
        tvNumb.addTextChangedListener(viewHolder.watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                // Only the exact texts "2" and "1" change the minus button. Reaching 2 enables it
                // and attaches its decrement listener, higher counts leave it enabled, and
                // dropping back to 1 disables it so the count cannot go below 1.
                if (tvNumb.getText().toString().equals("2")) {
                    ivMinus.setImageResource(R.drawable.icon_order_minus_able_small);
                    ivMinus.setEnabled(true);
                    ivMinus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int i = Integer.valueOf(tvNumb.getText().toString());
                            i=i-1;
                            tvNumb.setText(String.valueOf(i));
                        }
                    });

                } else if (tvNumb.getText().toString().equals("1")) {
                    ivMinus.setImageResource(R.drawable.icon_order_minus_unable_small);
                    ivMinus.setEnabled(false);
                }
            
            }


        });
        


        return convertView;
    }

    /**
     * Holds one row's child views and the watcher now attached to its quantity text, kept so the
     * next bind can remove that watcher.
     */
    private final class ViewHolder {
        ImageView mImageView,mImageViewMinus,mImageViewAdd;
        TextView mTextViewName,mTextViewPrice,mTextViewContent,mTextViewNumb;
        Button mButtonOk;
        TextWatcher watcher;
    }
}
