/*
 * Formats numbers for display. toK shortens values of 1000 and up with a k, M, G, T, P or E suffix
 * when enabled, otherwise it prints the plain number, and toRoman writes positive integers as
 * Roman numerals.
 */
package misc;

public class KFormatter {

    private boolean kFormat;

    public KFormatter(boolean kFormat){
        this.kFormat = kFormat;
    }

    public String toK(int source) {
        return toK((long) source);
    }

    public String toK(long source) {
        if (kFormat && source >= 1000) {
            // exp counts the groups of a thousand: 15300 gives a log ratio of about 1.39, so exp
            // 1, unit k, and 15300/1000 prints "15.3k"; 2000 prints "2.0k", which the replaceAll
            // trims to "2k".
            int exp = (int) (Math.log(source) / Math.log(1000));
            char unit = "kMGTPE".charAt(exp - 1);
            double newSource = Math.pow(1000, exp);
            return String.format("%.1f%c", source / newSource, unit).replaceAll("\\.0", "");
        }

        return String.valueOf(source);
    }

    public String toRoman(int source) {
        if (source == 0) {
            return "0";
        }

        if (source < 0) {
            return "?";
        }

        final int[] values = new int[]{1000, 900, 500, 100, 90, 50, 10, 9, 5, 1};
        final String[] numerals = new String[]{"M", "CM", "D", "C", "XC", "L", "X", "IX", "V", "I"};

        int newSource = source;
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < values.length; i++) {
            int counter = newSource / values[i];
            if (counter != 0) {
                // The table has no entries for 400, 40 or 4, so a count of 4 is written as that
                // numeral followed by the next larger one: 40 gives XL, 4 gives IV. At index 0
                // there is no larger numeral, so 4000 becomes MMMM.
                if (counter == 4 && i > 0) {
                    stringBuilder.append(numerals[i]).append(numerals[i - 1]);
                }
                else {
                    stringBuilder.append(numerals[i].repeat(counter));
                }
                newSource = newSource % values[i];
            }
        }

        return stringBuilder.toString();
    }


}
