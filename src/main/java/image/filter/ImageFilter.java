/*
 * Marks image operations whose input and output share the same image type T.
 */
package image.filter;

import imaging.Image;
import operation.ImageOperation;

public interface ImageFilter<T extends Image> extends ImageOperation<T, T> {
}
