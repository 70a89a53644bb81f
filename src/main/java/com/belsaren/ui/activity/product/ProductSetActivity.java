/*
 * Lets the user pick a city and a set for one product type and then place an order for that pair.
 * Intent extras give the type id and, optionally, a city and set chosen in advance. Requests go
 * out through ProductSetRequest, and their replies arrive on the @Subscribe methods, which rebuild
 * adapters on the three RecyclerViews. The address panel steps down through levels, keeping each
 * returned SetCityList in cityLists with index marking the current level. The set panel chains
 * SetLists through their parent links, so back steps up one level at a time, and buy orders only
 * once both city and set have ids and the user is logged in.
 */
package com.belsaren.ui.activity.product;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.adapter.ProductSetAdapter;
import com.belsaren.adapter.SetAdapter;
import com.belsaren.adapter.SetAddressAdapter;
import com.belsaren.bean.City;
import com.belsaren.bean.Order;
import com.belsaren.bean.Set;
import com.belsaren.bean.SetCityList;
import com.belsaren.bean.SetInfo;
import com.belsaren.bean.SetList;
import com.belsaren.bean.SetUrl;
import com.belsaren.http.ProductSetRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.WebActivity;
import com.belsaren.ui.activity.account.LoginActivity;
import com.belsaren.ui.activity.order.ConfirmActivity;
import com.belsaren.util.AnimationUtils;
import com.belsaren.util.Info;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

@ActionBarSet(homeAsUpEnabled = true, way = ActionBarSet.WAY.METHOD)
public class ProductSetActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView, recyclerView_address, recyclerView_set;
    private ProductSetAdapter adapter;
    private Set set;
    private City city;
    /**
     * Filled from the intent extras "id", "cityid" and "setid"; cityid and setid stay null when
     * nothing was chosen in advance.
     */
    private String typeid, cityid, setid;
    private SetAddressAdapter setAddressAdapter;
    private SetAdapter setAdapter;
    private SetList setList;
    private SetCityList setCityList;
    /**
     * The two variants delivered to getSetInfos, split on isselfhasaddress; changeAddress(String)
     * swaps the main list between them.
     */
    private SetInfo setInfo_Address, setInfo_selfAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_set);
        typeid = getIntent().getStringExtra("id");
        cityid = getIntent().getStringExtra("cityid");
        setid = getIntent().getStringExtra("setid");
    }

    @NonNull
    @Override
    public String getABTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        city = new City();
        set = new Set();
        // Starts with a blank SetInfo and a count of 2, which getSetInfos later replaces with real
        // data and the real count.
        adapter = new ProductSetAdapter(this, new SetInfo(), city, set, 2);
        recyclerView.setAdapter(adapter);

        recyclerView_address = (RecyclerView) findViewById(R.id.recyclerView_address);
        recyclerView_address.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView_address.setItemAnimator(new DefaultItemAnimator());
        aq.id(R.id.iv_back).clicked(this);

        // Only when both a set and a city were passed in are their ids filled and the info fetched
        // at once; otherwise the user must choose them through the panels.
        if (!TextUtils.isEmpty(setid) && !TextUtils.isEmpty(cityid)) {
            city.setId(cityid);
            set.setId(setid);
            ProductSetRequest.getSetInfo(this, setid, cityid);
        }
        // Must exist before showAddress or changeAddressTitle run, since both read or clear it.
        cityLists = new ArrayList<>();
        setCityList = new SetCityList();
        setCityList.setData(new ArrayList<City>());
        recyclerView_set = (RecyclerView) findViewById(R.id.recyclerView_set);
        recyclerView_set.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_set.setItemAnimator(new DefaultItemAnimator());
        ProductSetRequest.getTypeInfo(this, typeid);
    }

    /**
     * Each opening starts the address choice over: index goes back to -1, the stored levels are
     * cleared, a blank list is shown, and the first level is requested. Its reply reaches
     * getSetCityList, which moves index to 0.
     */
    public void showAddress(View view) {
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                aq.id(R.id.ll_address).visible();
                index = -1;
                cityLists.clear();
                changeAddressTitle();
                setCityList = new SetCityList();
                setCityList.setData(new ArrayList<City>());
                // The blank adapter is set through post, so it is applied on a later pass of the
                // view's message queue rather than inside the animation callback.
                recyclerView_address.post(new Runnable() {
                    @Override
                    public void run() {
                        setAddressAdapter = new SetAddressAdapter(setCityList, ProductSetActivity.this, typeid);
                        recyclerView_address.setAdapter(setAddressAdapter);
                    }
                });
                ProductSetRequest.getCityByPack(ProductSetActivity.this, typeid, "");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        AnimationUtils.showAddress(this, aq, listener);
    }

    /**
     * A set can only be chosen after a city, so with no city id the address panel opens instead.
     * Each opening starts from a blank SetList with no parent, so the back chain starts over.
     */
    public void showSet(View view) {
        if (TextUtils.isEmpty(city.getId())) {
            showAddress(null);
        } else {
            Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    aq.id(R.id.ll_set).visible();
                    aq.id(R.id.iv_back).visible();
                    setList = new SetList();
                    setList.setData(new ArrayList<Set>());
                    setAdapter = new SetAdapter(setList, city.getId(), typeid, ProductSetActivity.this);
                    recyclerView_set.setAdapter(setAdapter);
                    ProductSetRequest.getSetByCity(ProductSetActivity.this, typeid, city.getId(), "");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };
            AnimationUtils.showSet(this, aq, listener);
        }
    }

    /**
     * Reply to addSetOrder; the confirm screen opens only when the order came back with an id.
     */
    @Subscribe
    public void getOrder(Order order) {
        if (!TextUtils.isEmpty(order.getId())) {
            Intent intent = new Intent(this, ConfirmActivity.class);
            intent.putExtra("orderid", order.getId());
            startActivity(intent);
        }
    }

    /**
     * Copies the chosen id and full name into the existing city object rather than replacing it.
     * The set is reset to a blank Set, so buy will next ask for a set.
     */
    @Subscribe
    public void getCity(City city) {
        this.city.setId(city.getId());
        this.city.setFullname(city.getFullname());
        set = new Set();
        adapter = new ProductSetAdapter(this, new SetInfo(), this.city, set, 2);
        recyclerView.setAdapter(adapter);
        hideAddress();
    }

    /**
     * Copies the chosen id and name, keeping the previous image url when the new one is empty. It
     * then fetches the info for this set and city, whose reply lands in getSetInfos.
     */
    @Subscribe
    public void getSet(Set set) {
        this.set.setId(set.getId());
        this.set.setName(set.getName());
        if (!TextUtils.isEmpty(set.getImageurl())) {
            this.set.setImageurl(set.getImageurl());
        }
        hideSet();
        adapter = new ProductSetAdapter(this, new SetInfo(), city, this.set, 2);
        toolbar.setTitle(set.getName());
        recyclerView.setAdapter(adapter);
        ProductSetRequest.getSetInfo(this, this.set.getId(), city.getId());
    }

    /**
     * Only the image url of the current set changes, so the existing adapter is refreshed instead
     * of being rebuilt.
     */
    @Subscribe
    public void getSetUrl(SetUrl setUrl) {
        set.setImageurl(setUrl.getImageurl());
        adapter.notifyDataSetChanged();
    }

    /**
     * One SetCityList per address level, stored at the list position equal to the level.
     * add(index, …) inserts and shifts any later entries up rather than replacing them.
     */
    private ArrayList<SetCityList> cityLists;

    /**
     * Each reply is one level deeper than the last, so index is raised first; on the first reply
     * after showAddress it goes from -1 to 0.
     */
    @Subscribe
    public void getSetCityList(SetCityList setCityList) {
        index++;
        cityLists.add(index, setCityList);
        changeAddressTitle();
        this.setCityList = setCityList;
        setAddressAdapter = new SetAddressAdapter(setCityList, ProductSetActivity.this, typeid);
        recyclerView_address.setAdapter(setAddressAdapter);
    }

    /**
     * When the shown list is not empty, it becomes the parent of the new one, so onClick can walk
     * back to it. The blank list from showSet is never linked, so the top level keeps a null
     * parent.
     */
    @Subscribe
    public void getSetList(SetList setList) {
        if (this.setList.getData().size() > 0) {
            setList.setParentlist(this.setList);
        }
        this.setList = setList;
        setAdapter = new SetAdapter(this.setList, city.getId(), typeid, ProductSetActivity.this);
        recyclerView_set.setAdapter(setAdapter);
    }

    /**
     * Defaults to 2 to match the count used before any info arrives.
     */
    int setInfoSize = 2;

    /**
     * Later entries overwrite earlier ones of the same kind. With one entry it is shown whatever
     * its flag; otherwise the entry without the flag is shown first. With an empty list the count
     * becomes 0 and both variants stay blank. Example: two entries, the second flagged, put the
     * first in setInfo_Address and show it.
     */
    @Subscribe
    public void getSetInfos(final ArrayList<SetInfo> setInfos) {
        setInfo_Address = new SetInfo();
        setInfo_selfAddress = new SetInfo();
        for (SetInfo s : setInfos) {
            if (s.isselfhasaddress()) {
                setInfo_selfAddress = s;
            } else {
                setInfo_Address = s;
            }
        }
        setInfoSize = setInfos.size();
        if (setInfoSize == 1) {
            adapter = new ProductSetAdapter(this, setInfos.get(0), city, set, setInfoSize);
            toolbar.setTitle(setInfos.get(0).getPackagetypename());
        } else {
            adapter = new ProductSetAdapter(this, setInfo_Address, city, set, setInfoSize);
            toolbar.setTitle(setInfo_Address.getPackagetypename());
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Matches only these exact strings; any other string re-applies an adapter built on the
     * current city and set, with a blank SetInfo unless getSetInfos or an earlier match has built
     * it.
     */
    @Subscribe
    public void changeAddress(String address) {
        if (address.equals("selfaddresss")) {
            adapter = new ProductSetAdapter(this, setInfo_selfAddress, city, set, setInfoSize);
            toolbar.setTitle(setInfo_selfAddress.getPackagetypename());
        }
        if (address.equals("addresss")) {
            adapter = new ProductSetAdapter(this, setInfo_Address, city, set, setInfoSize);
            toolbar.setTitle(setInfo_Address.getPackagetypename());
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Back closes the address panel first, then the set panel, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (aq.id(R.id.ll_address).getView().getVisibility() == View.VISIBLE) {
            hideAddress();
        } else if (aq.id(R.id.ll_set).getView().getVisibility() == View.VISIBLE) {
            hideSet();
        } else {
            super.onBackPressed();
        }
    }

    private void hideAddress() {
        AnimationUtils.hideAddress(this, aq);
    }

    private void hideSet() {
        AnimationUtils.hideSet(this, aq);
    }

    /**
     * At the top set level the panel closes; below it, the parent list is shown again one step up.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            if (setList.getParentlist() == null) {
                hideSet();
            } else {
                setList = setList.getParentlist();
                setAdapter = new SetAdapter(setList, city.getId(), typeid, ProductSetActivity.this);
                recyclerView_set.setAdapter(setAdapter);
            }
        }
    }

    /**
     * Checks run in order: city, then set, then login. The order uses the set info id held by the
     * current adapter.
     */
    public void buy(View view) {
        if (TextUtils.isEmpty(city.getId())) {
            showAddress(null);
        } else if (TextUtils.isEmpty(set.getId())) {
            showSet(null);
        } else {
            if (Info.IsLogin(this)) {
                ProductSetRequest.addSetOrder(ProductSetActivity.this, adapter.getSetInfoId());
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    public void service(View view) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", "http://m.shop.example/?a=page&template=service");
            startActivity(intent);
    }

    /**
     * Finds the city in the current level whose name equals the selected name, turns "|" into "-"
     * and drops the last character. For example, "A|B|" becomes "A-B-" and then "A-B". When
     * nothing matches, the prompt text is returned.
     */
    private String getAddress() {
        for (City c : setCityList.getData()) {
            if (c.getName().equals(setCityList.getSelectName())) {
                String str = c.getFullname().replace("|", "-");
                return str.substring(0, str.length() - 1);
            }
        }
        return "请选择地址";
    }

    /**
     * Placeholder label for each of the five levels, shown when that level has no selection.
     */
    private String[] titles = new String[]{"选择省", "选择市", "选择区", "选择区2", "选择区3"};

    /**
     * Header tabs are found by the tags "0" to "4", with separators tagged "0iv" to "4iv". Tabs
     * before index are shown plain, the tab at index is highlighted with an underline drawable,
     * and later tabs are hidden. With index 1, tab 0 is plain, tab 1 is highlighted and tabs 2 to
     * 4 are gone. Each label is that level's selected name, or else its placeholder.
     */
    public void changeAddressTitle() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_address_title);
        aq.id(R.id.tv_product_title).text(getAddress());
        for (int i = 0; i < 5; i++) {
            View view = linearLayout.findViewWithTag(i + "");
            View iv_line = linearLayout.findViewWithTag(i + "iv");
            if (i < index) {
                aq.id(view).visible().textColorId(R.color.c444444).compoundDrawables(null, null, null, null);
                aq.id(iv_line).visible();
            }
            if (i == index) {
                Drawable drawable = getResources().getDrawable(R.drawable.address_redline);
                aq.id(view).visible().textColorId(R.color.cff9000).compoundDrawables(null, null, null, drawable);
                aq.id(iv_line).visible();
            }
            if (i > index) {
                aq.id(view).gone();
                aq.id(iv_line).gone();
            }
            SetCityList cityList = null;
            if (i < cityLists.size()) {
                cityList = cityLists.get(i);
            }
            if (cityList != null && !TextUtils.isEmpty(cityList.getSelectName())) {
                aq.id(view).text(cityList.getSelectName());
            } else {
                aq.id(view).text(titles[i]);
            }
        }
    }

    /**
     * The current address level, or -1 while no level has been loaded.
     */
    int index = -1;

    /**
     * The tapped tab's tag gives the level to return to. Its stored list is shown again only if
     * that level was loaded, yet index changes either way, and deeper levels stay in cityLists.
     */
    public void changeAddress(View view) {
        index = Integer.parseInt(view.getTag().toString());
        SetCityList cityList = null;
        if (index < cityLists.size()) {
            cityList = cityLists.get(index);
        }
        if (cityList != null) {
            setCityList = cityList;
            setAddressAdapter = new SetAddressAdapter(setCityList, ProductSetActivity.this, typeid);
            recyclerView_address.setAdapter(setAddressAdapter);
            changeAddressTitle();
        }
    }
}
