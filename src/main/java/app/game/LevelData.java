/*
 * Holds the point, line, state and size arrays of one shape exactly as they were passed to the
 * constructor. Each getter returns the stored array reference itself, so a change made through a
 * getter is seen by everything holding this object.
 */
package app.game;

public class LevelData {

    /**
     * Shared spacing values in MathUtil form: padX is 1, padY is 1/2 and gapX is 10.
     */
    static int padX = MathUtil.toFixed(1);
    static int padY = MathUtil.divide(MathUtil.toFixed(1), MathUtil.toFixed(2));
    static int gapX = MathUtil.toFixed(10);
    HitPoint[] points;
    HitPoint[] hitPoints;
    int[] lines;
    int[] lineStates;
    int[] pointStates;
    int[] pointSizes;
    HitPoint[] extraPoints;

    public LevelData(HitPoint[] points, HitPoint[] hitPoints, int[] lines, int[] lineStates, int[] pointStates, int[] pointSizes, HitPoint[] extraPoints) {

        this.points = points;
        this.hitPoints = hitPoints;
        this.lines = lines;
        this.lineStates = lineStates;
        this.pointStates = pointStates;
        this.pointSizes = pointSizes;
        this.extraPoints = extraPoints;

    }

    public HitPoint[] getPoints() {

        return points;

    }

    public HitPoint[] getHitPoints() {

        return hitPoints;

    }

    public int[] getLines() {

        return lines;

    }

    public int[] getLineStates() {
        return lineStates;
    }

    public int[] getPointStates() {
        return pointStates;
    }

    public int[] getPointSizes() {
        return pointSizes;
    }

    HitPoint[] getExtraPoints() {
        return extraPoints;
    }

}
