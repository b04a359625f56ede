package com.pelrevio.www.bean;

import java.io.Serializable;

public class Friend implements Serializable {
}
