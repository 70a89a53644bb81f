/*
 * WebView that enables script, DOM storage and caching, tags its user agent and exposes a
 * JavascriptInterface named "pay" with itself as the callback. Inside an AdapterView row,
 * setOnClickerListener turns a tap that moves less than 2 pixels into performItemClick after 500
 * ms. The click is skipped if a bridge call set the shared isJs flag in the meantime. The page
 * still receives the touch either way.
 */
package com.belsaren.View.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;

public class MultiWebView extends WebView implements JavascriptInterface.JavascriptInterfaceCallback{
	public WebViewClickListener clickListener;

	public MultiWebView(Context context) {
		super(context);
		init();
	}

	public MultiWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	@SuppressLint("JavascriptInterface") 
	private void init() {
		WebSettings mWebSettings = this.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setLightTouchEnabled(true);
		mWebSettings.setSupportZoom(false);
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		mWebSettings.setBlockNetworkImage(false);
		mWebSettings.setDomStorageEnabled(true); 
		
		String orgWebUA = mWebSettings.getUserAgentString(); //设置 useragent; 
		// The marker is appended with no separator, e.g. a default ending "537.36" becomes
		// "537.36gsb_app_user_agent".
		mWebSettings.setUserAgentString(orgWebUA + "gsb_app_user_agent");
		
		// 1024 * 1024 * 8 = 8 MiB.
		mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		//设置可以访问文件
		mWebSettings.setAllowFileAccess(true);
		//设置支持缓存
		mWebSettings.setAppCacheEnabled(true);
		//根据cache-control决定是否从网络上取数据。（无网络时，会使用缓存的数据，无论是否过期）
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// This view's onJavascriptExecute is empty, so forwarded actions have no effect here
		// beyond the isJs flag.
		this.addJavascriptInterface(new JavascriptInterface(getContext(), this),  "pay");
		
		// Returning true consumes long presses, so the WebView's own long-press handling never
		// runs.
		this.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});

		// Clears the cache, including disk files, each time a view is constructed.
		this.clearCache(true);
	}
	

	/**
	 * 
	 * @描述：点击网页时触发列表的条目点击
	 * @param adapterView
	 * @param position
	 */
	public void setOnClickerListener(AdapterView adapterView, int position) {
		// Replaces any earlier listener; the position is fixed now, so a recycled row must call
		// this again.
		clickListener = new WebViewClickListener(this, adapterView, position);
		this.setOnTouchListener(clickListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 
	 * @描述：加载 html 数据
	 * @param data
	 */
	public void showData(String data) {
		// With a null base URL, relative links in the HTML have no site to resolve against.
		super.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}

	/***************************** 扩展 监听器 ********************************/
	public static class WebViewClickListener implements android.view.View.OnTouchListener {
		private AdapterView adapterView;
		private int position;
		private WebView webView;

		public WebViewClickListener(WebView webView, AdapterView adapterView, int position) {
			this.adapterView = adapterView;
			this.position = position;
			this.webView = webView;
		}

		public static long time = 0;

		/**
		 * Static, so one bridge call cancels the next pending click of any listener, in any list.
		 */
		public static boolean isJs = false;
		/**
		 * Example: down at (100,100), up at (101.5,100.5) gives gaps 1.5 and 0.5, both under 2, so
		 * it is a click; up at (103,100) is not.
		 */
		private float offset = 2;
		private float x;
		private float y;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				x = event.getX();
				y = event.getY();
				break;

			// A cancelled gesture with little movement also counts as a click.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				float x1 = event.getX();
				float y1 = event.getY();
				if(Math.abs(x1 - x) < offset && Math.abs(y1 - y) < offset){
					sendClick();
				}
				break;
			}
			// Returning false lets the WebView still handle the touch, so both the page and the
			// list can react.
			return false;
		}
		
		/**
		 * 延迟使用
		 */
		private Handler handler = new Handler() {
			@Override
			public void dispatchMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0: 
					adapterView.performItemClick(webView, position, 0);
					break;
				default:
					break;
				}
			};
		};

		/**
		 * The 500 ms sleep gives page script time to set isJs. The flag is then reset either way,
		 * so it suppresses only one click.
		 */
		public void sendClick() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
						if (!isJs) {
							handler.sendEmptyMessage(0);
						}
						isJs = false;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void onJavascriptExecute(JavascriptInterface.JavascriptAction action, String... s) {
	}
}
