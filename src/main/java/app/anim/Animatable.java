/*
 * Marks an object whose state an Animation changes over time.
 */
package app.anim;

public interface Animatable {
}
