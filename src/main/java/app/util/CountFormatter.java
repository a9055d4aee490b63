package app.util;

public class CountFormatter {

    // Counts of ten thousand and more are shown as "<wan>.<qian>w"
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // The result truncates rather than rounds: 12345 gives "1.2w" and 19999 gives "1.9w".
        int wan = count / 10000;
        int qian = count % 10000;
        return wan + "."
                + (qian / 1000) + "w";
    }
}
