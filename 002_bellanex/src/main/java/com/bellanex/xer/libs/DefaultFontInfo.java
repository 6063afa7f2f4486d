package com.bellanex.xer.libs;

/**
 * Pixel widths of the characters of Minecraft's default chat font, used to centre chat lines. The
 * length leaves out the one pixel of spacing that follows every character, and bold text is one
 * pixel wider. Characters not listed are measured as DEFAULT.
 */
public enum DefaultFontInfo {

	A('A', 5),
	B('B', 5),
	C('C', 5),
	D('D', 5),
	E('E', 5),
	F('F', 5),
	G('G', 5),
	H('H', 5),
	I('I', 3),
	J('J', 5),
	K('K', 5),
	L('L', 5),
	M('M', 5),
	N('N', 5),
	O('O', 5),
	P('P', 5),
	Q('Q', 5),
	R('R', 5),
	S('S', 5),
	T('T', 5),
	U('U', 5),
	V('V', 5),
	W('W', 5),
	X('X', 5),
	Y('Y', 5),
	Z('Z', 5),
	LOWERCASE_A('a', 5),
	LOWERCASE_B('b', 5),
	LOWERCASE_C('c', 5),
	LOWERCASE_D('d', 5),
	LOWERCASE_E('e', 5),
	LOWERCASE_F('f', 4),
	LOWERCASE_G('g', 5),
	LOWERCASE_H('h', 5),
	LOWERCASE_I('i', 1),
	LOWERCASE_J('j', 5),
	LOWERCASE_K('k', 4),
	LOWERCASE_L('l', 2),
	LOWERCASE_M('m', 5),
	LOWERCASE_N('n', 5),
	LOWERCASE_O('o', 5),
	LOWERCASE_P('p', 5),
	LOWERCASE_Q('q', 5),
	LOWERCASE_R('r', 5),
	LOWERCASE_S('s', 5),
	LOWERCASE_T('t', 3),
	LOWERCASE_U('u', 5),
	LOWERCASE_V('v', 5),
	LOWERCASE_W('w', 5),
	LOWERCASE_X('x', 5),
	LOWERCASE_Y('y', 5),
	LOWERCASE_Z('z', 5),
	ZERO('0', 5),
	ONE('1', 5),
	TWO('2', 5),
	THREE('3', 5),
	FOUR('4', 5),
	FIVE('5', 5),
	SIX('6', 5),
	SEVEN('7', 5),
	EIGHT('8', 5),
	NINE('9', 5),
	EXCLAMATION_POINT('!', 1),
	QUOTATION_MARK('"', 3),
	NUMBER_SIGN('#', 5),
	DOLLAR_SIGN('$', 5),
	PERCENT('%', 5),
	AMPERSAND('&', 5),
	APOSTROPHE('\'', 1),
	LEFT_PARENTHESIS('(', 3),
	RIGHT_PARENTHESIS(')', 3),
	ASTERISK('*', 3),
	PLUS_SIGN('+', 5),
	COMMA(',', 1),
	MINUS('-', 5),
	PERIOD('.', 1),
	SLASH('/', 5),
	COLON(':', 1),
	SEMI_COLON(';', 1),
	LESS_THAN('<', 4),
	EQUALS_SIGN('=', 5),
	GREATER_THAN('>', 4),
	QUESTION_MARK('?', 5),
	AT_SYMBOL('@', 6),
	LEFT_BRACKET('[', 3),
	BACK_SLASH('\\', 5),
	RIGHT_BRACKET(']', 3),
	CARET('^', 5),
	UNDERSCORE('_', 5),
	GRAVE_ACCENT('`', 2),
	LEFT_CURLY_BRACE('{', 3),
	VERTICAL_LINE('|', 1),
	RIGHT_CURLY_BRACE('}', 3),
	TILDE('~', 6),
	SPACE(' ', 3),
	DEFAULT('\0', 4);
	
	private final char character;
	private final int length;
	
	private DefaultFontInfo(char character, int length) {
		this.character = character;
		this.length = length;
	}
	
	public int getLength() {
		return this.length;
	}
	
	/**
	 * A space stays as wide in bold.
	 */
	public int getBoldLength() {
		if (this == SPACE) return this.length;
		return this.length + 1;
	}
	
	/**
	 * Letters match their own case only; an unlisted character gives DEFAULT.
	 */
	public static DefaultFontInfo getDefaultFontInfo(char c) {
		for (DefaultFontInfo info : values()) {
			if (info.character == c) return info;
		}
		return DEFAULT;
	}
	
}
