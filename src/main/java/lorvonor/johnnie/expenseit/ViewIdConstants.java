/*
 * Declares three public int constants; the class has no other members.
 */
package lorvonor.johnnie.expenseit;

	public final class ViewIdConstants {
		public static final int ID_TERTIARY = 2131165184;
public static final int ID_PRIMARY = 2131165185;
public static final int ID_SECONDARY = 2131165186;

	}
