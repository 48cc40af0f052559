/*
 * An immutable value: all three fields are final and set once by the constructor.
 */
package com.fenrora.lifetime.commonutils.niceplayer.videocache;

/**
 * 一个视频源的信息：地址、长度（字节）和类型。
 */
public class SourceInfo {

    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
