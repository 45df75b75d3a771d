package com.solnevik.nad;

/**
 * What a caller hands to AdLoader.canShow.
 */
public interface AdShowCondition {
}
