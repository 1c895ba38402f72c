/*
 * Holds one menu entry: an action id, a title and an icon.
 */
package com.km.ringtones.old.ui;

import android.graphics.drawable.Drawable;

/**
 * An item of the QuickAction menu
 *
 */
public class ActionItem {

    private final int actionId;
    /**
     * Package-private so QuickAction can read the title and icon directly when it builds the row.
     */
    final String title;
    final Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }
}
