/*
 * Lists products ten a page, from a keyword search or from one product type, with pull-to-refresh
 * and loading more on scroll. load picks the request from type and asks for pageindex. Replies
 * reach getProductList on the bus: page 1 replaces the list, later pages append, and then
 * pageindex moves on. The loading flag is shared by the scroll listener, the refresh check and the
 * reply and error handlers. While a page is pending, scrolling does not ask again and
 * pull-to-refresh is refused. A refresh sets pageindex back to 1.
 */
package com.belsaren.ui.activity.product;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.adapter.ProductListAdapter;
import com.belsaren.bean.Product;
import com.belsaren.bean.ProductList;
import com.belsaren.http.ProductRequest;
import com.belsaren.ui.R;
import com.belsaren.util.Refresh;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Products found by keyword (type 2, from the search screen) or of one product type (type 3, with
 * "typeid"), ten a page, loaded on while scrolling.
 */
@ActionBarSet(homeAsUpEnabled = true, way = ActionBarSet.WAY.METHOD)
public class ProductListActivity extends BaseActivity implements PtrHandler {
    private RecyclerView recyclerView;
    private ProductListAdapter adapter;
    private ProductList productList;
    private Refresh refresh;
    /**
     * The next page to request: it starts at 1, grows by one with each reply and is reset to 1 by
     * a refresh.
     */
    private int pageindex = 1;
    // a page asked for by scrolling to the end and not answered yet
    private boolean loading;
    private int type;
    private String keyword, typeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // Any type other than 3 searches by keyword; 2 is the default when the extra is missing.
        type = getIntent().getIntExtra("type", 2);
        keyword = getIntent().getStringExtra("keyword");
        typeid = getIntent().getStringExtra("typeid");
    }

    /**
     * The keyword is the title; a type list has none.
     */
    @Override
    public String getABTitle() {
        return keyword;
    }

    @Override
    protected void initView() {
        PtrFrameLayout layout_refresh = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        layout_refresh.setPtrHandler(this);
        // The refresh header stays shown for at least 1200 ms, even when the reply is quicker.
        layout_refresh.setLoadingMinTime(1200);
        refresh = new Refresh(this, aq, layout_refresh);
        refresh.init();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑动到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && !loading) {
                    // This is set before the request so that a second idle stop at the end does
                    // not ask for the same page again. A reply or an error clears it.
                    loading = true;
                    load();
                }
            }
        });
        productList = new ProductList();
        productList.setData(new ArrayList<Product>());
        adapter = new ProductListAdapter(this, productList);
        recyclerView.setAdapter(adapter);
        // The first page is requested directly; pageindex is 1, so its reply replaces the empty
        // list.
        load();
    }

    private void load() {
        if (type == 3) {
            ProductRequest.getProductByTypeId(this, typeid, pageindex);
        } else {
            ProductRequest.search(this, pageindex, keyword);
        }
    }

    @Subscribe
    public void getProductList(ProductList productList) {
        loading = false;
        // Page 1 replaces the list, later pages append.
        if (pageindex == 1) {
            refresh.complete();
            this.productList.getData().clear();
        }
        // The page counter grows even when the reply has no data. For example, the first reply
        // leaves pageindex at 2, so the next scroll to the end asks for page 2, and its reply
        // moves the counter to 3.
        pageindex++;
        if (productList.getData() != null) {
            this.productList.getData().addAll(productList.getData());
        }
        adapter.dataSetChanged();
    }

    @Subscribe
    public void onRetrofitError(RetrofitError retrofitError) {
        // The page counter is unchanged, so the next scroll to the end or a refresh asks for the
        // failed page again.
        loading = false;
        refresh.complete();
        adapter.dataSetChanged();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // && binds tighter than ||, so a refresh is allowed only when no page is pending and the
        // list is at its very top. The list is at its top when it is empty, or when its first
        // child is adapter position 0 at y 0.
        return !loading && (recyclerView.getChildCount() <= 0
                || recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) == 0 && recyclerView.getChildAt(0).getY() == 0.0F);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        refresh.begin();
        // The reset comes before load so that the reply takes the clear-and-replace path.
        pageindex = 1;
        load();
    }
}
