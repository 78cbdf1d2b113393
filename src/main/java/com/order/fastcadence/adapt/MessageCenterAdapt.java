/*
 * Shows a list of messages, one row each, from the data list of a MessageListResult. Each row's
 * title goes into tv_evaluntion. Its content and the divider above it are shown only when the
 * content is non-empty. Rows are recycled through a ViewHolder kept in the view's tag. Tapping a
 * row's evaluation area opens MyOrderActivity.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.activity.personalcenter.MyOrderActivity;
import com.talvivel.changsha.volley.dingcan_beans.MessageListResult;

public class MessageCenterAdapt extends BaseAdapter {
    /**
     * Kept so the click listeners can start an activity from within a row.
     */
    private Context mcontext;
    private LayoutInflater layoutInflater;
    private MessageListResult messageListResult;

    public MessageCenterAdapt(Context Context, MessageListResult messageListResults) {
        super();
        layoutInflater = LayoutInflater.from(Context);
        this.mcontext = Context;
        this.messageListResult = messageListResults;
    }

    @Override
    public int getCount() {
        // A null data list counts as zero rows, so the list stays empty rather than failing.
        // getItem and getView index the list directly and therefore rely on being asked only for
        // positions below this count.
        return messageListResult.data == null
                ? 0 : messageListResult.data.size();
    }

    @Override
    public Object getItem(int position) {
        return messageListResult.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated only when there is no row to recycle. attachToRoot is false
        // because the ListView adds the row itself. The child lookups happen once and are cached
        // in the holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.item_listview_messagecenter, parent,
                    false);
            holder = new ViewHolder();

            holder.layout_confirm = (LinearLayout) convertView.findViewById(R.id.layout_confirm);
            holder.layout_evaluation = (LinearLayout) convertView.findViewById(R.id.layout_evaluation);
            holder.tv_evaluntion = (TextView) convertView.findViewById(R.id.tv_evaluntion);
            holder.tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
            holder.view = convertView.findViewById(R.id.view);

            convertView.setTag(holder);
        } else {
            // A recycled row still shows whatever the previous position set, so every view below
            // is written again on each bind.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_evaluntion.setText(TextUtils.isEmpty(messageListResult.data.get(position).title)
                ? "" : messageListResult.data.get(position).title);
        // Both branches set the visibility of the divider and layout_confirm, because a reused row
        // may still have them GONE or VISIBLE from an earlier message.
        if (TextUtils.isEmpty(messageListResult.data.get(position).content)){
            holder.view.setVisibility(View.GONE);
            holder.layout_confirm.setVisibility(View.GONE);}
       else{ holder.view.setVisibility(View.VISIBLE);
            holder.layout_confirm.setVisibility(View.VISIBLE);
         holder.tv_confirm.setText(TextUtils.isEmpty(messageListResult.data.get(position).content)
                ? "" : messageListResult.data.get(position).content);}

        // The listener does not depend on position, so every row opens the same order screen.
        holder.layout_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, MyOrderActivity.class);
                mcontext.startActivity(intent);
            }
        });
        return convertView;
    }

    private final class ViewHolder {
        LinearLayout layout_confirm;
        LinearLayout layout_evaluation;
        TextView tv_evaluntion;
        TextView tv_confirm;
        View view;
    }
}
