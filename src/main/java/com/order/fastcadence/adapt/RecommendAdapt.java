/*
 * Lists recommended dishes with a per-row quantity picker and an add-to-cart button. Each bind
 * resets the quantity to 1, and a TextWatcher on the quantity text enables the minus button when
 * the count reaches 2 and disables it again at 1, while the plus button increments the count.
 * Tapping the picture opens ProductDetailActivity with the dish serialized to JSON by fastjson;
 * tapping the button writes the chosen count into the dish's total and hands the dish to the
 * ShoppingCartCache singleton. All listeners are recreated on each bind and capture that bind's
 * position and views.
 */
package com.order.fastcadence.adapt;

import android.app.Activity;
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
import com.talvivel.changsha.volley.dingcan_beans.CaipinList;

/**
 * Description :推荐-Adapt
 */
public class RecommendAdapt extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mContext;
    private CaipinList datas;

    public RecommendAdapt(Activity context, CaipinList datas) {
        super();
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Requires datas.data to be non-null; the count is read live from the list on each call.
        return datas.data.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_product1, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.mImageViewTop = (ImageView) convertView.findViewById(R.id.item_product1_iv);
            viewHolder.mImageViewMinus = (ImageView) convertView.findViewById(R.id.item_product1_iv_minus);
            viewHolder.mImageViewAdd = (ImageView) convertView.findViewById(R.id.item_product1_iv_add);
            viewHolder.mTextViewName = (TextView) convertView.findViewById(R.id.item_product1_tv_name);
            viewHolder.mTextViewPrice = (TextView) convertView.findViewById(R.id.item_product1_tv_price);
            viewHolder.mTextViewContent = (TextView) convertView.findViewById(R.id.item_product1_tv_content);
            viewHolder.mTextViewNumb = (TextView) convertView.findViewById(R.id.item_product1_tv_numb);
            viewHolder.mButtonOk = (Button) convertView.findViewById(R.id.item_product1_bt_ok);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MImageLoader.displayImage(mContext, datas.data.get(position).picture, viewHolder.mImageViewTop);
        viewHolder.mTextViewName.setText(datas.data.get(position).title);
        viewHolder.mTextViewPrice.setText(datas.data.get(position).price + "元/份");
        viewHolder.mTextViewContent.setText(datas.data.get(position).content);

        // Setting "1" here runs the watcher still attached from this row's previous bind, since
        // the new one is added below; a freshly inflated row has no watcher yet, so its minus
        // button starts in its layout state.
        viewHolder.mTextViewNumb.setText("1");

        final TextView tvNumb = viewHolder.mTextViewNumb;
        final ImageView ivMinus = viewHolder.mImageViewMinus;
        viewHolder.mImageViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed back from the displayed text, which only this adapter sets
                // to digits; for example "2" becomes 3.
                int numb = Integer.valueOf(tvNumb.getText().toString()) + 1;
                tvNumb.setText(String.valueOf(numb));
            }
        });

        // One watcher per row: the previous bind's watcher is removed before the new one is added.
        viewHolder.mTextViewNumb.removeTextChangedListener(viewHolder.watcher);
        viewHolder.mTextViewNumb.addTextChangedListener(viewHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the values 2 and 1 change the minus button: going from 2 to 3 and beyond
                // leaves it enabled, and it is disabled again only once the count returns to 1, so
                // this button cannot take the count below 1.
                if (tvNumb.getText().toString().equals("2")) {
                    ivMinus.setImageResource(R.drawable.icon_order_minus_able);
                    ivMinus.setEnabled(true);
                    // The minus listener is set each time the count passes through 2 and replaces
                    // the previous one, so it always decrements this row's quantity text.
                    ivMinus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int numb = Integer.valueOf(tvNumb.getText().toString()) - 1;
                            tvNumb.setText(String.valueOf(numb));
                        }
                    });
                } else if (tvNumb.getText().toString().equals("1")) {
                    // The "1" set at the start of each bind also fires this branch, so each bind
                    // starts with minus disabled.
                    ivMinus.setImageResource(R.drawable.icon_order_minus_unable);
                    ivMinus.setEnabled(false);
                }
            }
        });

        viewHolder.mImageViewTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the whole dish as a JSON string rather than an id.
                ProductDetailActivity.jump(mContext, JSON.toJSONString(datas.data.get(position)));
            }
        });
        
        viewHolder.mButtonOk.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Caipin caipin = datas.data.get(position);
                // total is written onto the Caipin object held in datas itself, so the list item
                // keeps the last count added to the cart; for example pressing at count 3 sets
                // total to 3 before the cart call.
                caipin.total = Integer.valueOf(tvNumb.getText().toString());
                ShoppingCartCache.getInstance().addACaiPinToShoppingCart(caipin);
                Toast.makeText(mContext, "成功添加到购物车", Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;
    }

    private final class ViewHolder {

        ImageView mImageViewTop;
        ImageView mImageViewMinus;
        ImageView mImageViewAdd;
        TextView mTextViewName;
        TextView mTextViewPrice;
        TextView mTextViewContent;
        TextView mTextViewNumb;
        Button mButtonOk;
        /**
         * Keeps the watcher attached on the last bind so that the next bind can detach exactly
         * that instance.
         */
        TextWatcher watcher;
    }

}
