/*
 * Shows cities as selectable tags and handles taps on them. Binding highlights the city whose name
 * equals the CityList's selected name. A tap stores the tapped city as selected and redraws all
 * rows. It then posts the city's own price list on the bus named after the host activity's class,
 * or, when the city has no prices, asks ProductRequest to load them. The selection is kept in the
 * shared CityList object, so every other holder of that object sees it.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.belsaren.GSBApplication;
import com.belsaren.bean.City;
import com.belsaren.bean.CityList;
import com.belsaren.bean.Serpricelist;
import com.belsaren.http.ProductRequest;
import com.belsaren.ui.R;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> implements
        View.OnClickListener {

    private CityList cityList;
    private Activity activity;
    private String productId;

    public AddressAdapter(CityList cityList, Activity activity, String productId) {
        super();
        this.cityList = cityList;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_address,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder itemViewHolder, int i) {

        View view = itemViewHolder.itemView;
        City city = cityList.getCitylist().get(i);

        AQuery aq = new AQuery(view);
        // One adapter instance listens for every row; the City for a click is read back from the
        // view tag set at the end of this method.
        view.setOnClickListener(this);

        aq.id(R.id.tv_title).text(city.getName());
        // Selection is matched by name, so cities with equal names are highlighted together.
        if (city.getName().equals(cityList.getSelectName())) {
            aq.id(R.id.tv_title).textColorId(R.color.cff9000).background(R.drawable.address_bg_check);
        } else {
            aq.id(R.id.tv_title).textColorId(R.color.c666666).background(R.drawable.address_bg_normal);
        }

        view.setTag(city);
    }

    @Override
    public int getItemCount() {
        return cityList.getCitylist().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        City city = (City) v.getTag();
        cityList.setSelectName(city.getName());
        // Rebinding every row is what clears the highlight on the previously selected city.
        notifyDataSetChanged();

        // Only a non-null, non-empty price list is reused locally; a null or empty one takes the
        // network branch.
        if (city.getSerpricelist() != null && city.getSerpricelist().size() > 0) {
            Serpricelist list = new Serpricelist();
            list.setSerpricelist(city.getSerpricelist());
            GSBApplication application = (GSBApplication) activity.getApplication();
            // The post reaches subscribers only if a bus was added under exactly this activity
            // class name; otherwise getBus hands back a fresh, empty Bus.
            String tag = activity.getClass().getName();
            application.getBus(tag).post(list);
        } else {
            ProductRequest.getPriceCity(activity, productId, city.getId());
        }

    }
}
