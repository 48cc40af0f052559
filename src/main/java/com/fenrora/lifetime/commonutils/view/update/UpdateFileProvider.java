/*
 * Support FileProvider subclass with no added behavior, registered as its own distinct class.
 */
package com.fenrora.lifetime.commonutils.view.update;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {

}
