/*
 * A view with a scale and a world centre that can be animated.
 */
package app.table;

import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import app.anim.Animatable;
import app.anim.Animation;

interface ScaledView extends Animatable {
    double getScale();

    Point2D getCenter();

    void setScale(double s);

    void setCenter(double x, double y);

    /**
     * Moves to the scale and centre with a MoveAnimation, run on the event thread: start, then
     * updates from 0 to 1 over its duration, then finish.
     */
    default void animateTo(double scale, Point2D center) {
        Animation a = new MoveAnimation(this, scale, center);
        SwingUtilities.invokeLater(() -> {
            a.start();
            long start = System.currentTimeMillis();
            Timer timer = new Timer(15, null);
            timer.addActionListener(e -> {
                double pos = Math.min(1, (System.currentTimeMillis() - start) / (double) a.getDuration());
                a.update(pos);
                if (pos >= 1) {
                    timer.stop();
                    a.finish();
                }
            });
            timer.start();
        });
    }
}
