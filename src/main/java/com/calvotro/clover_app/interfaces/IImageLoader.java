/*
 * Declares two void, no-argument operations, init and display, whose behavior is left entirely to
 * implementers.
 */
package com.calvotro.clover_app.interfaces;

public interface IImageLoader {
    void init();

    void display();
}
