/*
 * Groups MainInfo entries into three separate lists, banner, grid and main, and each list has its
 * own getter and setter.
 */
package com.belsaren.bean;

import java.util.ArrayList;

public class MainInfoList {
	/**
	 * Each list starts as null and is set on its own, so a reader must check every list for null
	 * before iterating it.
	 */
	private ArrayList<MainInfo> bannerInfos;
	private ArrayList<MainInfo> gridInfos;
	private ArrayList<MainInfo> mainInfos;

	public ArrayList<MainInfo> getBannerInfos() {
		return bannerInfos;
	}

	public void setBannerInfos(ArrayList<MainInfo> bannerInfos) {
		this.bannerInfos = bannerInfos;
	}

	public ArrayList<MainInfo> getGridInfos() {
		return gridInfos;
	}

	public void setGridInfos(ArrayList<MainInfo> gridInfos) {
		this.gridInfos = gridInfos;
	}

	public ArrayList<MainInfo> getMainInfos() {
		return mainInfos;
	}

	public void setMainInfos(ArrayList<MainInfo> mainInfos) {
		this.mainInfos = mainInfos;
	}

}
