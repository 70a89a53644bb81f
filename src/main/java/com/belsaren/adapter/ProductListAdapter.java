/*
 * Lists products from a ProductList, each row showing the product's picture, name and price.
 * Tapping a row opens ProductActivity with that product's id under the "id" extra. The row keeps
 * its Product as the view tag, which is how onClick finds the tapped product.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.belsaren.bean.Product;
import com.belsaren.bean.ProductList;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.product.ProductActivity;
import com.belsaren.http.Urls;

public class ProductListAdapter extends BaseAdapter implements View.OnClickListener {
    private ProductList productList;

    public ProductListAdapter(Activity activity, ProductList productList) {
        super(activity);
        this.activity = activity;
        this.productList = productList;
    }


    @Override
    public boolean isNoData() {
        return productList == null||productList.getData()==null ||productList.getData().size() == 0;
    }

    @Override
    public int getCount() {
        return productList.getData().size();
    }

    @Override
    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View v= LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_product, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void bindHolder(ViewHolder itemViewHolder, int position , AQuery aq) {
        Product product = productList.getData().get(position);
        View v = itemViewHolder.itemView;
        aq.id(R.id.iv_icon).image(Urls.picture("http://app.example/"+product.getImageurl()));
        aq.id(R.id.tv_title).text(product.getName());
        aq.id(R.id.tv_price).text(String.format("￥%s",product.getPrice()));
        aq.id(v).tag(product).clicked(this);
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        Product product = (Product) v.getTag();
        Intent intent = new Intent(activity, ProductActivity.class);
        intent.putExtra("id",product.getId());
        activity.startActivity(intent);
    }
}
