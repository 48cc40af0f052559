/*
 * One method returns the text the list sorts and groups the entry by.
 */
package com.fenrora.lifetime.commonutils.view.indexablerecyclerview;

/**
 * An entry of an indexed list; it gives the text (a name) that it is sorted and indexed by.
 */
public interface IndexableEntity {
    String getFieldIndexBy();
}
