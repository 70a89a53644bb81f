/*
 * Shows the shopping cart as a paged list with pull-to-refresh, a select-all box, a running total
 * and one action button that either checks out or deletes the selected rows. Requests go through
 * CartRequest, and replies come back as Otto events that the @Subscribe methods handle by their
 * argument type. Page 1 always restarts the list, and each later page is appended to the single
 * cartList that the adapter also holds. Selections are row positions into that list, so every
 * price or id lookup indexes cartList with them.
 */
package com.belsaren.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.prinoro.ActionBarSet;
import com.belsaren.adapter.CartAdapter;
import com.belsaren.bean.Cart;
import com.belsaren.bean.CartList;
import com.belsaren.bean.Order;
import com.belsaren.http.CartRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.GSBActivity;
import com.belsaren.ui.activity.order.ConfirmActivity;
import com.belsaren.util.Refresh;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.util.ArrayList;

import retrofit.RetrofitError;

@ActionBarSet(title = "购物车", homeAsUpEnabled = true)
public class CartActivity extends GSBActivity implements CompoundButton.OnCheckedChangeListener, PtrHandler {
    /**
     * Its scroll position decides both loading the next page and whether pull-to-refresh may
     * start.
     */
    private RecyclerView recyclerView;
    private CartAdapter adapter;
    /**
     * True while the toolbar item is in edit mode, where the action button deletes instead of
     * checking out and the total is hidden.
     */
    private boolean isEdit = false;
    private Refresh refresh;
    /**
     * The page the next request should ask for. It is reset to 1 before a full reload and
     * incremented after each list reply, so after page 1 arrives it is 2.
     */
    private int pageindex = 1;
    // a page asked for by scrolling to the end and not answered yet
    private boolean loading;
    /**
     * The one list the adapter shows. Replies are merged into it rather than replacing it, so the
     * adapter keeps a valid reference.
     */
    private CartList cartList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
    }

    @Override
    protected void initView() {
        PtrFrameLayout layout_refresh = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        layout_refresh.setPtrHandler(this);
        // The refresh header stays at least 1200 ms even if the reply is faster.
        layout_refresh.setLoadingMinTime(1200);
        refresh = new Refresh(this, aq, layout_refresh);
        refresh.init();
        // Toggling this box fires onCheckedChanged, which selects or clears every row.
        aq.id(R.id.checkBox1).check(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑动到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    // Runs on an idle stop with the last row visible, using the current pageindex,
                    // unless that page is still on its way.
                    if (lastVisibleItem == (totalItemCount - 1) && !loading) {
                        loading = true;
                        CartRequest.getCartList(CartActivity.this, pageindex);
                    }
                }
            }
        });
        // It starts empty so the adapter and the first price calculations have a non-null list
        // before any reply arrives.
        cartList = new CartList();
        cartList.setData(new ArrayList<Cart>());
        adapter = new CartAdapter(cartList, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1, which also clears the selection in
        // getCartList.
        pageindex = 1;
        CartRequest.getCartList(this, pageindex);
    }

    @Subscribe
    public void onRetrofitError(RetrofitError retrofitError) {
        // Any failed request clears the loading flag and ends the refresh animation, so scrolling
        // and pulling can try again.
        loading = false;
        refresh.complete();
        adapter.dataSetChanged();
    }

    @Subscribe
    public void onCheckChange(ArrayList<Integer> checkList) {
        // Marks select-all only when every row is selected, and then updates the button and total.
        if (checkList.size() == cartList.getData().size()) {
            aq.id(R.id.checkBox1).checked(true);
        } else {
            // The listener is detached while the box is unchecked, so onCheckedChanged does not
            // run disCheckAll and wipe the partial selection. It is reattached afterwards.
            aq.id(R.id.checkBox1).check(null);
            aq.id(R.id.checkBox1).checked(false);
            aq.id(R.id.checkBox1).check(this);
        }
        setPrice(checkList);
    }

    private void setPrice(ArrayList<Integer> checkList) {
        // BigDecimal keeps the sum exact. For example, rows priced 12.5 and 3.1 give 15.6 rather
        // than a float near it.
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (Integer i : checkList) {
            Cart cart = cartList.getData().get(i);
            totalPrice = totalPrice.add(BigDecimal.valueOf(cart.getPrice()));
        }
        editBtnText(checkList.size());
        aq.id(R.id.tv_totalPrice).text(String.format("合计:￥%s", totalPrice.doubleValue()));
    }

    /**
     * Picks the delete or checkout label from isEdit and adds the count when it is not zero. For
     * example, 2 selected rows outside edit mode read 去结算(2).
     */
    private void editBtnText(int size) {
        if (size == 0) {
            if (isEdit) {
                aq.id(R.id.tv_btn).text("删除");
            } else {
                aq.id(R.id.tv_btn).text("去结算");
            }
        } else {
            if (isEdit) {
                aq.id(R.id.tv_btn).text(String.format("删除(%d)", size));
            } else {
                aq.id(R.id.tv_btn).text(String.format("去结算(%d)", size));
            }
        }
    }

    /**
     * Takes a list reply. On page 1 it first clears the rows, the selection, the select-all box
     * and the total, so a refresh does not mix with stale rows.
     */
    @Subscribe
    public void getCartList(CartList cartList) {
        loading = false;
        if (pageindex == 1) {
            refresh.complete();
            setPrice(new ArrayList<Integer>());
            this.cartList.getData().clear();
            if (adapter != null) {
                adapter.setCheckList(new ArrayList<Integer>());
            }
            aq.id(R.id.checkBox1).checked(false);
        }
        // It is incremented even for an empty page, so the next scroll-to-end asks for the page
        // after it.
        pageindex++;
        if (cartList.getData().size() > 0) {
            this.cartList.getData().addAll(cartList.getData());
        }
        // The bottom bar only makes sense with rows to select.
        adapter.dataSetChanged();
        if (this.cartList.getData().size() == 0) {
            aq.id(R.id.ll_bottom).gone();
        } else {
            aq.id(R.id.ll_bottom).visible();
        }
        // Item 0 is the edit toggle. It and the bottom bar are hidden while the cart is empty; a menu not built yet
        // takes it from onCreateOptionsMenu.
        if (toolbar.getMenu().size() > 0) {
            toolbar.getMenu().getItem(0).setVisible(this.cartList.getData().size() > 0);
        }
    }

    /**
     * Any posted String equal to "true" reloads the cart from page 1.
     */
    @Subscribe
    public void getStatus(String status) {
        if (status.equals("true")) {
            pageindex = 1;
            CartRequest.getCartList(this, pageindex);
        }
    }

    /**
     * An order with a non-empty id reloads the cart and opens the confirm screen with that id
     * under "orderid".
     */
    @Subscribe
    public void getOrder(Order order) {
        if (!TextUtils.isEmpty(order.getId())) {
            pageindex = 1;
            CartRequest.getCartList(this, pageindex);
            Intent intent = new Intent(this, ConfirmActivity.class);
            intent.putExtra("orderid", order.getId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        // The edit toggle is hidden until the cart has rows, in step with getCartList.
        menu.getItem(0).setVisible(cartList.getData().size() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            // Flips edit mode, swaps the item title and total visibility, and relabels the button
            // for the current selection.
            isEdit = !isEdit;
            if (isEdit) {
                item.setTitle("完成");
                aq.id(R.id.tv_totalPrice).gone();
            } else {
                item.setTitle("编辑");
                aq.id(R.id.tv_totalPrice).visible();
            }
            editBtnText(adapter.getCheckList().size());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Selecting all or none builds a new index list, recomputes the total and hands the list to
     * the adapter before redrawing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkAll();
        } else {
            disCheckAll();
        }
        adapter.dataSetChanged();
    }

    private void checkAll() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < cartList.getData().size(); i++) {
            list.add(i);
        }
        setPrice(list);
        adapter.setCheckList(list);
    }

    private void disCheckAll() {
        ArrayList<Integer> list = new ArrayList<>();
        setPrice(list);
        adapter.setCheckList(list);
    }

    /**
     * Does nothing with no selection. Otherwise it sends the selected ids to delete in edit mode
     * or to settle an order.
     */
    public void buy(View view) {
        ArrayList<Integer> checkIds = adapter.getCheckList();
        if (checkIds.size() > 0) {
            if (isEdit) {
                CartRequest.delCart(this, getIdList());
            } else {
                CartRequest.settleOrder(this, getIdList());
            }
        }
    }

    /**
     * Joins the selected carts' ids with commas. Rows 0 and 2 with ids 7 and 9 build ",7,9", and
     * substring(1) returns "7,9". It needs at least one selection, because substring(1) on an
     * empty string throws.
     */
    public String getIdList() {
        String idlist = "";
        ArrayList<Integer> checkIds = adapter.getCheckList();
        int size = checkIds.size();
        for (int i = 0; i < size; i++) {
            Cart cart = cartList.getData().get(checkIds.get(i));
            idlist = idlist + "," + cart.getId();
        }
        return idlist.substring(1);
    }

    /**
     * Pulling is allowed only when no page is loading and the list is empty or scrolled fully to
     * the top, with the first row's top at y 0.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !loading && (recyclerView.getChildCount() <= 0
                || recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) == 0 && recyclerView.getChildAt(0).getY() == 0.0F);
    }

    /**
     * A pull reloads from page 1. The loading flag is not set here.
     */
    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        refresh.begin();
        pageindex = 1;
        CartRequest.getCartList(this, pageindex);
    }

}
