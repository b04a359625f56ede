/*
 * Carries the details of an opened order through EventBus as public fields whose meaning depends
 * on type; unset strings stay null and checked stays false.
 */
package app.event;

/**
 * EventBus event: an order in the list was opened. type is "CustomGoods" (market order; title is
 * its id, checked whether it can be evaluated) or "SuperGoods" (superior order; thumbnailPath is
 * its id, subtitle, imagePath and description its delay state, notice and delay flag).
 */
public class ShareItem {

	public String type;
	public String title;
	public String subtitle;
	public String description;
	public String imagePath;
	public String thumbnailPath;
	public boolean checked;
}
