/*
 * Category record: ids, name, remark, text product count, sort order, status.
 */
package com.belsaren.model;

public class Category {
    
    public int categoryid;
    
    public String name;
    
    public int parentid;
    
    public String remark;
    
    public String productcount;
    
    public int sortorder;
    
    public int status;
}
