package com.belsaren.bean;

import android.graphics.Bitmap;

/**
 * A picture code: the image and the "code" header that came with it.
 */
public class PicCode {
	private String code;
	private Bitmap bitmap;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
