package com.belsaren.ui.activity.product;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.adapter.AddressAdapter;
import com.belsaren.adapter.ProductAdapter;
import com.belsaren.bean.City;
import com.belsaren.bean.CityList;
import com.belsaren.bean.Order;
import com.belsaren.bean.Product;
import com.belsaren.bean.RecordList;
import com.belsaren.bean.Serprice;
import com.belsaren.bean.Serpricelist;
import com.belsaren.http.CartRequest;
import com.belsaren.http.OrderRequest;
import com.belsaren.http.ProductRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.order.ConfirmActivity;
import com.belsaren.util.AnimationUtils;
import com.belsaren.util.Info;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Product detail. The city is picked level by level in a sliding panel; the last level brings the
 * city's services, which the header shows and which go into the cart or straight into an order.
 */
@ActionBarSet(homeAsUpEnabled = true, title = "")
public class ProductActivity extends BaseActivity {
    private RecyclerView recyclerView, recyclerView_address;
    private ProductAdapter adapter;
    private String productId;
    private Product product;
    private RecordList recordList;
    private Serpricelist serpricelist;
    private CityList cityList;
    private City city;
    private int state = ProductAdapter.INFO;
    private String address = "请选择地址";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        productId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_address = (RecyclerView) findViewById(R.id.recyclerView_address);
        recyclerView_address.setLayoutManager(new GridLayoutManager(this, 3));
        // An empty product and service list until the replies arrive; the header hides its tabs
        // while the product has no id.
        product = new Product();
        serpricelist = new Serpricelist();
        serpricelist.setSerpricelist(new ArrayList<Serprice>());
        setAdapter();
        ProductRequest.getDetail(this, productId);
        ProductRequest.getRecords(this, productId);
    }

    private void setAdapter() {
        adapter = new ProductAdapter(this, serpricelist);
        adapter.setProduct(product);
        adapter.setRecordList(recordList);
        adapter.setState(state);
        adapter.setAddress(address);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void getProduct(Product product) {
        this.product = product;
        toolbar.setTitle(product.getName());
        setAdapter();
    }

    @Subscribe
    public void getRecordList(RecordList recordList) {
        this.recordList = recordList;
        setAdapter();
    }

    /**
     * Tabs of the header: detail, purchasing notice and records.
     */
    public void info(View view) {
        changeState(ProductAdapter.INFO);
    }

    public void noti(View view) {
        changeState(ProductAdapter.NOTI);
    }

    public void record(View view) {
        changeState(ProductAdapter.RECORD);
    }

    private void changeState(int state) {
        this.state = state;
        adapter.setState(state);
        adapter.notifyDataSetChanged();
    }

    /**
     * Plus and minus of a service row; the view's tag is the service's index in the list. A
     * required service keeps at least one.
     */
    public void add(View view) {
        changeNum(view, 1);
    }

    public void subtract(View view) {
        changeNum(view, -1);
    }

    private void changeNum(View view, int step) {
        Serprice s = serpricelist.getSerpricelist().get(Integer.parseInt(view.getTag().toString()));
        if (s.getNum() + step >= (s.ismust() ? 1 : 0)) {
            s.setNum(s.getNum() + step);
            adapter.notifyDataSetChanged();
        }
    }

    public void showAddress(View view) {
        AnimationUtils.showAddress(this, aq, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                aq.id(R.id.ll_address).visible();
                // Each opening starts again at the top level, asked for with an empty parent id.
                recyclerView_address.setAdapter(null);
                ProductRequest.getPriceCity(ProductActivity.this, productId, "");
            }
        });
    }

    /**
     * One level of cities; AddressAdapter asks for the next level or posts the prices.
     */
    @Subscribe
    public void getCityList(CityList cityList) {
        this.cityList = cityList;
        recyclerView_address.setAdapter(new AddressAdapter(cityList, this, productId));
    }

    /**
     * Prices of the city just picked, which is the one selected by name in the current level.
     */
    @Subscribe
    public void getSerpricelist(Serpricelist serpricelist) {
        for (City c : cityList.getCitylist()) {
            if (c.getName().equals(cityList.getSelectName())) {
                city = c;
            }
        }
        // "A|B|" is shown as "A-B".
        String str = city.getFullname().replace("|", "-");
        address = str.substring(0, str.length() - 1);
        this.serpricelist = serpricelist;
        setAdapter();
        AnimationUtils.hideAddress(this, aq);
    }

    @Override
    public void onBackPressed() {
        if (aq.id(R.id.ll_address).getView().getVisibility() == View.VISIBLE) {
            AnimationUtils.hideAddress(this, aq);
        } else {
            super.onBackPressed();
        }
    }

    public void addCart(View view) {
        if (canOrder()) {
            CartRequest.addCart(this, productId, city.getId(), getServiceIds());
        }
    }

    public void buy(View view) {
        if (canOrder()) {
            OrderRequest.addOrder(this, productId, city.getId(), getServiceIds());
        }
    }

    /**
     * A city must be picked first, then the user must be logged in.
     */
    private boolean canOrder() {
        if (city == null) {
            showAddress(null);
            return false;
        }
        if (!Info.IsLogin(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Price ids of the chosen services, joined by commas; a service taken n times is listed n
     * times. For example, a×2 and b×1 give "a,a,b".
     */
    private String getServiceIds() {
        String ids = "";
        for (Serprice s : serpricelist.getSerpricelist()) {
            for (int n = 0; n < s.getNum(); n++) {
                ids = ids + "," + s.getPriceid();
            }
        }
        return TextUtils.isEmpty(ids) ? ids : ids.substring(1);
    }

    @Subscribe
    public void getStatus(String status) {
        if (status.equals("true")) {
            Toast.makeText(this, "已加入购物车", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void getOrder(Order order) {
        if (!TextUtils.isEmpty(order.getId())) {
            Intent intent = new Intent(this, ConfirmActivity.class);
            intent.putExtra("orderid", order.getId());
            startActivity(intent);
        }
    }
}
