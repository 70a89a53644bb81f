/*
 * Slides the address-book and settings panels in from the right edge and back out, using AQuery to
 * find the views. The show methods move the list from the screen width to a 60-dip offset while
 * fading its mask from 0.5 to 1 alpha, and report progress to the caller's listener. The hide
 * methods move the list back out and set the mask to GONE when the move ends. Every animation
 * lasts 300 ms.
 */
package com.belsaren.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;

import com.androidquery.AQuery;
import com.belsaren.ui.R;
import com.util.DensityUtil;

public class AnimationUtils {

	/**
	 * 显示通讯录菜单
	 */
	public static void showAddress(Context context, AQuery aq, Animator.AnimatorListener listener) {
		// The start position is the full display width, so the list begins just off the right
		// edge; on a 1080-pixel-wide display it starts at x = 1080.
		int from_x = DensityUtil.getDisplay(context).widthPixels;
		// The end position leaves a 60-dip strip on the left, converted to pixels by
		// DensityUtil.dip2px.
		int to_x = DensityUtil.dip2px(context, 60);
		AnimatorSet bouncer = new AnimatorSet();
		// 通讯录列表动画
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(aq.id(R.id.rl_addresslist).getView(), "x", from_x, to_x);
		// 通讯录遮布动画
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(aq.id(R.id.ll_address).getView(), "alpha", 0.5f, 1f);
		// 动画显示 
		bouncer.setDuration(300);
		// play().with() runs the slide and the fade together, so both finish at 300 ms.
		bouncer.play(anim1).with(anim2);
		// 设置动画监听
		bouncer.addListener(listener);
		// The listener is added before start(), so the caller also receives onAnimationStart.
		bouncer.start();
	}
	
	/**
	 * 显示设置菜单
	 */
	public static void showSet(Context context, AQuery aq, Animator.AnimatorListener listener) {
		int from_x = DensityUtil.getDisplay(context).widthPixels;
		int to_x = DensityUtil.dip2px(context, 60);
		AnimatorSet bouncer = new AnimatorSet();
		// 设置列表动画
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(aq.id(R.id.rl_setlist).getView(), "x", from_x, to_x);
		// 设置遮布动画
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(aq.id(R.id.ll_set).getView(), "alpha", 0.5f, 1f);
		// 动画显示 
		bouncer.setDuration(300);
		bouncer.play(anim1).with(anim2);
		// 设置动画监听
		bouncer.addListener(listener);
		bouncer.start();
	}
	
	/**
	 * 隐藏地址菜单
	 */
	public static void hideAddress(Context context, final AQuery aq) {
		// The values are reversed from showAddress, so the list moves from the 60-dip offset back
		// to the screen width.
		int to_x = DensityUtil.getDisplay(context).widthPixels;
		int from_x = DensityUtil.dip2px(context, 60);
		AnimatorSet bouncer = new AnimatorSet();
		// 通讯录列表动画
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(aq.id(R.id.rl_addresslist).getView(), "x", from_x, to_x);
		// 动画显示 
		bouncer.setDuration(300);
		// Only the list moves here, and the mask's alpha is not animated back.
		bouncer.play(anim1);
		// 设置动画监听
		bouncer.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The mask is set to GONE only after the slide ends, so it stays visible while the
				// list moves out.
				aq.id(R.id.ll_address).gone();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		bouncer.start();
	}
	
	/**
	 * 隐藏设置菜单
	 */
	public static void hideSet(Context context, final AQuery aq) {
		// This mirrors showSet in reverse and moves the settings list back off the right edge.
		int to_x = DensityUtil.getDisplay(context).widthPixels;
		int from_x = DensityUtil.dip2px(context, 60);
		AnimatorSet bouncer = new AnimatorSet();
		// 设置列表动画
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(aq.id(R.id.rl_setlist).getView(), "x", from_x, to_x);
		// 动画显示 
		bouncer.setDuration(300);
		bouncer.play(anim1);
		// 设置动画监听
		bouncer.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The settings mask is set to GONE only once the list has finished moving out.
				aq.id(R.id.ll_set).gone();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		bouncer.start();					
	}
}
