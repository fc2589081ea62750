/*
 * Declares the Pagination class, which has no members of its own.
 */
package in.caltetor.yajan.utils;

public class Pagination {
}
