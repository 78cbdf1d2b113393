/*
 * Binds each item in the ShoppingCartCache singleton's cart to a RecyclerView row and keeps no
 * list of its own: the item count and every row read getShoppingCart().data directly. The
 * checkbox, minus and plus controls change the cached item in place, save the cart with
 * writeString, recompute totals with caculateTotal and redraw. The context menu removes an item
 * through the cache. The adapter also observes the cache, so notifications from the cache refresh
 * the list through update.
 */
package com.order.fastcadence.fragment.shopcart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.http.MImageLoader;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;

import java.util.Observable;
import java.util.Observer;

/**
 * 购物车的列表适配器
 *
 */
public class ShopCartAdapter extends RecyclerView.Adapter<ShopCartAdapter.ViewHolder> implements Observer {

    private Context mContext;

    public ShopCartAdapter(Context context) {
        mContext = context;
        // Registers as an observer of the cart cache, so update runs whenever the cache notifies
        // its observers.
        ShoppingCartCache.getInstance().addObserver(this);
    }

    /**
     * Looks up the row views once for each inflated row. The checkbox is forced visible, and the
     * order button is hidden while keeping its space.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mLinearLayout;

        public CheckBox mProductSelect;

        public ImageView mProductPicture;

        public TextView mProductTitle;

        public TextView mProductPrice;

        public TextView mProductContent;

        public ImageView mProductReduceCaiUnit;

        public TextView mProductCaiUnit;

        public ImageView mProductIncreaseCaiUnit;

        public Button mOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.shopping_cart_item_id);

            mProductSelect = (CheckBox) itemView.findViewById(R.id.product_checkbox_id);
            mProductSelect.setVisibility(View.VISIBLE);

            mProductPicture = (ImageView) itemView.findViewById(R.id.product_picture_id);
            mProductTitle = (TextView) itemView.findViewById(R.id.product_title_id);

            mProductPrice = (TextView) itemView.findViewById(R.id.product_price_id);
            mProductContent = (TextView) itemView.findViewById(R.id.product_content_id);

            mProductReduceCaiUnit = (ImageView) itemView.findViewById(R.id.reduce_cai_unit_id);
            mProductCaiUnit = (TextView) itemView.findViewById(R.id.product_cai_unit_id);
            mProductIncreaseCaiUnit = (ImageView) itemView.findViewById(R.id.increase_cai_unit_id);

            mOrder = (Button) itemView.findViewById(R.id.order_id);
            mOrder.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ShopCartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shopcart, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Each listener below reads the position from its view's tag when clicked instead of
        // capturing it, because a recycled row gets a new tag on every bind.
        final Caipin caiPin = ShoppingCartCache.getInstance().getShoppingCart().data.get(position);
        viewHolder.mProductReduceCaiUnit.setTag(Integer.valueOf(position));

        viewHolder.mProductSelect.setTag(Integer.valueOf(position));
        // The listener is removed before setChecked. Otherwise setChecked would fire it during
        // binding, which would save the cart and call notifyDataSetChanged while the row is being
        // bound.
        viewHolder.mProductSelect.setOnCheckedChangeListener(null);
        viewHolder.mProductSelect.setChecked(caiPin.isChecked);
        viewHolder.mProductSelect.setOnCheckedChangeListener(mProductSelectCheckBoxListener);

        MImageLoader.displayImage(mContext, caiPin.picture, viewHolder.mProductPicture);
        viewHolder.mProductTitle.setText(caiPin.title);
        viewHolder.mProductPrice.setText(String.valueOf(caiPin.price) + "元/份");
        viewHolder.mProductContent.setText(caiPin.content);

        viewHolder.mProductReduceCaiUnit.setTag(Integer.valueOf(position));
        // The minus icon switches to its disabled image at 1 portion, which matches the click
        // check below that never lowers the total below 1.
        viewHolder.mProductReduceCaiUnit.setImageResource((caiPin.total == 1) ? R.drawable.icon_order_minus_unable
                : R.drawable.icon_order_minus_able);
        viewHolder.mProductReduceCaiUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Caipin caiPin = ShoppingCartCache.getInstance().getShoppingCart().data.get((Integer) view.getTag());
                // Example: a total of 3 becomes 2. At a total of 1 the click does nothing, so the
                // context menu is the only way to remove an item.
                if (caiPin.total > 1) {
                    caiPin.total--;

                    ShoppingCartCache.getInstance().caculateTotal();
                    ShoppingCartCache.getInstance().writeString();
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.mProductCaiUnit.setText(String.valueOf(caiPin.total));

        viewHolder.mProductIncreaseCaiUnit.setTag(Integer.valueOf(position));
        viewHolder.mProductIncreaseCaiUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Caipin caiPin = ShoppingCartCache.getInstance().getShoppingCart().data.get((Integer) view.getTag());
                // This adapter sets no upper limit on the increase. Here the cart is saved before
                // totals are recomputed.
                caiPin.total++;

                ShoppingCartCache.getInstance().writeString();
                ShoppingCartCache.getInstance().caculateTotal();
                notifyDataSetChanged();
            }
        });

        viewHolder.mLinearLayout.setTag(Integer.valueOf(position));
        viewHolder.mLinearLayout.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position is read from the tag when the menu opens and kept for the delete
                // click.
                final int viewPosition = (Integer) view.getTag();
                contextMenu.add ("确认删除").setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Removes by position through the cache; this listener does not call
                        // notifyDataSetChanged itself.
                        ShoppingCartCache.getInstance().removeShoppingCartItem (viewPosition);
                        return true;
                    }
                });
            }
        });
    }

    private CompoundButton.OnCheckedChangeListener mProductSelectCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The tag set in onBindViewHolder gives the item index. The new state is saved and
            // totals are recomputed before the list redraws.
            Caipin caiPin = ShoppingCartCache.getInstance().getShoppingCart().data.get((Integer) compoundButton.getTag());

            caiPin.isChecked = isChecked;
            ShoppingCartCache.getInstance().writeString();
            ShoppingCartCache.getInstance().caculateTotal();
            notifyDataSetChanged();
        }
    };

    @Override
    public int getItemCount() {
        // Counts every item in the cached cart, checked or not.
        return ShoppingCartCache.getInstance().getShoppingCart().data.size();
    }

    @Override
    public void update(Observable observable, Object data) {
        // notifyDataSetChanged throws IllegalStateException if called while RecyclerView is
        // computing layout or scrolling. Such failures are dropped and the list stays as it was
        // drawn.
        try {
            notifyDataSetChanged();
        } catch (Exception e){
            // 忽略刷新列表时的异常
        }
    }
}
