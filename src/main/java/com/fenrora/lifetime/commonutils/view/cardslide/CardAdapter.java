/*
 * Abstract card source for the slide panel, with a DataSetObservable behind it.
 * notifyDataSetChanged reaches the panel's registered observer, which rebinds the cards it shows.
 * Registering is package-private, so only classes in this package attach observers.
 */
package com.fenrora.lifetime.commonutils.view.cardslide;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;

/**
 * Supplies the cards of a CardSlidePanel: the card layout, the number of cards, the binding of a
 * card view to an index and the part of a card (in panel coordinates) that may be dragged.
 */
public abstract class CardAdapter {

    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getLayoutId();

    public abstract int getCount();

    public abstract void bindView(View view, int index);

    /**
     * The panel tests the touch-down point against this rect only for the top card, so it must be
     * given in the panel's coordinates.
     */
    public abstract Rect obtainDraggableArea(View view);

    void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }
}
