/*
 * Callback contract for observers that receive refreshed media folder lists and selected media
 * lists from a subject that pushes both.
 */
package com.fenrora.lifetime.commonutils.photo.observable;

import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMediaFolder;

import java.util.List;

public interface ObserverListener {

    void observerUpFoldersData(List<LocalMediaFolder> folders);

    void observerUpSelectsData(List<LocalMedia> images);

}
