package cn.lorrolor.base;

/**
 * MVP view: the type a presenter is attached to.
 */
public interface BaseView {
}
