/*
 * Registration contract that lets a subject add or remove ObserverListener instances.
 */
package com.fenrora.lifetime.commonutils.photo.observable;

public interface SubjectListener {

    void add(ObserverListener observer);

    void remove(ObserverListener observer);


}
