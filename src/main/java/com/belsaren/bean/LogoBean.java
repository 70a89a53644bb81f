/*
 * ORMLite row for table db_logo with the same fields as a banner entry, but Id and Enable are
 * strings here.
 */
package com.belsaren.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 图片处理
 */
@DatabaseTable(tableName = "db_logo")
public class LogoBean implements Serializable{
	/**
	 * Auto-assigned primary key, so the server's Id is an ordinary column and rows with equal Id
	 * can coexist.
	 */
	@DatabaseField(generatedId = true)
	public int generatedId;
	@DatabaseField(columnName="Id")
	public String Id;
	@DatabaseField(columnName="Name")
	public String Name;
	@DatabaseField(columnName="Url")
	public String Url;
	@DatabaseField(columnName="Link")
	public String Link;
	@DatabaseField(columnName="StartTime")
	public String StartTime;
	@DatabaseField(columnName="EndTime")
	public String EndTime;
	@DatabaseField(columnName="Enable")
	public String Enable;
}
