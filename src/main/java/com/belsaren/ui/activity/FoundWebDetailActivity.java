/*
 * Shows a discovery article from a URL inside a WebFragment, below a product panel. initView does
 * nothing unless the "url" extra is non-empty. When it is, initView adds the fragment and then
 * requests column details for the "discoveryid" and "proid" extras. The Otto handler fills in the
 * title, date and product panel, and a tap on the panel opens ProductActivity with the stored
 * proid.
 */
package com.belsaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.activity.BaseActivity;
import com.prinoro.ActionBarSet;
import com.belsaren.bean.DiscoveryColumnDetails;
import com.belsaren.http.MainRequest;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.product.ProductActivity;
import com.belsaren.ui.fragment.WebFragment;
import com.belsaren.http.Urls;
import com.squareup.otto.Subscribe;

@ActionBarSet(homeAsUpEnabled = true, title = "发现", way = ActionBarSet.WAY.TITLE)
public class FoundWebDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only when a url was supplied; onClick passes it to ProductActivity as "id".
     */
    private String proid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foundweb);
    }

    @Override
    protected void initView() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, WebFragment.newInstance(url)).commit();
            String discoveryid = getIntent().getStringExtra("discoveryid");
            proid = getIntent().getStringExtra("proid");
            // Unlike the HTML variant, this request is sent even when proid is empty.
            MainRequest.discoverycolumndetails(this, discoveryid, proid);
        }
    }


    @Subscribe
    public void getDiscoveryColumnDetails(DiscoveryColumnDetails details) {
        // The click listener is only attached once a response with discovery data arrives, so an
        // unanswered request leaves the panel inert.
        if (details != null && details.getDiscoverydetailsdata() != null) {
            String title = details.getDiscoverydetailsdata().getTitle();
            toolbar.setTitle(title);
            aq.id(R.id.tv_title).text(title);
            aq.id(R.id.tv_date).text(details.getDiscoverydetailsdata().getSettime());
            aq.id(R.id.iv_found).image(Urls.picture("http://app.bizportal.example/api" + details.getProductdata().getImageurl()));
            aq.id(R.id.tv_name).text(details.getProductdata().getName());
            aq.id(R.id.tv_info).text(details.getProductdata().getShowprice());
            aq.id(R.id.rl_bottom).clicked(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("id", proid);
        startActivity(intent);
    }
}
