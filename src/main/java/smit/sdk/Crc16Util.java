/*
 * Computes a CRC-16 over a hex string with the reflected 0xA001 polynomial and a 0xFFFF start, as
 * in Modbus, and formats it as four hex digits.
 */
package smit.sdk;

public class Crc16Util {

    //参数是hex格式的字符串
    public static String crc16Hex(String s){
        long crcVal=crc16(s.replace(" ",""));
        String crcStr="";
        // d is the high byte and l the low byte. The low byte is written first, so 0x4B37 becomes
        // "374b", in lowercase.
        String d=crcVal/256+"";
        String l=crcVal%256+"";
        if(Integer.toHexString(Integer.parseInt(l)).length()<2){
            crcStr="0"+Integer.toHexString(Integer.parseInt(l));
        }else{
            crcStr=Integer.toHexString(Integer.parseInt(l));
        }
        if(Integer.toHexString(Integer.parseInt(d)).length()<2){
            crcStr+="0"+Integer.toHexString(Integer.parseInt(d));
        }else{
            crcStr+=Integer.toHexString(Integer.parseInt(d));
        }
        return crcStr;
    }

    private static int[] hexToBytes(String hex) {
        hex = hex.replace(" ","");
        if (hex.length() % 2 != 0) {
            hex = hex + " ";
        }
        int[] bs = new int[hex.length() / 2];
        for (int i = 0; i < bs.length; i++) {
            bs[i] = (int) (Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16)&0xFF);
        }
        return bs;
    }

    public static long crc16(String urlString){
        int[] r = hexToBytes(urlString);
        long a=0xffffL;
        long b=0xA001L;
        for(long i=0;i<=r.length-1;i++)
        {
            // Because ^ binds more loosely than +, this is simply a ^ r[i]; the first term only
            // rebuilds a.
            a=a/256*256+a%256^r[(int) i];
            for(long j=0;j<=7;j++)
            {
                long f=a&1;
                a=a/2;
                if(f==1){
                    a=a^b;
                }
            }
        }
        a=a%65536;
        return a;
    }
}
