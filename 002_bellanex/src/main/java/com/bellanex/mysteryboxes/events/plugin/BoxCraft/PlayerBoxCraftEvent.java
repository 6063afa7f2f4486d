/*
 * Custom Bukkit event carrying a player's request to craft a box from a vault; whoever fires it
 * fills box and vault through setters, and EventPlayerBoxCraft reads them.
 */
package com.bellanex.mysteryboxes.events.plugin.BoxCraft;

import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.data.boxes.Box;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerBoxCraftEvent extends Event {

	/**
	 * getHandlers and the static getHandlerList both return this one shared list, as Bukkit
	 * requires for listeners to register for a custom event.
	 */
	private static final HandlerList	handlers	= new HandlerList();

	private final Player				player;
	private Box							box;
	private Vault						vault;
	private boolean						cancelled;

	public PlayerBoxCraftEvent(Player player) {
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

	public Vault getVault() {
		return vault;
	}

	public void setVault(Vault vault) {
		this.vault = vault;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

}
