/*
 * Wraps each of the seventeen named Bukkit colour constants in an enum, so callers pick a colour
 * by enum name and read the matching org.bukkit.Color back through getColor().
 */
package com.bellanex.xer.libs.colorscroll;

public enum Color {

	AQUA(org.bukkit.Color.AQUA),
	BLACK(org.bukkit.Color.BLACK),
	BLUE(org.bukkit.Color.BLUE),
	FUCHSIA(org.bukkit.Color.FUCHSIA),
	GRAY(org.bukkit.Color.GRAY),
	GREEN(org.bukkit.Color.GREEN),
	LIME(org.bukkit.Color.LIME),
	MAROON(org.bukkit.Color.MAROON),
	NAVY(org.bukkit.Color.NAVY),
	OLIVE(org.bukkit.Color.OLIVE),
	ORANGE(org.bukkit.Color.ORANGE),
	PURPLE(org.bukkit.Color.PURPLE),
	RED(org.bukkit.Color.RED),
	SILVER(org.bukkit.Color.SILVER),
	TEAL(org.bukkit.Color.TEAL),
	WHITE(org.bukkit.Color.WHITE),
	YELLOW(org.bukkit.Color.YELLOW)
	
	;
	
	/**
	 * Set once in the constructor; each constant holds the Bukkit colour of the same name.
	 */
	private final org.bukkit.Color color;
	
	private Color(org.bukkit.Color color) {
		this.color = color;
	}
	
	public org.bukkit.Color getColor() {
		return this.color;
	}
	
}
