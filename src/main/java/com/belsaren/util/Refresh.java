/*
 * Drives a custom header for a PtrFrameLayout pull-to-refresh view. init() inflates the header and
 * fills its hint and time text. begin() swaps in the animated loading image, and complete() ends
 * the refresh and resets the header 1200 ms later. begin() and complete() act only after init()
 * has set iv_loading, so init() must run first.
 */
package com.belsaren.util;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.belsaren.ui.R;
import com.util.DateUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class Refresh {
	private AQuery aq;
	private Activity activity;
	private ImageView iv_loading;
	private PtrFrameLayout layout_refresh;
	private AnimationDrawable animatable;

	public Refresh(Activity activity, AQuery aq, PtrFrameLayout layout_refresh) {
		this.activity = activity;
		this.layout_refresh = layout_refresh;
		this.aq = aq;
	}

	/**
	 * 初始化
	 */
	public void init() {
		// With no refresh layout the header is never built, so begin() and complete() then do
		// nothing.
		if (layout_refresh != null) {
			// 渲染自定界面
			View view_header = activity.getLayoutInflater().inflate(
					R.layout.header_loading, null, false);
			
			iv_loading = (ImageView) view_header
					.findViewById(R.id.iv_loading);
			layout_refresh.setHeaderView(view_header);

			long time = System.currentTimeMillis();
			aq.id(R.id.tv_loading).text("松开即可刷新");
			aq.id(R.id.tv_time).text("上次刷新:" + DateUtils.parseDate(time));
		}
	}

	/**
	 * 刷新完成
	 */
	public void complete() {

		if (layout_refresh != null && iv_loading != null) {

			layout_refresh.refreshComplete();

			// The 1200 ms delay keeps the loading image showing while the header slides back.
			iv_loading.postDelayed(new Runnable() {

				@Override
				public void run() {
					// If a new refresh starts within the delay, the reset is skipped so the
					// running animation is not replaced.
					if (!layout_refresh.isRefreshing()) {
						iv_loading.setImageResource(R.mipmap.g_20_jiazaitu_begin);
						// Only the reference is dropped here; the static image set above has
						// already replaced the animated one.
						animatable = null;
						aq.id(R.id.tv_loading).text("松开即可刷新");
						long time = System.currentTimeMillis();
						aq.id(R.id.tv_time).text("上次刷新:" + DateUtils.parseDate(time));
					}

				}
			}, 1200);
		}
	}
	
	/**
	 * 开始刷新
	 */
	public void begin(){
		if(iv_loading!=null){
			iv_loading.setImageResource(R.drawable.loading);  
			aq.id(R.id.tv_loading).text("刷新中...");
			// The cast needs R.drawable.loading to be an AnimationDrawable, and the animation is
			// started by hand because it does not run on its own.
			animatable =  (AnimationDrawable) iv_loading.getDrawable();  
			animatable.start();
		}
	}
}
