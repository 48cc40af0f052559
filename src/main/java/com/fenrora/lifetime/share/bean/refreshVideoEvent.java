/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.fenrora.lifetime.share.bean;

public class refreshVideoEvent {
}
