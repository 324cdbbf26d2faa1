package com.elvavan.cnmeach.common.view;

/**
 * One image of an IImageList (a picture of the device's gallery).
 */
public interface IImage {
}
