/* Native half of the replacement for the photo-filters library (stubs/com/zomato/photofilters):
 * ui/Edit and ui/ProEdit load "NativeImageProcessor"; the pixel work stays in the Java half. */
