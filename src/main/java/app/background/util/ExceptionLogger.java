/*
 * Uncaught-exception handler that writes the throwable to logcat only when debug logging is
 * enabled for the stored context; otherwise it does nothing with it.
 */
package app.background.util;

import android.content.Context;
import android.util.Log;

public class ExceptionLogger implements Thread.UncaughtExceptionHandler
{

	public Context context = null;

	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		if (LogUtils.isDebugEnabled(context)) {
			Log.e(
				"ModuleUncaughtExceptionHandler",
				"UncaughtException",
				throwable
			);
		}
	}

	public ExceptionLogger(Context context)
	{
		this.context = context;
	}
}
