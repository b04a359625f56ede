/*
 * A generic view contract: the presenter is handed in through setPresenter.
 */
package app.mvp;

/**
 * The view side of a presenter: it is handed the presenter (of type P) that loads its data.
 */
public interface PresenterView<P> {

	void setPresenter(P presenter);
}
