/*
 * Builds a popup menu of action items and reports which one was tapped. Each added item becomes a
 * TextView, with its text and left icon, appended to a white LinearLayout that is the popup's
 * content, and its click handler captures the item's list position and action id. A tap dismisses
 * the popup first and then calls the registered listener, so setOnActionItemClickListener has to
 * come before any tap; show() drops the popup below the anchor.
 */
package com.km.ringtones.old.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu of action items, shown at the tapped view
 *
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final List<ActionItem> actionItems = new ArrayList<>();
    private final LinearLayout list;
    private final PopupWindow window;
    private OnActionItemClickListener listener;

    /** orientation: LinearLayout.HORIZONTAL (0) or VERTICAL (1) */
    public QuickAction(Context context, int orientation) {
        list = new LinearLayout(context);
        list.setOrientation(orientation);
        list.setBackgroundColor(Color.WHITE);
        window = new PopupWindow(list, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
    }

    public void addActionItem(final ActionItem action) {
        // Read before adding, so positions run 0, 1, 2 in adding order and match the indices
        // getActionItem takes.
        final int pos = actionItems.size();
        actionItems.add(action);
        TextView item = new TextView(list.getContext());
        item.setText(action.title);
        item.setCompoundDrawablesWithIntrinsicBounds(action.icon, null, null, null);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                listener.onItemClick(QuickAction.this, pos, action.getActionId());
            }
        });
        list.addView(item);
    }

    public ActionItem getActionItem(int pos) {
        return actionItems.get(pos);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }
}
