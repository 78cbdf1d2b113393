/*
 * Shows coupons from a CouponsListResult, one row each: the amount, plus a status line. The status
 * reads as used, expired, or the minimum spend together with the expiry date. On each bind,
 * getView parses the coupon's pastdate into the enddate field, then compares it with the current
 * time through DateDistance. The used check comes first, so a used coupon is never reported as
 * expired.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.talvivel.changsha.volley.dingcan_beans.CouponsListResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCouponAdapt extends BaseAdapter {

    private Context mcontext;
    private LayoutInflater layoutInflater;
    private CouponsListResult datas;

    public MyCouponAdapt(Context Context, CouponsListResult datas) {
        super();
        layoutInflater = LayoutInflater.from(Context);
        this.mcontext = Context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.data == null
                ? 0 : datas.data.size();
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
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.item_listview_coupon, parent,
                    false);
            holder = new ViewHolder();

            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.isused = (TextView) convertView.findViewById(R.id.isused);
            holder.isend = (TextView) convertView.findViewById(R.id.isend);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The current time is read on every bind, so a coupon shows as expired the next time its
        // row is redrawn after pastdate passes.
        Date nowdate = new Date(System.currentTimeMillis());
        // A new formatter on each call means no formatter state is shared between binds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dstr = datas.data.get(position).pastdate;
        try {
            enddate = sdf.parse(dstr);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // "[.]" matches a literal dot, so only the whole-number part is shown. For example,
        // "12.50" shows as "12", and a null or empty amount shows "0".
        holder.money.setText(TextUtils.isEmpty(datas.data.get(position).money) ? "0" : datas.data.get(position)
                .money.split("[.]")[0]);

        // status 58 marks a coupon that has already been used
        if (datas.data.get(position).isused == 58) {
            holder.isused.setText("已使用");
            holder.isend.setText("");
        } else if (!DateDistance(nowdate, enddate)) {
            holder.isused.setText("已过期");
            holder.isend.setText("");
        } else {
            // With full = "30", the line reads "满30使用".
            if (datas.data.get(position).full != null) {
                holder.isused.setText("满" + datas.data.get(position).full + "使用");
            } else
                holder.isused.setText(datas.data.get(position).full);
            // The first ten characters are the yyyy-MM-dd part of the parsed pattern, so only the
            // date is shown.
            holder.isend.setText("有效期：" + datas.data.get(position).pastdate.substring(0, 10));
        }
        return convertView;
    }

    private final class ViewHolder {
        TextView money;
        TextView isused;
        TextView isend;
    }

    /**
     * Written by getView just before DateDistance reads it, so it holds the date of the row being
     * bound.
     */
    private Date enddate;

    /**
     * Returns true while nowDate is at or before useDate, so a coupon is still valid at the exact
     * instant it ends. Equal millisecond values give true.
     */
    public Boolean DateDistance(Date nowDate, Date useDate) {
        if (nowDate.getTime() > useDate.getTime()) {
            return false;
        } else {
            return true;
        }
    }
}
