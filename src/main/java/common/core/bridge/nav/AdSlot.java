package common.core.bridge.nav;

import android.content.Context;

import platform.util.store.ResultCallback;

/** Which attribution slot the install fell into: SLOT_ONE is a natural install. */
public final class AdSlot {
    public static final AdSlot instance = new AdSlot();

    public enum SlotKind {
        SLOT_ONE, SLOT_TWO, SLOT_THREE
    }

    private AdSlot() {
    }

    public SlotKind slotKind(Context context) {
        return ResultCallback.getString("T_MEDIA", "").isEmpty() ? SlotKind.SLOT_ONE : SlotKind.SLOT_TWO;
    }
}
