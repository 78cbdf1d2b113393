/*
 * Lists the user's addresses from an AddressListResult and styles the default one differently.
 * Each row lets the user delete the address, edit it, or make it the default. Delete and
 * setDefaultAddress send the request with the cached user's id and ticket. Only when the response
 * status is 0 do they change the local list and call notifyDataSetChanged to redraw it; any other
 * status shows the server's info text in a toast. Edit passes the row's fields to
 * UpdateAddressActivity as intent extras.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.order.fastcadence.R;
import com.order.fastcadence.activity.personalcenter.UpdateAddressActivity;
import com.order.fastcadence.cache.UserCache;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.AddressListResult;

public class MyAddressAdapt extends BaseAdapter {
    /**
     * Used for toasts, colour lookups and starting UpdateAddressActivity.
     */
    private Context             mcontext;
    private LayoutInflater      LayoutInflater;
    private AddressListResult   datas;          // 数据

    public MyAddressAdapt(Context Context , AddressListResult datas) {
        super();
        LayoutInflater = android.view.LayoutInflater.from(Context);
        this.mcontext = Context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Null data means no rows. The other methods index datas.data directly and assume
        // positions below this count.
        return datas.data == null ? 0 : datas.data.size();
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
    public View getView(final int position ,View convertView , ViewGroup parent) {
        ViewHolder  holder = null;
        // A new row is inflated and its views looked up once. After that, the ViewHolder stored in
        // the tag is reused, so each bind below must reset every styled view.
        if (convertView == null) {

            convertView = LayoutInflater.inflate(R.layout.item_listview_address, parent,false);
            holder = new ViewHolder();

            holder.item_address_name = (TextView) convertView.findViewById(R.id.item_address_name);
            holder.item_address_ordernumb = (TextView) convertView.findViewById(R.id.item_address_ordernumb);
            holder.item_address_address = (TextView) convertView.findViewById(R.id.item_address_address);
            holder.item_address_delect = (TextView) convertView.findViewById(R.id.item_address_delect);
            holder.item_address_update = (TextView) convertView.findViewById(R.id.item_address_update);
            holder.item_address_set = (TextView) convertView.findViewById(R.id.item_address_set);
            holder.backgrund = (LinearLayout) convertView.findViewById(R.id.backgrund);
            holder.select=(ImageView) convertView.findViewById(R.id.select);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_address_name.setText(TextUtils.isEmpty(datas.data.get(position).truename) ? ""
                : datas.data.get(position).truename);
        holder.item_address_ordernumb.setText(TextUtils.isEmpty(datas.data.get(position).mobile)?"":datas.data.get(position).mobile);

        // Only isdefault == 1 counts as the default. Any other value, for example 0, gets the
        // plain styling.
        if( 1==datas.data.get(position).isdefault){
            holder.item_address_name.setTextColor(ContextCompat.getColor(mcontext,R.color.white));
            holder.item_address_ordernumb.setTextColor(ContextCompat.getColor(mcontext,R.color.white));
            holder.item_address_address.setTextColor(ContextCompat.getColor(mcontext,R.color.white));
            holder.backgrund.setBackgroundResource(R.color.address_black);
            holder.select.setVisibility(View.VISIBLE);
            // The "[默认]" prefix is added only to a non-empty address. An empty address stays blank
            // even on the default row.
            holder.item_address_address.setText(TextUtils.isEmpty(datas.data.get(position).address) ? ""
                    : "[默认]"+datas.data.get(position).address);
            // The set-default action is hidden on the address that is already the default.
            holder.item_address_set.setVisibility(View.GONE);

        }else{
            // This branch restores colours, background, the check icon and the set-default action,
            // because a recycled row may have been the default row before.
            holder.item_address_name.setTextColor(ContextCompat.getColor(mcontext,R.color.black_hint));
            holder.item_address_ordernumb.setTextColor(ContextCompat.getColor(mcontext,R.color.black_hint));
            holder.item_address_address.setTextColor(ContextCompat.getColor(mcontext,R.color.black_hint));
            holder.item_address_set.setVisibility(View.VISIBLE);
            holder.backgrund.setBackgroundResource(R.color.white);
            holder.select.setVisibility(View.GONE);
            holder.item_address_address.setText(TextUtils.isEmpty(datas.data.get(position).address)
                    ?"": datas.data.get(position).address);}

        // The listeners are replaced on every bind. The position each one captures therefore
        // always belongs to the row currently shown.
        holder.item_address_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Delete(datas.data.get(position).id,position);
            }
        });
        holder.item_address_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intents=new Intent(mcontext, UpdateAddressActivity.class);
                // Each field is passed under its own string key. The id is passed as a numeric
                // extra, since it is the same int that Delete and setDefaultAddress receive.
                intents.putExtra("ID", datas.data.get(position).id);
                intents.putExtra("Name", datas.data.get(position).truename);
                intents.putExtra("Mobile", datas.data.get(position).mobile);
                intents.putExtra("Address", datas.data.get(position).address);
                intents.putExtra("Tel", datas.data.get(position).tel);

                mcontext.startActivity(intents);
            }
        });
        holder.item_address_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            setDefaultAddress(datas.data.get(position).id,position);
            }
        });
        return convertView;
    }
    /**
     * The address object is read before the request is sent. The success branch removes that
     * object from the list rather than whatever sits at position when the response arrives.
     */
    private void Delete(int id,final int position){
        final AddressListResult.Address address = datas.data.get(position);
        DingCanApi.deleteAddress(UserCache.getInstance().getUser().getUserid(),
                UserCache.getInstance().getUser().getTicket(), id,
                new OnApiDataReceivedCallback() {
                    @Override
                    public void onResponse(ResponseResult result) {
                        switch (Integer.valueOf(result.getStatus())) {
                            case 0: {
                                Toast.makeText(mcontext, "删除成功", Toast.LENGTH_SHORT).show();
                                // The deleted address itself is removed, even if the rows shifted
                                // meanwhile, then notifyDataSetChanged rebinds the rows.
                                datas.data.remove(address);
                               notifyDataSetChanged();
                            }
                            break;
                            // For any non-zero status, the list is left as it was and only the
                            // server's message is shown.
                            default:
                                Toast.makeText(mcontext, result.getInfo(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
    }
    /**
     * Changes the local list only after the server confirms success. The flags are then rewritten
     * so that exactly one row is the default.
     */
    private void setDefaultAddress(int id,final int position){
        DingCanApi.setDefaultAddress(UserCache.getInstance().getUser().getUserid(),
                UserCache.getInstance().getUser().getTicket(), id,
                new OnApiDataReceivedCallback() {
                    @Override
                    public void onResponse(ResponseResult result) {
                        switch (Integer.valueOf(result.getStatus())) {
                            case 0: {
                                Toast.makeText(mcontext, "设置成功", Toast.LENGTH_SHORT).show();
                                // Every existing default flag is cleared before the new one is
                                // set, so only one row stays marked. Example: flags [1, 0, 0] with
                                // a tap on position 2 become [0, 0, 1].
                                for ( int i=0;i<datas.data.size();i++){
                                    if(1==datas.data.get(i).isdefault) {
                                        datas.data.get(i).isdefault = 0;
                                    }}
                                // The new default is picked by the position captured when the row
                                // was bound, not by searching for the id.
                                datas.data.get(position).isdefault = 1;
                                notifyDataSetChanged();
                            }
                            break;
                            default:
                                Toast.makeText(mcontext, result.getInfo(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
    }


    /**
     * Caches one row's child views so that recycled rows skip findViewById.
     */
    private final class ViewHolder {
        TextView item_address_name;
        TextView item_address_ordernumb;
        TextView item_address_address;
        TextView item_address_delect;
        TextView item_address_update;
        TextView item_address_set;
        LinearLayout backgrund;
        ImageView select;
    }
}
