/*
 * Table of register data formats. Each entry pairs a display name, a type code and a length in
 * registers. list() builds the five entries once, and get() looks one up by type code.
 */
package meltalin.Com.ModbusProtocol;

import java.util.ArrayList;

public class ModbusDataType {

	/**
	 * This table is shared and created on the first call to list(). The setters change these
	 * shared entries for every caller.
	 */
	static ArrayList<ModbusDataType> list = null;
	
	/**
	 * The type codes are distinct powers of two.
	 */
	public final static int TYPE_WORD		=  1;
	public final static int TYPE_DWORD		=  2;
	public final static int TYPE_SWORD		=  4;
	public final static int TYPE_SDWORD		=  8;
	public final static int TYPE_FLOAT		= 16;
	
	String name = "";
	int    type = 0;
	int    length = 0;
	
	public ModbusDataType(String name, int type, int length) {
		
		this.name	= name;
		this.type	= type;	
		this.length = length;
	}
	
	public static ArrayList<ModbusDataType> list() {
		
		if ( list == null ) {
			list = new ArrayList<ModbusDataType>();
			list.add(new ModbusDataType("WORD",    TYPE_WORD,  1));
			list.add(new ModbusDataType("DWORD",   TYPE_DWORD, 2));
			list.add(new ModbusDataType("S-WORD",  TYPE_SWORD, 1));
			list.add(new ModbusDataType("S-DWORD", TYPE_SDWORD,2));
			list.add(new ModbusDataType("FLOAT",   TYPE_FLOAT, 2));
		}
		return list;
	}
	
	/**
	 * Linear scan that returns the first entry with a matching code. An unknown code such as 3
	 * gives null.
	 */
	public static ModbusDataType get(int type) {
		
		ModbusDataType ret = null;
		for ( ModbusDataType d : list() ) {
			
			if ( d.getType() == type ) {
				
				ret = d;
				break;
			}
		}
		
		return ret;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
	
	
	
}
