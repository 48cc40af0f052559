/*
 * Converts between a hex string of TLV elements and a list of TLV objects: decoding reads two hex
 * digits per byte, and encoding concatenates each element's stored strings.
 */
package smit.app.lib;

import java.util.ArrayList;
import java.util.List;

public class TLVUtil {
    public static List<TLV> decodingTLV(String info){
	// Each byte is two hex digits, so an odd length cannot hold whole bytes.
	if(info == null || info.length()%2!=0) {
        throw new RuntimeException("Invalid tlv, null or odd length");
	}
        List<TLV> tlvTermInfo = new ArrayList<>();
        int readIndex = 0;
        int writeIndex = 0;
        while(readIndex < info.length()){
            try{
                String termstr = info.substring(readIndex, writeIndex = (readIndex+2));
                // Low five bits all set mean a two-byte tag, e.g. 9F then 02 gives 9F02.
                if( (Integer.parseInt(termstr, 16)&0x1f) == 0x1f) {
                    termstr += info.substring(readIndex = writeIndex, writeIndex = readIndex+2);
                }
                String lenStr = info.substring(readIndex = writeIndex, writeIndex = readIndex+2);
                int len = Integer.parseInt(lenStr, 16);
                //long-form length: the low bits give the number of following length bytes
                if(len > 128 ){
                    // E.g. 82 means two more length bytes: len becomes 2, lenStr grows to 820104,
                    // giving 0x0104 = 260.
                    len = len - 0x80;
                    lenStr += info.substring(readIndex = writeIndex, writeIndex = readIndex+2*len);
                    len = Integer.parseInt(lenStr.substring(2), 16);
                }
                // readIndex moves past the value, so the next loop pass reads the next tag.
                String termContent = info.substring(writeIndex, readIndex = writeIndex+2*len);
                TLV tlv=new TLV(termstr, lenStr, termContent);
                tlvTermInfo.add(tlv);
            }catch(NumberFormatException e) {
                throw new RuntimeException("Error parsing number", e);
            } catch (IndexOutOfBoundsException e) {
                throw new RuntimeException("Error processing field", e);
            }
        }
        return tlvTermInfo;
    }

    public static String encodingTLV(List<TLV> tlvList) {
        String result = "";
        for(int listIndex = 0;listIndex < tlvList.size();listIndex++){
            TLV tlvData = tlvList.get(listIndex);
            result = result + tlvData.getTag() + tlvData.getLength() + tlvData.getValue();
        }
        return result;
    }
}
