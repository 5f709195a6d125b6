/*
 * Builds an arrow path from the first point to the second, with coordinates truncated to int. The
 * shaft is a straight segment, and two barbs about 26.8 long leave the tip at atan(12/24), about
 * 26.6 degrees, to either side.
 */
package com.rentalio.palette.view.shape;

import android.graphics.Path;

public class LineArrow extends BrushSettings {
    private Path path = new Path();

    @Override
    public Path buildPath(float cx, float cy, float cx2, float cy2) {
        path.reset();
        this.drawArrowHead((int) cx, (int) cy, (int) cx2, (int) cy2);
        return path;
    }

    /**
     * 箭头指示线
     */
    public void drawArrowHead(int x1, int y1, int x2, int y2) {

        // 假定箭头线段长度
        double lineLength = 24;
        // 假定箭头短边长度
        double shortSide = 12;

        // 箭头两边与主线段的夹角
        double angle = Math.atan(shortSide / lineLength);

        // 箭头的长度
        double arrowLength = Math.sqrt(lineLength * lineLength + shortSide * shortSide);

        // Turns the start-to-tip direction by plus and minus angle and resizes it to arrowLength;
        // subtracting the result from the tip puts each barb end behind the tip. For (0,0) to
        // (100,0) the vectors are (24, 12) and (24, -12), so the barbs end at (76, -12) and (76,
        // 12).
        double[] xy_1 = rotateVector(x2 - x1, y2 - y1, angle, true, arrowLength);

        double[] xy_2 = rotateVector(x2 - x1, y2 - y1, -angle, true, arrowLength);

        double x3 = x2 - xy_1[0];
        double y3 = y2 - xy_1[1];

        double x4 = x2 - xy_2[0];
        double y4 = y2 - xy_2[1];

        // The casts truncate toward zero.
        int barbX1 = (int) x3;
        int barbY1 = (int) y3;
        int barbX2 = (int) x4;
        int barbY2 = (int) y4;

        // When distance returns 24 or less nothing is added, so buildPath returns the reset, empty
        // path.
        if (distance(x1, y1, x2, y2) > 24) {
            // 主线段
            path.moveTo(x1, y1);
            path.quadTo(x1, y1, x2, y2);

            // 箭头
            path.lineTo(barbX1, barbY1);
            path.moveTo(barbX2, barbY2);
            path.lineTo(x2, y2);

        }
    }

    /**
     * Standard 2D rotation by ang radians. With changeLength false the result stays {0, 0}, and a zero
     * input vector with changeLength true gives NaN from 0/0.
     */
    public double[] rotateVector(int px, int py, double ang, boolean changeLength
            , double newLen) {

        double[] result = new double[2];
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        // 未要求调整长度时返回零向量
        if (changeLength) {
            double d = Math.sqrt(vx * vx + vy * vy);
            result[0] = vx / d * newLen;
            result[1] = vy / d * newLen;
        }

        return result;

    }

    @Override
    public int getKind() {
        return 30;
    }
}
