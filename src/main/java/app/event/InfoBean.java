/*
 * Carries one string through EventBus; it stays null until set.
 */
package app.event;

/**
 * EventBus event carrying a text, such as the order remark.
 */
public class InfoBean {

	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
