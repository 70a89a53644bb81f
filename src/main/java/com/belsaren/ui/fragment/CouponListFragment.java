/*
 * Shows one type of coupon as a paged list that reloads from page 1 on resume, on pull-down and on
 * a "true" status event, and appends the next page when scrolling stops at the last row. Requests
 * go out through CouponRequest, and answers come back as Otto events to getCouponList or
 * onRetrofitError, which end the pull animation and refresh the adapter. Every page-1 request
 * resets pageindex, each answered list moves it on by one, and loading guards only the scroll
 * path.
 */
package com.belsaren.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsaren.adapter.CouponListAdapter;
import com.belsaren.bean.CouponList;
import com.belsaren.http.CouponRequest;
import com.belsaren.ui.R;
import com.belsaren.util.Refresh;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class CouponListFragment extends GSBFragment implements PtrHandler {
    /**
     * Stores the type in the arguments so that editView can read it back, including after the
     * fragment is recreated; editView expects these arguments to be present.
     */
    public static CouponListFragment newInstance(int codetypes) {
        CouponListFragment newFragment = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("codetypes", codetypes);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected int getID() {
        return R.layout.fragment_couponlist;
    }


    private int codetypes = 0;
    private int pageindex = 1;
    // a page asked for by scrolling to the end and not answered yet
    private boolean loading;
    private CouponListAdapter adapter;
    private Refresh refresh;
    private CouponList couponList;
    private RecyclerView recyclerView;

    @Override
    protected void editView() {
        Bundle bundle = getArguments();
        codetypes = bundle.getInt("codetypes");

        TAG += codetypes;

        final PtrFrameLayout layout_refresh = (PtrFrameLayout) viewGroup.findViewById(R.id.store_house_ptr_frame);
        layout_refresh.setPtrHandler(this);
        // Keeps the pull header showing for at least 1200 ms even when the answer comes back
        // faster.
        layout_refresh.setLoadingMinTime(1200);

        refresh = new Refresh(getActivity(), aq, layout_refresh);
        refresh.init();

        recyclerView = (RecyclerView) viewGroup.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();

                    // Fires on an idle stop at the end unless that page is still on its way. With an
                    // empty list the last visible position is -1, which equals 0 - 1, so a request
                    // is sent here too.
                    if (lastVisibleItem == (totalItemCount - 1) && !loading) {
                        loading = true;
                        // pageindex is already the next page here, since each answered list
                        // advances it; for example, after page 1 arrives it is 2.
                        CouponRequest.couponList(CouponListFragment.this, codetypes, pageindex);
                    }
                }
            }
        });

        // Starts with an empty list that the adapter holds; later answers clear and fill this same
        // object rather than replacing it.
        couponList = new CouponList();
        couponList.setData(new ArrayList<>());

        adapter = new CouponListAdapter(couponList, getActivity());
        adapter.setState(codetypes);
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, so returning to the screen drops any appended
        // pages once the answer clears the list.
        pageindex = 1;
        CouponRequest.couponList(this, codetypes, pageindex);
    }


    @Subscribe
    public void onRetrofitError(RetrofitError error) {
        // Clearing loading lets the next idle stop at the end retry; pageindex is left as it is,
        // so the retry asks for the same page.
        loading = false;
        refresh.complete();
        adapter.dataSetChanged();
    }

    @Subscribe
    public void getCouponList(CouponList couponList) {
        loading = false;

        // Page-1 answers come from a resume, a pull or a status event; they stop the pull
        // animation and replace the list instead of appending to it.
        if (pageindex == 1) {
            refresh.complete();
            this.couponList.getData().clear();
        }
        // Advances on every answer, empty or not, so the next request at the end of the list asks
        // for the following page.
        pageindex++;
        if (couponList.getData().size() > 0) {
            this.couponList.getData().addAll(couponList.getData());
        }
        adapter.setState(codetypes);
        adapter.dataSetChanged();

    }


    @Subscribe
    public void getStatus(String status) {
        // Otto routes events by parameter type, so this sees every String posted on the bus; only
        // "true" reloads page 1.
        if (status.equals("true")) {
            pageindex = 1;
            CouponRequest.couponList(this, codetypes, pageindex);
        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {

        // Pull is allowed when the list is empty or the first item sits exactly at y = 0, and not
        // while a later page is on its way.
        boolean isTop = !loading;
        if (recyclerView.getChildCount() > 0) {
            float y = recyclerView.getChildAt(0).getY();
            // The adapter-position test stops a later item that happens to sit at y = 0 after
            // scrolling from counting as the top.
            if (y != 0 || recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) != 0) {
                isTop = false;
            }
        }

        return isTop;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Starts the pull animation through Refresh; the page-1 answer or an error ends it through
        // refresh.complete().
        refresh.begin();
        pageindex = 1;
        CouponRequest.couponList(this, codetypes, pageindex);
    }
}
