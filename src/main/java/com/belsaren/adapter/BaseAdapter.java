/*
 * Abstract RecyclerView adapter that puts a list in one of four states and shows a single
 * placeholder row in every state but 0. Subclasses supply the row count, view types, holder
 * creation, binding and the emptiness check. dataSetChanged recomputes the state from connectivity
 * and isNoData and then notifies, so callers must use it, not notifyDataSetChanged, to leave the
 * initial loading state. The RecyclerView's own background is captured when holders are created
 * and is shown only while content is displayed; other states switch it to white.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.belsaren.bean.ListError;
import com.belsaren.ui.R;
import com.util.NetUtils;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {

	// list states: 0 normal, 1 no network, 2 no data, 3 loading
	protected ListError listError = new ListError();
	protected Activity activity;
	protected ViewGroup viewGroup;
	private Drawable drawable;

	/**
	 * Reserved view type for the placeholder row; a subclass view type equal to 101 would get the
	 * placeholder layout instead of its own.
	 */
	private static final int ERROR = 101;

	public BaseAdapter(Activity activity) {
		super();
		this.activity = activity;
		// Starting in loading means the first layout shows one placeholder row with its message
		// hidden.
		listError.setState(3);
	}

	public void dataSetChanged() {
		// Connectivity is checked first, so with no network the state is 1 even when data exist.
		if (!NetUtils.isNetworkConnected(activity)) {
			listError.setState(1);
		} else if (isNoData()) {
			listError.setState(2);
		} else {
			listError.setState(0);
		}
		editBackGround();
		super.notifyDataSetChanged();

	}

	private void editBackGround() {
		if (null != viewGroup) {
			if (listError.getState() == 0) {
				viewGroup.setBackgroundDrawable(drawable);
			} else {
				viewGroup.setBackgroundResource(android.R.color.white);
			}
		}
	}

	@Override
	public int getItemCount() {
		// Example: a subclass with 5 items gets 5 rows in state 0 and exactly 1 row in states 1, 2
		// and 3.
		return listError.getState() == 0 ? getCount() : 1;
	}

	@Override
	public int getItemViewType(int position) {
		return listError.getState() == 0 ? getViewType(position) : ERROR;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		ViewHolder ret = null;
		// The parent is remembered so that editBackGround can change its background later from
		// dataSetChanged.
		this.viewGroup = viewGroup;
		drawable = viewGroup.getBackground();
		if (viewType == ERROR) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_neterror,
					viewGroup, false);
			editBackGround();
			ret = new ViewHolder(view);
		} else {
			editBackGround();
			ret = createHolder(viewGroup, viewType);
		}
		return ret;
	}

	@Override
	public void onBindViewHolder(ViewHolder itemViewHolder, int i) {
		View view = itemViewHolder.itemView;
		AQuery aq = new AQuery(view);

		Drawable nodata;
		Drawable nonet;
		// Content layouts may have no tv_netError, in which case this is null; it is used only in
		// the placeholder states.
		TextView tv_netError = (TextView) view.findViewById(R.id.tv_netError);
		switch (listError.getState()) {
		case 0:
			bindHolder(itemViewHolder, i, aq);
			break;
		case 2:
			nodata = activity.getResources().getDrawable(R.mipmap.g_20_w_denglu_mifeng);
			aq.id(tv_netError).visible()
					.compoundDrawables(null, nodata, null, null).text("什么都没有,空空哒!");

			break;
		case 1:

			nonet = activity.getResources().getDrawable(R.drawable.nonet);
			aq.id(tv_netError).visible().compoundDrawables(null, nonet, null, null)
					.text("矮油~找不到网络诶!赶快检查一下吧!");
			// Index 1 is the top compound drawable set just above; the cast needs the nonet
			// drawable to be an AnimationDrawable.
			AnimationDrawable animatable = (AnimationDrawable) tv_netError
					.getCompoundDrawables()[1];
			animatable.start();
			break;
		case 3:
			// In the loading state the placeholder row stays but shows no message.
			aq.id(tv_netError).gone();
			break;
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public abstract int getCount();

	public abstract int getViewType(int position);

	public abstract ViewHolder createHolder(ViewGroup viewGroup, int viewType);

	public abstract void bindHolder(ViewHolder itemViewHolder, int i, AQuery aq);

	public abstract boolean isNoData();
}
