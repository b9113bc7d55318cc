/*
 * Stand-in for the native game under Robolectric, the host here: libbass and libnotgame are not
 * in this source. NativeActivity.onCreate loads the native code through dalvik's class loader,
 * which Robolectric does not have; this shadow runs only Activity.onCreate in its place.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject
	private NativeActivity realActivity;

	/**
	 * Unlike NativeActivity.onCreate, this never reads android.app.lib_name or takes the window's
	 * surface and input queue.
	 */
	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
