/*
 * Declares static native entry points in the smitsdk library, which is loaded once when the class
 * initializes. The calls cover sending raw bytes on two channels, init and antiinit calls that
 * take a Server object and an ip string, and a set of xlcard calls that take app and serial
 * identifiers plus a result string and mostly return byte arrays.
 */
package smit.server;

public class LibServer {
    static {
        // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and none of the
        // native methods below can be called.
        System.loadLibrary("smitsdk");
    }

    public native static void send(byte[] data);

    public native static void sendtms(byte[] data);

    public native static void initServer(Server server, String ip);

    public native static void initTMSServer(Server server, String ip);

    public native static void antiinitServer();

    public native static void antiinitTMSServer();

    public native static int xlcardDeviceAuth(String app_id, String serial_no, String body, String result);

    public native static byte[] xlcardGetTsk(String app_id, String serial_no, String result);

    public native static byte[] xlcardExternalAuth(String app_id, String serial_no, String result);

    public native static byte[] xlcardSyncAuthKey(String app_id, String serial_no, String rsa_public_key, String rsa_hash, String result);

    public native static byte[] xlcardTskEncrypt(String result, byte[] origin_data);

    public native static byte[] xlcardTskDecrypt(String result, byte[] encrypt_data);
}
