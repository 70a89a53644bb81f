package com.belsaren.bean;

/**
 * A category in the left column: the same id, name, imageurl and ishasson as a package Set.
 */
public class ProductType_Left extends Set {
}
