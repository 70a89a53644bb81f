package com.belsaren.bean;

/**
 * Filled by Json.getFoundList, which nothing calls; no field of it is read.
 */
public class FoundList {
}
