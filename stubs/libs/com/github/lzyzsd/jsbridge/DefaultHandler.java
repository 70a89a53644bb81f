// Stand-in for JsBridge: takes messages sent with no handler name (or an unknown one) and answers with an empty string.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack("");
		}
	}
}
