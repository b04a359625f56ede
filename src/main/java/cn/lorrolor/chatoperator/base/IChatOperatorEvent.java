package cn.lorrolor.chatoperator.base;

/**
 * Marks the parts of the input panel (the panel, its shortcut bar and its extension fragments)
 * that take part in its status events.
 */
public interface IChatOperatorEvent {
}
