/*
 * Serializable settings of one panel or shortcut function. Its fields are public and set directly,
 * and start as an empty name, clickable, icon 0 and type 0 (shortcut bar).
 */
package cn.lorrolor.funcplus;

import java.io.Serializable;

/**
 * A function of the plus panel or shortcut bar: its title, icon, the screen it opens (null: handled
 * by a listener), whether the host defined it, and whether it can be tapped now.
 */
public class FunctionSettingsBody implements Serializable {

    public Class functionClass;
    public String functionName = "";
    public int functionIcon;
    public boolean isDefineFunc;
    public boolean isClickable = true;
    /** 1: shown in the plus panel; 0: in the shortcut bar. */
    public int plusFunctionType;
}
