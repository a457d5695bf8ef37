package app.text;

public class StringBuilders {

    /**
     * @param string
     *      初始内容
     * @return
     *      以 string 开头的新 {@link StringBuilder}
     */
    public static StringBuilder newBuilder(String string) {
        // A null argument appends the text "null"; the builder is never left empty.
        return new StringBuilder().append(string);
    }

}
