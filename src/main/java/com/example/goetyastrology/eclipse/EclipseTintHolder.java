package com.example.goetyastrology.eclipse;

/**
 * Duck interface for storing an eclipse tint colour.
 */
public interface EclipseTintHolder {
    /**
     * Setter and getter for one ARGB tint value on each implementing object.
     */
    void goetyAstrology$setEclipseTint(int argb);

    int goetyAstrology$eclipseTint();
}
