// Stand-in for JsBridge's BridgeWebView: a WebView with a map of native handlers and a two-way message bridge to the page.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page to native: the injected script calls onJsMessage(handlerName, data, callbackId) on the
 * "NativeBridge" object; the named handler (or the default one) answers through its callback, which
 * goes back to the page's callback. Native to page: callHandler keeps the callback under a callback
 * id until the page answers with onJsResponse. Scripts wait until the first page has finished and
 * the bridge script is in it.
 */
public class BridgeWebView extends WebView {
	private static final String BRIDGE_JS = "(function(){"
			+ "if(window.WebViewJavascriptBridge)return;"
			+ "var handlers={},callbacks={},seq=0,fallback=null;"
			+ "function send(n,d,cb){var id='';if(cb){id='js_cb_'+(++seq);callbacks[id]=cb;}"
			+ "NativeBridge.onJsMessage(n||'',d==null?'':String(d),id);}"
			+ "var bridge=window.WebViewJavascriptBridge={"
			+ "init:function(h){fallback=h;},"
			+ "registerHandler:function(n,h){handlers[n]=h;},"
			+ "callHandler:function(n,d,cb){send(n,d,cb);},"
			+ "send:function(d,cb){send('',d,cb);},"
			+ "_handleResponse:function(id,d){var cb=callbacks[id];delete callbacks[id];if(cb)cb(d);},"
			+ "_handleMessage:function(n,d,id){var h=handlers[n]||fallback;if(h)h(d,function(r){"
			+ "if(id)NativeBridge.onJsResponse(id,r==null?'':String(r));});}};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
			+ "e.bridge=bridge;document.dispatchEvent(e);})();";

	private final Map<String, BridgeHandler> handlers = new HashMap<>();
	private final Map<String, CallBackFunction> callbacks = new HashMap<>();
	private BridgeHandler defaultHandler = new DefaultHandler();
	/** Scripts sent before the first page finished; null afterwards. */
	private List<String> waiting = new ArrayList<>();
	private int lastId;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(this, "NativeBridge");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.loadUrl("javascript:" + BRIDGE_JS);
				List<String> scripts = waiting;
				waiting = null;
				if (scripts != null) {
					for (String script : scripts) {
						runJs(script);
					}
				}
			}
		});
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		handlers.put(handlerName, handler);
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	/** Calls the page's handler; its answer comes back to the given callback. */
	public void callHandler(String handlerName, String data, CallBackFunction callBack) {
		String callbackId = "";
		if (callBack != null) {
			callbackId = "native_cb_" + (++lastId);
			callbacks.put(callbackId, callBack);
		}
		runJs("WebViewJavascriptBridge._handleMessage(" + JSONObject.quote(handlerName) + ","
				+ JSONObject.quote(data) + "," + JSONObject.quote(callbackId) + ")");
	}

	/** One message from the page: handler name ("" = default handler), data, callback id ("" = no answer wanted). */
	@JavascriptInterface
	public void onJsMessage(final String handlerName, final String data, final String callbackId) {
		onMain(() -> {
			BridgeHandler handler = handlers.get(handlerName);
			if (handler == null) {
				handler = defaultHandler;
			}
			if (handler == null) {
				return;
			}
			handler.handler(data, answer -> {
				if (callbackId != null && !callbackId.isEmpty()) {
					runJs("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
							+ JSONObject.quote(answer) + ")");
				}
			});
		});
	}

	/** The page's answer to a callHandler call. */
	@JavascriptInterface
	public void onJsResponse(final String callbackId, final String data) {
		onMain(() -> {
			CallBackFunction callBack = callbacks.remove(callbackId);
			if (callBack != null) {
				callBack.onCallBack(data);
			}
		});
	}

	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	private void runJs(String script) {
		if (waiting != null) {
			waiting.add(script);
		} else {
			// javascript: URLs are percent-decoded, so a literal % must be escaped.
			loadUrl("javascript:" + script.replace("%", "%25"));
		}
	}
}
