/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.selbevia.origo.api.logger;

public interface supportsTap {
}
