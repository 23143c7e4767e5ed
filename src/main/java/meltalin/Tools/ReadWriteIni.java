/*
 * Keeps an INI-style file in memory as a list of lines, and reads, adds and removes key=value
 * pairs under [section] headers. The constructor fills fileList through readIniFile. Every getter,
 * writer and delete method then works only on fileList, matching section and key names after
 * trimming and ignoring case. Nothing reaches disk until saveFile is called. Writers and deleters
 * build a new list and swap it into fileList. With backup set, loading falls back to the copies in
 * backup1, then backup2, then DefaultPara.ini; saving moves the old file into backup2 and copies
 * the new one into backup1.
 */
package meltalin.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.util.ArrayList;

public class ReadWriteIni implements Serializable {

	private static final long serialVersionUID = 5277045129912566814L;

	/**
	 * This field, along with keyName, addStr and defStr, is overwritten with the arguments of each
	 * get, write or delete call.
	 */
	public String fileName;
	public String secName;
	public String keyName;
	public String addStr;
	public String defStr;
	
	public RandomAccessFile raf;
	
	/**
	 * Holds the lines read, without line terminators; it is null when readIniFile accepted no
	 * file, and then every getter returns its default.
	 */
	public ArrayList<String> fileList;
	
	/**
	 * When true, checkFile rejects files shorter than 2000 bytes, and both loading and saving use
	 * the backup1 and backup2 directories.
	 */
	boolean backup = false;
	
	String slash = "/";
	
	public ReadWriteIni() {
	}
	
	public ReadWriteIni(String fn, boolean backup) {
		try {
			this.backup = backup;
			fileName = fn;
			fileList = readIniFile(fn);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Finds the first header whose inner text equals sn. It then scans the following lines, up to
	 * any line starting with '[', for the first key equal to kn, and returns the trimmed text
	 * after the first '='. For example, " Port = 80 " under [Net] gives "80" for ("net", "PORT",
	 * ds). A line with '=' as its first character never counts as a key.
	 */
	public String getPrivateProfileString(String sn, String kn, String ds) {
		String ergebnis = "";
		int iStart = -1;
		secName = sn;
		keyName = kn;
		defStr = ds;
		
		if (fileList != null) {
			for (int i = 0; i < fileList.size(); i++) {
				String line = fileList.get(i).trim();
				if (line.length() > 0) {
					if (line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {
						line = line.substring(1, line.length() - 1);
						line = line.trim();
						if (line.equalsIgnoreCase(secName.trim())) {
							iStart = i + 1;
							break;
						}
					}
				}
			}
			if (iStart < 0) {
				return defStr;
			}

			if (fileList != null) {
				for (int i = iStart; i < fileList.size(); i++) {

					String line = fileList.get(i).trim();
					if (line.length() > 0) {
						if (line.charAt(0) == '[')
							break;
						int no = line.indexOf('=');
						if (no > 0) {
							String temp = line.substring(0, no);
							temp = temp.trim();
							if (temp.equalsIgnoreCase(keyName.trim())) {
								ergebnis = line.substring(no + 1);
								ergebnis = ergebnis.trim();
								iStart = i + 1;
								break;
							}
						}
					}
				}
			}
		}
		// An empty value counts as missing, so "Key=" yields the default.
		if (ergebnis.equals("")) {
			return defStr;
		} else {
			return ergebnis;
		}
	}
	
	/**
	 * The default is turned into a string so that a missing key parses back to def; a stored text
	 * that is not a number makes the Integer constructor throw NumberFormatException.
	 */
	public Integer getPrivateProfileInt(String sn, String kn, Integer def) {
		String str = getPrivateProfileString(sn, kn, def.toString());
		return new Integer(str);
	}
	
	public Long getPrivateProfileLong(String sn, String kn, Long def) {
		String str = getPrivateProfileString(sn, kn, def.toString());
		return new Long(str);
	}
	
	public Double getPrivateProfileDouble(String sn, String kn, Double def) {
		String str = getPrivateProfileString(sn, kn, def.toString());
		return new Double(str);
	}
	
	/**
	 * Only the exact text "1" gives true; "true" and "yes" give false, so pass "1" as def when a
	 * missing key should mean true.
	 */
	public boolean getPrivateProfileBool(String sn, String kn, String def) {
		String str = getPrivateProfileString(sn, kn, def);
		if (str.equals("1"))
			return true;
		return false;
	}
	
	
	/**
	 * Copies the lines up to and including the matching header into fileTemp, with each line
	 * trimmed. If the section is missing, a new header and key are appended at the end. Every path
	 * returns true, and a null fileList is left unchanged.
	 */
	public boolean writePrivateProfileString(String sn, String kn, String as) {
		String line;
		int iEnd;
		int no;
		String temp;
		int iStart = 0;
		boolean found = false;
		boolean nextSection = false;
		
		secName = sn;
		keyName = kn;
		addStr = as;
		
		ArrayList<String> fileTemp = new ArrayList<String>();
		
		if (fileList != null) {
			for (int i = 0; i < fileList.size(); i++)
			{
				line = fileList.get(i).trim();
				if (line.length() > 0) {
					if (line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {
						if (line.substring(1, line.length() - 1).trim().equalsIgnoreCase(secName.trim())) {
							fileTemp.add(line);
							iStart = i + 1;
							found = true;
							break;
						}
					}
				}
				fileTemp.add(line);
			}
			
			if (!found) {
				temp = "[" + secName.trim() + "]";
				fileTemp.add(temp);
				temp = keyName.trim() + "=" + addStr.trim();
				fileTemp.add(temp);
				fileList = fileTemp;
				return true;
			}
			
			found = false;
			int ianf = iStart;
			line = " ";
			iEnd = -1;
			nextSection = false;
			
			int i;
			for (i = ianf; i < fileList.size(); i++)
			{
				line = fileList.get(i).trim();
				if (line.length() > 0) {
					if (line.charAt(0) == '[') {
						iEnd = i + 1;
						nextSection = true;
						break;
					}
					no = line.indexOf('=');
					if (no > 0) {
						temp = line.substring(0, no);
						temp = temp.trim();
						if (temp.equalsIgnoreCase(keyName.trim())) {
							// The key keeps its spelling from the file and only the value is
							// replaced, e.g. "PORT = 80" becomes "PORT=8080".
							temp = temp + "=" + addStr.trim();
							fileTemp.add(temp);
							iEnd = i + 1;
							found = true;
							break;
						}
					}
				}
				fileTemp.add(line);
			}
			
			// No break means the loop reached the end, so iEnd equals the list size and the tail
			// copy adds nothing.
			if (iEnd == -1) {
				iEnd = i;
			}
			if (!found) {
				temp = keyName.trim() + "=" + addStr.trim();
				fileTemp.add(temp);
				if (nextSection) {
					fileTemp.add(line);
				}
			}
			
			// Lines after the edited point are copied untrimmed.
			for (i = iEnd; i < fileList.size(); i++) {
				fileTemp.add(fileList.get(i));
			}
			
			fileList = fileTemp;
			return true;
		}
		return true;
	}
	
	public boolean writePrivateProfileInt(String sn, String kn, Integer as) {
		return writePrivateProfileString(sn, kn, as.toString());
	}
	
	public boolean writePrivateProfileLong(String sn, String kn, Long as) {
		return writePrivateProfileString(sn, kn, as.toString());
	}
	
	/**
	 * Formats with up to 20 fraction digits and no grouping, then turns a locale comma into a dot
	 * so the value parses back with Double; 1234.5 in a German locale becomes "1234,5" and is
	 * stored as "1234.5".
	 */
	public boolean writePrivateProfileDouble(String sn, String kn, Double as) {
		NumberFormat n = NumberFormat.getInstance();
		n.setMaximumFractionDigits(20);
		n.setGroupingUsed(false);
		return writePrivateProfileString(sn, kn, n.format(as).replace(',', '.'));
	}
	
	public boolean writePrivateProfileBool(String sn, String kn, boolean as) {
		if (as)
			return writePrivateProfileString(sn, kn, "1");
		return writePrivateProfileString(sn, kn, "0");
	}
	
	/**
	 * Drops the matching header and all lines up to the next [..] header, which is kept; every
	 * line kept is trimmed, and a null fileList becomes an empty list.
	 */
	public boolean deletePrivateProfileSection(String sn) {
		
		String line;
		boolean found = false;
		
		secName = sn;
		ArrayList<String> fileTemp = new ArrayList<String>();
		
		if (fileList != null) {
			for (int i = 0; i < fileList.size(); i++)
			{
				line = fileList.get(i).trim();
				if (line.length() > 0) {
					if (line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {
						if (!found) {
							if (line.substring(1, line.length() - 1).trim().equalsIgnoreCase(secName.trim())) {
								found = true;
							}
						} else
							found = false;
					}
				}
				if (!found) {
					fileTemp.add(line);
				}
			}
		}
		fileList = fileTemp;
		return true;
	}
	
	/**
	 * Removes every matching key line in the section, not just the first, and drops blank lines
	 * inside that section. If the section is absent, fileList is replaced by the same lines
	 * trimmed.
	 */
	public boolean deletePrivateProfileKey(String sn, String kn) {
		
		String line;
		int iEnd;
		boolean found = false;
		int iStart = 0;
		
		secName = sn;
		keyName = kn;
		ArrayList<String> fileTemp = new ArrayList<String>();
		
		if (fileList != null) {
			for (int i = 0; i < fileList.size(); i++)
			{
				line = fileList.get(i).trim();
				if (line.length() > 0) {
					if (line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {
						if (line.substring(1, line.length() - 1).trim().equalsIgnoreCase(secName.trim())) {
							fileTemp.add(line);
							iStart = i + 1;
							found = true;
							break;
						}
					}
				}
				fileTemp.add(line);
			}
			
			if (found) {
				found = false;
				int ianf = iStart;
				iEnd = -1;
				String temp;
				
				int i;
				for (i = ianf; i < fileList.size(); i++)
				{
					line = fileList.get(i).trim();
					if (line.length() > 0) {
						// The next header is kept, and iEnd skips past it so the tail copy adds
						// only what follows.
						if (line.charAt(0) == '[') {
							fileTemp.add(line);
							iEnd = i + 1;
							break;
						}
						int no = line.indexOf('=');
						if (no > 0) {
							temp = line.substring(0, no);
							temp = temp.trim();
							if (!temp.equalsIgnoreCase(keyName.trim())) {
								fileTemp.add(line);
							}
						} else {
							fileTemp.add(line);
						}
					}
				}
				
				if (iEnd == -1) {
					iEnd = i;
				}
				
				for (i = iEnd; i < fileList.size(); i++) {
					fileTemp.add(fileList.get(i));
				}
			}
		}
		fileList = fileTemp;
		return true;
	}
	
	/**
	 * Removes all blank lines and puts one " " line before each header, the first one included.
	 */
	public void insertEmptyBeforeSection() {
		String line;
		String emptyLine = " ";
		ArrayList<String> fileTemp = new ArrayList<String>();
		if (fileList != null) {
			for (int i = 0; i < fileList.size(); i++) {
				line = fileList.get(i).trim();
				if (line.length() > 0) {
					if (line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {
						fileTemp.add(emptyLine);
					}
					fileTemp.add(line);
				}
			}
		}
		
		fileList = fileTemp;
	}
	
	/**
	 * With backup off, reads fn directly and returns an empty list if it is missing. With backup
	 * on and fn missing or too short, it tries backup1/fn, backup2/fn, then DefaultPara.ini, each
	 * under the same size check. The first file accepted is passed to Toolbox.copy with the
	 * original path and then read. If none is accepted, the method returns null. The local
	 * fileList hides the field; the constructor stores the result.
	 */
	public ArrayList<String> readIniFile(String fn) throws RemoteException {
		ArrayList<String> fileList = null;
		String str, fnOri;
		fnOri = fn;
		fileList = new ArrayList<String>();
		try {
			File f = new File(fn);
			if (backup && !checkFile(f)) {
				fn = "backup1" + slash + fnOri;
				f = new File(fn);
				if (!checkFile(f)) {
					fn = "backup2" + slash + fnOri;
					f = new File(fn);
					if (!checkFile(f)) {
						System.out.println("File not found: " + fn);
						System.out.println("DefaultParameter!!!!!");
						
						fn = "DefaultPara.ini";
						
						f = new File(fn);
						if (!checkFile(f)) {
							System.out.println("File not found: " + fn);
							return null;
						}
					}
				}
				
				f = new File(fn);
				File fOri = new File(fnOri);
				Toolbox.copy(f, fOri);
			}
			
			// RandomAccessFile.readLine maps each byte to one char, so multibyte UTF-8 text is not
			// decoded.
			RandomAccessFile raf = new RandomAccessFile(fn, "r");
			while ((str = raf.readLine()) != null) {
				fileList.add(str);
			}
			raf.close();
			return fileList;
		} catch (FileNotFoundException ex) {
			System.out.println("File not found: " + fn);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return fileList;
	}
	
	public boolean checkFile(File f) {
		if (!f.exists()) {
			return false;
		}
		
		if (backup && f.length() < 2000) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Lines come from ini.fileList, but the loop runs only when this object's fileList is
	 * non-null. Each line is written with CRLF to "Tmp"+fileName, which is passed to Toolbox.copy
	 * with the real name and then deleted. writeBytes keeps only the low byte of each char.
	 */
	public boolean saveFile(ReadWriteIni ini) throws RemoteException {
		try {
			if (backup) {
				renameFile(ini, "backup2" + slash + ini.fileName);
			}
			
			RandomAccessFile raf = new RandomAccessFile("Tmp" + ini.fileName, "rw");
			
			if (fileList != null) {
				for (int i = 0; i < ini.fileList.size(); i++) {
					raf.writeBytes(ini.fileList.get(i) + "\r\n");
				}
			}
			
			raf.close();
			
			File f = new File(ini.fileName);
			File fTmp = new File("Tmp" + ini.fileName);
			Toolbox.copy(fTmp, f);
			fTmp.delete();
			
			if (backup) {
				File fBackup = new File("backup1" + slash + ini.fileName);
				Toolbox.copy(f, fBackup);
			}
			
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			return false;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * The target is deleted before renameTo; the method returns true unless an exception is
	 * thrown, whatever delete and renameTo report.
	 */
	public boolean renameFile(ReadWriteIni ini, String newName) throws RemoteException {
		try {
			File fOld = new File(ini.fileName);
			File fNew = new File(newName);
			
			fNew.delete();
			fOld.renameTo(fNew);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	public File getFile(String path, String name) throws RemoteException {
		File file = null;
		file = new File(path + name + ".ini");
		
		// getName returns only the last path part, so a name holding a separator fails this check,
		// and the file is renamed to name+".ini" inside its own parent directory.
		if (!file.getName().equals(name + ".ini")) {
			File r = new File(file.getParentFile().getAbsolutePath() + File.separator + name + ".ini");
			
			file.renameTo(r);
			
			file = r;
		}
		
		return file;
	}
}
