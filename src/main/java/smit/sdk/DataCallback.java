/*
 * Callback interface that receives one byte array per onData call.
 */
package smit.sdk;

/**
 * 收包回调接口
 */
public interface DataCallback {

    public void onData(byte[] data);
}
