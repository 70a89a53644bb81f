/*
 * Single banner entry with Id, Name, Url and Link, start and end times kept as text, and an Enable
 * flag, each mapped to a same-named ORMLite column.
 */
package com.belsaren.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BannerList implements Serializable{
    @DatabaseField(columnName = "Id")
    public int Id;
    @DatabaseField(columnName = "Name")
    public String Name;
    @DatabaseField(columnName = "Url")
    public String Url;
    @DatabaseField(columnName = "Link")
    public String Link;
    @DatabaseField(columnName = "StartTime")
    public String StartTime;
    @DatabaseField(columnName = "EndTime")
    public String EndTime;
    @DatabaseField(columnName = "Enable")
    public boolean Enable;
}
