/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not on Maven Central): a plain stand-in for
 * this danmaku renderer with only the members the app calls. Nothing is drawn; see DanmakuView. How long an item stays on screen, in
 * milliseconds: the initial value times the factor.
 */
package master.flame.danmaku.danmaku.model;

public class Duration {
	private final long initialDuration;

	public long value;

	public Duration(long initialDuration) {
		this.initialDuration = initialDuration;
		this.value = initialDuration;
	}

	public void setFactor(float factor) {
		value = (long) (initialDuration * factor);
	}
}
