package com.NorsaTo.PhotoMakeup360.ui;

/**
 * The edit screen is the filter screen: getBundle, onDoneClick, close and ACTION_EDIT come from
 * PhotoFilterFrag.
 */
public class PhotoEditFrag extends PhotoFilterFrag {
}
