/*
 * Passed to a click action with the clicking player, the slot index and the click state. It offers
 * shortcuts that forward to AtlantisUI's static page operations for that player.
 */
package soltavex.shaded.aquaapi.ui.api;

import net.minecraft.entity.player.ServerPlayerEntity;

public class ClickData {

	public final ServerPlayerEntity player;
	public final int index;
	public final ClickState clickState;

	public ClickData(ServerPlayerEntity player, int index, ClickState clickState) {
		this.player = player;
		this.index = index;
		this.clickState = clickState;
	}

	public void openPage(Page page) {
		this.openPage(page, false);
	}

	public void openPage(Page page, boolean waitForScreen) {
		this.openPage(page, waitForScreen, 0);
	}

	public void openPage(Page page, int currentPage) {
		this.openPage(page, false, currentPage);
	}

	/**
	 * The shorter overloads fill in false for waitForScreen and 0 for currentPage.
	 */
	public void openPage(Page page, boolean waitForScreen, int currentPage) {
		AtlantisUI.open(player, page, waitForScreen, currentPage);
	}

	public void closePage() {
		AtlantisUI.close(this.player);
	}

	/**
	 * Looping defaults to true here, and wrapping defaults to true in changePage as well.
	 */
	public void nextPage() {
		this.nextPage(true);
	}

	public void nextPage(boolean looped) {
		AtlantisUI.nextPage(player, looped);
	}

	public void prevPage() {
		this.prevPage(true);
	}

	public void prevPage(boolean looped) {
		AtlantisUI.prevPage(player, looped);
	}

	public void setPage(int page) {
		AtlantisUI.setPage(player, page);
	}

	public void changePage(int places) {
		changePage(places, true);
	}

	public void changePage(int places, boolean wrap) {
		AtlantisUI.changePage(player, places, wrap);
	}

	public void setProperty(int property, int propertyValue) {
		AtlantisUI.setProperty(player, property, propertyValue);
	}
}
