/*
 * Drives a left-hand category list in which position holds the selected index, starting at the
 * first item. Binding gives the selected row the red underline and darker text and other rows the
 * plain line, and tags each row with its index as a string. A tap on a different row updates
 * position and asks ProductRequest, through the fragment, for either the category's subtypes or
 * its first page of products. It then redraws so the highlight moves; getCurrentPosition exposes
 * the index to callers.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.belsaren.bean.ProductTypeLeftList;
import com.belsaren.bean.ProductType_Left;
import com.belsaren.http.ProductRequest;
import com.belsaren.ui.R;

public class Type_1Adapter extends RecyclerView.Adapter<Type_1Adapter.ViewHolder> implements View.OnClickListener {

    private ProductTypeLeftList productTypeLeftList;
    private Activity activity;
    private Fragment fragment;

    public Type_1Adapter(ProductTypeLeftList productTypeLeftList, Activity activity, Fragment fragment) {
        this.productTypeLeftList = productTypeLeftList;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Index of the highlighted row; it starts at 0, so the first category is selected before any
     * tap.
     */
    private int position = 0;


    public int getCurrentPosition() {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_type1, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder itemViewHolder, int i) {

        ProductType_Left data = productTypeLeftList.getData().get(i);
        View view = itemViewHolder.itemView;

        AQuery aq = new AQuery(view);

        if (position == i) {
            // The underline is attached as the bottom compound drawable, so each bind replaces
            // whichever line was there before.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.type1line_red);
            aq.id(R.id.tv_type1).text(data.getName()).textColorId(R.color.c444444)
                    .compoundDrawables(null, null, null, drawable);

        } else {

            Drawable drawable = activity.getResources().getDrawable(R.drawable.type1line);
            aq.id(R.id.tv_type1).text(data.getName()).textColorId(R.color.c999999)
                    .compoundDrawables(null, null, null, drawable);
        }
        // Stored as a String and parsed back to an int in onClick.
        view.setTag(i + "");
        view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return productTypeLeftList.getData().size();
    }

    @Override
    public void onClick(View view) {
        int tag = Integer.parseInt(view.getTag().toString());
        // A tap on the row that is already selected sends no request and redraws nothing.
        if (tag != position) {
            position = tag;
            ProductType_Left productType_left = productTypeLeftList.getData().get(position);
            if (productType_left.ishasson()) {
                ProductRequest.getTypes(fragment, productType_left.getId());
            } else {
                // Categories without children load their products starting at page 1.
                ProductRequest.getByTypeId(fragment, productType_left.getId(), 1);
            }
            notifyDataSetChanged();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
