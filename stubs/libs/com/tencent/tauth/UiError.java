// Stand-in for the QQ Connect SDK: the error type of IUiListener.onError.
package com.tencent.tauth;

public class UiError {
}
