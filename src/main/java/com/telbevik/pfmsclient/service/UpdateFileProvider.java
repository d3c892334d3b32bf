/*
 * An empty FileProvider subclass that inherits all of its behavior.
 */
package com.telbevik.pfmsclient.service;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {


}
