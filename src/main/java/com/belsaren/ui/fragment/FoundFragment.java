/*
 * Shows the entries of one discovery column, picked by the id in the arguments, as a
 * pull-to-refresh list with no paging. All setup and the first MainRequest are deferred one second
 * after editView. Until then refresh, recyclerView and adapter are null, so the two event handlers
 * test refresh before touching them. Each answer replaces the whole list, and a pull-down sends
 * the same request again.
 */
package com.belsaren.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsaren.adapter.FoundAdapter;
import com.belsaren.bean.DiscoveryColumnList;
import com.belsaren.http.MainRequest;
import com.belsaren.ui.R;
import com.belsaren.util.Refresh;
import com.squareup.otto.Subscribe;
import com.util.DensityUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class FoundFragment extends GSBFragment implements PtrHandler {


    private String checkId;
    private FoundAdapter adapter;
    private DiscoveryColumnList discoveryColumnList;
    private RecyclerView recyclerView;
    private Refresh refresh;

    @Override
    protected int getID() {
        return R.layout.fragment_found;
    }

    public static FoundFragment newInstance(String id) {
        FoundFragment newFragment = new FoundFragment();
        Bundle bundle = new Bundle();
        bundle.putString("checkId", id);
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    protected void editView() {
        Bundle bundle = getArguments();
        checkId = bundle.getString("checkId");

        TAG += checkId;
        final PtrFrameLayout layout_refresh = (PtrFrameLayout) viewGroup.findViewById(R.id.store_house_ptr_frame);
        // Posting on the layout delays setup by 1000 ms. The pull handler is set inside the same
        // runnable, so checkCanDoRefresh and onRefreshBegin can only run once recyclerView and
        // refresh exist.
        layout_refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Not for a column that went with its tab in the meantime.
                if (!isAdded()) return;
                layout_refresh.setPtrHandler(FoundFragment.this);
                layout_refresh.setLoadingMinTime(1200);

                refresh = new Refresh(getActivity(), aq, layout_refresh);
                refresh.init();

                recyclerView = (RecyclerView) viewGroup.findViewById(R.id.recyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);

                // The adapter keeps this object; answers clear and refill its data list rather
                // than swapping the object out.
                discoveryColumnList = new DiscoveryColumnList();
                discoveryColumnList.setData(new ArrayList<>());

                adapter = new FoundAdapter(discoveryColumnList, getActivity());
                recyclerView.setAdapter(adapter);

                MainRequest.discoverycolumn(FoundFragment.this, checkId);
            }
        }, 1000);


    }

    @Subscribe
    public void getDiscoveryColumnList(DiscoveryColumnList discoveryColumnList) {
        // A list that arrives before setup is ignored. After setup the pull animation is ended
        // even when the list or its data is null, and only then is the shown data replaced.
        if (refresh != null) {
            refresh.complete();
            if (discoveryColumnList != null) {
                if (discoveryColumnList.getData() != null) {
                    this.discoveryColumnList.getData().clear();
                    this.discoveryColumnList.getData().addAll(discoveryColumnList.getData());
                    adapter.dataSetChanged();
                }
            }
        }
    }


    @Subscribe
    public void onRetrofitError(RetrofitError error) {
        // As with the list, errors that arrive before the delayed setup are dropped.
        if (refresh != null) {
            refresh.complete();
            adapter.dataSetChanged();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {

        // Unlike the coupon list, a request in flight does not block a pull here; the top is
        // judged only by the first child's y and by its adapter position being 0.
        boolean isTop = true;
        if (recyclerView.getChildCount() > 0) {
            float y = recyclerView.getChildAt(0).getY();
            if (y != DensityUtil.dip2px(getActivity(), 0) || recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) != 0) {
                isTop = false;
            }
        }

        return isTop;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Reloads the whole column; the answer ends the animation in getDiscoveryColumnList or
        // onRetrofitError.
        refresh.begin();
        MainRequest.discoverycolumn(this, checkId);
    }
}
