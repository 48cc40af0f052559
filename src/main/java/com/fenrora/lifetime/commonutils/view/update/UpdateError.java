/*
 * A Throwable that carries a numeric code beside its message, so handlers can branch on the code.
 */
package com.fenrora.lifetime.commonutils.view.update;

/**
 * 检查或下载更新时的错误：错误码和说明。
 */
public class UpdateError extends Throwable {

    public final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }
}
