/*
 * A serializable sample that pairs a millisecond timestamp with a value. It also carries a second
 * value, a sum and an integer type code that can be matched against the AVG, MIN, MAX and SUM
 * constants. Static helpers sort lists of samples in place, either by time at one-second
 * resolution or by value in descending order. The helpers are synchronized on the class, so
 * concurrent sorts run one at a time.
 */
package meltalin.Gui.Online.OnlineChart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public final class TimeValue implements Serializable {

  private static final long serialVersionUID = 1L;

  public static final int AVG = 1;
  public static final int MIN = 2;
  public static final int MAX = 3;
  public static final int SUM = 4;
  public long time = 0;
  public double value = 0.0;
  public double secValue = 0.0;
  public double sum = 0.0;
  public int type = 0;

  public TimeValue () {
  }

  /**
   * Copies only time, value and type; secValue and sum keep their default of 0.0.
   */
  public TimeValue (TimeValue d) {
    this.time = d.getTime();
    this.value = d.getValue();
    this.type = d.getType();
  }
  // get and set Methoden

  public TimeValue (long time, double value) {
    this.time = time;
    this.value = value;
  }

  public void setTime (long time) {
    this.time = time;
  }

  public long getTime () {
    return this.time;
  }

  /**
   * Whole seconds, truncated and narrowed to int, for example 12999 gives 12.
   */
  public int getTimeInt () {
    return (int) (this.time / 1000);
  }

  public void setValue (double value) {
    this.value = value;
  }

  public double getValue () {
    return this.value;
  }

  public double getSum () {
    return sum;
  }
  public void setSum (double sum) {
    this.sum = sum;
  }

  public int getType () {
    return type;
  }

  public void setType (int type) {
    this.type = type;
  }

  public String toString () {
    return (new Date(time) + " = " + this.value);
  }

  /**
   * Because times are compared at second resolution, samples within the same second count as
   * equal, and the stable sort keeps their existing order.
   */
  public static synchronized void sortByTime (final ArrayList<TimeValue> list) {

    // create an anonymous class to specify the sorting we want
    Comparator<TimeValue> myComparator = new Comparator<TimeValue>() {

      @Override
      public int compare (final TimeValue o1, final TimeValue o2) {
        int result = 0;
        result = o1.getTimeInt() - o2.getTimeInt();
        return result;
      }
    };

    java.util.Collections.sort(list, myComparator);
  }

  /**
   * Largest value first: a negative difference returns 1, so the smaller value is placed later.
   */
  public static synchronized void sortByValueDesc (final ArrayList<TimeValue> list) {

    // create an anonymous class to specify the sorting we want
    Comparator<TimeValue> myComparator = new Comparator<TimeValue>() {

      @Override
      public int compare (final TimeValue o1, final TimeValue o2) {
        double diff = o1.getValue() - o2.getValue();
        if (diff < 0.0) {
          return 1;
        }
        else if (diff > 0.0) {
          return -1;
        }
        else {
          return 0;
        }
      }
    };

    java.util.Collections.sort(list, myComparator);
  }

  public double getSecValue () {
    return secValue;
  }

  public void setSecValue (double secValue) {
    this.secValue = secValue;
  }

}
