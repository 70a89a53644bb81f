/*
 * Flattens an OrderList into one list of rows. Each Order gets a title row with its number and
 * status, one item row per OrderDetail, and a bottom row with the item count, total and action
 * buttons. getCount rebuilds two maps, title_position and bottom_position, from row position to
 * Order. getViewType and bindHolder look positions up in these maps, so they depend on getCount
 * having run since the orders last changed. The bottom row shows its delete and pay buttons only
 * for listed status ids.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.belsaren.bean.Order;
import com.belsaren.bean.OrderDetail;
import com.belsaren.bean.OrderList;
import com.belsaren.ui.R;
import com.belsaren.http.Urls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class OrderListAdapter extends BaseAdapter {
    private OrderList orderList;
    private final int TITLE = 0;
    /**
     * View types chain from TITLE, giving 0, 1 and 2; createHolder treats anything that is neither
     * TITLE nor BOTTOM as an item row.
     */
    private final int ITEM = TITLE + 1;
    private final int BOTTOM = ITEM + 1;
    /**
     * Both maps key on row positions in ascending order and are rebuilt from scratch by getCount.
     */
    private LinkedHashMap<Integer, Order> title_position = new LinkedHashMap<Integer, Order>();
    private LinkedHashMap<Integer, Order> bottom_position = new LinkedHashMap<Integer, Order>();

    public OrderListAdapter(OrderList orderList, Activity activity) {
        super(activity);
        this.orderList = orderList;
    }

    private void editTitle(Order order, AQuery aq) {
        aq.id(R.id.tv_title).text(String.format("订单号: %s", order.getSid()));
        aq.id(R.id.tv_state).text(order.getStatusname());
    }

    private void editBottom(Order order, AQuery aq) {
        // %d takes the int size of orderdetaillist, i.e. the number of item rows, not a summed
        // quantity.
        aq.id(R.id.tv_num).text(String.format("共%d件商品: 合计", order.getOrderdetaillist().size()));
        aq.id(R.id.tv_totalprice).text(String.format("￥ %s", order.getTotalprice()));
        // Each button carries its Order as a tag; no click handler is attached here.
        aq.id(R.id.tv_pay).tag(order);
        aq.id(R.id.tv_del).tag(order);
        aq.id(R.id.tv_detail).tag(order);
        String statusid = order.getStatusid();
        boolean candel = false;
        boolean canpay = false;

        // candel is true for three listed status ids, and canpay for those three plus two more, so
        // any order that can be deleted here can also be paid.
        if (statusid.equals("ed056114-3457-4fe3-a343-1a092e4be66d")||statusid.equals("e0f8ae96-1d45-42da-b870-8329816779e1")||statusid.equals("369eba10-fa73-4863-8e13-8d379ba4a733")) {
            candel = true;
        }

        if (statusid.equals("ed056114-3457-4fe3-a343-1a092e4be66d")||statusid.equals("e0f8ae96-1d45-42da-b870-8329816779e1")||statusid.equals("369eba10-fa73-4863-8e13-8d379ba4a733")|| statusid.equals("caaf1ff2-4017-45e6-b7b9-bec1ba2d02eb")||statusid.equals("6b26904e-a17b-4c74-ba96-c387423a68b3")) {
            canpay = true;
        }


        // Both branches set visibility because bottom rows are reused across orders, and a row
        // would otherwise keep the previous order's button state.
        if (!candel) {
            aq.id(R.id.tv_del).gone();
        } else {
            aq.id(R.id.tv_del).visible();
        }
        if(!canpay){
            aq.id(R.id.tv_pay).gone();
        }else {
            aq.id(R.id.tv_pay).visible();
        }
    }

    private void editItem(OrderDetail orderDetail, AQuery aq) {
        // The image path is appended to a fixed base address and passed through Urls.picture
        // before loading.
        aq.id(R.id.iv_icon).image(Urls.picture(String.format("http://app.example/%s",orderDetail.getImageurl())));
        aq.id(R.id.tv_title).text(orderDetail.getProductname());
        aq.id(R.id.tv_address).text(orderDetail.getCityname());
        aq.id(R.id.tv_price).text(String.format("￥ %s",orderDetail.getProductprice()));
    }

    @Override
    public boolean isNoData() {
        if (orderList == null || orderList.getOrders() == null || orderList.getOrders().size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        // Cleared first so positions from an older order list do not linger when orders shrink or
        // change.
        title_position.clear();
        bottom_position.clear();
        int size = 0;
        int order_size = 0;
        int orderdetail_size = 0;
        ArrayList<Order> orders = orderList.getOrders();
        order_size = orders.size();
        for (int i = 0; i < order_size; i++) {
            int title_index=size;
            title_position.put(title_index, orders.get(i));
            orderdetail_size = orders.get(i).getOrderdetaillist().size();
            // Adds the item rows plus a title and a bottom row. Example: orders with 2 and 1
            // details give title 0, items 1–2, bottom 3, title 4, item 5, bottom 6, for a size of
            // 7.
            size = size + orderdetail_size + 2;
            //说明是bottom
            int bottom_index=size-1;
            bottom_position.put(bottom_index, orders.get(i));
        }
        return size;
    }

    @Override
    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view=null;
        switch (viewType){
            case TITLE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_title, viewGroup, false);
                break;
            case BOTTOM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_bottom, viewGroup, false);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order, viewGroup, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void bindHolder(ViewHolder itemViewHolder, int position, AQuery aq) {
        if (title_position.keySet().contains(position)) {
            //说明是title
            editTitle(title_position.get(position),aq);
        } else if (bottom_position.keySet().contains(position)) {
            //说明是bottom
            editBottom(bottom_position.get(position),aq);
        } else {
            //说明是item
            Set<Integer> keySet = title_position.keySet();
            // lastIndex starts at 0, which is always the first title whenever there are orders.
            // For position 5 in the example, keys 0 and 4 are smaller, so lastIndex is 4 and index
            // is 0.
            int lastIndex = 0;
            for (Integer i : keySet) {
                if (position > i) {
                    lastIndex = i;
                }
            }
            Order order = title_position.get(lastIndex);
            int index = position - lastIndex - 1;
            OrderDetail orderDetail = order.getOrderdetaillist().get(index);
            editItem(orderDetail, aq);
        }
    }

    @Override
    public int getViewType(int position) {
        // Titles are checked before bottoms. An order with no details has its title at n and its
        // bottom at n+1, so the two keys never collide.
        return title_position.keySet().contains(position) ? TITLE : bottom_position.keySet().contains(position) ? BOTTOM : ITEM;
    }
}
