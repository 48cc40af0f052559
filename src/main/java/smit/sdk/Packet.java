/*
 * Plain holder for type, sequence, length and data; the array is stored, not copied.
 */
package smit.sdk;

/**
 * 数据包类
 */
public class Packet {
    int type;
    int sequence;
    int length;
    byte[] data;

    public Packet(int t, int seq, int len, byte[] data) {
        type = t;
        sequence = seq;
        length = len;
        this.data = data;
    }
}
