package app.mvp;

/**
 * The view side of a presenter that loads its data through the loader type L.
 */
public interface PresenterView<L> {
}
