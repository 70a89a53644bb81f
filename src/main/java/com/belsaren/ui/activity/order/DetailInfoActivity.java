/*
 * Shows the progress of one order detail received as the "orderDetail" extra. initView sets the
 * title from the product name, attaches a linear layout manager and requests the detail by id.
 * When a DetailList event arrives, getdetail binds it to the RecyclerView through a new
 * DetailInfoAdapter.
 */
package com.belsaren.ui.activity.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.adapter.DetailInfoAdapter;
import com.belsaren.bean.DetailList;
import com.belsaren.bean.OrderDetail;
import com.belsaren.http.OrderRequest;
import com.belsaren.ui.R;
import com.squareup.otto.Subscribe;

@ActionBarSet(homeAsUpEnabled = true, title = "查看进度")
public class DetailInfoActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private DetailInfoAdapter adapter;
    private OrderDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info);
        // initView reads this object, so the extra must be present when the activity starts.
        orderDetail=getIntent().getParcelableExtra("orderDetail");
    }

    @Override
    protected void initView() {
        aq.id(R.id.tv_title).text(orderDetail.getProductname());
        LinearLayoutManager layoutManager;
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        OrderRequest.getOrderDetail(this,orderDetail.getId());
    }

    @Subscribe
    public void getdetail(DetailList detailList){
        // A reply that is null or has no trace list is ignored, and the list stays empty. Each
        // valid reply replaces the adapter.
        if(detailList!=null&&detailList.getOrderdetailtracellist()!=null){
            adapter=new DetailInfoAdapter(detailList,this);
            recyclerView.setAdapter(adapter);
        }
    }

}
