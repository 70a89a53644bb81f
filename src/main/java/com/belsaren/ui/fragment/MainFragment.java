/*
 * Runs the home screen: a header with search and message buttons over a pull-to-refresh list of
 * banner, grid and main entries from MainRequest.Home. The Home answer arrives as an Otto event
 * and replaces all three lists in the object the adapter holds, while the unread-message answer
 * swaps the message icon. canRefresh is set to true by a touch on the list and to false by a fling
 * or by this fragment's own onTouch. Together with the list's scroll position, it decides whether
 * a pull may start.
 */
package com.belsaren.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belsaren.adapter.MainAdapter;
import com.belsaren.bean.MainInfoList;
import com.belsaren.http.MainRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.product.SearchActivity;
import com.belsaren.ui.activity.user.MsgActivity;
import com.belsaren.util.Info;
import com.belsaren.util.Refresh;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class MainFragment extends GSBFragment implements View.OnClickListener, PtrHandler, GestureDetector.OnGestureListener, View.OnTouchListener {
    private RecyclerView recyclerView;
    private MainInfoList mainInfoList;
    private MainAdapter adapter;
    private Refresh refresh;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getID() {
        return R.layout.fragment_main;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The unread query is sent only for a logged-in user, so getMsg is not triggered from here
        // otherwise.
        if (Info.IsLogin(getActivity())) {
            MainRequest.UnReadMessage(MainFragment.this);
        }
    }

    @Override
    protected void editView() {
        editHeader();
        editList();
        // The first Home request is sent after the list exists, since getMain and onRetrofitError
        // both call refresh and adapter.
        MainRequest.Home(MainFragment.this);
    }

    private void editHeader() {
        aq.id(R.id.iv_msg).clicked(this);
        aq.id(R.id.iv_clean).clicked(this);
        aq.id(R.id.tv_search).clicked(this);
    }


    private void editList() {
        final PtrFrameLayout layout_refresh = (PtrFrameLayout) viewGroup.findViewById(R.id.store_house_ptr_frame);
        layout_refresh.setPtrHandler(this);
        layout_refresh.setLoadingMinTime(1200);

        refresh = new Refresh(getActivity(), aq, layout_refresh);
        refresh.init();

        recyclerView = (RecyclerView) viewGroup.findViewById(R.id.recyclerView);
        // Returning false leaves the event to the RecyclerView, so scrolling still works; any
        // touch on the list allows a pull again.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                canRefresh = true;
                return false;
            }
        });
        // The detector reports to this fragment; onTouch below feeds it events, and its onFling
        // clears canRefresh.
        detector = new GestureDetector(getActivity(), this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // All three lists start empty so that the adapter can read them before Home answers.
        mainInfoList = new MainInfoList();
        mainInfoList.setMainInfos(new ArrayList<>());
        mainInfoList.setBannerInfos(new ArrayList<>());
        mainInfoList.setGridInfos(new ArrayList<>());

        adapter = new MainAdapter(mainInfoList, this);
        recyclerView.setAdapter(adapter);

    }


    @Subscribe
    public void getMain(MainInfoList mainInfoList) {

        // Clears and then refills each list of the held object instead of replacing it, so the
        // adapter keeps its references; each incoming list must be non-null for addAll.
        refresh.complete();
        this.mainInfoList.getBannerInfos().clear();
        this.mainInfoList.getGridInfos().clear();
        this.mainInfoList.getMainInfos().clear();

        this.mainInfoList.getBannerInfos().addAll(mainInfoList.getBannerInfos());
        this.mainInfoList.getGridInfos().addAll(mainInfoList.getGridInfos());
        this.mainInfoList.getMainInfos().addAll(mainInfoList.getMainInfos());

        adapter.dataSetChanged();
    }

    @Subscribe
    public void onRetrofitError(RetrofitError error) {
        refresh.complete();
        adapter.dataSetChanged();
    }


    @Subscribe
    public void getMsg(Boolean ishasunread) {
        if (ishasunread) {
            aq.id(R.id.iv_msg).image(R.mipmap.g_20_tab_xiaoxi_dj);
        } else {
            aq.id(R.id.iv_msg).image(R.mipmap.g_20_tab_xiaoxi_wdj);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                goSearch();
                break;
            case R.id.iv_msg:
                goMsg();
                break;
        }
    }

    private void goSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    private void goMsg() {
        // Without a login, the message button opens LoginActivity instead of the message screen.
        if (Info.IsLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), MsgActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {

        boolean isTop = true;
        if (recyclerView.getChildCount() > 0) {
            float y = recyclerView.getChildAt(0).getY();
            // A pull needs canRefresh as well as the first item at y = 0; with no children, a pull
            // is always allowed.
            if (!canRefresh || y != 0 || layoutManager.findFirstVisibleItemPosition() != 0) {
                isTop = false;
            }
        }

        return isTop;
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        refresh.begin();
        MainRequest.Home(MainFragment.this);
    }

    /**
     * Shared by the list's touch listener, onFling and onTouch, and read only by
     * checkCanDoRefresh.
     */
    public boolean canRefresh = true;

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // A fling blocks pulls until the next touch on the list sets canRefresh back to true.
        canRefresh = false;
        return false;
    }

    public GestureDetector detector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        canRefresh = false;
        // Every event on a view that uses this listener blocks pulls before the detector sees it.
        return detector.onTouchEvent(event);
    }
}
