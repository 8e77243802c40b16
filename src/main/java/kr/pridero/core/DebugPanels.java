package kr.pridero.core;

import java.util.ArrayList;

import kr.pridero.b.listener.ControlListener;

/**
 * Panels that show the engine's log. A panel is shown when added and gets every logged line
 * through onText.
 */
public class DebugPanels {
	protected ArrayList<ControlListener> panels = new ArrayList<ControlListener>();

	public void addPanel(ControlListener panel) {
		panels.add(panel);
		panel.onShow();
	}

	public void onText(String text) {
		for (ControlListener panel : panels) {
			panel.onText(text);
		}
	}
}
