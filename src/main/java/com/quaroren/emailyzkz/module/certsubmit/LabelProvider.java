/*
 * Supplies the text that the detection views put into each row's label.
 */
package com.quaroren.emailyzkz.module.certsubmit;

public interface LabelProvider {
    String getLabel();
}
