/*
 * Static helpers: one binds a view click to setting a result and finishing, the other reads a
 * stream to its end into a byte array.
 */
package net.dalrezo.android.appbase;

import android.app.Activity;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AppUtils
{
	/**
	 * A click on the view sets the result and finishes the activity
	 */
	public static void bindResultButton(final Activity activity, int viewId, final int resultCode)
	{
		// The view id must exist in the activity's layout, or the null from findViewById throws
		// here.
		activity.findViewById(viewId).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activity.setResult(resultCode);
				activity.finish();
			}
		});
	}

	public static byte[] readBytes(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try
		{
			// Reads until read returns -1 at end of stream, copying each chunk of up to 4096
			// bytes.
			for(int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}
		}
		finally
		{
			// The stream is closed even when reading throws.
			in.close();
		}
		return out.toByteArray();
	}
}
