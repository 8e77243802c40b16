package kr.pridero.core;

/**
 * Run when a dialog's button is pressed; implementations put their work in onConfirm.
 */
public abstract class ViewCallback {
	public abstract void onConfirm();

	public void invoke() { onConfirm(); }
}
