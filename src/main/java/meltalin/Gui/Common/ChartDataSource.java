/*
 * Holds a copy of a MotorPara's time values for a chart, with summary queries and a lookup by
 * time. The constructor and reload copy the source's values into valueList. get builds a
 * minute-keyed map on first use, and reload discards that map so it is rebuilt. Min and max time
 * read the list's ends, so they rely on the source giving values in time order.
 */
package meltalin.Gui.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import meltalin.Gui.Online.OnlineChart.TimeValue;
import meltalin.Para.MotorPara;

import org.jfree.data.time.TimeSeries;

public class ChartDataSource {
	TimeSeries timeseries=null;
	/**
	 * Marks a gap; getSum and getSecSum skip entries exactly equal to it.
	 */
	public static final double HOLEVALUE=0.000123;
	protected double maxValue=0.0d;
	protected double minValue=0.0d;
	protected boolean showSum=true;
	protected int period=0;
	protected String xLable=null;
	protected String yLable=null;
	protected String title=null;
	protected String imageName=null;
	protected int color=0;
	
	protected ArrayList<TimeValue> valueList=null;
	protected MotorPara sourceObject=null;
	/**
	 * Built lazily by get and reset by reload; it is not updated if valueList is changed directly
	 * through values().
	 */
	protected HashMap<Long,TimeValue> valueMap=null;
	public ChartDataSource(MotorPara object,String title,String xLable,String yLable){
		this.sourceObject=object;
		this.valueList=new ArrayList<TimeValue>();
		this.title=title;
		this.xLable=xLable;
		this.yLable=yLable;
		if(yLable==null)
			this.yLable=" ";
		for(TimeValue d:sourceObject.getTimeValues()){
			d.setValue(d.getValue());
			this.valueList.add(d);
		}		
		
		
		
	}
	public void reload(){
		this.valueList.clear();
		this.valueMap=null;
		for(TimeValue d:sourceObject.getTimeValues()){
			d.setValue(d.getValue());
			this.valueList.add(d);
		}		
	}
	public void setTimeSeries(TimeSeries timeseries){
		this.timeseries=timeseries;
	}
	public TimeSeries getTimeSeries(){
		return this.timeseries;
	}
	public void setSourceObject(MotorPara object){
		this.sourceObject=object;
	}
	public MotorPara getSourceObject(){	
		return sourceObject;
	}
	
	public void setShowSum(boolean showSum){
		this.showSum=showSum;
	}
	public boolean showSum(){
		return this.showSum;
	}
	
	public String getTitle(){  
		return this.title;
	}
	public String getXLable(){  
		return this.xLable;
	}
	public String getYLable(){
		return this.yLable;
	}
	
	public ArrayList<TimeValue> values(){
		return valueList;
	}
	
	public double getValue(int i){
		return values().get(i).getValue();
	}
	/**
	 * Returns Double.MAX_VALUE for an empty list; gap markers are not skipped, so one can become
	 * the minimum.
	 */
	public double getMinValue(){
		double ret=Double.MAX_VALUE;
		Iterator it=values().iterator();
		TimeValue d=null;
		if(it.hasNext()){
			d=(TimeValue)it.next();
			ret=d.getValue();
		}
		while(it.hasNext()){
			d=(TimeValue)it.next();
			if(d.getValue()<ret)
				ret=d.getValue();
		}
		return ret;
	}
	/**
	 * Returns 0 when the list is empty, as getMaxTime does.
	 */
	public long getMinTime(){
		long ret=0;
		if(values().size()>0){
			TimeValue d=values().get(0);
			ret=d.getTime();
		}
		return ret;
	}
	
	public long getMaxTime(){
		long ret=0;
		if(values().size()>0){
			TimeValue d=values().get(values().size()-1);
			ret=d.getTime();
		}
		return ret;
	}
	
	public double getSum(){
		double ret=0;
		Iterator<TimeValue> it=values().iterator();
		TimeValue d=null;
		while(it.hasNext()){
			d=it.next();
			if(d.getValue()!=HOLEVALUE)
				ret+=d.getValue();
		}
		
		return ret;
	}
	public double getSecSum(){
		double ret=0;
		for(TimeValue d:values()){			
				if(d.getValue()!=HOLEVALUE)
					ret+=d.getValue();
			
		}
		
		return ret;
	}
	public int getColor(){
		return color;
	}
	public void setColor(int color){
		this.color=color;
	}
	/**
	 * Stored and requested times are both rounded to the minute, so any time within half a minute
	 * matches. When two values round to the same minute, the later one in the list wins; null
	 * means no match.
	 */
	public TimeValue get(long time){
		if(valueMap==null){
			valueMap=new HashMap<Long, TimeValue>();
			for(TimeValue v:values()){
				valueMap.put(round(v.getTime()), v);				
			}
		}
		return valueMap.get(round(time));
	}
	// rounds to the nearest full minute
	public long round(long time){
		long ret=time;
		// Example: 90000 gives m=30000 and rounds up to 120000; 89999 gives m=29999 and rounds
		// down to 60000. Negative times give a negative remainder and are returned unchanged.
		long m=time%60000;
		if(m>0){
			if(m<30000)
				ret-=m;
			else
				ret+=(60000-m);
		}
		return ret;
	}
	
	/**
	 * Two sources are equal when they wrap equal MotorPara objects, whatever values they hold.
	 */
	public boolean equals(Object o){
		if(o instanceof ChartDataSource){
			return sourceObject.equals(((ChartDataSource)o).getSourceObject());
		}
		return false;
	}
}
