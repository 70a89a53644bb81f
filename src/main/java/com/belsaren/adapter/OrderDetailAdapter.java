/*
 * Flattens one Order into a RecyclerView list: a header row at position 0, then for each
 * OrderDetail a title row followed by one info row per DetailInfo item. getItemCount builds
 * title_position, which maps each title row's position to its OrderDetail. getItemViewType and
 * onBindViewHolder look positions up in that map, so they rely on getItemCount having filled it.
 * Tapping a title row opens DetailInfoActivity with that row's OrderDetail, taken from the view
 * tag.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.belsaren.bean.DetailInfo;
import com.belsaren.bean.Order;
import com.belsaren.bean.OrderDetail;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.order.DetailInfoActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> implements View.OnClickListener {
    private Order order;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int HEADER = 1;
    private final int TITLE = 2;
    private final int INFO = 3;
    private Activity activity;
    /**
     * Keys are title-row positions in ascending order, because they are put in orderdetaillist
     * order as the running row count grows.
     */
    private LinkedHashMap<Integer, OrderDetail> title_position=new LinkedHashMap<Integer,OrderDetail>();

    public OrderDetailAdapter(Order order, Activity activity) {
        this.order = order;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        switch (viewType) {
            case HEADER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_orderdetail_header, viewGroup, false);
                break;
            case TITLE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_orderdetail_titile, viewGroup, false);
                break;
            case INFO:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_orderdetail_info, viewGroup, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (position) {
            case 0:
                viewType = HEADER;
                break;
            default:
                // Position 0 is always the header; any other position is a title if it is a key in
                // title_position, otherwise an info row.
                if (title_position.keySet().contains(position)) {
                    viewType = TITLE;
                } else {
                    viewType = INFO;
                }
                break;
        }
        return viewType;
    }

    public void onBindViewHolder(ViewHolder itemViewHolder, int position) {
        View view=itemViewHolder.itemView;
        AQuery aq=new AQuery(view);
        switch (position) {
            case 0:
                editHeader(aq);
                // Only title rows keep a click listener; header and info rows clear theirs.
                view.setOnClickListener(null);
                break;
            default:
                if (title_position.keySet().contains(position)) {
                    //说明是title
                    OrderDetail orderDetail = title_position.get(position);
                    view.setOnClickListener(this);
                    // onClick reads the OrderDetail back from this tag.
                    view.setTag(orderDetail);
                    editTitle(orderDetail, aq);
                } else {
                    //说明是info
                    Set<Integer> keySet = title_position.keySet();
                    // Finds the nearest title above this position. Example: details with 2 and 1
                    // items give header 0, title 1, info 2–3, title 4, info 5; for position 5 both
                    // keys 1 and 4 are smaller, so lastIndex is 4 and index is 5-4-1=0, the second
                    // detail's first item.
                    int lastIndex = 0;
                    for (Integer i : keySet) {
                        if (position > i) {
                            lastIndex = i;
                        }
                    }
                    OrderDetail orderDetail = title_position.get(lastIndex);
                    int index = position - lastIndex - 1;
                    DetailInfo detailInfo = orderDetail.getOrderdetailitems().get(index);
                    view.setOnClickListener(null);
                    editInfo(detailInfo, aq);
                }
                break;
        }
    }

    private void editHeader(AQuery aq) {
        aq.id(R.id.tv_ordername).text(order.getOrdername());
        // Prices are inserted with %s, so they appear exactly as the Order getters' string form.
        aq.id(R.id.tv_price).text(String.format("￥ %s",order.getTotalpriceproduct()));
        aq.id(R.id.tv_yhprice).text(String.format("￥ %s",order.getPreferentialprice()));
        aq.id(R.id.tv_totalPrice).text(String.format("￥ %s",order.getTotalprice()));
        aq.id(R.id.tv_date).text(String.format("订单时间:%s",order.getSettime()));
    }

    private void editTitle(OrderDetail orderDetail, AQuery aq) {
        aq.id(R.id.tv_title).text(orderDetail.getProductname());
    }

    private void editInfo(DetailInfo detailInfo, AQuery aq) {
        aq.id(R.id.tv_servicename).text(String.format("%s : X%s",detailInfo.getServicename(),detailInfo.getQuantity()));
        aq.id(R.id.tv_serviceprice).text(String.format("￥%s/%s",detailInfo.getPrice(),detailInfo.getUnitname()));
    }

    @Override
    public int getItemCount() {
        int size = 0;
        int orderdetail_size = 0;
        // position 0 is the header
        size++;
        ArrayList<OrderDetail> orderDetails = order.getOrderdetaillist();
        orderdetail_size = orderDetails.size();
        for (int i = 0; i < orderdetail_size; i++) {
            //说明是title
            int title_index=size;
            title_position.put(title_index, orderDetails.get(i));
            int detailInfo_size = orderDetails.get(i).getOrderdetailitems().size();
            // Adds one row per item plus one for the title, e.g. 1 + 2 + 1 = 4, then 4 + 1 + 1 = 6
            // rows in total.
            size = size + detailInfo_size + 1;
        }
        return size;
    }

    @Override
    public void onClick(View v) {
        OrderDetail orderDetail = (OrderDetail) v.getTag();
        Intent intent = new Intent(activity, DetailInfoActivity.class);
        // Intent has no putExtra overload for a plain Object, so OrderDetail must be Serializable
        // or Parcelable for this call to compile.
        intent.putExtra("orderDetail", orderDetail);
        activity.startActivity(intent);
    }

    /**
     * Plain holder; rows are filled through an AQuery wrapped around itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
