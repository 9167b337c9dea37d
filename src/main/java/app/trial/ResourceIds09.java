package app.trial;

/** Resource id constants. */
public final class ResourceIds09 {
  public static final int ID_7F090000 = 0x7f090000;
}
