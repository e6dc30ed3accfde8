package com.tallevex.apps;

/** One entry of the drawer and the home grid, as AppHelper reads it from R.xml.applications. */
public class AppInfo {
    public final int id;
    public final int labelRes;
    public final int title;
    public final int iconResId;
    public final int iconRes;
    public final boolean loginRequired;
    public final boolean showInDrawer;
    public final Class activityClass;

    public AppInfo(int id, int text, int icon, int drawerIcon, boolean requireAuth, boolean showInDrawer, Class clazz) {
        this.id = id;
        // labelRes and title both hold the text argument.
        this.labelRes = text;
        this.title = text;
        this.iconResId = icon;
        // iconRes holds the drawer icon; iconResId holds the other icon argument.
        this.iconRes = drawerIcon;
        this.loginRequired = requireAuth;
        this.showInDrawer = showInDrawer;
        this.activityClass = clazz;
    }
}
