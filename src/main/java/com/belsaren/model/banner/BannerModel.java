/*
 * Empty interface with no members in the banner model package.
 */
package com.belsaren.model.banner;

public interface BannerModel {
}
