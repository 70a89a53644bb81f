/*
 * Serializable banner payload with an advert group and a logo group, tagged for ORMLite table
 * db_banner.
 */
package com.belsaren.bean;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "db_banner")
public class BannerBean implements Serializable {
	//banner 数据
	public BannerData adv;
	public BannerData logo;
}
