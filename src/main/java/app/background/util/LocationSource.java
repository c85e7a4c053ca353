/*
 * Contract shared by the location sources: set a callback, start with a priority, then stop.
 */
package app.background.util;

public interface LocationSource
{
	public interface LocationCallback {}

	public void setCallback(LocationCallback callback);

	public void start(int priority);

	public void stop();

}
