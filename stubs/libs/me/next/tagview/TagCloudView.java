// Stand-in for the TagCloudView widget: one clickable TextView per tag, laid out left to right in wrapping rows.
package me.next.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TagCloudView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(int position);
	}

	private OnTagClickListener onTagClickListener;
	private final int gap;

	/**
	 * This stub ignores the attributes apart from passing them to ViewGroup, unlike the library,
	 * which reads its own custom XML attributes for tag styling and spacing; here the gap is
	 * always 8 dp, and the text size, colours, padding and rounded background are fixed in
	 * setTags.
	 */
	public TagCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = dp(8);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		onTagClickListener = listener;
	}

	/** Replaces the shown tags; a tap reports the tag's index in the list. */
	public void setTags(List<String> tags) {
		removeAllViews();
		if (tags == null) {
			return;
		}
		for (int i = 0; i < tags.size(); i++) {
			final int position = i;
			TextView tv = new TextView(getContext());
			tv.setText(tags.get(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setTextColor(Color.parseColor("#666666"));
			tv.setSingleLine(true);
			tv.setPadding(dp(12), dp(6), dp(12), dp(6));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.parseColor("#F2F2F2"));
			bg.setStroke(1, Color.parseColor("#DDDDDD"));
			bg.setCornerRadius(dp(14));
			tv.setBackground(bg);
			tv.setOnClickListener(v -> {
				if (onTagClickListener != null) {
					onTagClickListener.onTagClick(position);
				}
			});
			addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
		int inner = maxWidth - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(inner, 0), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth();
			if (x > 0 && x + w > inner) {
				x = 0;
				y += rowHeight + gap;
				rowHeight = 0;
			}
			x += w + gap;
			usedWidth = Math.max(usedWidth, x - gap);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int inner = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > inner) {
				x = 0;
				y += rowHeight + gap;
				rowHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + gap;
			rowHeight = Math.max(rowHeight, h);
		}
	}

	private int dp(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
