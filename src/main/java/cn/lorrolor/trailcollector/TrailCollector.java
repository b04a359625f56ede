/*
 * Immutable pair of a page title and address; both fields are final and set only by the
 * constructor, with no null check.
 */
package cn.lorrolor.trailcollector;

/**
 * One page the visitor saw in the host app (his trail), given to startTrail; the chat starts from
 * the last one (its title and address go with the conversation request).
 */
public class TrailCollector {

    public final String title;
    public final String url;

    public TrailCollector(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
