/*
 * Loads and saves parameter sets as .stm text files with one "type;shortBez;value;" line per
 * parameter. read lets the user pick a file, reads its lines and routes each line by type into the
 * startup, expert, customer or default list. It sets the value of the entry with the same short
 * name, and the lists are changed in place and exposed through the getters. write collects every
 * parameter that has a value into fileList, asks for a file name and replaces that file with the
 * lines.
 */
package meltalin.Gui.StartUp_Archiv;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

import meltalin.Para.MotorPara;
import meltalin.Para.Para;
import meltalin.Tools.MyTokenizer;
import meltalin.Tools.STMFileFilter;

public class ArchivParameter {
	ArrayList<MotorPara> paraStartup;
	ArrayList<MotorPara> paraListDefault;
	ArrayList<MotorPara> paraListExpert;
	ArrayList<MotorPara> paraListKunde;
	ArrayList<String> fileList=new ArrayList<String>();
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
	
	
	public ArchivParameter(ArrayList<MotorPara> paraStartup,
			ArrayList<MotorPara> paraListDefault,
			ArrayList<MotorPara> paraListExpert, 
			ArrayList<MotorPara> paraListKunde)
	{
		this.paraStartup=paraStartup;
		this.paraListDefault=paraListDefault;
		this.paraListExpert=paraListExpert;
		this.paraListKunde=paraListKunde;
	}
	
	public boolean read() 
	{
		boolean ret=false;
		String fileName=ChooseFile(Para.getDefault().getPathMasterData(), "Lesen");
		if(fileName!=null)
		{

			try {
				// A missing file yields an empty list, so read still returns true with no values
				// changed.
				fileList=readFile(fileName);
				for(String s: fileList)
				{
					fillInParaList(s);
				}
				ret=true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}			
		}
		return ret;
	}
	
    /**
     * Eine Zeile einlesen und in die Richtige Liste Schreiben
     * @param s - eine Zeile aus der ArchivDatei
     */
    public void fillInParaList(String s)
    {
    	MyTokenizer t=new MyTokenizer(s, ";");
    	int ind=0;
    	// The first field selects the target list. Lines of any other type are skipped, and the
    	// name and value fields are read only once a case matches.
    	int type=new Integer(t.get(ind++));
    	switch (type)
    	{
    	case MotorPara.TYPE_NO_CHANGE:paraStartup=fillOneParaInList(paraStartup, type, t.get(ind++), t.getLong(ind++)); break;
    	case MotorPara.TYPE_EXPERT_CHANGE:paraListExpert=fillOneParaInList(paraListExpert, type, t.get(ind++), t.getLong(ind++)); break;
    	case MotorPara.TYPE_CUSTOMER_CHANGE:paraListKunde=fillOneParaInList(paraListKunde, type, t.get(ind++), t.getLong(ind++)); break;
    	case MotorPara.TYPE_DEFAULT_CHANGE:paraListDefault=fillOneParaInList(paraListDefault, type, t.get(ind++), t.getLong(ind++)); break;
    	}
    }
    
	public ArrayList<MotorPara> fillOneParaInList(ArrayList<MotorPara> paraList, int type, String shortBez, Long value)
	{
		Iterator <MotorPara> i = paraList.iterator();
	    while (i.hasNext()) 
	    {
	    	MotorPara p =  i.next();
	    	// Names compare case-insensitively and only the first match is updated. A name with no
	    	// match in the list is ignored, and the same list is returned.
	    	if(p.getShortBez().toLowerCase().compareTo(shortBez.toLowerCase())==0)
	    	{
				p.setAktValue(value);
	    		break;
	    	}
	    }
		return paraList;
	}
	
	
	public boolean write() 
	{ 
		// The default list is optional and is left out when null. The other three lists must be
		// present, or nothing is written.
		if(paraStartup==null||paraListExpert==null||paraListKunde==null)
			return false;
		fileList.clear();
		addToList(paraStartup);
		if(paraListDefault!=null)
			addToList(paraListDefault);
		addToList(paraListExpert);
		addToList(paraListKunde);
		String fileName=ChooseFile(Para.getDefault().getPathMasterData(), res.getString("schreiben"));
		if((fileList.size()>0)&&(fileName!=null))
		{	
	        System.out.println("Filename:"+fileName);
			return writeFile(fileName);
		}
		return false;
	}

	/**
	 * Alle Parameter mit gültigem Wert als Zeile "Typ;Kurzbez;Wert;" in die Dateiliste übernehmen
	 * @param paraList
	 */
	public void addToList(ArrayList<MotorPara> paraList)
	{
		Iterator <MotorPara> i = paraList.iterator();
	    while (i.hasNext()) 
	    {
	    	MotorPara p =  i.next();
	    	// Entries still holding MotorPara.NO_VALUE are left out. Example: type 2, short name
	    	// "abc" and value 150 give the line "2;abc;150;", which fillInParaList parses back
	    	// field by field.
	    	if(p.getAktValue()!=MotorPara.NO_VALUE)
	    	{
		    	String s=p.getType()+";"+p.getShortBez()+";"+p.getAktValue()+";";
		    	
		    	fileList.add(s);
	    	}
	    }
	}
	
	
    
    public String ChooseFile(String path, String butTxt)
	 {
    	String type="Dateiauswahl";
		 JFileChooser chooser = new JFileChooser();
		 chooser.setDialogTitle(type);
		 chooser.setFileFilter(new STMFileFilter());
		 chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		 chooser.setCurrentDirectory(new File(path));
		 int returnVal = chooser.showDialog(null, butTxt);
		 
		 if (returnVal == JFileChooser.APPROVE_OPTION) 
		 {
			String pathNew=chooser.getSelectedFile().getAbsolutePath().toString();
		 	
			// The suffix check is case-sensitive, so "set" becomes "set.stm" and "set.STM" becomes
			// "set.STM.stm".
			if(!pathNew.endsWith(".stm"))
				pathNew=pathNew+".stm";
			return pathNew;
		 }
		 else
			return null;

	 }
	
    
	  public  ArrayList<String> readFile(String fn) throws RemoteException {
		String str;
		ArrayList<String> fileList=null;
		
	    fileList= new ArrayList<String>();
		try {
			@SuppressWarnings("unused")
			File f=new File(fn);		
		  f = new File(fn);
			  RandomAccessFile raf1 = new RandomAccessFile(fn, "r");
			  // RandomAccessFile.readLine turns each byte into one char without charset decoding
			  // and drops the line breaks.
			  while ((str = raf1.readLine()) != null) {
			    fileList.add(str);
			  }
		
		  raf1.close();

		  return fileList;
	
		} catch (FileNotFoundException ex) {
            System.out.println("File not found: " + fn);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	
		return fileList;
		  }   
	
	
	/**
	 * Schreibt die Dateiliste in die Datei, eine vorhandene Datei wird ersetzt
	 * @param fn
	 */
	  public boolean writeFile(String fn) {
		BufferedWriter output=null;
		try {
			File f=new File(fn);		

			// Deleting the file first and creating it anew means the append-mode writer below
			// starts on an empty file, so the result replaces any old content.
			if(f.exists()) 
			{ // delete file if it already exists
			  f.delete();
			}
 
			f.createNewFile();
			output = new BufferedWriter(new FileWriter(f, true));	  
			for(String s: fileList){
				// Each line ends with CR LF.
				output.write(s+"\r\n");
			}
		    
		    output.close();
		    return true;
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
		 		
	}

	/**
	 * @return the liste der parameter in Startup Panel
	 */
	public ArrayList<MotorPara> getParaStartup() {
		return paraStartup;
	}


	/**
	 * @return the liste der parameter in Default Panel
	 */
	public ArrayList<MotorPara> getParaListDefault() {
		return paraListDefault;
	}


	/**
	 * @return the liste der parameter in Expert Panel
	 */
	public ArrayList<MotorPara> getParaListExpert() {
		return paraListExpert;
	}


	/**
	 * @return the liste der parameter in Kunde Panel
	 */
	public ArrayList<MotorPara> getParaListKunde() {
		return paraListKunde;
	}

	   
	}
