/*
 * A FileProvider subclass that adds no behavior of its own.
 */
package com.ralnevio.documentreader.demo;

import androidx.core.content.FileProvider;

public class RegFileProvider extends FileProvider {
}
