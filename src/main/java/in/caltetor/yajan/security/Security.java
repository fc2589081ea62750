/*
 * Declares a final, memberless class that cannot be subclassed.
 */
package in.caltetor.yajan.security;

public final class Security {
}
