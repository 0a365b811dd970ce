// Stand-in for android-wheel's OnWheelChangedListener (the wheel library isn't served by Maven Central).
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	/** Called when the wheel's current item changes. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
