/*
 * Declares an empty final class with no fields or methods.
 */
package lorvonor.johnnie.expenseit;

	public final class EmptyResourceHolder {

	}
