/*
 * Keeps the texts in static fields, so one value is shared by the whole process and stays until
 * something overwrites it.
 */
package cn.lorrolor.settings;

import java.util.ArrayList;

/**
 * Texts of the evaluation page: the titles of its three parts (satisfaction, solved state,
 * remark) and the submit button; empty keeps the page's own texts.
 */
public class NEvaluationConfig {

    public static ArrayList<String> titleContent = new ArrayList<>();
    public static String evaluationButton = "";
}
