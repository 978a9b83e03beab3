package com.king.lock.transparent;

import android.app.admin.DeviceAdminReceiver;

/** The device administrator that the lock screen asks DevicePolicyManager about. */
public class DeviceAdmin extends DeviceAdminReceiver {
}
