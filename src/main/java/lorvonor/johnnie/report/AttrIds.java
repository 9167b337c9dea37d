/*
 * Declares an empty final class with no fields or methods.
 */
package lorvonor.johnnie.report;

public final class AttrIds {
}
