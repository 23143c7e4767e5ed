/*
 * Holds one typed parameter row: a name, a description, a timestamp, a type code and one value
 * column per kind of value, plus a Blob that init decodes into an image or a list of text lines
 * depending on the type. Subclasses supply the table name through getMainTable. init reads columns
 * named after that table, such as "<table>ID", NAME, DESCRIPTION and ValueInt. Bool and address
 * values share valueInt with integer values. setValueBlob(String) needs type to be set first,
 * because the type decides how the named file is turned into blob bytes.
 */
package meltalin.Derby;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.file.Files;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;

import meltalin.Motor.MotorDB;
import meltalin.Tools.BitTool;

public abstract class DBParaObject extends DBObject implements Serializable {
	/**
	 * Type codes stored in the Type column; getTypeToString and setTypeFromString map them to and
	 * from the names "Bool", "String", "Integer" and so on.
	 */
	public final static int TYPE_BOOL=1;
	public final static int TYPE_STRING=2;
	public final static int TYPE_INTEGER=3;
	public final static int TYPE_LONG=4;
	public final static int TYPE_DOUBLE=5;
	public final static int TYPE_BLOB_IMAGE=6;
	public final static int TYPE_BLOB_FILE=7;
	public final static int TYPE_ADR=8;
	protected String name=null;
	protected String description=null;
	protected Date timeStamp=null;
	/**
	 * 0 matches no TYPE_ constant, so getTypeToString returns "" until a type is set or loaded.
	 */
	protected int type=0;
	protected double valueDouble=0;
	protected int valueInt=0;
	protected long valueLong=0;
	/**
	 * Starts empty; getValueString also turns a null read from the database into "".
	 */
	protected String valueString="";
	protected Blob valueBlob=null;
	/**
	 * Filled from the blob only for TYPE_BLOB_IMAGE rows, or through the setter; otherwise stays
	 * null.
	 */
	protected BufferedImage bufferedImage=null;
	/**
	 * Stays null unless a TYPE_BLOB_FILE blob was decoded; each text line of the blob becomes one
	 * entry.
	 */
	protected ArrayList<String> fileList=null;

	public DBParaObject(DBFactory pFactory) {
		super(pFactory);
	}
	public void init(ResultSet rs) throws SQLException {
		// The id column is the table name plus "ID", e.g. "dbsysparaID" for the table DBSysPara
		// uses.
		id=rs.getLong(getMainTable()+"ID");
		this.name = rs.getString("NAME");
		this.description = rs.getString("DESCRIPTION");
		// A failing date read is only logged; the fallback below then stamps the current time
		// instead of leaving null.
		try {
			this.timeStamp=getDATE(rs,"TimeStamp");
		}catch(Exception e) {e.printStackTrace();};
		if(this.timeStamp==null) this.timeStamp=new Date();
		this.type = rs.getInt("Type");
		// Every value column is read whatever the type, so unused columns still carry whatever the
		// row holds.
		this.valueDouble = rs.getDouble("ValueDouble");
		this.valueInt = rs.getInt("ValueInt");
		this.valueLong = rs.getLong("ValueLong");
		this.valueString = rs.getString("ValueString");
		// The blob column is read only for the two blob types; for any other type valueBlob keeps
		// its earlier value.
		if(this.type==TYPE_BLOB_IMAGE) {
			this.valueBlob = rs.getBlob("ValueBlob");
			if (valueBlob!=null) {
				extraktValueBlobToBufferedImage();
			}
		}
		else if(this.type==TYPE_BLOB_FILE) {
			this.valueBlob = rs.getBlob("ValueBlob");
			if (valueBlob!=null) {
				extraktValueBlobToFile();
			}
		}
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Date getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}
	public int getType() {
		return type;
	}
	/**
	 * Any code without a case, including the default 0, yields "".
	 */
	public String getTypeToString() {
		String strType="";
		switch (type) {
		case TYPE_BOOL:
			strType="Bool";
			break;
		case TYPE_STRING:
			strType="String";
			break;
		case TYPE_INTEGER:
			strType="Integer";
			break;
		case TYPE_LONG:
			strType="Long";
			break;
		case TYPE_DOUBLE:
			strType="Double";
			break;
		case TYPE_BLOB_IMAGE:
			strType="BlobImage";
			break;
		case TYPE_BLOB_FILE:
			strType="BlobFile";
			break;
		case TYPE_ADR:
			strType="Adresse";
			break;
		}
		return strType;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Matching is exact and case-sensitive; an unknown name leaves type unchanged, and a null
	 * argument throws NullPointerException from compareTo.
	 */
	public void setTypeFromString(String strType) {
		if(strType.compareTo("Bool")==0) this.type=TYPE_BOOL;
		else if(strType.compareTo("String")==0) this.type=TYPE_STRING;
		else if(strType.compareTo("Integer")==0) this.type=TYPE_INTEGER;
		else if(strType.compareTo("Long")==0) this.type=TYPE_LONG;
		else if(strType.compareTo("Double")==0) this.type=TYPE_DOUBLE;
		else if(strType.compareTo("BlobImage")==0) this.type=TYPE_BLOB_IMAGE;
		else if(strType.compareTo("BlobFile")==0) this.type=TYPE_BLOB_FILE;
		else if(strType.compareTo("Adresse")==0) this.type=TYPE_ADR;
	}
	public double getValueDouble() {
		return valueDouble;
	}
	public void setValueDouble(double valueDouble) {
		this.valueDouble = valueDouble;
	}
	/**
	 * Only a positive valueInt counts as true, so a stored -1 reads as false here.
	 */
	public boolean getValueBool() {
		if(this.valueInt>0) return true;
		return false;
	}
	public void setValueBool(boolean valueBool) {
		if(valueBool) this.valueInt=1;
		else this.valueInt=0;
	}
	public int getValueInt() {
		return valueInt;
	}
	public void setValueInt(int valueInt) {
		this.valueInt = valueInt;
	}
	public long getValueLong() {
		return valueLong;
	}
	public void setValueLong(long valueLong) {
		this.valueLong = valueLong;
	}
	public String getValueString() {
		// Writes "" back into the field, so a null loaded by init is replaced on first read.
		if(valueString==null) valueString="";
		return valueString;
	}
	public void setValueString(String valueString) {
		this.valueString = valueString;
	}
	public Blob getValueBlob() {
		return valueBlob;
	}
	/**
	 * Copies the whole blob into memory (positions start at 1, length cast to int). ImageIO.read
	 * returns null when no installed reader recognises the bytes; that case is only printed,
	 * leaving bufferedImage null.
	 */
	public void extraktValueBlobToBufferedImage() {
		try {
			byte[] bytes = valueBlob.getBytes(1, (int) valueBlob.length());
			try {
			InputStream inputStream = new ByteArrayInputStream(bytes);
			bufferedImage = ImageIO.read(inputStream);
			if(bufferedImage==null) System.out.println("DBUserPara "+this.name+" bufferedImage == null "+bytes.length);
			} catch (IOException ex) {
				System.out.println(ex.getMessage());
			}
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}
	/**
	 * Replaces fileList on each call, then splits the blob into lines using the platform default
	 * charset. On an IOException the lines read so far stay in the list.
	 */
	public void extraktValueBlobToFile() {
		
		try {
			byte[] bytes = valueBlob.getBytes(1, (int) valueBlob.length());
			InputStream is = null;
			BufferedReader bfReader=null;
			fileList=new ArrayList<String>();
			try {
			is=new ByteArrayInputStream(bytes);
			bfReader = new BufferedReader(new InputStreamReader(is));
			String str=null;
			while ((str = bfReader.readLine()) != null) {
				fileList.add(str);
			}
			}catch(IOException e) {
				e.printStackTrace();
			}finally {
				try {
					if(is!=null) is.close();
				}catch(Exception e) {}
			}
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}
	public void setValueBlob(Blob valueBlob) {
		this.valueBlob = valueBlob;
	}
	/**
	 * Stores the path in valueString. For a non-empty path it creates a new blob on the MotorDB
	 * factory connection and fills it from the file, as re-encoded image bytes or raw file bytes
	 * depending on type. For any other type the new blob gets no bytes. Errors are only printed
	 * and can leave the new, unfilled blob in place. A null or empty path sets valueBlob to null.
	 */
	public void setValueBlob(String valueString) {
		this.valueString=valueString;
		if(valueString!=null && valueString.length()>0) {
			try {
				valueBlob=MotorDB.getFactory().conn.createBlob();
				if(type==DBParaObject.TYPE_BLOB_IMAGE) {
					valueBlob.setBytes(1, extractBytesFromImage(valueString));
				}
				else if(type==DBParaObject.TYPE_BLOB_FILE) {
					valueBlob.setBytes(1, extractBytesFromFile(valueString));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			valueBlob=null;
		}
	}
	/**
	 * Decodes the image, then re-encodes it in the format named by the text after the last dot,
	 * e.g. "logo.png" gives "png". With no dot, lastIndexOf returns -1 and the whole name is used
	 * as the format. If ImageIO has no writer for that format, write returns false and the byte
	 * array comes back empty.
	 */
	public byte[] extractBytesFromImage(String imageName) throws IOException {
	      // open image
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedImage img = ImageIO.read(new File(imageName));
		if(img==null) throw new IOException("Bildformat nicht lesbar: "+imageName);
		String ext=imageName.substring(imageName.lastIndexOf('.')+1);
		ImageIO.write(img,ext,baos);
		byte[] b=baos.toByteArray();
		baos.close();
		return b;
	}
	/**
	 * Returns the file's bytes unchanged, with no decoding.
	 */
	public byte[] extractBytesFromFile(String imageName) throws IOException {
	      return (Files.readAllBytes(new File(imageName).toPath()));
	}
	/**
	 * Formats valueInt as hex via BitTool and prefixes "0x".
	 */
	public String getValueAdr() {
		return "0x"+BitTool.getHex(valueInt);
	}
	/**
	 * Drops everything up to and including the first 'x', e.g. "0x1F" becomes "1F"; with no 'x',
	 * indexOf gives -1 and the whole string is kept. Only the first element of BitTool's result is
	 * stored.
	 */
	public void setValueAdr(String str) {
		int ind=str.indexOf('x');
		str=str.substring(ind+1);
		int erg[]=BitTool.getIntFromHex(str);
		this.valueInt=erg[0];
	}
	public BufferedImage getBufferedImage() {
		return bufferedImage;
	}
	public void setBufferedImage(BufferedImage bufferedImage) {
		this.bufferedImage = bufferedImage;
	}
	public ArrayList<String> getFileList() {
		return fileList;
	}

}
