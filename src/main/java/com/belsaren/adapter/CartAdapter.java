/*
 * Cart list built on BaseAdapter. Each row shows a cart item's image, name, price and city, and a
 * check mark when its position is in checkList. Tapping a row toggles that position, posts the
 * whole checkList on the bus found for the host activity, and calls dataSetChanged so the list
 * state and check marks are recomputed. Selection is stored by row position, not by cart item, so
 * indices stay checked if the data are replaced or reordered.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.belsaren.GSBApplication;
import com.belsaren.bean.Cart;
import com.belsaren.bean.CartList;
import com.belsaren.ui.R;
import com.belsaren.http.Urls;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter implements View.OnClickListener {

    private CartList cartList;
    private ArrayList<Integer> checkList = new ArrayList<Integer>();

    public ArrayList<Integer> getCheckList() {
        return checkList;
    }

    public void setCheckList(ArrayList<Integer> checkList) {
        this.checkList = checkList;
    }

    public CartAdapter(CartList cartList, Activity activity) {
        super(activity);
        this.cartList = cartList;

    }

    @Override
    public boolean isNoData() {
        // A null list, null data or empty data all count as no data, which makes BaseAdapter show
        // its placeholder row.
        return cartList == null || cartList.getData() == null || cartList.getData().size() == 0 ? true
                : false;
    }

    @Override
    public int getCount() {
        // BaseAdapter calls this only in state 0, which dataSetChanged sets only after isNoData
        // returned false.
        return cartList.getData().size();
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public BaseAdapter.ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cart,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindHolder(com.belsaren.adapter.BaseAdapter.ViewHolder itemViewHolder, int i,
            AQuery aq) {
        Cart cart = cartList.getData().get(i);

        View view = itemViewHolder.itemView;

        // The check icon is chosen on every bind because recycled rows keep the image from their
        // previous position.
        if (checkList.contains(i)) {
            aq.id(R.id.iv_check).image(R.mipmap.g_20_tongyong_gouxuan_dj);
        } else {
            aq.id(R.id.iv_check).image(R.mipmap.g_20_tongyong_gouxuan_wdj);
        }
        aq.id(R.id.iv_icon).image(Urls.picture("http://app.shop.example/" + cart.getImageurl()));
        aq.id(R.id.tv_title).text(cart.getProductname());
        aq.id(R.id.tv_price).text("￥ " + cart.getPrice());
        aq.id(R.id.tv_address).text(String.format("地址:%s", cart.getCityname()));

        view.setOnClickListener(this);
        // The position is stored as a String tag and parsed back to an int in onClick.
        view.setTag(i + "");
    }

    @Override
    public void onClick(View v) {
        int i = Integer.parseInt(v.getTag().toString());
        if (checkList.contains(i)) {
            // The Integer cast selects remove(Object); with a plain int, position 2 would remove
            // the third entry of checkList instead of the value 2.
            checkList.remove((Integer) i);
        } else {
            checkList.add(i);
        }

        GSBApplication application = (GSBApplication) activity.getApplication();
        // getBus(Object) uses the activity's class name as the bus key; the same list object is
        // posted each time, so receivers see later toggles.
        application.getBus(activity).post(checkList);
        dataSetChanged();
    }

}
