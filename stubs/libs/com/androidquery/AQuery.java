// Stand-in for the AQuery (android-query) view helper: the chained members the app calls, doing the real view work and loading images by URL.
package com.androidquery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Works on one current view, chosen with id(...): looked up under the root view if there is one,
 * else in the activity. Every call is a no-op when the current view is missing or of another type.
 */
public class AQuery {
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, "aquery-image");
		t.setDaemon(true);
		return t;
	});
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The last URL asked for each ImageView, so a late answer for a recycled view is dropped. Main thread only. */
	private static final Map<ImageView, String> WANTED = new WeakHashMap<>();

	private final Activity act;
	private final View root;
	private View view;

	public AQuery(Activity act) {
		this(act, null);
	}

	public AQuery(View root) {
		this(null, root);
	}

	public AQuery(Activity act, View root) {
		this.act = act;
		this.root = root;
		this.view = root;
	}

	public AQuery id(int id) {
		view = root != null ? root.findViewById(id) : act != null ? act.findViewById(id) : null;
		return this;
	}

	public AQuery id(View view) {
		this.view = view;
		return this;
	}

	public View getView() {
		return view;
	}

	public CharSequence getText() {
		return view instanceof TextView ? ((TextView) view).getText() : null;
	}

	public boolean isChecked() {
		return view instanceof CompoundButton && ((CompoundButton) view).isChecked();
	}

	public AQuery text(CharSequence text) {
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
		return this;
	}

	public AQuery textColorId(int colorId) {
		if (view instanceof TextView) {
			((TextView) view).setTextColor(view.getResources().getColor(colorId));
		}
		return this;
	}

	/** Installs the given drawables themselves (sized to their intrinsic bounds), so callers can read them back. */
	public AQuery compoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if (view instanceof TextView) {
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}
		return this;
	}

	public AQuery visible() {
		return visibility(View.VISIBLE);
	}

	public AQuery invisible() {
		return visibility(View.INVISIBLE);
	}

	public AQuery gone() {
		return visibility(View.GONE);
	}

	private AQuery visibility(int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
		return this;
	}

	public AQuery clicked(View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
		return this;
	}

	public AQuery clickable(boolean clickable) {
		if (view != null) {
			view.setClickable(clickable);
		}
		return this;
	}

	public AQuery enabled(boolean enabled) {
		if (view != null) {
			view.setEnabled(enabled);
		}
		return this;
	}

	public AQuery tag(Object tag) {
		if (view != null) {
			view.setTag(tag);
		}
		return this;
	}

	/** 0 clears the background. */
	public AQuery background(int resId) {
		if (view != null) {
			view.setBackgroundResource(resId);
		}
		return this;
	}

	/** Checking fires the button's checked-change listener, as CompoundButton does. */
	public AQuery checked(boolean checked) {
		if (view instanceof CompoundButton) {
			((CompoundButton) view).setChecked(checked);
		}
		return this;
	}

	/** null detaches the listener. */
	public AQuery check(CompoundButton.OnCheckedChangeListener listener) {
		if (view instanceof CompoundButton) {
			((CompoundButton) view).setOnCheckedChangeListener(listener);
		}
		return this;
	}

	/** 0 clears the image. */
	public AQuery image(int resId) {
		if (view instanceof ImageView) {
			if (resId == 0) {
				((ImageView) view).setImageDrawable(null);
			} else {
				((ImageView) view).setImageResource(resId);
			}
		}
		return this;
	}

	public AQuery image(Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		}
		return this;
	}

	/** Decodes the picture here and shows it (an unreadable one clears the view). */
	public AQuery image(Uri uri) {
		if (view instanceof ImageView) {
			try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
				((ImageView) view).setImageBitmap(BitmapFactory.decodeStream(in));
			} catch (Exception e) {
				((ImageView) view).setImageDrawable(null);
			}
		}
		return this;
	}

	/**
	 * Fetches and decodes the picture off the main thread and shows it on the main thread. A failed
	 * load leaves the view as it was; loaded pictures are kept in a small memory cache.
	 */
	public AQuery image(final String url) {
		if (!(view instanceof ImageView) || url == null || url.isEmpty()) {
			return this;
		}
		final ImageView iv = (ImageView) view;
		WANTED.put(iv, url);
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return this;
		}
		LOADER.execute(() -> {
			final Bitmap bitmap = fetch(url);
			if (bitmap == null) {
				return;
			}
			new Handler(Looper.getMainLooper()).post(() -> {
				CACHE.put(url, bitmap);
				if (url.equals(WANTED.get(iv))) {
					iv.setImageBitmap(bitmap);
				}
			});
		});
		return this;
	}

	private static Bitmap fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
			}
			byte[] bytes = out.toByteArray();
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** In dip; -1 and -2 stay MATCH_PARENT and WRAP_CONTENT. */
	public AQuery width(int width) {
		return width(width, true);
	}

	public AQuery width(int width, boolean dip) {
		return size(true, width, dip);
	}

	/** In dip; -1 and -2 stay MATCH_PARENT and WRAP_CONTENT. */
	public AQuery height(int height) {
		return height(height, true);
	}

	public AQuery height(int height, boolean dip) {
		return size(false, height, dip);
	}

	private AQuery size(boolean width, int n, boolean dip) {
		ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
		if (lp != null) {
			if (n > 0 && dip) {
				n = dip2px(n);
			}
			if (width) {
				lp.width = n;
			} else {
				lp.height = n;
			}
			view.setLayoutParams(lp);
		}
		return this;
	}

	/** In dip. */
	public AQuery margin(float left, float top, float right, float bottom) {
		ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).setMargins(dip2px(left), dip2px(top), dip2px(right), dip2px(bottom));
			view.setLayoutParams(lp);
		}
		return this;
	}

	private int dip2px(float dip) {
		return (int) (dip * view.getResources().getDisplayMetrics().density + 0.5f);
	}
}
