/*
 * Stresses a chart data source: one thread appends 100000 time values to a motor parameter while
 * the test thread keeps reloading the source, and afterwards every value must be readable.
 */
package meltalin.Gui.Common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import meltalin.Para.MotorPara;

class ChartDataSourceTest {

	@Test
	void reloadWhileOnlineThreadAddsValues() throws Exception {
		MotorPara speed = new MotorPara("/* <4;word> */ #define SPEED_IST 0x0051", true);
		ChartDataSource source = new ChartDataSource(speed, "Drehzahl", "Zeit", "1/min");
		// wie die Online-Threads: Werte anhaengen, waehrend der Chart neu laedt
		Thread online = new Thread(() -> {
			for (int i = 0; i < 100000; i++)
				speed.addAktValueToTimeValue(i);
		});
		online.start();
		while (online.isAlive())
			source.reload();
		// A last reload after the writer has ended picks up values appended after the loop's final
		// reload, so all 100000 are counted.
		source.reload();
		assertEquals(100000, source.values().size());
	}
}
