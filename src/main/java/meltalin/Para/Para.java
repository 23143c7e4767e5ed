/*
 * Holds the program-wide settings in one lazily created shared instance. Construction identifies
 * the user from the licence or through a login dialog. It then loads the port, Modbus address,
 * master-data path and logging switches from the system parameters, and decodes the permission and
 * module flags from two bit masks in Motor.ini. getParaFromDB later overwrites these flags, the
 * header-file lists and the images from the selected motor model and the user's parameters, and
 * then rebuilds the motor and protocol parameter lists. The static helpers read header files and
 * blank out block comments for the parsers in this package.
 */
package meltalin.Para;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.util.ArrayList;

import meltalin.Common.LicenceObject;
import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorPara;
import meltalin.Derby.DBMotorType;
import meltalin.Derby.DBSysPara;
import meltalin.Derby.DBUser;
import meltalin.Derby.DBUserPara;
import meltalin.Gui.LoginDialog;
import meltalin.Motor.MotorDB;
import meltalin.Tools.MyTokenizer;
import meltalin.Tools.ReadWriteIni;
import meltalin.Tools.Toolbox;

public class Para
{
   public static final String COMMAND_MCU_RESET = "CMD_MCU_RESET";
   public static final String COMMAND_DRIVE = "CMD_DRIVE";
   public static final String COMMAND_CTRL = "CMD_CTRL";
   public static final String COMMAND_ONLINE = "CMD_ONLINE";
   public static final String COMMAND_SET_PAR_1 = "CMD_SET_1";
   public static final String COMMAND_SET_PAR_2 = "CMD_SET_2";
   public static final String COMMAND_SET_PAR_3= "CMD_SET_3";
   public static final String COMMAND_FLASH_ADDRESS="CMD_FLASH_0;NEW_ADDRESS";
   public static final String COMMAND_FLASH_REGISTER="CMD_FLASH_0;REGISTER_FLASH";
   public static final String COMMAND_FLASH_RESTORE="CMD_FLASH_0;RESTORE_DEFAULT";
   public static final String COMMAND_STATUS="NEW_MOTOR_STATUS";
   public static final String COMMAND_SPEED="NEW_SPEED_SOLL";
   public static final String COMMAND_SPEED_ROTOR="NEW_SPEED_ROTOR_SOLL";
   public static final String COMMAND_CTRL_MODUS="NEW_CTRL_MODUS";
   public static final String REGISTER_HOLD="REGISTER_HOLD";
   
   public static final int ERROR=0x9999;

   public final static String MOTOR_TYP = "MOTOR_TYP";
   public final static String MOTOR_MODEL = "MOTOR_MODEL";
   public final static String MOTOR_MODUS = "CTRL_MODUS";
   public final static String SOFTWARE_VERSION = "SOFTWARE_VERSION";
   
   public final static int MODUS_MANUELL = 7;
   public final static int MODUS_PROTOKOLL = 0;
   
   public static String modusTexts[] = {"Protokoll" , "Manuell"};
   
   /**
    * Shared instance, set only by getDefault; calling the public constructor directly does not
    * store it here.
    */
   static Para para = null;
 
   
   String version = "2.14";
   
   DBUser user = null;
   String comPort = "COM3";
   String pathMasterData = "";
   String title = "";
   
   boolean log = false;
   boolean logSerial = false;
   /**
    * The field starts at 1, but getPara replaces it with the stored value, or 16 when none is
    * stored; lastModBusAdrIBN is neither loaded nor saved in this class.
    */
   int lastModBusAdrOnline = 1;
   int lastModBusAdrIBN = 1;
   
   // Benutzer-Eigenschaften
   boolean ibn = false;
   /**
    * ibn, exp, kun and def are first replaced in getPara from the ini bit masks and later from the
    * user's parameters in getParaFromDB; arc is set only there.
    */
   boolean arc = false;
   boolean def = false;
   boolean exp = false;
   boolean kun = true;
   
   // Modul-Eigenschaften
   boolean onl = true;
   /**
    * onl, reg, test and bhl also come from the ini masks in getPara; getParaFromDB then takes onl,
    * test and bhl from the motor model's parameters and reg from the user's.
    */
   boolean reg = true;
   boolean test = true;
   boolean bhl = true;
   /**
    * Set only by getParaFromDB from the user's parameters, so these stay false until a motor model
    * has been loaded.
    */
   boolean write_all=false;
   boolean write_one=false;
   boolean reset=false;
   
   
   /**
    * Header-file lines taken from the motor model's Pfad_h* parameters; they stay null until
    * getParaFromDB runs.
    */
   ArrayList<String> h_RegisterList = null; 
   ArrayList<String> h_LimitsList = null;
   ArrayList<String> h_ParameterList = null;
   ArrayList<String> h_SIFaktorList = null;
   
   BufferedImage bufferedImageLogo = null;
   BufferedImage bufferedImageFoto = null;
   BufferedImage bufferedImageHelpExpert = null;
   BufferedImage bufferedImageHelpKunde = null;
        
   MotorParaList motorParaList = null;
   ProtokollParaList protokollParaList = null;
   
   /**
    * Created as a field initializer, so it exists before the constructor's getPara reads Date1 and
    * Date2.
    */
   ReadWriteIni ini = new ReadWriteIni("Motor.ini", false);
   
   public Para()
   {
      getPara();
   }
      
   /**
    * On first use this runs getPara, which may show the login dialog or end the process, and then
    * builds the lists with a null model, meaning the default header files. para is assigned before
    * getParaLists, so any getDefault call made while the lists are being built gets this instance.
    */
   public static Para getDefault()
   {
      if(para == null)
      {
         para = new Para();
         para.getParaLists(null);
         
      } 
      return para;
   }

   /**
    * Runs from the constructor. If the licence has no name, the login dialog is shown, and when it
    * yields no active user the process ends through System.exit(0). user has to be set before the
    * logo and foto lookups at the end.
    */
   public void getPara()
   {
      LicenceObject licence = LicenceObject.readLicence();
      
      if(licence.getName() != null)
         user = DBUser.get(MotorDB.getFactory(), licence.getName());
      else
      {
         user = null;
         LoginDialog dialog = new LoginDialog(null, "login", true);
         dialog.setBounds(100, 100, 300, 170);
         dialog.setVisible(true);
         
         if(dialog.getActiveUser() != null)
            user = dialog.getActiveUser();
         else
            System.exit(0);
      }
    
      
      comPort = DBSysPara.getSysParaString(MotorDB.getFactory(),"COM", "COM3");
      // The stored value wins; 16 is used only when no value is stored.
      lastModBusAdrOnline = DBSysPara.getSysParaInt(MotorDB.getFactory(), "LastModbusAdrOnline", 16);
      pathMasterData = DBSysPara.getSysParaString(MotorDB.getFactory(), "PathMasterData");
      // A relative stored path is anchored at Toolbox.getPath() and gets a trailing backslash; an
      // empty stored path stays empty because the default passed is "".
      pathMasterData = buildPath(pathMasterData, "", true);
      log = DBSysPara.getSysParaBool(MotorDB.getFactory(), "Log", false);
      logSerial = DBSysPara.getSysParaBool(MotorDB.getFactory(), "LogSerial", false);
            
      boolean flags[];
      // "x" marks a missing entry, and getBoolValues answers it by returning the defaults
      // unchanged.
      String date = ini.getPrivateProfileString("System", "Date1", "x");
      // Defaults used when Date1 is missing or out of range: onl and kun true, exp and ibn false.
      // The index order follows getBoolValues, where index 0 is the most significant of the four
      // bits.
      boolean defaults[] = new boolean[4];
      defaults[0] = true;
      defaults[1] = true;
      flags = getBoolValues(date,defaults);
      onl = flags[0];
      kun = flags[1];
      exp = flags[2];
      ibn = flags[3];
       
      
      date = ini.getPrivateProfileString("System", "Date2", "x");
      
      // A fresh all-false array, so reg, test, bhl and def default to false when Date2 is missing.
      flags = new boolean[4];
      
      flags = getBoolValues(date,flags);
      reg = flags[0];
      test = flags[1];
      bhl = flags[2];
      def = flags[3];
              
      // Starts from the user's own images; getLogoAndFoto may later replace them with the motor
      // model's.
      bufferedImageLogo = DBUserPara.get(user, "Logo").getBufferedImage();
      bufferedImageFoto = DBUserPara.get(user, "Foto").getBufferedImage();
   }

   
   /**
    * Builds both lists anew from the given model, with null meaning the default header files;
    * callers still holding the previous list objects keep the old contents.
    */
   public void getParaLists(DBMotorModel dbMotorModel)
   {  
      motorParaList = new MotorParaList(dbMotorModel);
      protokollParaList = new ProtokollParaList(dbMotorModel);           
   }
   
   /**
    * User parameters decide the permissions (ibn, arc, def, exp, kun, reg and the write and reset
    * rights), while the motor model's own parameters decide onl, test, bhl, the four header-file
    * lists and the help images.
    */
   public void getParaFromDB(DBMotorType dbMotorType, DBMotorModel dbMotorModel)
   {
      ArrayList<DBMotorPara> motorParaListDB = DBMotorPara.getAll(dbMotorModel);
   
      ibn = DBUserPara.get(user, "IBN").getValueBool();
      arc = DBUserPara.get(user, "Archiv").getValueBool();     
      
      def = DBUserPara.get(user, "Default").getValueBool();
      exp = DBUserPara.get(user, "Expert").getValueBool();
      kun = DBUserPara.get(user, "Kunde").getValueBool();
      onl = MotorDB.getMotorPara(motorParaListDB,"Online").getValueBool();
      reg = DBUserPara.get(user, "Register").getValueBool();
      write_all=DBUserPara.get(user, "Write_All").getValueBool();
      write_one=DBUserPara.get(user, "Write_One").getValueBool();
      reset=DBUserPara.get(user, "Reset").getValueBool();
      test = MotorDB.getMotorPara(motorParaListDB,"Steuerung").getValueBool();
      bhl = MotorDB.getMotorPara(motorParaListDB,"BHL_Steuerung").getValueBool();
      h_RegisterList = MotorDB.getMotorPara(motorParaListDB,"Pfad_h").getFileList();
      h_LimitsList = MotorDB.getMotorPara(motorParaListDB,"Pfad_h_Limits").getFileList();
      h_ParameterList = MotorDB.getMotorPara(motorParaListDB,"Pfad_h_Parameter").getFileList();
      h_SIFaktorList = MotorDB.getMotorPara(motorParaListDB,"Pfad_h_SIFaktoren").getFileList();
      getLogoAndFoto(motorParaListDB);
      bufferedImageHelpExpert = MotorDB.getMotorPara(motorParaListDB,"Help_Expert").getBufferedImage();
      bufferedImageHelpKunde = MotorDB.getMotorPara(motorParaListDB,"Help_Kunde").getBufferedImage();
      // Must stay last: with an H path, ProtokollParaList reads h_ParameterList through
      // getDefault, so that list has to be filled first.
      getParaLists(dbMotorModel);
   }

   /**
    * The model's logo is used only when both its image and its stored path are present, and in
    * that case the model's foto is kept as read, even if null. Otherwise the logo falls back to
    * the user's, and so does the foto when the model gives no image or an empty path. With a null
    * list, as passed by setUser, both images come from the user.
    */
   public void getLogoAndFoto(ArrayList<DBMotorPara> motorParaListDB)
   {
      String pathL = null;
      boolean newLogo = false;
      if(motorParaListDB != null)
      {
         pathL = MotorDB.getMotorPara(motorParaListDB,"Logo").getValueString();
         bufferedImageLogo = MotorDB.getMotorPara(motorParaListDB,"Logo").getBufferedImage();
      }
      if(bufferedImageLogo != null && pathL != null && pathL.length() != 0)
         newLogo = true;
      else
         bufferedImageLogo = DBUserPara.get(user, "Logo").getBufferedImage();
      
      String pathF = null;
      if(motorParaListDB != null)
      {
         pathF = MotorDB.getMotorPara(motorParaListDB,"Foto").getValueString();
         bufferedImageFoto = MotorDB.getMotorPara(motorParaListDB,"Foto").getBufferedImage();
      }
      if(!newLogo)
      {
         if(bufferedImageFoto == null || pathF == null || pathF.length() == 0)
            bufferedImageFoto = DBUserPara.get(user, "Foto").getBufferedImage();
      }
   }
   
   /**
    * Example: "data" with endWithSlash becomes Toolbox.getPath() + "\data\", while "D:\data" only
    * gains the trailing backslash. Any ":" in the path makes it count as absolute, and when both
    * input and default are empty the empty string is returned.
    */
   public String buildPath(String inputPath, String defPath, boolean endWithSlash)
   {
      if(inputPath == null || inputPath == "")
         inputPath = defPath;
      if(inputPath.length() > 0)
      {
         if(!inputPath.contains(":"))
         {
             inputPath = Toolbox.getPath() + "\\" + inputPath;
         }
         if(endWithSlash)
         {
            if(!inputPath.endsWith("\\"))
               inputPath += "\\";
         }
      }
      return inputPath;
   }
   
   // Erste Zahl des Strings als 4-Bit-Maske in die Flags uebernehmen
   public boolean[] getBoolValues(String boolStr, boolean[] def )
   {
      // The given array is filled in place and returned, so the caller's defaults change too.
      // Example: a first token of 5 gives binary "101", padded to "0101", so val[0]=false,
      // val[1]=true, val[2]=false and val[3]=true.
      boolean val[] = def;
      if(boolStr.compareTo("x") != 0 )
      {
         MyTokenizer t = new MyTokenizer(boolStr," ");
         int key = (new Integer(t.get(0)));

         // The binary digits are read back as a decimal number only so that %04d can left-pad them
         // with zeros to four places.
         String keyStr =  String.format("%04d",new BigInteger(Integer.toBinaryString(key)));
         // Only up to four digits, that is values 0 to 15, are applied; larger values and negative
         // ones (32 binary digits) leave the array as given.
         if(keyStr.length() < 5 ) 
         {
            for(int i=keyStr.length()-1; i >= 0; i--)
            {
               String str = keyStr.substring(i, i+1);
               if(str.equals("1"))
                  val[i] = true;
               else
                  val[i] = false;
            }
         }
      }
      
      return val;
   }
   
   /**
    * Writes the five system settings under their keys, each with a German description; the title
    * and lastModBusAdrIBN are not stored.
    */
   public void setPara()
   {
      DBSysPara.setValue(MotorDB.getFactory(), "COM", "ComPort", comPort);
      DBSysPara.setValue(MotorDB.getFactory(), "LastModbusAdrOnline", "Modbus-Adresse", lastModBusAdrOnline);
      DBSysPara.setValue(MotorDB.getFactory(), "PathMasterData","Pfad Stammdaten", pathMasterData);
      DBSysPara.setValue(MotorDB.getFactory(), "Log", "Logging aktiv", log);
      DBSysPara.setValue(MotorDB.getFactory(), "LogSerial", "Logging seriell aktiv", logSerial);
      
   }

   /**
    * Each line has its tabs removed. RandomAccessFile.readLine turns every byte into one char, so
    * multi-byte characters are not decoded. A missing file is reported on standard output and
    * yields an empty list; other read errors print a stack trace and return the lines read so far.
    */
   public static ArrayList<String> readHFile(String fn)
   {
      RandomAccessFile raf;
      String str;
      
      ArrayList<String> fileList = null;
      fileList = new ArrayList<String>();
      try
      {
         raf = new RandomAccessFile(fn, "r");
         while ((str = raf.readLine()) != null)
         {
            str = Toolbox.removeChar(str, '\t');
            fileList.add(str);
         }
         raf.close();
      }
      catch (FileNotFoundException ex)
      {
         System.out.println("File not found: " + fn);
      }
      catch (IOException ex)
      {
         ex.printStackTrace();
      }
      
      return fileList;
   }
   
   public static String getLineWithoutComments(String line)
   {
      int indFrom, indTill;
      String blanks;
      while(line.contains("/*"))
      {
         indFrom =  line.indexOf("/*");
         indTill =  line.indexOf("*/", indFrom);
         // Nicht abgeschlossener Kommentar reicht bis zum Zeilenende
         if(indTill < 0)
            indTill = line.length();
         else
            indTill += 2;
         char[] commentArray = line.substring(indFrom, indTill).toCharArray();
         for( int i = 0; i < commentArray.length; i++ )
            commentArray[i] = ' ';
         blanks = new String(commentArray);
         line = line.substring(0, indFrom) + blanks + line.substring(indTill);
      }
      
      return line;
   }
   
   public MotorParaList getMotorParaList()
   {
      return motorParaList;
   }

   public String getComPort()
   {
      return comPort;
   }

   public void setComPort(String comPort)
   {
      this.comPort = comPort;
      // Unlike the other setters, this one saves at once, writing all five system values.
      setPara();
   }

   public String getTitle()
   {
      return title;
   }

   public void setTitle(String title)
   {
      this.title = title;
   }

   public boolean isLog()
   {
      return log;
   }

   public void setLog(boolean log)
   {
      this.log = log;
   }

   public boolean isLogSerial()
   {
      return logSerial;
   }

   public void setLogSerial(boolean logSerial)
   {
      this.logSerial = logSerial;
   }

   public int getLastModBusAdrOnline()
   {     
      return lastModBusAdrOnline;
   }

   /**
    * Only the field changes; setPara has to be called to store it.
    */
   public void setLastModBusAdrOnline(int lastModBusAdrOnline)
   {
      this.lastModBusAdrOnline = lastModBusAdrOnline;
   }

   public int getLastModBusAdrIBN()
   {
      return lastModBusAdrIBN;
   }

   public void setLastModBusAdrIBN(int lastModBusAdrIBN)
   {
      this.lastModBusAdrIBN = lastModBusAdrIBN;
   }

   public ProtokollParaList getProtokollParaList()
   {
      return protokollParaList;
   }

   public boolean isIbn()
   {
      return ibn;
   }

   public boolean isArc()
   {
      return arc;
   }
  
   public boolean isExp()
   {
      return exp;
   }

   public boolean isKun()
   {
      return kun;
   }

   public boolean isOnl()
   {
      return onl;
   }
   
   public String getVersion()
   {  
      return version;
   }

   public boolean isReg()
   {
      return reg;
   }

   public boolean isTest()
   {
      return test;
   }

   public boolean isBHL()
   {
      return bhl;
   }

   public String getPathMasterData()
   {  
      return pathMasterData;
   }

   /**
    * The value is kept as given and is not passed through buildPath.
    */
   public void setPathMasterData(String pathMasterData)
   {
      this.pathMasterData = pathMasterData;
   }

   public DBUser getUser()
   {
      return user;
   }

   public boolean isDef() 
   {
      return def;
   }

   /**
    * Picks logo and foto again from the new user's parameters, which drops any images taken from a
    * motor model.
    */
   public void setUser(DBUser user)
   {
      this.user = user;
      getLogoAndFoto(null);
   }

   public BufferedImage getBufferedImageLogo()
   {
      return bufferedImageLogo;
   }

   public BufferedImage getBufferedImageFoto()
   {
      return bufferedImageFoto;
   }

   public boolean isWrite_all()
   {
      return write_all;
   }
   public boolean isWrite_one()
   {
      return write_one;
   }
   public boolean isReset()
   {
      return reset;
   }

   public ArrayList<String> getH_RegisterList()
   {
      return h_RegisterList;
   }

   public ArrayList<String> getH_LimitsList()
   {
      return h_LimitsList;
   }

   public ArrayList<String> getH_ParameterList()
   {
      return h_ParameterList;
   }

   public ArrayList<String> getH_SIFaktorList()
   {
      return h_SIFaktorList;
   }

   public BufferedImage getBufferedImageHelpExpert()
   {
      return bufferedImageHelpExpert;
   }

   public BufferedImage getBufferedImageHelpKunde()
   {
      return bufferedImageHelpKunde;
   }
}
