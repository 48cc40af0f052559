/*
 * Holds one tag-length-value element as hex strings, kept as read, so encodingTLV can rejoin them
 * unchanged.
 */
package smit.app.lib;

/**
 * TLV model
 */
public class TLV {
    /**
     * length holds the raw length bytes in hex, not the value's byte count.
     */
    String tag,length,value;

    public TLV(String tag, String length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
