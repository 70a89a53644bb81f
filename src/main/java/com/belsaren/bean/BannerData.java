/*
 * One banner group: its slot id, show time as text, and the list of entries to display.
 */
package com.belsaren.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerData implements Serializable {
    @DatabaseField(columnName = "adspaceId")
    public int adspaceId;
    @DatabaseField(columnName = "showTime")
    public String showTime;
    public ArrayList<BannerList> list;
}
