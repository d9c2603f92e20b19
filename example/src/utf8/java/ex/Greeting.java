/*
 * Holds one constant greeting text.
 */
package ex;

public class Greeting {
    /**
     * Compile-time constant, so classes that use it copy its value in when compiled.
     */
    public static final String TEXT = "Grüße, 世界";
}
