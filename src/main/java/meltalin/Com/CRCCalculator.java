/*
 * Computes 16-bit CRC checksums over byte arrays. getCRCA, getCRCShort and getCalcCRC each pick a
 * mask and a shift direction, then hand the bytes to calcCRC. calcCRC starts from zero and feeds
 * each byte through updateCRC or updateCRCr. getCRC runs its own right-shifting loop starting from
 * 0xFFFF, and calls share no state.
 */
package meltalin.Com;

import meltalin.Tools.BitTool;

/**
 * Ermittelt die CRC-Summe einer Bytefolge
 */
public class CRCCalculator {


	/**
	 * Mode selectors for calcCRC: CRC_L picks the left-shifting updateCRC, and any other value,
	 * CRC_R included, picks updateCRCr.
	 */
	public static final short CRC_L = 0x00;
	public static final short CRC_R = 0x01;

	public static final short M16 = (short) 0xA001;

	public static final short MTT = 0x1021;

	public static final short MLG = (short) 0x8408;	
	
	/**
	 * endIndex is inclusive, so indices 2..5 copy four bytes, which are checked with the reflected
	 * 0xA001 mask from a start value of zero.
	 */
	public static synchronized byte[] getCRCA(byte[] data, int startIndex, int endIndex){
	  byte[] b =new byte[endIndex-startIndex+1];
	  System.arraycopy(data,startIndex, b, 0, endIndex-startIndex+1);
	  short crc=0;
	  crc=calcCRC(b, 0, b.length, M16, CRC_R);
	  return BitTool.getBytes(crc);
	}	

  public static synchronized short getCRCShort(byte[] data, int startIndex, int endIndex){
    byte[] b =new byte[endIndex-startIndex+1];
    System.arraycopy(data,startIndex, b, 0, endIndex-startIndex+1);
    short crc=0;
    crc=calcCRC(b, 0, b.length, M16, CRC_L);
    return crc;
  } 
	
	
  public static synchronized short getCalcCRC(byte[] data){
    short crc=0;
    crc=calcCRC(data, 0, data.length, MTT, CRC_L);
    return crc;    
  }
   
  /**
   * The loop runs while i < Len, so Len acts as the exclusive end index rather than a count from
   * From; an index past the array yields 0.
   */
  public static synchronized short calcCRC(byte[] Buffer, int From, int Len, short sMask, int Mode) {
    short          sCRC;
    int            i = From;
    byte[] b =new byte[Len];
    System.arraycopy(Buffer,0, b, 0, Len);
    sCRC=0;
    try {
      if (Mode==CRC_L) {
        while (i < Len) {
          sCRC = updateCRC(sCRC, (short)(Buffer[i++] & 0xFF), sMask);
        }
      } else {
        while (i < Len) {
          sCRC = updateCRCr(sCRC, (short)(Buffer[i++] & 0xFF), sMask);
        }
      }
    } catch (ArrayIndexOutOfBoundsException ex){sCRC = 0;};
    return sCRC;
  }

  static short updateCRC(short sCRC, short sCh, short sMask) {
    byte           i;

    sCh <<= 8;
    for (i = 0; i < 8; i++) {
      // A negative result means bit 15 of the CRC XOR the aligned data bit is set, which decides
      // whether the mask is applied after the shift.
      if ((sCRC ^ sCh) < 0) {
        sCRC = (short) ((sCRC << 1) ^ sMask);
      }
      else {
        sCRC <<= 1;
      }
      sCh <<= 1;
    }
    return sCRC;
  }

  static short updateCRCr(short sCRC, short sCh, short sMask) {
    byte           i;
     
    for (i=0; i<8; i++) {
      if      ((sCRC ^ sCh) % 2 == 0) {
        // Masking with 0xFFFF stops sign extension: 0x8000 becomes 0x4000, while without the mask
        // the cast would give 0xC000.
        sCRC = (short)((sCRC & 0xFFFF) >>> 1);
      }	else {
        sCRC = (short)(((sCRC & 0xFFFF) >>> 1) ^ sMask);
      }
      sCh >>>= 1;
    }
    return sCRC;
  }  
  
  
  public static synchronized byte[] getCRC(byte[] data, int startIndex, int endIndex){
    byte[] b =new byte[endIndex-startIndex+1];
    System.arraycopy(data,startIndex, b, 0, endIndex-startIndex+1);
    // char serves as an unsigned 16-bit register, so >> shifts in zeros; the start value is 0xFFFF
    // and the reflected mask is 0xA001.
    char wcrc = 0xFFFF;
    char temp;
    int  quality;
    for (int i = 0; i < b.length; i++)
    {
      temp = (char) BitTool.uInt(b[i]);           
      wcrc ^= temp;
      for (int j = 8; j > 0; j--)
      {
        quality = wcrc & 0x0001;
        if (quality>0)
          wcrc = (char) ((wcrc >> 1) ^ 0xA001);
        else
          wcrc = (char)(wcrc  >>1);
      }            
    }

    return BitTool.getBytes(wcrc);
  }
  
  public static void main(String[] args){
    byte[] data=new byte[6];
    data[0]=(byte)6;
    data[1]=(byte)3;
    data[2]=(byte)11;
    data[3]=BitTool.convertToByte(185);
    data[5]=(byte)1;
    BitTool.show(data); 
    byte[] crc=getCRC(data, 0, data.length-1);
    BitTool.show(crc); 
  }
  
}
