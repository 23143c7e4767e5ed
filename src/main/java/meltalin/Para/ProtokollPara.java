/*
 * Parses one C header line of the form "#define NAME 0xHEX" into a name and a numeric command, and
 * marks the result usable through isOk. ProtokollParaList builds one of these for each matching
 * header line.
 */
package meltalin.Para;

import meltalin.Tools.BitTool;

public class ProtokollPara
{
   public static final int TYPE_NO_CHANGE = 0;
   public static final int TYPE_EXPERT_CHANGE = 1;
   public static final int TYPE_CUSTOMER_CHANGE = 2;
   public static final int TYPE_HOLDING = 3;
   public static final int TYPE_INPUT = 4;
   public static final int TYPE_ADRESS = 5;

   public static final String COMMAND_DRIVE2 = "CMD_CTRL";
   public static final String COMMAND_STATUS2 = "NEW_CTRL_CMD";
   public static final String COMMAND_SPEED_ROTOR2 = "NEW_CTRL_N_SOLL";

   String shortBez;
   
   int command;
   boolean ok = false;
   
   public ProtokollPara(String line)
   {
      line = Para.getLineWithoutComments(line);
      // Block comments are blanked first, so "#define" or "0x" that appears only inside a comment
      // does not count.
      if(line.length() > 0 && line.contains("#define") && line.contains("0x"))
      {      
         // Kommando
         int indFrom =  line.indexOf("#define") + 7;
         int indTill =  line.indexOf("0x");
         shortBez = line.substring(indFrom,indTill).trim();
         // These three header names are stored under Para's names, so that CMD_CTRL becomes
         // CMD_DRIVE, for example.
         if( shortBez.compareTo(COMMAND_DRIVE2) == 0 )
            shortBez = Para.COMMAND_DRIVE;

         if( shortBez.compareTo(COMMAND_STATUS2) == 0 )
           shortBez = Para.COMMAND_STATUS;

         if( shortBez.compareTo(COMMAND_SPEED_ROTOR2) == 0 )
           shortBez = Para.COMMAND_SPEED_ROTOR;

         // Adresse
         indFrom = indTill + 2;
         String strAdr = line.substring(indFrom).trim();
         
         // The text after "0x", e.g. "0010" in "#define CMD_CTRL 0x0010", goes to
         // BitTool.getIntFromHex, and only its first result is kept.
         command = BitTool.getIntFromHex(strAdr)[0];

         ok = true;
      }
    }

   public String getShortBez()
   {
      return shortBez;
   }

   public boolean isOk()
   {
      return ok;
   }

   public int getCommand()
   {
      return command;
   }
}
