/*
 * Holds one log entry's title, url and result text. The constructor pretty-prints the result
 * through format, but setResult stores its text as given. format re-indents JSON-like text with
 * one tab per bracket depth, one character at a time.
 */
package com.jaldavel.zeussdk.bean;

public class LogResult {
    String title;
    String url;
    String result;

    public LogResult(String title, String url, String result){
        this.result = format(result);
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Quotes are not tracked, so brackets, colons and commas inside string values are reformatted
     * too. Example: {"a":[1,2]} becomes {\n\t"a": [\n\t\t1,\n\t\t2\n\t]\n}. Null or empty input
     * gives "".
     */
    public static String format(String in) {
        if (in == null || in.isEmpty()) {
            return "";
        }
        StringBuffer out = new StringBuffer();
        // Starts as 0 rather than '[', so a ']' at the very start is not taken as the end of an
        // empty array.
        char prev = 0;
        int level = 0;
        for (int i = 0, len = in.length(); i < len; i++) {
            char c = in.charAt(i);
            switch (c) {
                case '[':
                    level++;
                    // Looks one character ahead, when there is one, to keep "[]" on one line.
                    if (i + 1 < len && in.charAt(i + 1) == ']') {
                        out.append(c);
                    } else {
                        out.append(c + "\n").append(getSpaceOrTab(level));
                    }
                    break;
                case '{':
                    level++;
                    out.append(c + "\n").append(getSpaceOrTab(level));
                    break;
                case ']':
                    // Unbalanced closing brackets can drive level below zero, and those lines then
                    // get no indent.
                    level--;
                    // Pairs with the look-ahead on '['. Level went up and back down with no
                    // newline, so "[]" is written as is.
                    if (prev == '[') {
                        out.append(c);
                    } else {
                        out.append("\n" + getSpaceOrTab(level) + c);
                    }
                    break;
                case '}':
                    level--;
                    out.append("\n").append(getSpaceOrTab(level)).append(c);
                    break;
                case ':':
                    // Every colon gets a trailing space, including colons inside values.
                    out.append(c + " ");
                    break;
                case ',':
                    out.append(c + "\n").append(getSpaceOrTab(level));
                    break;
                default:
                    out.append(c);
                    break;
            }
            prev = c;
        }
        return out.toString();
    }

    /**
     * Returns level tab characters. Zero or a negative value gives "".
     */
    private static String getSpaceOrTab(int level) {
        StringBuffer sbTab = new StringBuffer();
        for (int i = 0; i < level; i++) {
            sbTab.append('\t');
        }
        return sbTab.toString();
    }
}
