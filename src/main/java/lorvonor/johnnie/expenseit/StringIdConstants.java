/*
 * Declares six public int constants under STRING_ID names; the class has no other members.
 */
package lorvonor.johnnie.expenseit;

	public final class StringIdConstants {
		public static final int STRING_ID_C = 2131099648;
public static final int STRING_ID_A = 2131099649;
public static final int STRING_ID_B = 2131099650;
public static final int STRING_ID_D = 2131099651;
public static final int STRING_ID_E = 2131099652;
public static final int STRING_ID_F = 2131099653;
		
	}
