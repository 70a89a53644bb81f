/*
 * Bridge object that the web page's script calls into. Most methods forward the call to a
 * JavascriptInterfaceCallback as a JavascriptAction plus string arguments. The audio methods drive
 * the single MediaPlayer held by App. The phone method dials directly when permission allows. The
 * close-related methods also set the static isJs flag in MultiWebView.WebViewClickListener, so a
 * pending delayed list click is skipped.
 */
package com.belsaren.View.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.belsaren.app.App;

import java.io.IOException;

/**
 * 类描述：js调用本地接口
 */
public class JavascriptInterface {
	/**
	 * Same string that MultiWebView registers this bridge under.
	 */
	public static final String JavascriptMethodName = "pay";
	public Context mContext;
	private JavascriptInterfaceCallback javascriptInterfaceCallback;
	MediaPlayer mMediaPlayer;
	/**
	 * Page kind given at construction; the two-argument constructor leaves it null.
	 */
	private JavascriptType type;
	/**
	 * Receives each page action, with string arguments whose meaning depends on the action.
	 */
	public interface JavascriptInterfaceCallback{
		void onJavascriptExecute(JavascriptAction action, String...s);
	}
	public enum JavascriptType{
		everday,
		activity,
		topic,
		test;
	}
	/**
	 * ActivityClose carries an href or json text, ActivityHandler an activity id, EveryDayLike a
	 * blog id, AudioComplete the audio url, and ActivityShare four strings.
	 */
	public enum JavascriptAction{
		AudioComplete,
		EveryDayLike ,
		ActivityHandler ,
		ActivityClose,
		ActivityShare;
	}
	public JavascriptInterfaceCallback getJavascriptInterfaceCallback() {
		return javascriptInterfaceCallback;
	}
	public void setJavascriptInterfaceCallback(
			JavascriptInterfaceCallback javascriptInterfaceCallback) {
		this.javascriptInterfaceCallback = javascriptInterfaceCallback;
	}
	public JavascriptInterface() {
		super();
	}
	public JavascriptInterface(Context mContext, JavascriptInterfaceCallback mCallback, JavascriptType type) {
		super();
		this.mContext = mContext;
		javascriptInterfaceCallback = mCallback;
		this.type = type;
	}
	public JavascriptInterface(Context mContext, JavascriptInterfaceCallback mCallback) {
		super();
		this.mContext = mContext;
		javascriptInterfaceCallback = mCallback;
	}
	/**
	 * No callback here, so every forwarding method does nothing until
	 * setJavascriptInterfaceCallback is called.
	 */
	public JavascriptInterface(Context mContext) {
		this(mContext, null, JavascriptType.everday);
	}

	/**
	 * js 回调，非 gesture 时通知关闭
	 * @param rel
	 * @param href
	 */
	public void CallBackFunction(String rel, String href) {
		// Any rel other than exactly "gesture" is treated as a close request.
		if(!rel.equals("gesture")){
			// Set before forwarding, so the touch listener's sleeping click thread sees it and
			// skips the list item click for this tap.
			MultiWebView.WebViewClickListener.isJs = true;
			if(javascriptInterfaceCallback != null){
				javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.ActivityClose, href);
			}
		}
	}
	
	/**
	 * 跳转  关闭 添加修改
	 * @param json
	 */
	public void IntentRedirectInterface(String json) {
		// Unlike CallBackFunction, this sets the flag and closes with no condition.
		MultiWebView.WebViewClickListener.isJs = true;
		if(javascriptInterfaceCallback != null){
			javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.ActivityClose, json);
		}
	}

	/**
	 * 拨打电话
	 * @param phoneNum 电话号码
	 */
	public void IntentCallInterface(String phoneNum) {
		// The number is appended as is, e.g. "123" becomes "tel:123".
		Uri uri = Uri.parse("tel:" + phoneNum);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		// Without CALL_PHONE already granted nothing happens: no request and no fallback.
		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			mContext.startActivity(intent);
		}
	}

	/**
	 * 跳转报名
	 * @param activityID
	 */
	public void IntentSignupActivityInterface(String activityID) {
		if(javascriptInterfaceCallback != null){
			javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.ActivityHandler, activityID);
		}
	}

	/**
	 * 播放视频 【 暂时没有视频】
	 * @param videoUrl
	 */
	public void IntentPlayVideoInterface(String videoUrl) {
	}

	/**
	 * 播放音频 , 播放后回调js
	 * @param audioUrl
	 */
	public void IntentPlayAudioInterface(final String audioUrl) {
		// One player is shared through App, so starting a new clip here replaces whatever was
		// playing.
		final MediaPlayer mMediaPlayer = App.getInstance().getMediaPlayer();
		try {
			// Stops current playback before loading the new source.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.setDataSource(audioUrl);
			// On completion the player is stopped and the page is told with AudioComplete and the
			// same url.
			mMediaPlayer.setOnCompletionListener(
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mMediaPlayer.stop();
							if(javascriptInterfaceCallback !=null){
								javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.AudioComplete, audioUrl);
							}
						}
					});
			// prepare is synchronous, so the calling thread waits until the source is loaded.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**停止播放
	 * @param url
	 */
	public void IntentStopAudioInterface(String url) {
		MediaPlayer mMediaPlayer = App.getInstance().getMediaPlayer();
		try {
			// AudioComplete is sent only if something was playing; when idle, nothing is reported.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				if(javascriptInterfaceCallback !=null){
					javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.AudioComplete, url);
				}
			}
		} catch (IllegalArgumentException e) {
			// On player errors AudioComplete is still reported, so the page is not left waiting.
			e.printStackTrace();
			if(javascriptInterfaceCallback !=null){
				javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.AudioComplete, url);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			if(javascriptInterfaceCallback !=null){
				javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.AudioComplete, url);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if(javascriptInterfaceCallback !=null){
				javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.AudioComplete, url);
			}
		}
	}
	
	/**
	 * 喜欢action
	 * @param blogid
	 */
	public void IntentEveryDayLikeInterface(String blogid){
		// Forwards the blog id unchanged.
		if(javascriptInterfaceCallback !=null){
			javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.EveryDayLike, blogid);
		}
	}
	/**
	 * 分享
	 * @param title
	 * @param content
	 * @param url
	 * @param thumb
	 */
	public void IntentShareInterface(String title, String content, String url, String thumb){
		if(javascriptInterfaceCallback != null){
			// Null or empty values become "", so the receiver always gets four non-null strings in
			// the order title, content, url, thumb.
			javascriptInterfaceCallback.onJavascriptExecute(JavascriptAction.ActivityShare, 
					TextUtils.isEmpty(title)?"": title, 
							TextUtils.isEmpty(content)?"":content,
					TextUtils.isEmpty(url)?"":url,
					TextUtils.isEmpty(thumb)?"":thumb);
		}
	}
}
