/*
 * Robolectric shadows that apply only where a test's configuration names them. Sandbox, from API
 * 34 up, answers false to isSdkSandboxActivityIntent for every context and intent. As a result, no
 * started intent is handled as an SDK sandbox activity.
 */
package mx.com.galtetix.clubleonnooficial;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/** Shadows without methods, so that the real TabActivity and TabHost create each tab's activity. */
public class Sombras {
	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * isInAndroidSdk = false lets the shadow target a class that is not in the public SDK, matched
	 * by its class name.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
