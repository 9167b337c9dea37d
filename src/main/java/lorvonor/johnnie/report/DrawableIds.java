package lorvonor.johnnie.report;

public final class DrawableIds {
}
