/*
 * A home item with image, title, showtype and the jumptype/jumpparam pair that GeTuiIntentService
 * passes to IntentUtils.HandleJumpType; only that pair has setters.
 */
package com.belsaren.bean;

public class MainInfo {
	private String imageurl;
	private String title;
	private int showtype;
	private int jumptype;
	private String jumpparam;

	public String getImageurl() {
		return imageurl;
	}

	public String getTitle() {
		return title;
	}

	public int getShowtype() {
		return showtype;
	}

	public int getJumptype() {
		return jumptype;
	}

	public void setJumptype(int jumptype) {
		this.jumptype = jumptype;
	}

	public String getJumpparam() {
		return jumpparam;
	}

	public void setJumpparam(String jumpparam) {
		this.jumpparam = jumpparam;
	}
}
