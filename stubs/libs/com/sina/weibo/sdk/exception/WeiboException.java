// Stand-in for the Weibo SDK: its unchecked exception.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
