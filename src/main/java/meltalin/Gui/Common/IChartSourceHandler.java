/*
 * Callback for objects notified when a chart source changes.
 */
package meltalin.Gui.Common;

public interface IChartSourceHandler {
    public void chartSourceHandlerChanged();
}
