/*
 * Provides one fixed greeting text.
 */
package ex;

/** Says hello. */
public class Hello {
    public static String text() {
        // Non-ASCII letters need a matching source encoding to compile correctly.
        return "Hello, Grüße";
    }
}
