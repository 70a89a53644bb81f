/*
 * Generic envelope for a JSON reply: a status code, a message, and a payload of type T in data.
 */
package com.belsaren.httpservice;

/**
 * 对应返回的JSON data
 *
 * @param <T>
 */
public class HttpResult<T> extends BaseEntity {
    public int code;
    public String msg;// 接口数据说明
    public T data;// 接口主体对象数据

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Both 200 and 0 count as success; any other code, such as 500, is a failure.
     */
    public boolean isHttpSuccess() {
        if (code == 200 || code == 0) {
            return true;
        } else {
            return false;
        }
    }

}
