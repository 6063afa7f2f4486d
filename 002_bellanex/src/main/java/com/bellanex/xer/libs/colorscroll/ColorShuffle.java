package com.bellanex.xer.libs.colorscroll;

import java.util.List;

import org.bukkit.ChatColor;

/*
 * Cycles through a list of ChatColors in order, wrapping around at the end
 */
public class ColorShuffle {
	
	private List<ChatColor> chatColors;
	private int index;
	
	public ColorShuffle(List<ChatColor> chatColors) {
		this.chatColors = chatColors;
		// Starts before the first element so the first next() returns index 0. An empty list makes
		// get throw.
		this.index = -1;
	}
	
	public ChatColor next() {
		this.index++;
		if (this.index == this.chatColors.size()) this.index = 0;
		return this.chatColors.get(this.index);
	}

}
