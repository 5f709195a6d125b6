/*
 * Turns two points into an arc path for one of several shape codes. buildArc picks a circle from
 * the points and the code. It stores the oval in arc, with the start angle as arc's width and the
 * sweep as its height, and buildPath passes these to Path.addArc in degrees, measured from the
 * positive x axis and sweeping clockwise on screen. Codes 5 and 6 draw half circles, 7 and 8 arcs
 * of 120 degrees, 9 and 10 arcs of 90 degrees, and 24 and 25 whole circles. Each code uses only
 * the horizontal span and ay when isHorizontal is true, and only the vertical span and ax
 * otherwise.
 */
package com.rentalio.palette.view.shape;

import android.graphics.Path;
import android.graphics.RectF;

import com.rentalio.palette.model.Bounds;
import com.rentalio.palette.model.Point2;

public class ArcShape extends BrushSettings {
    /**
     * The constructor replaces this default; the value selects the case in buildArc and is what
     * getKind reports.
     */
    private int shapeType = 6;
    /**
     * Kept between calls. It holds the oval plus the start angle (width) and sweep (height) that
     * buildPath passes to addArc.
     */
    private Bounds arc = new Bounds();
    /**
     * buildPath returns this same Path on every call and resets it first, so a caller holding it
     * sees it change on the next call.
     */
    private Path path = new Path();

    public ArcShape(int shapeType) {
        this.shapeType = shapeType;
    }

    @Override
    public Path buildPath(float ax, float ay, float cx, float cy) {
        path.reset();
        buildArc(ax, ay, cx, cy);
        // Only the arc outline is added, not a chord or wedge, so the contour stays open unless
        // the sweep is 360.
        path.addArc(arc.getBounds(), arc.getWidth(), arc.getHeight());
        return path;
    }

    @Override
    public int getKind() {
        return shapeType;
    }

    private void buildArc(float ax, float ay, float cx, float cy) {
        Point2 b = new Point2();
        RectF bounds = new RectF();
        switch (shapeType) {

            // Half circle with the segment as diameter. Horizontal: the centre is the x midpoint
            // on ay, the radius is half the x gap, and start 0 with sweep 180 passes 90 degrees,
            // below the centre on screen. For example, ax 0, cx 100 and ay 40 give oval
            // 0,-10,100,90 with a bottom point at (50, 90).
            case 5:

                if (isHorizontal(ax, ay, cx, cy)) {
                    // 水平移动
                    b.setX(midpoint(ax, cx));
                    b.setY(ay);

                    float r = 0;
                    // The midpoint minus the smaller coordinate is half the distance whichever way
                    // the drag goes. Equal points give r 0, an oval of zero size.
                    if (ax < cx) {
                        r = b.getX() - ax;
                    } else {
                        r = b.getX() - cx;
                    }

                    bounds = new RectF(b.getX() - r, b.getY() - r, b.getX()
                            + r, b.getY() + r);
                    arc.setBounds(bounds);
                    arc.setWidth(0);
                    arc.setHeight(180);
                } else {
                    // 垂直移动
                    b.setX(ax);
                    // Vertical: the centre is at ax, halfway between ay and cy. Start 270 with
                    // sweep 180 runs from the top through 0 degrees, so the bulge is on the right.
                    b.setY(midpoint(ay, cy));

                    float r = 0;
                    if (ay < cy) {
                        r = b.getY() - ay;
                    } else {
                        r = b.getY() - cy;
                    }

                    bounds = new RectF(b.getX() - r, b.getY() - r, b.getX()
                            + r, b.getY() + r);

                    arc.setBounds(bounds);
                    arc.setWidth(270);
                    arc.setHeight(180);

                }

                break;
            // Mirror of case 5. Horizontal start 180 with sweep 180 passes 270, putting the half
            // circle above the segment. Vertical start 90 with sweep 180 passes 180, putting it on
            // the left.
            case 6:
                if (isHorizontal(ax, ay, cx, cy)) {
                    // 水平移动
                    b.setX(midpoint(ax, cx));
                    b.setY(ay);

                    float r = 0;
                    if (ax < cx) {
                        r = b.getX() - ax;
                    } else {
                        r = b.getX() - cx;
                    }
                    bounds = new RectF(b.getX() - r, b.getY() - r, b.getX()
                            + r, b.getY() + r);
                    arc.setBounds(bounds);
                    arc.setWidth(180);
                    arc.setHeight(180);
                } else {
                    // 垂直移动
                    b.setX(ax);
                    b.setY(midpoint(ay, cy));

                    float r = 0;
                    if (ay < cy) {
                        r = b.getY() - ay;
                    } else {
                        r = b.getY() - cy;
                    }
                    bounds = new RectF(b.getX() - r, b.getY() - r, b.getX()
                            + r, b.getY() + r);

                    arc.setBounds(bounds);
                    arc.setWidth(90);
                    arc.setHeight(180);
                }

                break;
            // A 120-degree arc with the segment as chord: a chord of length L spans 120 degrees
            // when r = L / sqrt(3), and the centre then sits r / 2 from the chord. Horizontal
            // start 30 with sweep 120 ends at both points and dips below them. For example, ax 0,
            // ay 0 and cx 173.2 give r 100, centre (86.6, -50), oval -13.4,-150,186.6,50 and
            // lowest point y 50.
            case 7:
                if (isHorizontal(ax, ay, cx, cy)) {
                    if (ax < cx) {
                        // 正向
                        float r = (float) ((cx - ax) / Math.sqrt(3));
                        b.setX(ax + (cx - ax) / 2);
                        b.setY(ay - (float) ((cx - ax) / (2 * Math.sqrt(3))));
                        float left = b.getX() - r;
                        // top = ay - 3r/2 puts the oval's centre at ay - r/2, the same y as b.
                        float top = ay - 3 * r / 2;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    } else {
                        // 反向
                        float r = (float) (Math.abs(cx - ax) / Math.sqrt(3));
                        b.setX(ax - Math.abs(cx - ax) / 2);
                        b.setY(ay + (float) (Math.abs(cx - ax) / (2 * Math.sqrt(3))));
                        float left = b.getX() - r;
                        float top = ay - 3 * r / 2;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    }
                    arc.setBounds(bounds);
                    arc.setWidth(30);
                    arc.setHeight(120);
                } else {
                    // Vertical 120-degree arc. The centre lies r / 2 left of ax, and left = ax -
                    // 3r/2 centres the oval on b's x. Start 300 with sweep 120 passes 0 degrees,
                    // so the arc bulges right of the segment.
                    if (ay < cy) {
                        // 正向
                        float r = (float) ((cy - ay) / Math.sqrt(3));
                        b.setX(ax - (float) ((cy - ay) / (2 * Math.sqrt(3))));
                        b.setY(ay + (cy - ay) / 2);
                        float left = ax - 3 * r / 2;
                        float top = b.getY() - r;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    } else {
                        // 反向
                        float r = (float) (Math.abs(cy - ay) / Math.sqrt(3));
                        // b.y is again the y midpoint and the centre x is unchanged, so the oval
                        // matches the forward case.
                        b.setX(ax - (float) (Math.abs(cy - ay) / (2 * Math.sqrt(3))));
                        b.setY(ay - Math.abs(cy - ay) / 2);
                        float left = ax - 3 * r / 2;
                        float top = b.getY() - r;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    }

                    arc.setBounds(bounds);
                    arc.setWidth(300);
                    arc.setHeight(120);

                }
                break;
            // Same as case 7 on the other side. Horizontal: top = ay - r/2 puts the centre r / 2
            // below the chord, and start 210 with sweep 120 passes 270, so the arc rises above the
            // points. Vertical: the centre is r / 2 right of ax, and start 120 with sweep 120
            // passes 180, so the arc bulges left.
            case 8:
                if (isHorizontal(ax, ay, cx, cy)) {
                    if (ax < cx) {
                        // 正向
                        float r = (float) ((cx - ax) / Math.sqrt(3));
                        b.setX(ax + (cx - ax) / 2);
                        b.setY(ay + (float) ((cx - ax) / (2 * Math.sqrt(3))));
                        float left = b.getX() - r;
                        float top = ay - r / 2;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    } else {
                        // 反向
                        float r = (float) (Math.abs(cx - ax) / Math.sqrt(3));
                        b.setX(ax - Math.abs(cx - ax) / 2);
                        b.setY(ay + (float) (Math.abs(cx - ax) / (2 * Math.sqrt(3))));
                        float left = b.getX() - r;
                        float top = ay - r / 2;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    }

                    arc.setBounds(bounds);
                    arc.setWidth(210);
                    arc.setHeight(120);
                } else {
                    if (ay < cy) {
                        // 正向
                        float r = (float) ((cy - ay) / Math.sqrt(3));
                        b.setX(ax + (float) ((cy - ay) / (2 * Math.sqrt(3))));
                        b.setY(ay + (cy - ay) / 2);
                        float left = ax - r / 2;
                        float top = b.getY() - r;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    } else {
                        // 反向
                        float r = (float) (Math.abs(cy - ay) / Math.sqrt(3));
                        b.setX(ax + (float) (Math.abs(cy - ay) / (2 * Math.sqrt(3))));
                        b.setY(ay - Math.abs(cy - ay) / 2);
                        float left = ax - r / 2;
                        float top = b.getY() - r;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    }

                    arc.setBounds(bounds);
                    arc.setWidth(120);
                    arc.setHeight(120);
                }
                break;
            // A 90-degree arc: r = L / sqrt(2) and the centre lies L / 2 from the chord, since (2
            // + sqrt 2) r / 2 equals r + L / 2. Horizontal start 45 with sweep 90 passes 90 and
            // dips below the points. For example, ax 0, ay 0 and cx 100 give r 70.71, centre (50,
            // -50), oval -20.71,-120.71,120.71,20.71 and lowest point y 20.71.
            case 9:
                if (isHorizontal(ax, ay, cx, cy)) {
                    if (ax < cx) {
                        // 正向
                        float r = (float) ((cx - ax) / Math.sqrt(2));
                        b.setX(ax + (cx - ax) / 2);
                        b.setY(ay - (cx - ax) / 2);
                        float left = b.getX() - r;
                        float top = (float) (ay - (2 + Math.sqrt(2)) * r / 2);
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    } else {
                        // 反向
                        float r = (float) (Math.abs(cx - ax) / Math.sqrt(2));
                        b.setX(ax - Math.abs(cx - ax) / 2);
                        b.setY(ay + Math.abs(cx - ax) / 2);
                        float left = b.getX() - r;
                        float top = (float) (ay - (2 + Math.sqrt(2)) * r / 2);
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    }
                    arc.setBounds(bounds);
                    arc.setWidth(45);
                    arc.setHeight(90);
                } else {
                    if (ay < cy) {
                        // 正向
                        float r = (float) ((cy - ay) / Math.sqrt(2));
                        b.setX(ax - (cy - ay) / 2);
                        b.setY(ay + (cy - ay) / 2);
                        // Vertical: the oval's centre is L / 2 left of ax, and start 315 with
                        // sweep 90 passes 0, so the arc bulges right. In both directions the oval
                        // depends only on ax, the y midpoint and the span.
                        float left = (float) (ax - (2 + Math.sqrt(2)) * r / 2);
                        float top = b.getY() - r;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    } else {
                        // 反向
                        float r = (float) (Math.abs(cy - ay) / Math.sqrt(2));
                        b.setX(ax - Math.abs(cy - ay) / 2);
                        b.setY(ay - Math.abs(cy - ay) / 2);
                        float left = (float) (ax - (2 + Math.sqrt(2)) * r / 2);
                        float top = b.getY() - r;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    }

                    arc.setBounds(bounds);
                    arc.setWidth(315);
                    arc.setHeight(90);
                }
                break;
            // Opposite side of case 9. Horizontal: top = ay + L/2 - r puts the centre L / 2 below
            // the chord, and start 225 with sweep 90 passes 270, so the arc rises above. Vertical:
            // the centre is L / 2 right of ax, and start 135 with sweep 90 passes 180, so the arc
            // bulges left.
            case 10:
                if (isHorizontal(ax, ay, cx, cy)) {
                    if (ax < cx) {
                        // 正向
                        float r = (float) ((cx - ax) / Math.sqrt(2));
                        b.setX(ax + (cx - ax) / 2);
                        b.setY(ay + (cx - ax) / 2);
                        float left = b.getX() - r;
                        float top = (float) (ay + (Math.sqrt(2) / 2 - 1) * r);
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    } else {
                        // 反向
                        float r = (float) (Math.abs(cx - ax) / Math.sqrt(2));
                        b.setX(ax - Math.abs(cx - ax) / 2);
                        b.setY(ay + Math.abs(cx - ax) / 2);
                        float left = b.getX() - r;
                        float top = (float) (ay + (Math.sqrt(2) / 2 - 1) * r);
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    }
                    arc.setBounds(bounds);
                    arc.setWidth(225);
                    arc.setHeight(90);
                } else {
                    if (ay < cy) {
                        // 正向
                        float r = (float) ((cy - ay) / Math.sqrt(2));
                        b.setX(ax + (cy - ay) / 2);
                        b.setY(ay + (cy - ay) / 2);
                        float left = (float) (ax + (Math.sqrt(2) / 2 - 1) * r);
                        float top = b.getY() - r;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    } else {
                        // 反向
                        float r = (float) (Math.abs(cy - ay) / Math.sqrt(2));
                        b.setX(ax + Math.abs(cy - ay) / 2);
                        b.setY(ay - Math.abs(cy - ay) / 2);
                        float left = (float) (ax + (Math.sqrt(2) / 2 - 1) * r);
                        float top = b.getY() - r;
                        bounds = new RectF(left, top, left + 2 * r, top + 2 * r);
                    }

                    arc.setBounds(bounds);
                    arc.setWidth(135);
                    arc.setHeight(90);
                }
                break;
            // Codes 24 and 25 both draw a whole circle from 0 degrees whose diameter is the
            // horizontal or the vertical span.
            case 24:
            case 25:
                if (isHorizontal(ax, ay, cx, cy)) {
                    // 水平移动
                    b.setX(midpoint(ax, cx));
                    b.setY(ay);

                    float r = 0;
                    if (ax < cx) {
                        r = b.getX() - ax;
                    } else {
                        r = b.getX() - cx;
                    }
                    bounds = new RectF(b.getX() - r, b.getY() - r, b.getX()
                            + r, b.getY() + r);

                    arc.setBounds(bounds);
                    arc.setWidth(0);
                    arc.setHeight(360);
                } else {
                    b.setX(ax);
                    b.setY(midpoint(ay, cy));

                    float r = 0;
                    if (ay < cy) {
                        r = b.getY() - ay;
                    } else {
                        r = b.getY() - cy;
                    }
                    bounds = new RectF(b.getX() - r, b.getY() - r, b.getX()
                            + r, b.getY() + r);

                    arc.setBounds(bounds);
                    arc.setWidth(0);
                    arc.setHeight(360);
                }
                break;
            // Other codes leave arc as it is, so buildPath redraws whatever the last matched call
            // stored.
            default:
                break;
        }
    }


    /**
     * Gives the centre for the half-circle and whole-circle cases.
     */
    private float midpoint(float a, float b) {
        return ((a + b) / 2);
    }


}
