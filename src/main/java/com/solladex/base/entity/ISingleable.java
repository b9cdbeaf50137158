package com.solladex.base.entity;

/**
 * Marks the classes HiManager.getBean keeps one instance of.
 */
public interface ISingleable {
}
