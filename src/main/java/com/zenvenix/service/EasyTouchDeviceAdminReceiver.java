package com.zenvenix.service;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that lets the panel's Lock screen action call lockNow().
 */
public class EasyTouchDeviceAdminReceiver extends DeviceAdminReceiver {
}
