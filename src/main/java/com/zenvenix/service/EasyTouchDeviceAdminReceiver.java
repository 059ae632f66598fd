/*
 * Device-admin receiver whose component the service checks for, and requests, so that it can lock
 * the screen.
 */
package com.zenvenix.service;

import android.app.admin.DeviceAdminReceiver;

public class EasyTouchDeviceAdminReceiver extends DeviceAdminReceiver {
}
