/*
 * Shows a paged order list for the order kind given at creation, with pull-to-refresh and loading
 * of the next page when scrolling stops at the last row. Requests go through OrderRequest, and the
 * answers arrive as Otto events to getOrderList, getStatus and onRetrofitError. pageindex and
 * loading are shared between the scroll listener, the refresh handler and these events. A page-1
 * answer replaces the orders, and later pages append to them.
 */
package com.belsaren.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsaren.adapter.OrderListAdapter;
import com.belsaren.bean.OrderList;
import com.belsaren.http.OrderRequest;
import com.belsaren.ui.R;
import com.belsaren.util.Refresh;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * 订单类型
 */
public class OrderListFragment extends GSBFragment implements PtrHandler {
    private OrderList orderList;
    private int pageindex = 1;
    // a page asked for by scrolling to the end and not answered yet
    private boolean loading;
    private int type = 2;
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;
    private Refresh refresh;//刷新机制

    public static OrderListFragment newInstance(int type){
        OrderListFragment fg = new OrderListFragment();
        Bundle b = new Bundle();
        b.putInt("type",type);
        fg.setArguments(b);
        return fg;
    }

    @Override
    protected int getID() {
        return R.layout.fragment_orderlist;
    }

    @Override
    protected void editView() {
        type = getArguments().getInt("type");

        // Suffixes TAG with the kind, so each instance's tag differs by kind.
        TAG = TAG+type;

        //刷新机制
        PtrFrameLayout layout_refresh = (PtrFrameLayout)viewGroup.findViewById(R.id.store_house_ptr_frame);
        layout_refresh.setPtrHandler(this);
        layout_refresh.setLoadingMinTime(1200);
        refresh = new Refresh(getActivity(), aq, layout_refresh);
        refresh.init();

        recyclerView = (RecyclerView)viewGroup.findViewById(R.id.recyclerView);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    // With no rows, findLastVisibleItemPosition gives -1, which equals 0 - 1, so
                    // stopping on an empty list also requests pageindex.
                    if (lastVisibleItem == (totalItemCount - 1) && !loading) {
                        // Stays true until getOrderList or onRetrofitError answers, which blocks
                        // repeat loads and pulls.
                        loading = true;
                        OrderRequest.getOrderList(OrderListFragment.this, type,pageindex);
                    }
                }
            }
        });

        orderList = new OrderList();
        orderList.setOrders(new ArrayList<>());
        adapter = new OrderListAdapter(orderList, getActivity());
        recyclerView.setAdapter(adapter);

        OrderRequest.getOrderList(this,type,pageindex);
    }

    @Subscribe
    public void getOrderList(OrderList orders)
    {
        loading = false;
        // Page 1 comes from the first load, a pull or a "true" status. Its answer stops the
        // refresh animation and clears the old orders.
        if(pageindex ==1){
            refresh.complete();
            orderList.getOrders().clear();
        }

        // Counts every answer, empty or not, and the next scroll-end request asks for this new
        // page.
        pageindex ++;

        if(orders.getOrders().size()>0)
        {
            orderList.getOrders().addAll(orders.getOrders());
        }

        adapter.dataSetChanged();
    }

    @Subscribe
    public void onRetrofitError(RetrofitError retrofitError){
        // pageindex stays put, so the failed page is asked for again on the next scroll to the
        // end.
        loading = false;
        refresh.complete();
        adapter.dataSetChanged();
    }

    @Subscribe
    public void getStatus(String status){
        // Reloads from page 1. The list is cleared when that answer arrives, not here.
        if(status.equals("true")){
            pageindex =1;

            OrderRequest.getOrderList(this,type,pageindex);

        }

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        // A pull starts only when no page load is pending and the list is either empty or has its
        // first row, adapter position 0, at y 0.
        return !loading && (recyclerView.getChildCount() <= 0
                || recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) == 0 && recyclerView.getChildAt(0).getY() == 0);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        refresh.begin();
        pageindex =1;
        OrderRequest.getOrderList(this,type,pageindex);
    }
}
