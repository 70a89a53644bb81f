/*
 * Shows the discovery categories as a row of selectable titles and announces which one is chosen.
 * checkId holds the selection: onBindViewHolder fills it from the default item or from the first
 * item, then draws the selected title dark with a red underline. onClick changes checkId, redraws
 * every row and posts the new id. postCheckId sends the id on the application bus fetched for a
 * tag made of the host activity's class name followed by the fragment's class name.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BaseApplication;
import com.androidquery.AQuery;
import com.belsaren.bean.Discovery;
import com.belsaren.bean.DiscoveryList;
import com.belsaren.ui.R;

public class FoundHeaderAdapter extends RecyclerView.Adapter<FoundHeaderAdapter.ViewHolder> implements View.OnClickListener {

	private DiscoveryList discoveryList;
	private Activity activity;
	private Fragment fragment;
	/**
	 * Id of the selected category; empty until a row is bound or setCheckId is called.
	 */
	private String checkId;

  public FoundHeaderAdapter(DiscoveryList discoveryList, Fragment fragment) {
    this.fragment = fragment;
    this.discoveryList = discoveryList;
    this.activity = fragment.getActivity();
  }

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	public boolean isNoData() {
		return discoveryList == null || discoveryList.getData() == null || discoveryList.getData().size() == 0;
	}

	public int getCount() {
		return discoveryList.getData().size();
	}

	@Override
	public void onClick(View v) {
		Discovery discovery = (Discovery) v.getTag();
		// Tapping the title that is already selected does nothing; otherwise the whole list is
		// refreshed so that the old title loses its underline and the new one gains it.
		if (!discovery.getId().equals(checkId)) {
			checkId = discovery.getId();
			notifyDataSetChanged();
			postCheckId();
		}
	}

	private void postCheckId() {
		Activity activity = fragment.getActivity();
		BaseApplication application = (BaseApplication) activity.getApplication();
		String tag = fragment.getActivity().getClass().getName() + fragment.getClass().getName();
		application.getBus(tag).post(checkId);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_found_title, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Discovery discovery = discoveryList.getData().get(position);
		View itemView = holder.itemView;
		AQuery aq = new AQuery(itemView);
		// A default item selects itself while nothing is chosen yet and announces that choice; the
		// fallback to the first item's id below is not posted.
		if (TextUtils.isEmpty(checkId) && discovery.getIsdefault() == 1) {
			checkId = discovery.getId();
			postCheckId();
		}
		if (TextUtils.isEmpty(checkId))
			checkId = discoveryList.getData().get(0).getId();
		if (discovery.getId().equals(checkId)) {
			Drawable drawable_current = activity.getResources().getDrawable(R.drawable.redline);
			aq.id(R.id.tv_found).textColorId(R.color.c444444).compoundDrawables(null, null, null, drawable_current);
		} else {
			Drawable drawable_other = activity.getResources().getDrawable(R.drawable.transparentline);
			aq.id(R.id.tv_found).textColorId(R.color.c999999).compoundDrawables(null, null, null, drawable_other);
		}
		if (discovery.getIshot() == 1) {
			aq.id(R.id.iv_hot).visible();
		} else {
			aq.id(R.id.iv_hot).gone();
		}
		aq.id(R.id.tv_found).text(discovery.getTitle()).tag(discovery).clicked(this);
		// The divider is hidden only on the last title: with three titles, position 2 drops it.
		if (position == getCount() - 1)
			aq.id(R.id.iv_line).gone();
		else
			aq.id(R.id.iv_line).visible();
	}

	@Override
	public int getItemCount() {
		// Returns 0 instead of letting getCount read a missing list.
		return isNoData() ? 0 : getCount();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

}
