/*
 * Custom Bukkit event carrying a player's request to open boxes: the firer sets box, count, vault,
 * song and theme, and EventPlayerBoxOpen reads them to start the opening.
 */
package com.bellanex.mysteryboxes.events.plugin.BoxOpen;

import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.themes.Theme;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerBoxOpenEvent extends Event {

	/**
	 * getHandlers and the static getHandlerList both return this shared list, as Bukkit requires
	 * for a custom event to be registered and called.
	 */
	private static final HandlerList	handlers	= new HandlerList();

	private final Player				player;
	private Box							box;
	/**
	 * Stays 0 when never set; EventPlayerBoxOpen then opens a single box, so callers only need to
	 * set it for more than one.
	 */
	private int							boxesToOpen;
	private Vault						vault;
	private SongData					songData;
	private Theme						theme;
	/**
	 * Changed only through setCancelled; EventPlayerBoxOpen returns early when it is true, before
	 * reading any other field.
	 */
	private boolean						cancelled;

	public PlayerBoxOpenEvent(Player player) {
		this.player = player;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public Player getPlayer() {
		return player;
	}

	public Box getBox() {
		return box;
	}

	public void setBox(Box box) {
		this.box = box;
	}

	public int getBoxesToOpen() {
		return boxesToOpen;
	}

	public void setBoxesToOpen(int boxesToOpen) {
		this.boxesToOpen = boxesToOpen;
	}

	public Vault getVault() {
		return vault;
	}

	public void setVault(Vault vault) {
		this.vault = vault;
	}

	public SongData getSongData() {
		return songData;
	}

	public void setSongData(SongData songData) {
		this.songData = songData;
	}

	public Theme getTheme() {
		return theme;
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

}
