/*
 * Fills a grid of city buttons from datas.data, reusing rows through a ViewHolder stored as the
 * view tag. Tapping a button saves that city's id, name and sort as the user's city through
 * UserCache and then closes the popup window passed to the constructor.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;

import com.order.fastcadence.R;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.json.CityJson;
import com.talvivel.changsha.volley.dingcan_beans.CityList;

public class CitysAdapt extends BaseAdapter {

	//声明一个LayoutInfalter对象用来导入布局
    private LayoutInflater mInflater;
    private Context mContext;
    private CityList datas;
    /**
     * The popup that holds this grid; it is closed once a city is chosen.
     */
    private PopupWindow popupWindow;
    public CitysAdapt(Context context,CityList datas,PopupWindow popupWindow) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.datas = datas;
        this.popupWindow = popupWindow;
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
            convertView = mInflater.inflate(R.layout.item_gridview_city, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.bt_city=(Button)convertView.findViewById(R.id.item_city_bt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.bt_city.setText(datas.data.get(position).name);

        viewHolder.bt_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id, name and sort are copied from the list entry into a new CityJson, the
                // form that UserCache.updatacity takes.
                CityJson cityJson = new CityJson();
                cityJson.setId(datas.data.get(position).id);
                cityJson.setName(datas.data.get(position).name);
                cityJson.setSort(datas.data.get(position).sort);
                UserCache.getInstance().updatacity(cityJson);
                popupWindow.dismiss();
            }
        });

        return convertView;
    }

    private final class ViewHolder {
        Button bt_city;
    }
}
