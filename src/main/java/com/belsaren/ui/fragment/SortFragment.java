/*
 * Shows product categories in two lists: categories on the left and a two-column grid for the
 * selected one on the right. editView fills the left list by requesting categories under "". The
 * ProductTypeLeftList event appends them, sends a follow-up request for the first entry and sets
 * up the grid. ProductTypeRightList events fill the grid, with pageindex and left_position
 * tracking which category and page are shown. Further pages load when the grid stops scrolling at
 * its last item.
 */
package com.belsaren.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsaren.adapter.Type_1Adapter;
import com.belsaren.adapter.Type_2Adapter;
import com.belsaren.bean.ProductTypeLeftList;
import com.belsaren.bean.ProductTypeRightList;
import com.belsaren.bean.ProductType_Left;
import com.belsaren.http.ProductRequest;
import com.belsaren.ui.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * 分类
 */
public class SortFragment extends GSBFragment {
    private RecyclerView recyclerView2;
    private Type_1Adapter adapter_left;
    private ProductTypeLeftList productTypeLeftList = new ProductTypeLeftList();
    private Type_2Adapter adapter_right;
    private ProductTypeRightList productTypeRightList = new ProductTypeRightList();
    /**
     * Next page of the right grid to request. Page 1 is requested in getProductTypes, so paging
     * starts at 2.
     */
    private int pageindex = 2;//默认
    /**
     * Left position the grid was last filled for; it is -1 until the first right-list answer.
     */
    private int left_position = -1;

    @Override
    protected int getID() {
        return R.layout.fragment_sort;
    }

    @Override
    protected void editView() {
        editRV1();

    }

    private void editRV1()
    {
        RecyclerView recyclerView1 = (RecyclerView)viewGroup.findViewById(R.id.rv_type1);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView1.setLayoutManager(manager);

        productTypeLeftList.setData(new ArrayList<ProductType_Left>());

        adapter_left = new Type_1Adapter(productTypeLeftList,getActivity(),this);
        recyclerView1.setAdapter(adapter_left);

        ProductRequest.getTypes(this, "");

    }

    private void editRV2(){
        recyclerView2 = (RecyclerView)viewGroup.findViewById(R.id.rv_type2);

        recyclerView2.setVisibility(View.VISIBLE);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Item 0 spans both columns, and every later item fills one column.
                return position == 0 ? 2 : 1;
            }
        });
        recyclerView2.setLayoutManager(layoutManager);
        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    // Only categories without sub-categories are paged, and the category used is
                    // the one at left_position.
                    if (lastVisibleItem == (totalItemCount - 1) && productTypeLeftList.getData().size() > 0) {
                        ProductType_Left productType_left = productTypeLeftList.getData().get(left_position);
                        if(!productType_left.ishasson()) {
                            ProductRequest.getByTypeId(SortFragment.this,productType_left.getId(),pageindex);
                        }
                    }
                }
            }
        });

        productTypeRightList.setData(new ArrayList<>());

    }

    @Subscribe
    public void getProductTypes(ProductTypeLeftList leftList)
    {
        // An empty answer changes nothing; a non-empty one is appended to the left list.
        if(leftList.getData().size()>0){
            productTypeLeftList.getData().addAll(leftList.getData());
            adapter_left.notifyDataSetChanged();

            ProductType_Left productType_left = leftList.getData().get(0);
            // The first entry decides the follow-up request: its sub-categories if it has any,
            // otherwise page 1 of its products.
            if(productType_left.ishasson()){
                ProductRequest.getTypes(this,productType_left.getId());
            }
            else {
                ProductRequest.getByTypeId(this,productType_left.getId(),1);
            }

            editRV2();
        }

    }
    @Subscribe
    public void getProductTypes(ProductTypeRightList rightList){

        // The right adapter is created on the first right-list answer and reused after that.
        if(adapter_right == null) {
            adapter_right = new Type_2Adapter(productTypeRightList, "", getActivity());
            recyclerView2.setAdapter(adapter_right);
        }

        // A different left selection starts over: the grid is cleared and the next page is set to
        // 2. The same selection means this answer is the next page. For example, the first answer
        // for position 0 differs from -1, so pageindex becomes 2. When the scroll-end request for
        // page 2 answers, it becomes 3.
        if(left_position != adapter_left.getCurrentPosition())
        {
            productTypeRightList.getData().clear();
            pageindex =2;
        }else{
            pageindex++;
        }
        left_position =  adapter_left.getCurrentPosition();

        if(productTypeLeftList.getData() != null && productTypeLeftList.getData().size() > 0){

            // The selected category's imageurl goes to the adapter as its banner before the
            // redraw.
            String imageurl = productTypeLeftList.getData().get(left_position).getImageurl();
            productTypeRightList.getData().addAll(rightList.getData());

            adapter_right.setBannerUrl(imageurl);

            adapter_right.dataSetChanged();
        }



    }
}
