package brivovel.elytraslot.client.compat;

public final class ItemScrollerSortPolicy {
	public record Range(int start, int end) {
	}

	private ItemScrollerSortPolicy() {
	}

	/**
	 * Finds the menu range covering the hotbar or main inventory section that holds the focused slot.
	 * Returns null unless that section appears exactly once, complete and contiguous in the menu.
	 */
	public static Range playerRange(int[] nativeIndexes, int focusedMenuIndex) {
		if (focusedMenuIndex < 0 || focusedMenuIndex >= nativeIndexes.length) {
			return null;
		}
		int focused = nativeIndexes[focusedMenuIndex];
		// Only native indexes 0 to 35 belong to a section. Every other value, including -1, has no
		// range.
		if (focused < 0 || focused >= 36) {
			return null;
		}
		// For example, focused native 12 gives first 9 and count 27, so natives 9 to 35 must all
		// be present.
		int first = focused < 9 ? 0 : 9;
		int count = focused < 9 ? 9 : 27;
		int start = -1;
		int found = 0;
		boolean[] seen = new boolean[count];
		for (int menu = 0; menu < nativeIndexes.length; menu++) {
			int offset = nativeIndexes[menu] - first;
			if (offset < 0 || offset >= count) {
				continue;
			}
			if (seen[offset]) {
				return null;
			}
			seen[offset] = true;
			if (start < 0) {
				start = menu;
			}
			// Each section slot must come right after the previous one in menu order. A gap
			// returns null.
			if (menu != start + found) {
				return null;
			}
			found++;
		}
		// end is exclusive, so a hotbar starting at menu 36 gives Range(36, 45).
		return found == count ? new Range(start, start + count) : null;
	}

	public static boolean canStart(boolean inventoryCursorEmpty, boolean remoteTransactionReady, int workHotbarIndex) {
		// The work slot must be a hotbar index from 0 to 8.
		return inventoryCursorEmpty && remoteTransactionReady && workHotbarIndex >= 0 && workHotbarIndex < 9;
	}
}
