package lorvonor.johnnie.expenseit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tabs as a device has them, for ListJobTabsActivity. Robolectric's own TabHost and TabActivity
 * shadows keep the tabs to themselves (the tab widget stays empty), and its ActivityThread can't
 * start an embedded activity. With these shadows the real TabHost runs, and each tab's activity is
 * built as Robolectric builds one, with the tab screen as its parent. Use them with
 * {@code @Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Tabs.class,
 * TabShadows.Content.class})}.
 */
public final class TabShadows {

	private TabShadows() {
	}

	/** The real TabHost. */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	/** The real TabSpec. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** The real TabActivity. */
	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivityGroup {
	}

	/** Starts a tab's activity on the main thread. */
	@Implements(LocalActivityManager.class)
	public static class Content {

		@RealObject
		private LocalActivityManager manager;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			String name = RuntimeEnvironment.getApplication().getPackageManager()
					.resolveActivity(intent, 0).activityInfo.name;
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(name).asSubclass(Activity.class), intent);
			shadowOf(controller.get()).setParent((Activity) ReflectionHelpers.getField(manager, "mParent"));
			return controller.create().start().postCreate(null).resume().get().getWindow();
		}
	}
}
