/*
 * Progress callbacks: the no-argument form marks one step, the other passes a status message.
 */
package COM.Telrono.netscanner;

public	interface StatusListener {
	public void statusChanged();
	public void statusChanged(String s);
}
