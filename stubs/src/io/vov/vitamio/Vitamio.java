// Plain stand-in (stubs/) for the Vitamio player's set-up: its own decoders are not rebuilt; the
// stand-in io.vov.vitamio.widget.VideoView plays with Android's player, which needs no set-up.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	/** Android's player is always ready. */
	public static boolean isInitialized(Context context) {
		return true;
	}

}
