/*
 * A change of an Animatable over getDuration() milliseconds: start, then update with positions
 * from 0 to 1, then finish.
 */
package app.anim;

public interface Animation {
    Animatable getTarget();

    long getDuration();

    void start();

    void update(double position);

    void finish();
}
