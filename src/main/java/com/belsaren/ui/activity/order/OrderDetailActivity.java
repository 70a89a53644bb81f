/*
 * Loads one order by its id and shows it in a vertical list. onCreate keeps the order passed in,
 * and initView sends the request. The reply comes back on the bus to getOrder, which builds a new
 * OrderDetailAdapter; until then the list stays empty.
 */
package com.belsaren.ui.activity.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.adapter.OrderDetailAdapter;
import com.belsaren.bean.Order;
import com.belsaren.http.OrderRequest;
import com.belsaren.ui.R;
import com.squareup.otto.Subscribe;

/**
 * The "order" extra carries only the order's id (and sid); the full order is loaded by id.
 */
@ActionBarSet(title = "订单详情", homeAsUpEnabled = true)
public class OrderDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The extra must be present and must be an Order, because initView reads its id at once.
        order = (Order) getIntent().getExtras().get("order");
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OrderRequest.getOrderById(this, order.getId());
    }

    @Subscribe
    public void getOrder(Order order) {
        // The reply's order goes straight to the adapter; the field keeps the id-only order from
        // the intent.
        recyclerView.setAdapter(new OrderDetailAdapter(order, this));
    }
}
