/*
 * Empty class with no fields, methods or configuration values.
 */
package com.solladex.base;

public class ContextConfig {
}
