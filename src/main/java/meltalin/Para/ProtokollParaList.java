/*
 * Collects the #define entries of the protocol header and looks them up by name or by name prefix.
 * The lines come from parameter.h in the working directory, or from the header lines stored with
 * the motor model when the model has H paths.
 */
package meltalin.Para;

import java.util.ArrayList;

import meltalin.Derby.DBMotorModel;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Motor.MotorDB;
import meltalin.Tools.MyTokenizer;

public class ProtokollParaList
{
   ArrayList<ProtokollPara> paraList = new ArrayList<ProtokollPara>();
   
   public ProtokollParaList(DBMotorModel dbMotorModel)
   {
      paraList = new ArrayList<ProtokollPara>();
      getParaFromProtokoll(dbMotorModel);
   }
   
   private void getParaFromProtokoll(DBMotorModel dbMotorModel)
   {      
      // Einlesen der Parameterliste aus parameter.h
      ArrayList<String> fileList;

      // A null model, as used by Para.getDefault, always reads the file, so the default list does
      // not depend on lists loaded from a model.
      if(dbMotorModel == null)
         fileList = Para.readHFile("parameter.h");
         
      else
      {
         boolean isHPath = MotorDB.isHPath(dbMotorModel);

         if(!isHPath)
            fileList = Para.readHFile("parameter.h");
                    
         else
            fileList = Para.getDefault().getH_ParameterList();
      }
      
      ProtokollPara p;
      String s;
      for( int i = 0; i < fileList.size(); i++ )
      {
         s = fileList.get(i);
         if(s.contains("#define") && s.contains("0x"))
         {
            p = new ProtokollPara(s);
            if(p.isOk())
             paraList.add(p);
         }
      }
   }
   
   public ProtokollPara searchShortBez(String shortBez)
   {
      String c;
      MyTokenizer t = new MyTokenizer(shortBez,";");
      // Only the text before the first ";" is matched, so "CMD_FLASH_0;NEW_ADDRESS" looks up
      // "CMD_FLASH_0".
      c= t.get(0).trim();
      for( ProtokollPara p   : paraList )
      { 
         if(p.getShortBez().compareTo(c) == 0 )
            return p;
      }
      // A miss shows an error dialog unless the whole argument is exactly NEW_SPEED_SOLL; null is
      // returned either way.
      if( shortBez.compareTo("NEW_SPEED_SOLL") !=0 )
         MyMessageBox.ShowErrorMessage(null, shortBez + " not found!", "Parametersuche");
      return null;
   }

   public ArrayList<ProtokollPara> getListOfPrefix(String prefix)
   {
      ArrayList<ProtokollPara> newList = new ArrayList<ProtokollPara>();
      for( ProtokollPara p   : paraList )
      {
         if(p.getShortBez().startsWith(prefix))
            newList.add(p);
      }
      
      return (newList);
   }
   
   public ArrayList<ProtokollPara> getParaList()
   {
      return paraList;
      
   }
}
