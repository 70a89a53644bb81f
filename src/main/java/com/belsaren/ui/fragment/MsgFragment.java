/*
 * Shows a paged message list of the kind given at creation, with pull-to-refresh, loading of the
 * next page when scrolling stops at the end, and, for kinds other than 1, an edit mode for
 * deleting checked messages. Requests go out through MainRequest, and the answers come back as
 * Otto events to getMsgs, getStatus and onRetrofitError. pageindex and loading are shared by the
 * scroll listener, the refresh handler and those events. A page-1 answer replaces the list, and
 * later pages append to it.
 */
package com.belsaren.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.belsaren.adapter.MsgAdapter;
import com.belsaren.bean.Msg;
import com.belsaren.bean.MsgList;
import com.belsaren.http.MainRequest;
import com.belsaren.ui.R;
import com.belsaren.util.Refresh;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class MsgFragment extends GSBFragment implements PtrHandler{
    private RecyclerView recyclerView;
    private MsgAdapter adapter;
    private Refresh refresh;//刷新机制
    private Menu menu;
    private boolean isEdit = false;
    private int type = 1;
    private MsgList msgList = new MsgList();
    /**
     * Next page to request. Refresh or a "true" status resets it to 1, and every page that arrives
     * advances it by one.
     */
    private int pageindex = 1;
    // a page asked for by scrolling to the end and not answered yet
    private boolean loading;

    /**
     * The kind goes into the arguments, so it is still there when the fragment is recreated from
     * saved state.
     */
    public static MsgFragment newInstance(int type){
        MsgFragment f = new MsgFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only kinds other than 1 get the menu. Item 0 starts hidden and appears only while
        // editing; item 1 stays visible.
        if(type != 1) {
            inflater.inflate(R.menu.menu_msg, menu);
            this.menu = menu;
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            case R.id.action_edit:
                isEdit = !isEdit;
                if (adapter != null) {
                    adapter.setEdit(isEdit);
                    adapter.dataSetChanged();
                }
                if (isEdit) {
                    menu.getItem(0).setVisible(true);
                    item.setTitle("取消");
                } else {
                    item.setTitle("编辑");
                    menu.getItem(0).setVisible(false);
                }
                break;

            case R.id.action_del:
                // With no adapter nothing can be checked, so this returns false before super is
                // consulted.
                if (adapter == null) return flag;
                String messageid = "";
                ArrayList<Integer> checkList = adapter.getCheckPosition();
                // Each checked position indexes msgList, and each id gets a leading comma, so ids
                // 5 and 9 build ",5,9".
                for (int i : checkList) {
                    Msg m = msgList.getData().get(i);
                    messageid = messageid + "," + m.getId();
                }
                if (!TextUtils.isEmpty(messageid)) {
                    // Drops the leading comma, giving "5,9". With nothing checked the string stays
                    // empty and no request is sent.
                    messageid = messageid.substring(1);
                    MainRequest.delMessage(this, messageid);
                }
                break;
        }
        flag = super.onOptionsItemSelected(item);

        return flag;
    }

    @Override
    protected int getID() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void editView() {
        type = getArguments().getInt("type");
        // Appends the kind to TAG, so instances of different kinds carry different tags.
        TAG = TAG + type;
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
                    // load the next page once the last item of a non-empty list is visible
                    if (lastVisibleItem == (totalItemCount - 1) && totalItemCount > 0 && !loading) {
                            // Set before the request, so later idle events and pull-to-refresh are
                            // held off until getMsgs or onRetrofitError clears it.
                            loading = true;
                            MainRequest.getMessage(MsgFragment.this, type,pageindex);
                    }
                }
            }
        });


        // Starts from an empty list; getMsgs fills it in place and then asks the adapter to
        // redraw.
        msgList = new MsgList();
        msgList.setData(new ArrayList<Msg>());
        adapter = new MsgAdapter(msgList, getActivity());
        adapter.setEdit(isEdit);
        recyclerView.setAdapter(adapter);


        MainRequest.getMessage(this,type,pageindex);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        // A pull is allowed only when no page load is pending and the list is at its top: either
        // it has no rows, or its first row is adapter position 0 at y 0.
        return !loading && (recyclerView.getChildCount() <= 0
                || recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) == 0 && recyclerView.getChildAt(0).getY() == 0);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        refresh.begin();
        pageindex =1;
        MainRequest.getMessage(this,type,pageindex);
    }

    @Subscribe
    public void onRetrofitError(RetrofitError retrofitError){
        // pageindex is left as it was, so the next scroll to the end asks for the same page again.
        loading = false;
        refresh.complete();
        adapter.dataSetChanged();
    }

    @Subscribe
    public void getStatus(String status){
        // Other statuses are ignored. "true" reloads from page 1 and drops the checked positions,
        // since they point into the list being replaced.
        if(status.equals("true")){
            pageindex =1;
            adapter.setCheckPosition(new ArrayList<Integer>());
            MainRequest.getMessage(this,type,pageindex);

        }

    }

    @Subscribe
    public void getMsgs(MsgList msgs){
        loading = false;
        // A page-1 answer stops the refresh animation and replaces the list instead of appending
        // to it.
        if(pageindex ==1){
            refresh.complete();
            msgList.getData().clear();
        }

        // Advances even on an empty page. After the first load it is 2, so the next scroll to the
        // end asks for page 2.
        pageindex ++;

        if(msgs.getData().size()>0){
            msgList.getData().addAll(msgs.getData());
        }
        adapter.setEdit(isEdit);
        adapter.dataSetChanged();

    }
}
