// Stand-in for the null-check helper the obfuscator placed at com.jcodecraeer.xrecyclerview.d.a
// (a Preconditions.checkNotNull-style method).
package com.jcodecraeer.xrecyclerview.d;

public class a {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
