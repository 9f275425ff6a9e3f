/*
 * A plain holder for one share target's icon, activity name, label and package name. The setters
 * store values as given, and only the activity name and package name can be read back.
 */
package com.obtetro.sandboxdemo.component;

import android.graphics.drawable.Drawable;

/**
 * An installed app that takes a share: ShareHelper fills it from the matching activity.
 */
public class ShareTarget {
    private Drawable icon;
    private String activityName;
    private String label;
    private String packageName;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
