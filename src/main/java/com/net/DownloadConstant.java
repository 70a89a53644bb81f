package com.net;

/**
 * Download state codes 1 to 6. Each value must stay distinct because states are compared as ints.
 */
public class DownloadConstant {
    public final static int WAIT = 1;//等待
    public final static int START = 2;//下载
    public final static int PAUSE = 3;//暂停
    public final static int FINISH = 4;//完成
    public final static int DELETE = 5;//删除
    public final static int ERROR = 6;//出错
}
