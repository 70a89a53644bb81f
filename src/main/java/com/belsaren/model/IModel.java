/*
 * Empty marker interface that model types such as IBannerModel extend.
 */
package com.belsaren.model;

public interface IModel {
}
