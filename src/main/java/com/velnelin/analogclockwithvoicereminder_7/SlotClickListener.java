/*
 * Shows a popup under one slot button of SetShow that lists every label. Each menu item's id is
 * the label's index, so the picked id is directly the slot value. The selection is handed to a
 * SlotMenuListener holding this listener.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

public class SlotClickListener implements View.OnClickListener {
    public final int buttonId;
    public final int slot;
    public final SetShow show;

    public SlotClickListener(SetShow show, int id, int index) {
        this.show = show;
        this.buttonId = id;
        this.slot = index;
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to the slot button found by its stored id.
        PopupMenu menu = new PopupMenu(show.getApplicationContext(), show.findViewById(buttonId));
        for (int i = 0; i < show.labels.size(); i++) {
            menu.getMenu().add(Menu.NONE, i,
                    Menu.NONE, show.labels.get(i));
        }
        menu.setOnMenuItemClickListener(new SlotMenuListener(this));
        menu.show();
    }
}
