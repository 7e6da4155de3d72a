/*
 * Requires each implementing type to supply a String label through getLabel.
 */
package com.selsatec.seller.model;

public interface ICategory {

    String getLabel();
}
