/*
 * Puts a service in the foreground with the given notification, which is always shown under the
 * notification id 5.
 */
package servicecompat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public class ServiceHelper {
	/** Android 14: the foreground start names its type, the one that the manifest gives. */
	public static void startForeground(Service service, Notification notification) {
		service.startForeground(5, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
	}
}
