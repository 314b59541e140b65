/*
 * Stores the picked label index in the listener's slot and zeroes any other slot holding the same
 * value, so each non-empty item appears in at most one slot. For example, slots {1,2,3} with 2
 * picked for slot 0 become {2,0,3}.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.view.MenuItem;
import android.widget.PopupMenu;

public class SlotMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SlotClickListener listener;

    public SlotMenuListener(SlotClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // This beginChange is closed by the endChange inside refreshSlots.
        listener.show.beginChange();
        listener.show.viewClock.clock.slots[listener.slot] = item.getItemId();
        // clear any other slot that now shows the same item
        for (int i = 0; i < listener.show.viewClock.clock.slots.length; i++)
            if (listener.slot != i && listener.show.viewClock.clock.slots[listener.slot] == listener.show.viewClock.clock.slots[i])
                listener.show.viewClock.clock.slots[i] = 0;
        listener.show.refreshSlots();
        return false;
    }
}
