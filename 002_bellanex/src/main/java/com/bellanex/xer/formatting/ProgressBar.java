package com.bellanex.xer.formatting;

/**
 * Colours a bar of characters by progress: the done share in the progress colour and the rest in
 * the remaining colour.
 */
public class ProgressBar {

	private final String bar;
	private final String progressColor;
	private final String remainingColor;

	/**
	 * A missing (null) setting counts as empty.
	 */
	public ProgressBar(String bar, String progressColor, String remainingColor) {
		this.bar = bar != null ? bar : "";
		this.progressColor = progressColor != null ? progressColor : "";
		this.remainingColor = remainingColor != null ? remainingColor : "";
	}

	/**
	 * For example, a bar of 10 characters at 3 of 10 gives 3 characters in the progress colour and
	 * 7 in the remaining colour. The share is kept within 0 and 1, and a total of 0 or less counts
	 * as nothing done.
	 */
	public String parse(double done, double total) {
		double share = total > 0 ? Math.min(1.0, Math.max(0.0, done / total)) : 0.0;
		int filled = (int) Math.round(share * this.bar.length());

		return this.progressColor + this.bar.substring(0, filled) + this.remainingColor + this.bar.substring(filled);
	}

}
