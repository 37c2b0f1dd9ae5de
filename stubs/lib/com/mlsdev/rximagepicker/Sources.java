// Stands in for mlsdev's RxImagePicker Sources (not served by any registry).
package com.mlsdev.rximagepicker;

/**
 * Where RxImagePicker takes a picture from.
 */
public enum Sources {
    CAMERA, GALLERY
}
