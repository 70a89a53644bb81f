/*
 * Shows a banner followed by one row per right-hand product type, built on BaseAdapter's
 * createHolder, bindHolder and getViewType hooks. Position 0 is always the banner, so getCount
 * adds one to the data size and editItem reads data at i - 1. Each item row is tagged with its
 * ProductType_Right. A tap on an item opens ProductActivity for a priced entry, or otherwise
 * ProductListActivity filtered by the entry's id.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.belsaren.bean.ProductTypeRightList;
import com.belsaren.bean.ProductType_Right;
import com.belsaren.ui.R;
import com.belsaren.ui.activity.product.ProductActivity;
import com.belsaren.ui.activity.product.ProductListActivity;
import com.belsaren.http.Urls;
import com.util.DensityUtil;

public class Type_2Adapter extends BaseAdapter implements View.OnClickListener {

    private ProductTypeRightList productTypeRightList;

    /**
     * Image path appended to the site host for the banner. setBannerUrl only stores the new value,
     * so the banner shows it only after the next bind.
     */
    private String bannerUrl;

    public Type_2Adapter(ProductTypeRightList productTypeRightList, String bannerUrl, Activity activity) {
        super(activity);
        this.productTypeRightList = productTypeRightList;
        this.bannerUrl = bannerUrl;
        this.activity = activity;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    //定义不同的viewtype常量
    private final int HEADER = 1;
    private final int ITEM = 2;


    private void editBanner(ViewHolder itemViewHolder) {
        View view = itemViewHolder.itemView;
        AQuery aq = new AQuery(view);

        // Width is the screen width minus dip2px(93) plus 2, and height is 30% of that. On a 1080
        // px screen where dip2px returns 279, width is 803 and height is 240 after truncation.
        int width = DensityUtil.getDisplay(activity).widthPixels
                - DensityUtil.dip2px(activity, 93) + 2;

        int height = (int) (width * 0.3);
        aq.id(R.id.iv_banner).image(Urls.picture("http://app.belsaren.com/" + bannerUrl))
                .width(width).height(height, false);

        // The banner view is never tagged here, so a tap on it finds a null tag and onClick does
        // nothing.
        view.setOnClickListener(this);
    }

    private void editItem(ViewHolder itemViewHolder, int i) {

        // Position 0 is the banner, so items are shifted back by one.
        if (i != 0) {
            ProductType_Right data = productTypeRightList.getData().get(i - 1);

            View view = itemViewHolder.itemView;
            AQuery aq = new AQuery(view);
            aq.id(R.id.iv_banner).image(Urls.picture("http://app.belsaren.com/" + data.getImageurl()));
            aq.id(R.id.textView1).text(data.getName());
            // An empty price hides the price text; onClick uses the same check to choose which
            // screen to open.
            if (!TextUtils.isEmpty(data.getPrice())) {
                aq.id(R.id.textView2).text(String.format("￥ %s", data.getPrice())).visible();
            } else {
                aq.id(R.id.textView2).gone();
            }

            view.setTag(data);
            view.setOnClickListener(this);
        }
    }

    @Override
    public boolean isNoData() {
        return productTypeRightList == null||productTypeRightList.getData()==null
        ||productTypeRightList.getData().size()==0;
    }

    @Override
    public int getCount() {
        // The extra slot is for the banner at position 0.
        return productTypeRightList.getData().size() + 1;
    }

    @Override
    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        switch (viewType) {
            case HEADER:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.banner_img, viewGroup, false);

                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_type2, viewGroup, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void bindHolder(ViewHolder itemViewHolder, int i,AQuery aq) {


        switch (i) {
            case 0:
                editBanner(itemViewHolder);

                break;
            default:
                editItem(itemViewHolder, i);
                break;
        }
    }

    @Override
    public int getViewType(int position) {
        // Matches the layouts in createHolder: banner_img for HEADER and item_type2 for every
        // other type.
        return position==0?HEADER:ITEM;
    }

    @Override
    public void onClick(View view) {
        ProductType_Right tag = (ProductType_Right) view.getTag();

        if (tag != null) {
            // Priced entries open a single product by id; the rest open a product list with type 3
            // and this entry's id as typeid.
            if (!TextUtils.isEmpty(tag.getPrice())) {
                Intent intent = new Intent(activity, ProductActivity.class);
                intent.putExtra("id", tag.getId());
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ProductListActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("typeid", tag.getId());
                activity.startActivity(intent);
            }

        }


    }


}
