/*
 * Binds the dishes of one order to a ListView: each row shows a dish's picture, title, unit price,
 * description, quantity and a subtotal of price times quantity rounded to cents. Rows are inflated
 * once and then recycled, with their child views cached in a ViewHolder stored as the view's tag,
 * so getView only refills text and images. The adapter keeps a reference to the order and reads
 * order.data on every call, so it shows whatever the order holds at draw time.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.http.MImageLoader;
import com.talvivel.changsha.volley.dingcan_beans.OrderDetail;

/**
 * Description :订单详情
 */

public class OrderDetailsAdapt extends BaseAdapter {

    /**
     * Field is named like the LayoutInflater class, so inside this adapter "LayoutInflater"
     * resolves to the field; the static from() call in the constructor still works through it.
     */
    private LayoutInflater LayoutInflater;
    private Context context;
    private OrderDetail.Order order;

    public OrderDetailsAdapt(Context context, OrderDetail.Order order) {
        super();
        this.LayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.order = order;
    }

    @Override
    public int getCount() {
        // A null data list counts as empty, so the ListView draws no rows; getItem and getView do
        // not repeat this check and rely on the count being zero.
        return order.data == null ? 0 : order.data.size();
    }

    @Override
    public Object getItem(int position) {
        return order.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so one is inflated and its
        // children are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.inflate(R.layout.item_listview_orderdetails, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.foodname = (TextView) convertView.findViewById(R.id.foodname);
            viewHolder.how_money = (TextView) convertView.findViewById(R.id.how_money);
            viewHolder.foodintroduce = (TextView) convertView.findViewById(R.id.foodintroduce);
            viewHolder.foodmoney = (TextView) convertView.findViewById(R.id.foodmoney);
            viewHolder.foodnumble = (TextView) convertView.findViewById(R.id.foodnumble);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.imgview = (ImageView) convertView.findViewById(R.id.imgview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MImageLoader.displayImage(context, order.data.get(position).picture, viewHolder.imgview);
        viewHolder.foodname.setText(TextUtils.isEmpty(order.data.get(position).title)?"":order.data.get(position).title);
        // An empty price shows as ¥0元/份; for example cai_price "12" shows ¥12元/份.
        viewHolder.how_money.setText(TextUtils.isEmpty(order.data.get(position).cai_price)?"¥0元/份":"¥" + order.data.get(position).cai_price + "元/份");
        viewHolder.foodintroduce.setText(TextUtils.isEmpty(order.data.get(position).content)?"":order.data.get(position).content);
        // Appending "" to cai_num never gives an empty string, so the label always carries the
        // number, for example 数量：3.
        viewHolder.foodnumble.setText(TextUtils.isEmpty(order.data.get(position).cai_num+"")?"数量：":"数量：" + order.data.get(position).cai_num);
        if (!TextUtils.isEmpty(order.data.get(position).cai_price)&&!TextUtils.isEmpty(order.data.get(position).cai_num+"")){
            // Double.valueOf throws NumberFormatException if cai_price is non-empty but not
            // numeric. Example: "12.5" with cai_num 3 gives 37.5; the product is rounded to cents,
            // so "19.9" with 3 gives 59.7, not 59.699999999999996.
            double money = Math.round(Double.valueOf(order.data.get(position).cai_price) * order.data.get(position).cai_num * 100) / 100.0;
            viewHolder.foodmoney.setText(TextUtils.isEmpty(money+"")?"小计：":"小计：" + money);
        }else {
            viewHolder.foodmoney.setText("小计："  );
        }

        // The separator is hidden on the last row only; the else branch is needed because a
        // recycled row that was last before may come back at another position with its line still
        // gone.
        if (position==order.data.size()-1){
            viewHolder.line.setVisibility(View.GONE);
        }else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }




        return convertView;
    }

    private final class ViewHolder {

        TextView foodname;
        TextView how_money;
        TextView foodintroduce;
        TextView foodmoney;
        TextView foodnumble;
        View line;
        ImageView imgview;
    }

}
