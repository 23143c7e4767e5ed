/*
 * Keeps a duplicate-free list of chart data sources and the overall time span they cover. Every
 * method that changes the list, and reload, recomputes the span with checkTime before telling
 * registered listeners through chartSourceHandlerChanged. As a result, listeners always read fresh
 * getMinTime and getMaxTime values.
 */
package meltalin.Gui.Common;

import java.util.ArrayList;

public class ChartSourceHandler {
	/**
	 * Notified in registration order; adding the same listener twice makes it run twice.
	 */
	ArrayList<IChartSourceHandler> listenerList=new ArrayList<IChartSourceHandler>();
	ArrayList<ChartDataSource> list=new ArrayList<ChartDataSource>();
	long minTime=0,maxTime=0;
	public ChartSourceHandler(){
		super();
		
	}
	/**
	 * Returns the live list; changes made through it skip checkTime and listener notification.
	 */
	public ArrayList<ChartDataSource> chartDataSources(){
		return list;
	}
	public int size(){
		return list.size();
	}
	/**
	 * Notifies listeners even when the source was not in the list.
	 */
	public void remove(ChartDataSource source){
		list.remove(source);
		checkTime();
		for(IChartSourceHandler l:listenerList)
			l.chartSourceHandlerChanged();
	}
	public void remove(int index){
		list.remove(index);
		checkTime();
		for(IChartSourceHandler l:listenerList)
			l.chartSourceHandlerChanged();
	}
	public void notifyListener(){		
		for(IChartSourceHandler l:listenerList)
			l.chartSourceHandlerChanged();
	}
	/**
	 * An empty argument changes nothing and notifies no one; otherwise listeners are told even if
	 * no element matched.
	 */
	public void removeAll(ArrayList<ChartDataSource> l){
		if(l.size()>0){
			list.removeAll(l);
			
			checkTime();
			notifyListener();
		}
	}
	public void clear(){
		list.clear();
		checkTime();
		notifyListener();
	}
	public void add(ChartDataSource source){
		if(!list.contains(source)){
			list.add(source);
			checkTime();
			notifyListener();
		}
	}
	/**
	 * Adds only sources not yet present, but recomputes and notifies even when nothing was added.
	 */
	public void addAll(ArrayList<ChartDataSource> sourceList){
			for(ChartDataSource source:sourceList){
				if(!list.contains(source))
					list.add(source);
			}
			checkTime();
			notifyListener();
	}
	public void addListener(IChartSourceHandler l){
		listenerList.add(l);
	}
	public void reload(){
		for(ChartDataSource source:list){
			source.reload();
		}
		checkTime();
		notifyListener();
	}
	/**
	 * Scans every source, so spans of 100–200 and 50–150 give minTime 50 and maxTime 200. With no
	 * sources, minTime is reset from Long.MAX_VALUE to 0, so both report 0.
	 */
	public void checkTime(){
		minTime=Long.MAX_VALUE;
		maxTime=0;
		for(ChartDataSource source:list){
			if(source.getMinTime()<minTime)
				minTime=source.getMinTime();
			if(source.getMaxTime()>maxTime)
				maxTime=source.getMaxTime();
		}
		if(minTime==Long.MAX_VALUE)
			minTime=0;
	}
	public long getMinTime(){
		return minTime;
	}
	public long getMaxTime(){
		return maxTime;
	}
	
}
