package com.pelrevio.www.bean;

/**
 * 游选规则
 */

public class YouXuanGuiZhe {}
