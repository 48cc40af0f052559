/*
 * Wraps native serial port calls from smitsdk, loaded when the class initializes; they work on the
 * integer file descriptor that open returns. listPorts turns the raw byte block from getport into
 * trimmed port names.
 */
package smit.uart.lib;

public class LibUart {
    static {
        System.loadLibrary("smitsdk");
    }

    public native int open(String Path, int Status);

    public native int cfg(int fd, int Addr, char Func, int Speed);

    public native int send(int fd, byte[] m_TxBuf);

    public native byte[] recv(int fd, int addr);

    public native int cfgBaudrate(int fd, int speed);

    public native byte[] getport();

    public native int close(int fd);

    /**
     * Returns null if getport returns null or throws. Integer division ignores a partial slot at
     * the end, each name is decoded with the platform charset, and trim strips NUL padding along
     * with spaces, since it removes every character up to U+0020.
     */
    public String[] listPorts() {
        try {
            byte[] bytes = getport();
            if (bytes != null) {
                // Each port name occupies a fixed 16-byte slot.
                String[] passageways = new String[bytes.length / 16];
                for (int i = 0; i < passageways.length; i++) {
                    byte[] data = new byte[16];
                    System.arraycopy(bytes, i * 16, data, 0, data.length);
                    String str = new String(data);
                    passageways[i] = str.trim();
                }
                return passageways;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
