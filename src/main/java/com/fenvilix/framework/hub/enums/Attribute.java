package com.fenvilix.framework.hub.enums;

/**
 * Attributes a feature declares about itself (FeatureBase declares none).
 */
public enum Attribute {
}
