/*
 * Stand-in for the Grant permissions library com.anthonycr.grant (not served by any registry):
 * what to do once the permissions asked for are all granted, or one of them is denied.
 */
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
