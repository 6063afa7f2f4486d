package com.bellanex.xer.libs.colorscroll;

import org.bukkit.ChatColor;

/*
 * Scrolls a highlight through a text, one character further on each next(), wrapping around at
 * the end. The highlighted character takes the scroll colour, the characters right before and
 * after it take their own colours, and the rest keeps the text colour.
 */
public class ColorScrollPlus {
	
	private ChatColor textColor;
	private String text;
	private String scrollColor;
	private String beforeColor;
	private String afterColor;
	private boolean bold;
	private boolean upperCase;
	private ScrollType scrollType;
	private int index;
	
	/*
	 * bold and upperCase apply to the highlighted character only
	 */
	public ColorScrollPlus(ChatColor textColor, String text, String scrollColor, String beforeColor, String afterColor, boolean bold, boolean upperCase, ScrollType scrollType) {
		this.textColor = textColor;
		// Colour codes in the text are dropped, since every character gets its own colour here. A
		// null text scrolls as an empty one.
		this.text = text != null ? ChatColor.stripColor(text) : "";
		this.scrollColor = scrollColor;
		this.beforeColor = beforeColor;
		this.afterColor = afterColor;
		this.bold = bold;
		this.upperCase = upperCase;
		this.scrollType = scrollType;
		// Starts before the first character so the first next() highlights index 0.
		this.index = -1;
	}
	
	public String next() {
		if (this.text.isEmpty()) return "";
		
		this.index = Math.floorMod(this.index + this.scrollType.step, this.text.length());
		
		// Every character carries its colour code, which also ends the bold of the one before.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < this.text.length(); i++) {
			char c = this.text.charAt(i);
			if (i == this.index) {
				sb.append(this.scrollColor);
				if (this.bold) sb.append(ChatColor.BOLD);
				sb.append(this.upperCase ? Character.toUpperCase(c) : c);
			}
			else if (i == this.index - 1) sb.append(this.beforeColor).append(c);
			else if (i == this.index + 1) sb.append(this.afterColor).append(c);
			else sb.append(this.textColor).append(c);
		}
		return sb.toString();
	}
	
	/*
	 * The number of characters the highlight moves on each next()
	 */
	public enum ScrollType {
		
		FORWARD(1);
		
		private final int step;
		
		private ScrollType(int step) {
			this.step = step;
		}
		
	}

}
