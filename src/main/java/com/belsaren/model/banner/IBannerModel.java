/*
 * Empty banner model interface that places banner models under the IModel marker.
 */
package com.belsaren.model.banner;

import com.belsaren.model.IModel;

public interface IBannerModel extends IModel {
}
