/*
 * Write and read storage permissions, requested together as one array before an invoice is printed
 * to a file.
 */
package com.belnono.app.base.helpers;

import android.Manifest;

public class PermissionConstants {
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
}
