/*
 * Animates a ScaledView's scale and center together, from their values at start to fixed targets,
 * by linear interpolation on the position that update receives.
 */
package app.table;

import java.awt.geom.Point2D;

import app.anim.Animatable;
import app.anim.Animation;

class MoveAnimation implements Animation {

	ScaledView target;
	double startScale;
	double endScale;
	Point2D startPoint;
	Point2D endPoint;

	public MoveAnimation(ScaledView target, double finalScale, Point2D finalPoint) {
		this.endScale = finalScale;
		this.endPoint = finalPoint;
		this.target = target;
	}

	public Animatable getTarget() {
		return target;
	}

	public long getDuration() {
		return 500;
	}

	public void start() {
		// start must run before update, because update reads these captured values.
		startScale = target.getScale();
		startPoint = target.getCenter();
	}

	public void update(double position) {
		// For example, start scale 1, end scale 2 and position 0.25 give 0.75 * 1 + 0.25 * 2 =
		// 1.25.
		double remaining = 1 - position;

		// interpolate linearly between the start and the final state
		target.setScale(remaining * startScale + position * endScale);
		target.setCenter(remaining * startPoint.getX() + position * endPoint.getX(), remaining
				* startPoint.getY() + position * endPoint.getY());
	}

	public void finish() {
	}

}
