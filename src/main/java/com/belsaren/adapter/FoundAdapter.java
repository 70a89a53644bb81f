/*
 * Binds a list of discovery column items into rows of two layouts and opens an item's target when
 * its row is tapped. getViewType picks the layout from the item's showtype, createHolder inflates
 * it, and bindHolder fills it through AQuery. bindHolder also tags the row with its item so that
 * onClick can read the item back and pass its jumptype and jumpparam to
 * IntentUtils.HandleJumpType.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.belsaren.bean.DiscoveryColumnItem;
import com.belsaren.bean.DiscoveryColumnList;
import com.belsaren.ui.R;
import com.belsaren.util.IntentUtils;
import com.belsaren.http.Urls;
import com.util.DensityUtil;

public class FoundAdapter extends BaseAdapter implements View.OnClickListener {

	private DiscoveryColumnList discoveryColumnList;
	/**
	 * View-type codes returned by getViewType and matched in createHolder; they are local to this
	 * adapter and are not the showtype values 5 and 4 they map from.
	 */
	private final int FOUND1 = 1;
	private final int FOUND2 = 2;

	public FoundAdapter(DiscoveryColumnList discoveryColumnList, Activity activity) {
		super(activity);
		this.discoveryColumnList = discoveryColumnList;
	}

	@Override
	public int getCount() {
		return discoveryColumnList.getData().size();
	}

	@Override
	public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
		View view = null;
		switch (viewType) {
		case FOUND1:
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_found1, viewGroup, false);
			break;

		case FOUND2:
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_found2, viewGroup, false);
			break;
		}

		return new ViewHolder(view);
	}

	@Override
	public void bindHolder(ViewHolder itemViewHolder, int position, AQuery aq) {
		DiscoveryColumnItem discoveryColumnItem = discoveryColumnList.getData().get(position);
		View view = itemViewHolder.itemView;
		// The tag carries the item to onClick, which casts it back; this adapter is the one
		// listener shared by every row.
		view.setTag(discoveryColumnItem);
		view.setOnClickListener(this);
		// Showtype 5 gets the wide-image binding and 4 the image-plus-text binding; any other
		// showtype gets the FOUND1 layout from getViewType, but no branch here fills it.
		if (discoveryColumnItem.getShowtype() == 5) {
			editFound1(aq, discoveryColumnItem);
		}
		if (discoveryColumnItem.getShowtype() == 4) {
			editFound2(aq, discoveryColumnItem);
		}
	}

	private void editFound1(AQuery aq, DiscoveryColumnItem discoveryColumnItem) {
		double ratio = DensityUtil.getRatio(activity);
		// AQuery margins are in dip, so the 40*ratio pixel inset goes through px2dip, while width
		// and height pass false to mean raw pixels: at a ratio of 1.0 the image is 1000x400 px,
		// and at 0.5 it is 500x200.
		float mleft = DensityUtil.px2dip(activity, (float) (40 * ratio));
		aq.id(R.id.iv_found).width((int) (1000 * ratio), false).height((int) (400 * ratio), false).margin(mleft, 8, mleft, 0).image(Urls.picture("http://app.service.example/" + discoveryColumnItem.getImageurl()));
		aq.id(R.id.tv_title).text(discoveryColumnItem.getTitle());
	}

	private void editFound2(AQuery aq, DiscoveryColumnItem discoveryColumnItem) {
		// An empty image url hides the image so the row shows only its texts; the image call below
		// runs in both cases.
		if (TextUtils.isEmpty(discoveryColumnItem.getImageurl())) {
			aq.id(R.id.iv_found).gone();
		} else {
			aq.id(R.id.iv_found).visible();
		}
		aq.id(R.id.iv_found).image(Urls.picture("http://app.service.example/" + discoveryColumnItem.getImageurl()));
		aq.id(R.id.tv_title).text(discoveryColumnItem.getTitle());
		aq.id(R.id.tv_info).text(discoveryColumnItem.getDescription());
	}

	@Override
	public int getViewType(int position) {
		DiscoveryColumnItem discoveryColumnItem = discoveryColumnList.getData().get(position);
		if (discoveryColumnItem.getShowtype() == 5)
			return FOUND1;
		if (discoveryColumnItem.getShowtype() == 4)
			return FOUND2;
		return FOUND1;
	}

	@Override
	public void onClick(View v) {
		DiscoveryColumnItem discoveryColumnItem = (DiscoveryColumnItem) v.getTag();
		IntentUtils.HandleJumpType(discoveryColumnItem.getJumptype(), discoveryColumnItem.getJumpparam(), activity);
	}

	@Override
	public boolean isNoData() {
		// A null list, null data or an empty list all count as no data.
		return discoveryColumnList == null || discoveryColumnList.getData() == null || discoveryColumnList.getData().size() == 0;
	}

}
