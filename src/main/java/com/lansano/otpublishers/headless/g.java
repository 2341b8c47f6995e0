/*
 * Holds two int compile-time constants that javac inlines into every reader.
 */
package com.lansano.otpublishers.headless;

public final class g {
    public static final int a = 2131952064;
    public static final int b = 2131952368;
}
