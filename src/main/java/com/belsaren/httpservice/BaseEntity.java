package com.belsaren.httpservice;

/**
 * 通过网络请求拿到的实体父类
 */
public class BaseEntity   {
}
