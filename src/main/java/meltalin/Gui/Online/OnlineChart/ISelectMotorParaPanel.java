/*
 * Callback that hands over a chosen MotorPara.
 */
package meltalin.Gui.Online.OnlineChart;

import meltalin.Para.MotorPara;

public interface ISelectMotorParaPanel {
	public void channelSelected(MotorPara para);

}
