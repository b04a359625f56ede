/*
 * Subclasses the support-library FileProvider and adds or overrides nothing.
 */
package com.pelrevio.www.provider;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
