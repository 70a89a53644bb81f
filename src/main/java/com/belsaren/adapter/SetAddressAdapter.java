/*
 * Shows a SetCityList's cities as selectable rows for one product. Rows whose name matches the
 * list's selected name get the highlight color and background. Tapping a row records its name and
 * redraws every row. It then either requests that city's next level for productId through
 * ProductSetRequest, when the city has children, or posts the City on the application bus.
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
import com.belsaren.bean.SetCityList;
import com.belsaren.http.ProductSetRequest;
import com.belsaren.ui.R;

public class SetAddressAdapter extends RecyclerView.Adapter<SetAddressAdapter.ViewHolder> implements View.OnClickListener {

    private SetCityList setCityList;
    private String productId;
    private Activity activity;

    public SetAddressAdapter(SetCityList setCityList, Activity activity,String productId) {
        this.setCityList = setCityList;
        this.activity=activity;
        this.productId=productId;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_address, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder itemViewHolder, int i) {
        View view = itemViewHolder.itemView;
        City city = setCityList.getData().get(i);
        AQuery aq = new AQuery(view);
        view.setOnClickListener(this);
        aq.id(R.id.tv_title).text(city.getName());


        // Matching is by name, so rows with duplicate names are marked together, and a null
        // selected name marks none.
        if (city.getName().equals(setCityList.getSelectName())) {
            aq.id(R.id.tv_title).textColorId(R.color.cff9000).background(R.drawable.address_bg_check);
        } else {
            aq.id(R.id.tv_title).textColorId(R.color.c666666).background(R.drawable.address_bg_normal);
        }

        // onClick reads the City back from this tag by cast.
        view.setTag(city);
    }

    @Override
    public int getItemCount() {
        return setCityList.getData().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        City city = (City) view.getTag();
        setCityList.setSelectName(city.getName());
        // Redrawing every row moves the highlight off the previous selection.
        notifyDataSetChanged();

        //如果拥有下级还继续访问 否则通过总线发布消息
        if (city.ishasson()) {
            // Cities with children fetch the next level; leaf cities end the drill-down by being
            // posted on the bus.
            ProductSetRequest.getCityByPack(activity, productId,city.getId());
        } else {
            GSBApplication application = (GSBApplication) activity.getApplication();
            application.getBus(activity).post(city);
        }
    }
}
